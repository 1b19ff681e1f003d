/*
 * Answers Truffle interop messages for PBytesLike objects by forwarding each one to the method of
 * the same name on the receiver, handing over helper nodes kept in fields. Each public message
 * reads the bitmask state_. If the message's bit is set, it calls the receiver straight away with
 * the cached nodes. If not, it leaves compiled code through transferToInterpreterAndInvalidate and
 * calls a matching _AndSpecialize method, which takes the node lock, creates and adopts the
 * missing nodes, sets the bit, drops the lock and then makes the call. No method shown here ever
 * clears a bit, so each message goes through specialization at most once per instance unless
 * threads race.
 */
package com.oracle.graal.python.builtins.objects.bytes;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder class; its only content is the nested InteropLibrary export for PBytesLike.
 */
@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {

    /**
     * Export of InteropLibrary for PBytesLike; the cached library below carries the message logic.
     */
    @GeneratedBy(PBytesLike.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * InteropLibrary instance tied to one exact receiver class; it lazily builds and caches
         * the nodes that each message passes to PBytesLike.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Holds one bit per specialized message: 0x4000 isMemberInsertable, 0x8000
             * isMemberInvocable, 0x10000 isMemberRemovable, 0x20000 hasMemberReadSideEffects,
             * 0x40000 hasMemberWriteSideEffects, 0x80000 invokeMember, 0x100000 execute, 0x200000
             * getMembers, 0x400000 removeMember. CompilationFinal lets compiled code treat it as a
             * constant, so every change is preceded by an invalidation. Volatile makes a bit set
             * under the lock visible to other threads.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created only when null, in getMembers specialization, so an existing instance is
             * kept and reused.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by the five key-info queries (insertable, invocable, removable, read and
             * write side effects). Each of their specializations creates it only if null, so
             * whichever query runs first creates it and the rest reuse it.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Created only when null, in getMembers specialization, then passed to getMembers so
             * it can get the receiver's class.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Helper nodes and profiles used only by invokeMember; all six are created together
             * before bit 0x80000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Execute node used only by execute; it is separate from the one invokeMember keeps in
             * invokeMemberNode__executeNode_.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * Four nodes used only by getMembers; they are created unconditionally each time
             * getMembers specializes.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * Six nodes used only by removeMember, all assigned in one pass before bit 0x400000 is
             * set.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Read, never assigned, by the methods here. It is passed on as dataModelLibrary to
             * isExecutable, getMembers and removeMember.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Exact class every message asserts against and narrows to with castExact, so the
             * receiver type is fixed for this library instance.
             */
            private final Class<? extends PBytesLike> receiverClass_;

            /**
             * Sets up the isMemberInsertable path: under the lock it makes keyInfoNode if needed,
             * marks bit 0x4000, then queries the receiver. For example, if only isMemberInvocable
             * has run (state 0x8000), state becomes 0xC000 and keyInfoNode is reused rather than
             * rebuilt.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is re-read after taking the lock so that bits set by another thread in the
                // meantime are kept when the new bit is ORed in.
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        // insert adopts the new node as a child of this library, which is needed
                        // before the node can be executed as part of this tree.
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Writes the field before unlocking, so a thread that next takes the lock sees
                    // the node and the bit together.
                    state_ = state = state | 0x4000L;
                    // The lock is released before the receiver call, so work done by the receiver
                    // never runs while the lock is held; hasLock=false tells the finally block not
                    // to unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberInsertable(member, keyInfoNode);
                } finally {
                    // Reached with hasLock still true only if node creation or insertion threw, so
                    // the lock is released exactly once on every path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers whether a member can be invoked, delegating to PBytesLike with the shared
             * keyInfoNode.
             */
            @java.lang.Override
            public boolean isMemberInvocable(java.lang.Object receiver, java.lang.String member) {
                // Guards against a receiver of a different class; without -ea this check is
                // skipped and castExact below assumes the type.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 0x8000 set means keyInfoNode is already adopted, so the fast path can use it
                // without a null check.
                if ((state & 0x8000L) != 0L) {
                    return receiver_.isMemberInvocable(member, keyInfoNode);
                }
                // Drops compiled code that assumed this path was never taken, so it is recompiled
                // with the new state after specialization.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(receiver_, member);
            }

            /**
             * Same pattern as the insertable case, but sets bit 0x8000 and asks isMemberInvocable.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state = state | 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberInvocable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers whether a member can be removed; it uses bit 0x10000 and the shared
             * keyInfoNode.
             */
            @java.lang.Override
            public boolean isMemberRemovable(java.lang.Object receiver, java.lang.String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x10000L) != 0L) {
                    return receiver_.isMemberRemovable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(receiver_, member);
            }

            /**
             * Creates keyInfoNode if absent, records bit 0x10000, then asks the receiver whether
             * the member is removable.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state = state | 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberRemovable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates the read-side-effects query to PBytesLike once bit 0x20000 is set;
             * otherwise it specializes first.
             */
            @java.lang.Override
            public boolean hasMemberReadSideEffects(java.lang.Object receiver, java.lang.String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x20000L) != 0L) {
                    return receiver_.hasMemberReadSideEffects(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(receiver_, member);
            }

            /**
             * Specialization for the read-side-effects query; it reuses keyInfoNode if any earlier
             * key query built it.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state = state | 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasMemberReadSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Specialization for the write-side-effects query: it ensures keyInfoNode exists, then
             * sets bit 0x40000.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state = state | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasMemberWriteSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for the write-side-effects query; state 0x40000 guarantees keyInfoNode is
             * non-null.
             */
            @java.lang.Override
            public boolean hasMemberWriteSideEffects(java.lang.Object receiver, java.lang.String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x40000L) != 0L) {
                    return receiver_.hasMemberWriteSideEffects(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(receiver_, member);
            }

            /**
             * Builds every helper that invokeMember needs: an attribute lookup node, a binary call
             * node, an execute node, two condition profiles and an error-class profile. They are
             * then passed in this order to PBytesLike.invokeMember.
             */
            private java.lang.Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.String member, java.lang.Object[] arguments)
                            throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // ConditionProfile objects are not nodes, so they are assigned directly
                    // without insert.
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invokes a member by name. The varargs arguments arrive as an array and are passed
             * through unchanged together with the six cached helpers.
             */
            @java.lang.Override
            public java.lang.Object invokeMember(java.lang.Object receiver, java.lang.String member, java.lang.Object... arguments)
                            throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 0x80000 is set only after all six invokeMember fields are assigned, so none
                // of them is null here.
                if ((state & 0x80000L) != 0L) {
                    return receiver_.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(receiver_, member, arguments);
            }

            /**
             * Has no state bit and no specialization step. Each call reads
             * receiverPythonObjectLibrary_ and asks the receiver whether it is executable.
             */
            @java.lang.Override
            public boolean isExecutable(java.lang.Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                return receiver_.isExecutable(dataModelLibrary);
            }

            /**
             * Creates the execute node, sets bit 0x100000 and runs the receiver with the given
             * argument array.
             */
            private java.lang.Object executeNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Executes the receiver. After the first call, bit 0x100000 routes every call to the
             * cached execute node.
             */
            @java.lang.Override
            public java.lang.Object execute(java.lang.Object receiver, java.lang.Object... arguments)
                            throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    return receiver_.execute(arguments, executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver_, arguments);
            }

            /**
             * Prepares getMembers. getClassThis and getItemNode are null-checked and kept if
             * present, while the keys, cast-to-list, length and MRO nodes are always freshly
             * inserted.
             */
            private java.lang.Object getMembersNode_AndSpecialize(PythonAbstractObject receiver_, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Initialized to null and then taken from the field, so it carries whatever
                    // receiverPythonObjectLibrary_ holds at this moment.
                    PythonObjectLibrary dataModelLibrary = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // Bit 0x200000 is set only after all six nodes exist, which the fast path
                    // relies on.
                    state_ = state = state | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Lists members. includeInternal is forwarded untouched, and the library field is
             * re-read on every fast-path call rather than cached in a local across calls.
             */
            @java.lang.Override
            public java.lang.Object getMembers(java.lang.Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    return receiver_.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver_, includeInternal);
            }

            /**
             * Creates the two key nodes, the delitem lookup node, the attribute and item delete
             * nodes and the error-class profile, sets bit 0x400000, then asks the receiver to
             * remove the member.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    // Returns nothing; any UnsupportedMessageException or
                    // UnknownIdentifierException from the receiver propagates after the lock has
                    // already been released.
                    receiver_.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes a member by name, delegating to PBytesLike with the cached key and delete
             * nodes.
             */
            @java.lang.Override
            public void removeMember(java.lang.Object receiver, java.lang.String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x400000L) != 0L) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    receiver_.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    // The explicit return keeps the fast path from falling through into
                    // invalidation and specialization.
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver_, member);
            }
        }
    }
}
