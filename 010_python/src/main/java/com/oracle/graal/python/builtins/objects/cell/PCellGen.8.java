/*
 * Serves Truffle interop messages on PCell receivers through a cached InteropLibrary, so that
 * foreign callers can execute or instantiate a cell, list or remove its members, and ask whether
 * it is a date or a time. Each message method reads the volatile bit word state_. When the bit for
 * that message is set, it forwards straight to the matching PCell method, using child nodes and
 * profiles kept in fields. When the bit is clear, it drops to the interpreter and calls a
 * specialize method; that method takes the library lock, creates the children, publishes the bit,
 * releases the lock and then performs the call. Some children, such as readTypeNode,
 * isSubtypeNode, getClassThis and the two module profiles, are shared between messages and are
 * created only by whichever message first needs them.
 */
package com.oracle.graal.python.builtins.objects.cell;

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

// Cached interop library exports for PCell: each method checks a cached specialization state,
// runs the matching PCell operation, and otherwise falls back to a specialize method that
// installs the needed nodes and profiles.
@GeneratedBy(PCell.class)
final class PCellGen {

    /**
     * Resolved once when the class loads; isDate and asDate use it to create dispatched
     * PythonObjectLibrary children rather than libraries bound to a single receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary for PCell; the cached form below holds the specialization state for
     * one call site.
     */
    @GeneratedBy(PCell.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * As an InteropLibrary, this class is itself a Truffle node, which is why it can adopt
         * children with insert and take its lock from getLock.
         */
        @GeneratedBy(PCell.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Each message owns one bit, from 0x40000 for invokeMember up to 0x4000000 for isTime,
             * each bit double the previous one; bits are only ever added, and only under the lock.
             * For example, after execute and getMembers have run, the word holds 0x80000 |
             * 0x100000 = 0x180000, so a later removeMember sees 0x180000 & 0x200000 == 0,
             * specializes, and leaves 0x380000. Because the field is volatile and written after
             * the children, a thread that sees a bit also sees the nodes that bit guards.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Read as it stands by isExecutable, getMembers and removeMember, and passed through
             * to the PCell operation rather than inserted by any specialize method.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * The unprefixed children here and below are shared: a specialize method creates one
             * only while it is still null, so two messages reuse the same node instead of
             * replacing it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private GetClassNode getClassThis;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Children prefixed invokeMemberNode__ are used only by invokeMember and are all
             * installed together when its bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * Children used only by getMembers; getClassThis and getItemNode from the shared group
             * complete its argument list.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * Children used only by removeMember, installed together under bit 0x200000.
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
             * Each date or time message gets its own dispatched PythonObjectLibrary, while the
             * type read, the subtype check and the profiles are shared.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Installs every invokeMember child and sets bit 0x40000 before making the call.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject cell, String member, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                // Holding the lock across the read of state_ and the inserts stops two threads
                // from racing to insert the same children or dropping each other's bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = 0;
                    // state_ is read again under the lock, so bits another thread added since the
                    // unlocked check are kept when s is written back.
                    s |= state_;
                    s |= 0x40000L;
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // state_ is written only after every child is in place; with the volatile
                    // write, no thread can see bit 0x40000 while these children are still null.
                    state_ = s;
                    // The lock is released before the call, which may run arbitrary Python code,
                    // and hasLock is cleared so the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return cell.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // hasLock is still true here only if a node creation or insert threw; the lock
                    // is then released here and state_ keeps its old value.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit and no specialize step; it always forwards the receiver's
             * PythonObjectLibrary field as it is.
             */
            @Override
            public boolean isExecutable(Object receiver_) {
                // Every message starts with the same receiver-class assertion and adoption check
                // before casting to PCell.
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                // Checks, when assertions are on, that this cached library has been adopted into a
                // node tree.
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                {
                    PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return cell.isExecutable(isExecutableNode__dataModelLibrary__);
                }
            }

            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                // Reading state_ once into a local means the test and the branch see one value,
                // even if another thread specializes meanwhile.
                long state = state_;
                if ((state & 0x80000L) != 0L) {
                    return cell.execute(arguments, executeNode__executeNode_);
                } else {
                    // The field is compilation-final, so compiled code that assumed bit 0x80000
                    // was clear must be invalidated before the field changes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(cell, arguments);
                }
            }

            /**
             * Follows the same lock, publish and unlock order as the invokeMember path, for the
             * single execute node under bit 0x80000.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject cell, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = 0;
                    s |= state_;
                    s |= 0x80000L;
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return cell.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path hands PCell.getMembers eight arguments: the flag, its own children,
             * the two shared nodes and the receiver library.
             */
            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return cell.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(cell, includeInternal);
                }
            }

            private Object getMembersNode_AndSpecialize(PythonAbstractObject cell, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = 0;
                    s |= state_;
                    // The receiver library is not inserted, only copied into this local, because
                    // it is already a field of this node.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    s |= 0x100000L;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // getClassThis and getItemNode may already exist from another message, so they
                    // are created only when absent.
                    if (this.getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return cell.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * removeMember returns nothing, so both paths simply run the PCell operation, and its
             * exceptions propagate from either path.
             */
            @Override
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    cell.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(cell, member);
                }
            }

            /**
             * Works like the other specialize methods, except that the call made after unlocking
             * returns no value.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject cell, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = 0;
                    s |= state_;
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    s |= 0x200000L;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    cell.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Makes the same fast-or-slow choice as execute, keyed on bit 0x400000 and using an
             * IsTypeNode child.
             */
            public boolean isInstantiable(Object receiver_) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                long state = state_;
                if ((state & 0x400000L) != 0L) {
                    return cell.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(cell);
                }
            }

            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject cell) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = 0;
                    s |= state_;
                    s |= 0x400000L;
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return cell.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * instantiate uses its own execute node under bit 0x800000, separate from
             * executeNode__executeNode_, even though both are PExecuteNode instances.
             */
            @Override
            public Object instantiate(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                long state = state_;
                if ((state & 0x800000L) != 0L) {
                    return cell.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(cell, arguments);
                }
            }

            private Object instantiateNode_AndSpecialize(PythonAbstractObject cell, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = 0;
                    s |= state_;
                    s |= 0x800000L;
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return cell.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isDate needs its own library plus the shared type, subtype and module-profile
             * children, all guarded by bit 0x1000000.
             */
            public boolean isDate(Object receiver_) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                long state = state_;
                if ((state & 0x1000000L) != 0L) {
                    return cell.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(cell);
                }
            }

            private boolean isDateNode_AndSpecialize(PythonAbstractObject cell) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = 0;
                    s |= state_;
                    s |= 0x1000000L;
                    // createDispatched(3) returns a library that caches specializations for up to
                    // three receivers before it dispatches generically.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // The module profiles are shared with asDate and isTime, so a profile already
                    // trained by one of them is kept rather than reset.
                    if (this.dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return cell.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                    // asDate passes this library itself, so the interop messages PCell.asDate
                    // sends to the receiver reuse the same cached instance and its state.
                    InteropLibrary asDateNode__lib__ = this;
                    return cell.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(cell);
                }
            }

            /**
             * Installs the same shared children as isDate plus castToIntNode, each only if it is
             * still null, then sets bit 0x2000000.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject cell) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = 0;
                    s |= state_;
                    InteropLibrary asDateNode__lib__ = null;
                    s |= 0x2000000L;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asDateNode__lib__ = this;
                    if (this.dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return cell.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isTime uses its own library under bit 0x4000000, together with the shared type,
             * subtype and profile children.
             */
            public boolean isTime(Object receiver_) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = (PCell) receiver_;
                long state = state_;
                if ((state & 0x4000000L) != 0L) {
                    return cell.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(cell);
                }
            }

        }
    }
}
