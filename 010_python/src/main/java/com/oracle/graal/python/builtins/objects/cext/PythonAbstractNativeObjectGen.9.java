/*
 * Adapts Python objects reached through the C extension layer to Truffle's InteropLibrary, so
 * other languages can query, call, list and delete members, execute them and instantiate them.
 * Each exported message follows the same pattern: a fast path tests one bit of state_ and, if it
 * is set, hands the cached helper nodes to the matching method on the receiver. If the bit is
 * clear, the call leaves compiled code and creates the nodes under the node lock. It then sets the
 * bit and makes the same delegating call.
 */
package com.oracle.graal.python.builtins.objects.cext;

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
 * Holder for the exports; it only nests the InteropLibrary export below and has no members of its
 * own.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {

    /**
     * Registers InteropLibrary messages for PythonAbstractNativeObject receivers; the Cached
     * subclass does the per-call-site work.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance serves one call site. Its child nodes are created lazily, the first time
         * each message is seen, and stay for the life of the node.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Library handed to isExecutable, getMembers and removeMember; it is read as-is on
             * every call, and nothing in this class assigns it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active specializations: 0x2000 insertable, 0x4000 invocable, 0x8000
             * removable, 0x10000 read side effects, 0x20000 write side effects, 0x40000
             * invokeMember, 0x80000 execute, 0x100000 getMembers, 0x200000 removeMember, 0x400000
             * isInstantiable, 0x800000 instantiate. It is volatile, and compilation treats it as a
             * constant, so any change must be preceded by an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared with any other specialization that needs it, so it is created only when still
             * null rather than overwritten.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * One key-info node is reused by the five member-query messages (insertable,
             * invocable, removable, read and write side effects). Whichever of them specializes
             * first creates it, and the rest find it non-null.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Class lookup node that getMembers uses; like getItemNode, it is created only if
             * absent.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * This field and the five that follow are used only by invokeMember and are all filled
             * together when bit 0x40000 is first set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * This node for execute is kept apart from the invokeMember and instantiate executor
             * nodes, so each message gets its own instance.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * These four nodes belong to getMembers and are filled in its specialization before
             * bit 0x100000 is published.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * These six nodes serve removeMember and are created together in its specialization.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * This is the only helper isInstantiable needs.
             */
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            /**
             * The executor node for instantiate is kept apart from the one execute uses.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;

            /**
             * Slow path for isMemberInsertable; it sets bit 0x2000 and reuses or creates
             * keyInfoNode.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver, String arg0) {
                // The node's lock serializes specialization, so two threads cannot insert children
                // or update state_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reads the current bits while holding the lock, so the OR below keeps any bits
                // another thread set earlier.
                long state_0 = state_;
                try {
                    {
                        // This null check lets a key-info node made by an earlier member-query
                        // specialization be reused instead of replaced.
                        if (this.keyInfoNode == null) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        // Publishing the bit only after the node is stored means a fast-path
                        // reader that sees the bit through the volatile read also sees the node.
                        state_ = state_0 = state_0 | 0x2000L;
                        // The lock is released before the receiver call, so Python code run by
                        // that call is not executed while holding the lock.
                        lock.unlock();
                        hasLock = false;
                        // Gives the result for the first call; later calls with the bit set take
                        // the fast path and skip this method.
                        return receiver.isMemberInsertable(arg0, this.keyInfoNode);
                    }
                } finally {
                    // hasLock is false once the explicit unlock ran, so the lock is released only
                    // once, and is also released if creating a node throws.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object receiverObject, String arg0) {
                // The assertion only runs with assertions enabled; if it is off, a wrong receiver
                // fails at the cast below with a ClassCastException.
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // Example: with state_ at 0xC000, 0xC000 & 0x4000 is nonzero, so the call goes
                // straight to the receiver with the cached key-info node.
                if ((state_0 & 0x4000L) != 0L /* is-active isMemberInvocable(String, PKeyInfoNode) */) {
                    return receiver_.isMemberInvocable(arg0, this.keyInfoNode);
                }
                // This must run before state_ changes, because compiled code treated the old value
                // as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Same steps as the insertable slow path, with bit 0x4000. The key-info node may
             * already exist from another member query.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver, String arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        if (this.keyInfoNode == null) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        // Example: a first isMemberInvocable call turns 0x0 into 0x4000. A later
                        // first isMemberRemovable call then reuses the node and turns the state
                        // into 0xC000.
                        state_ = state_0 = state_0 | 0x4000L;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isMemberInvocable(arg0, this.keyInfoNode);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiverObject, String arg0) {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // Bit 0x8000 is tested on its own, so an active invocable bit does not let this
                // message skip its own specialization.
                if ((state_0 & 0x8000L) != 0L /* is-active isMemberRemovable(String, PKeyInfoNode) */) {
                    return receiver_.isMemberRemovable(arg0, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Slow path for isMemberRemovable; it shares keyInfoNode and sets bit 0x8000.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver, String arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        if (this.keyInfoNode == null) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        state_ = state_0 = state_0 | 0x8000L;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isMemberRemovable(arg0, this.keyInfoNode);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object receiverObject, String arg0) {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // Bit 0x10000 marks read side effects as specialized; the answer itself comes from
                // the receiver's key info for arg0.
                if ((state_0 & 0x10000L) != 0L /* is-active hasMemberReadSideEffects(String, PKeyInfoNode) */) {
                    return receiver_.hasMemberReadSideEffects(arg0, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Slow path for hasMemberReadSideEffects; it follows the same lock, create-if-null and
             * publish-then-unlock order as the other member queries.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        if (this.keyInfoNode == null) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        state_ = state_0 = state_0 | 0x10000L;
                        lock.unlock();
                        hasLock = false;
                        return receiver.hasMemberReadSideEffects(arg0, this.keyInfoNode);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberWriteSideEffects(Object receiverObject, String arg0) {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // Bit 0x20000 guards the write side-effect query; keyInfoNode is already set
                // whenever this bit is.
                if ((state_0 & 0x20000L) != 0L /* is-active hasMemberWriteSideEffects(String, PKeyInfoNode) */) {
                    return receiver_.hasMemberWriteSideEffects(arg0, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Slow path for hasMemberWriteSideEffects; it adds bit 0x20000 and reuses keyInfoNode.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        if (this.keyInfoNode == null) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        state_ = state_0 = state_0 | 0x20000L;
                        lock.unlock();
                        hasLock = false;
                        return receiver.hasMemberWriteSideEffects(arg0, this.keyInfoNode);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object invokeMember(Object receiverObject, String arg0, Object... arg1) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // The six cached nodes and profiles are passed in fixed positional order, which
                // must match the receiver's invokeMember parameter list.
                if ((state_0 & 0x40000L) != 0L /* is-active invokeMember */) {
                    return receiver_.invokeMember(arg0, arg1, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(receiver_, arg0, arg1);
            }

            /**
             * Creates all six invokeMember helpers without null checks, because none of them is
             * shared with another message.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String arg0, Object[] arg1) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        // These assignments all come before the state update on the bit line, so a
                        // reader that sees bit 0x40000 finds every field non-null.
                        this.invokeMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                        this.invokeMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
                        this.invokeMemberNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                        // Condition profiles are plain objects, not nodes, so they are stored
                        // directly rather than through insert.
                        this.invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                        this.invokeMemberNode__profileMember_ = ConditionProfile.create();
                        this.invokeMemberNode__attributeErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                        state_ = state_0 = state_0 | 0x40000L;
                        lock.unlock();
                        hasLock = false;
                        // The variable arguments arrive as an Object array and are passed on
                        // unchanged for the receiver to apply to the looked-up member.
                        return receiver.invokeMember(arg0, arg1, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object receiverObject) {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                // isExecutable has no state bit and no slow path. It reads the library field on
                // each call and passes it straight through.
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver_.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public Object execute(Object receiverObject, Object... arg0) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // Bit 0x80000 means the execute node exists, and the arguments are passed to the
                // receiver with it.
                if ((state_0 & 0x80000L) != 0L /* is-active execute(Object[], PExecuteNode) */) {
                    return receiver_.execute(arg0, this.executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Slow path for execute; it inserts a fresh executor node, sets bit 0x80000 and calls
             * outside the lock.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arg0) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        this.executeNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                        state_ = state_0 = state_0 | 0x80000L;
                        lock.unlock();
                        hasLock = false;
                        return receiver.execute(arg0, this.executeNode__executeNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getMembers(Object receiverObject, boolean arg0) throws UnsupportedMessageException {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                if ((state_0 & 0x100000L) != 0L /* is-active getMembers */) {
                    // The library is read fresh on each fast-path call rather than cached in a
                    // local field.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver_.getMembers(arg0, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Slow path for getMembers. It creates the keys, cast, length and MRO nodes, reuses
             * the class and subscript nodes if present, and sets bit 0x100000.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        // Starts null and is filled from the field further down, before it is
                        // passed to the receiver.
                        PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                        this.getMembersNode__keysNode_ = super.insert((LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create()));
                        this.getMembersNode__castToList_ = super.insert((CastToListExpressionNode.CastToListInteropNode.create()));
                        // Shared node, so it is left in place if something else already created
                        // it.
                        if (this.getClassThis == null) {
                            this.getClassThis = super.insert((GetClassNode.create()));
                        }
                        getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        // The subscript node is likewise created only if absent; this keeps one
                        // adopted instance per call site.
                        if (this.getItemNode == null) {
                            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                        }
                        this.getMembersNode__lenNode_ = super.insert((SequenceNodes.LenNode.create()));
                        this.getMembersNode__getMroNode_ = super.insert((TypeNodes.GetMroNode.create()));
                        // Published only after all seven nodes are set, so the fast path never
                        // passes a null helper to the receiver.
                        state_ = state_0 = state_0 | 0x100000L;
                        lock.unlock();
                        hasLock = false;
                        // The boolean arg0 is passed through as-is; how it widens the member list
                        // is decided by the receiver.
                        return receiver.getMembers(arg0, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object receiverObject, String arg0) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // removeMember returns nothing, so the fast path makes the call and returns
                // explicitly to keep the slow path from also running.
                if ((state_0 & 0x200000L) != 0L /* is-active removeMember */) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver_.removeMember(arg0, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Slow path for removeMember. It creates the item-key, attribute-key, delitem lookup,
             * delete-attribute, delete-item and error-profile helpers, then sets bit 0x200000.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String arg0) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                        // These two key nodes turn the member name into the key the receiver uses
                        // for item access and for attribute access.
                        this.removeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                        this.removeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                        removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        this.removeMemberNode__getDelItemNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                        this.removeMemberNode__deleteAttributeNode_ = super.insert((PythonAbstractObject.PInteropDeleteAttributeNode.create()));
                        this.removeMemberNode__delItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                        this.removeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                        // All six removeMember helpers are stored before this bit is published.
                        state_ = state_0 = state_0 | 0x200000L;
                        lock.unlock();
                        hasLock = false;
                        // Exceptions from the receiver propagate to the caller; the lock has
                        // already been released here, so the finally block does nothing more.
                        receiver.removeMember(arg0, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x400000 guards the cached type check; until it is set, the call goes through
             * the specializing path.
             */
            public boolean isInstantiable(Object receiverObject) {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // Once specialized, the answer comes from the receiver, using the IsTypeNode
                // cached for this call site.
                if ((state_0 & 0x400000L) != 0L /* is-active isInstantiable(IsTypeNode) */) {
                    return receiver_.isInstantiable(this.isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver_);
            }

            /**
             * Slow path for isInstantiable; it inserts a new type-check node, adds bit 0x400000
             * and calls the receiver after unlocking.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    {
                        // Not shared with other messages, so it is assigned without a null check.
                        this.isInstantiableNode__isTypeNode_ = super.insert((TypeNodes.IsTypeNode.create()));
                        state_ = state_0 = state_0 | 0x400000L;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isInstantiable(this.isInstantiableNode__isTypeNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object instantiate(Object receiverObject, Object... arg0) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiverObject;
                long state_0 = state_;
                // Bit 0x800000 selects the cached executor node that only instantiate uses,
                // distinct from the one execute uses.
                if ((state_0 & 0x800000L) != 0L /* is-active instantiate(Object[], PExecuteNode) */) {
                    return receiver_.instantiate(arg0, this.instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // As in the other messages, the specializing call comes after the invalidation
                // above. It sets this message's bit and returns the receiver's result for this
                // first call.
                return instantiateNode_AndSpecialize(receiver_, arg0);
            }

        }

    }

}
