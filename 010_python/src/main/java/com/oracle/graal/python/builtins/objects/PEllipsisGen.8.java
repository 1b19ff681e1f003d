/*
 * Implements the interop messages for PEllipsis receivers as a cached library node that builds the
 * helper nodes each message needs on first use and then forwards to the matching PEllipsis method.
 * Each message tests its own bit in state_. When the bit is clear, it leaves compiled code, takes
 * the node lock, inserts its child nodes and profiles, sets the bit, drops the lock and delegates.
 * Several children (getClassThis, getItemNode, readTypeNode, isSubtypeNode, castToIntNode and the
 * two module profiles) are shared across messages and created only while still null. Once a bit is
 * set, later calls skip locking entirely.
 */
package com.oracle.graal.python.builtins.objects;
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
 * Holder for the library export of PEllipsis; it is never instantiated and only scopes the nested
 * types and the shared factory below.
 */
@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {

    /**
     * Resolved once per class load; isDateNode_AndSpecialize and asDateNode_AndSpecialize each ask
     * it for their own dispatched PythonObjectLibrary instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Supplies the InteropLibrary implementation for PEllipsis; only the cached variant appears
     * here.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Read, never assigned, by isExecutable, getMembers and removeMember, which hand it
             * straight to PEllipsis as the data model library.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of messages already specialized; each message owns one bit from 0x40000 up
             * to 0x4000000. It is volatile so a bit written under the lock is seen by threads that
             * read it without the lock. It is compilation-final, so compiled code treats it as a
             * constant until invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared child: getMembersNode_AndSpecialize creates it only if null, so any other
             * creator would reuse the same instance.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared with getMembers under the same create-if-null rule.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isDate, asDate and isTime; whichever specializes first creates it and the
             * others reuse it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two module profiles are shared by isDate, asDate and isTime, so branch
             * statistics recorded by one message also shape the others.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Only asDate creates and uses this cast node, but it still goes through a null check.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * This group of six is filled together in invokeMemberNode_AndSpecialize and guarded
             * by bit 0x40000.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Separate from invokeMemberNode__executeNode_ and instantiateNode__executeNode_, so
             * each message keeps its own execute node.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * The getMembers group is filled together under bit 0x100000 and is also used with the
             * shared getClassThis and getItemNode.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * The removeMember group is filled together under bit 0x200000.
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
             * isDate and asDate each hold their own dispatched library, even though both come from
             * the same factory.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Slow path for invokeMember. It inserts all six invokeMember children, marks bit
             * 0x40000, then delegates to PythonAbstractObject.invokeMember with them.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, java.lang.String memberName, java.lang.Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                // The lock serializes specialization so two threads cannot insert children or
                // write state_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read only after acquiring the lock, so bits set by another thread that
                // specialized first are kept when this one ORs in its own bit.
                long state = state_;
                try {
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Bits are set only after every child is in place, so a fast-path reader that
                    // sees the bit never finds a null child.
                    state_ = state = state | 0x40000L;
                    // The lock is released before delegating so the receiver call runs outside the
                    // lock. hasLock records this so the finally block does not unlock twice.
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(memberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Unlocks only when something threw before the explicit release, for example
                    // during an insert; otherwise the lock is already free.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(java.lang.Object receiver_) {
                // Guards the cast below: this library instance accepts only PEllipsis receivers.
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                // Checks that this library node is adopted into a tree, which the super.insert
                // calls in the slow paths depend on.
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                // isExecutable keeps no state bit and needs no lazy children; it always forwards
                // the receiver library field.
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                return ellipsis.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public java.lang.Object execute(java.lang.Object receiver_, java.lang.Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                // The local copy is tested once, so a concurrent specialization of another message
                // cannot change the decision halfway through.
                long state = state_;
                // Bit 0x80000 means executeNode__executeNode_ is already inserted. Example: with
                // state_ equal to 0x80000, a first getMembers call tests 0x80000 & 0x100000 == 0,
                // takes the slow path, and leaves state_ at 0x180000 with both messages on their
                // fast paths.
                if ((state & 0x80000L) != 0) {
                    return ellipsis.execute(args, executeNode__executeNode_);
                } else {
                    // Invalidates any compiled code that assumed this bit was clear before the
                    // tree is modified; otherwise that code would keep taking the stale path.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(ellipsis, args);
                }
            }

            /**
             * Creates a fresh execute node, sets bit 0x80000, then runs the call outside the lock.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, java.lang.Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public java.lang.Object getMembers(java.lang.Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                long state = state_;
                // Fast path: every getMembers child, including the shared ones, is known to be
                // non-null once bit 0x100000 is set.
                if ((state & 0x100000L) != 0) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    // Passes eight collaborators, and the argument order must match
                    // PEllipsis.getMembers; two of them (getClassThis, getItemNode) are shared
                    // fields without the message prefix.
                    return ellipsis.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(ellipsis, includeInternal);
                }
            }

            /**
             * Slow path for getMembers. Unlike the others it declares no checked exception,
             * because the delegated call it makes declares none.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The local starts as null and is then taken from the receiver library field.
                    // The value passed on is whatever that field holds at this point.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // getClassThis may already have been inserted by an earlier specialization;
                    // the check keeps one shared node instead of replacing it.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    // Same rule as getClassThis: created once and then reused by every message
                    // that needs it.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // All seven getMembers-specific children are in place before the bit becomes
                    // visible.
                    state_ = state = state | 0x100000L;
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
            public void removeMember(java.lang.Object receiver_, java.lang.String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                long state = state_;
                // Bit 0x200000 guards the seven removeMember children; removeMember returns
                // nothing, so both branches simply fall through.
                if ((state & 0x200000L) != 0) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    ellipsis.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(ellipsis, memberName);
                }
            }

            /**
             * Inserts the key, lookup, delete and error-profile nodes for removeMember, sets its
             * bit, and then performs the delete outside the lock.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, java.lang.String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // As in getMembers, the data model library is not a separate child; it is read
                    // from the shared receiver library field.
                    removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Follows the same bit-guarded pattern with 0x400000 and needs only a type-check node.
             */
            public boolean isInstantiable(java.lang.Object receiver_) {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                long state = state_;
                // Fast path once the IsTypeNode is inserted.
                if ((state & 0x400000L) != 0) {
                    return ellipsis.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(ellipsis);
                }
            }

            /**
             * Inserts the single IsTypeNode, sets bit 0x400000 and delegates.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state = state | 0x400000L;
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
             * Uses its own execute node under bit 0x800000, kept apart from execute's node.
             */
            @Override
            public java.lang.Object instantiate(java.lang.Object receiver_, java.lang.Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                long state = state_;
                // Fast path: the instantiate execute node exists once this bit is set.
                if ((state & 0x800000L) != 0) {
                    return ellipsis.instantiate(args, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(ellipsis, args);
                }
            }

            /**
             * Creates the instantiate execute node, sets bit 0x800000 and calls instantiate
             * outside the lock.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, java.lang.Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(args, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates with its own dispatched library plus the shared type reader, subtype check
             * and both module profiles, under bit 0x1000000.
             */
            public boolean isDate(java.lang.Object receiver_) {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                long state = state_;
                // Fast path: by this point the dispatched library and all four shared
                // collaborators are present.
                if ((state & 0x1000000L) != 0) {
                    return ellipsis.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(ellipsis);
                }
            }

            /**
             * Creates a dedicated dispatched library, then fills in any shared date/time helpers
             * still missing, and only then sets bit 0x1000000.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // createDispatched(3) gives a library that dispatches on the receiver it is
                    // called with, caching up to 3 receiver shapes before falling back to a
                    // generic path.
                    isDateNode__plib_ = super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // The four shared helpers below are created only if null, so an earlier asDate
                    // specialization leaves its nodes and profile data in place.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are plain fields, not children, so they are assigned directly
                    // rather than through insert.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x1000000L;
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
             * Guarded by bit 0x2000000. Besides the helpers used by isDate, it also passes the int
             * cast node and this library itself.
             */
            public LocalDate asDate(java.lang.Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                long state = state_;
                if ((state & 0x2000000L) != 0) {
                    // The node passes itself as the InteropLibrary argument, so PEllipsis.asDate
                    // can send further interop messages through this same cached node.
                    com.oracle.truffle.api.interop.InteropLibrary asDateNode__lib__ = this;
                    return ellipsis.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(ellipsis);
                }
            }

            /**
             * Slow path for asDate. It inserts a dispatched library distinct from isDate's, fills
             * the shared helpers including castToIntNode if they are missing, then sets the bit.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Initialized to null and set to this below; the result is always this node,
                    // matching the fast path.
                    com.oracle.truffle.api.interop.InteropLibrary asDateNode__lib__ = null;
                    // A separate instance from isDateNode__plib_, so isDate and asDate do not
                    // share dispatch caches.
                    asDateNode__plib_ = super.insert(PEllipsisGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is checked for null even though only asDate creates it here,
                    // keeping the same create-once rule as the other shared fields.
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
                    // Set last, after every asDate collaborator exists, so fast-path readers never
                    // see a null argument.
                    state_ = state = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as isDate but under bit 0x4000000 with its own dispatched library,
             * sharing the type reader, subtype check and module profiles.
             */
            public boolean isTime(java.lang.Object receiver_) {
                assert receiver_ instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver_;
                long state = state_;
                // Fast path once isTime has specialized; the shared helpers may have been created
                // by isDate or asDate instead.
                if ((state & 0x4000000L) != 0) {
                    return ellipsis.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // Invalidates compiled code before isTimeNode_AndSpecialize changes the tree,
                    // for the same reason as the other messages.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(ellipsis);
                }
            }

        }
    }

}
