/*
 * Lets Truffle interop clients treat a Python string object (PString) as an array and as a
 * member-bearing, invocable, executable object, by sending each interop message on to a PString
 * method together with the helper nodes that method needs. The export keeps one int, state_, with
 * one bit per message that needs helpers. The first call of such a message finds its bit clear,
 * leaves compiled code, takes the node lock, inserts the helpers, sets the bit and then runs the
 * call. Later calls see the bit set and pass the cached helpers straight to the receiver. Messages
 * that need no helpers, such as isArrayElementModifiable or hasMembers, forward directly and never
 * touch state_.
 */
package com.oracle.graal.python.builtins.objects.str;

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
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder whose only shown content is the InteropLibrary export for PString, so the interop
 * dispatch for Python strings lives here and not in PString itself.
 */
@GeneratedBy(PString.class)
final class PStringGen {

    /**
     * Library export that ties InteropLibrary to PString receivers; the nested Cached class holds
     * the per-call-site node state used when a message is specialized.
     */
    @GeneratedBy(PString.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        // Cached interop export for PString: each message inserts its helper nodes on first use
        // and records that in a bit of state_.
        @GeneratedBy(PString.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Python object library for the receiver, passed through to isArrayElementReadable,
             * removeArrayElement, isExecutable and getMembers; it is read here, never replaced by
             * these methods.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of specialized messages: 0x40 removeArrayElement, 0x80
             * isArrayElementReadable, 0x100 through 0x4000 the six member queries, 0x8000
             * invokeMember, 0x10000 execute, 0x20000 getMembers. It is volatile because it is
             * written under the lock but read without it, and compilation-final so compiled code
             * folds the bit tests into constants.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Subscript node shared by isArrayElementReadable and the getMembers fast path; its
             * specializer inserts it only when still null, so a node already present is reused
             * rather than replaced.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * One key-info node serves all six member queries (readable, modifiable, insertable,
             * invocable, removable, read and write side effects); whichever of them specializes
             * first inserts it, and the rest find it non-null and only set their own bit.
             */
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Class lookup node passed only on the getMembers fast path in the shown code.
             */
            @Node.Child
            private GetClassNode getClassThis;
            /**
             * Delete-item helper handed to removeArrayElement; set in
             * removeArrayElementNode_AndSpecialize together with bit 0x40.
             */
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * The six invokeMember helpers that follow are all created in one step under bit
             * 0x8000 and always passed together, in this order, to PString.invokeMember.
             */
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Branch profiles are plain objects rather than child nodes, so they are assigned
             * directly and marked compilation-final instead of going through insert.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child
            private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Execute helper kept apart from the one used by invokeMember, so execute and
             * invokeMember specialize and profile independently.
             */
            @Node.Child
            private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * The four getMembers helpers that follow are read on the fast path under bit 0x20000.
             */
            @Node.Child
            private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child
            private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child
            private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child
            private TypeNodes.GetMroNode getMembersNode__getMroNode_;

            /**
             * Specializes removeArrayElement: inserts a delete-item helper, marks bit 0x40, and
             * performs the removal with it. Any UnsupportedMessageException or
             * InvalidArrayIndexException from the receiver propagates to the caller unchanged.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long identifier) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The node lock makes inserting children and updating state_ atomic with respect
                // to other threads specializing this same export.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Snapshot taken after acquiring the lock so the OR below starts from the latest
                // bits and does not drop a bit another thread set meanwhile.
                int state_ = this.state_;
                try {
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    removeArrayElementNode__deleteItemNode_ = (PythonAbstractObject.PInteropDeleteItemNode) super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    // OR keeps earlier bits: if state_ was 0x80, it becomes 0xC0, so the readable
                    // fast path stays active alongside the new one.
                    this.state_ = state_ = state_ | 0x40;
                    // Clearing hasLock before unlock tells the finally block the lock is already
                    // released, so it is not unlocked twice; the receiver call then runs without
                    // holding the lock.
                    hasLock = false;
                    lock.unlock();
                    receiver.removeArrayElement(identifier, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                } finally {
                    // Only reached with the lock held if insert or create threw before the
                    // explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Readable check; after the first call it passes the cached library and subscript node
             * to the receiver without locking.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                // Example: with state_ 0x100 (only isMemberReadable specialized), 0x100 & 0x80 is
                // 0, so this call falls to the slow path; with 0x180 it takes the fast path.
                if ((state_ & 0x80) != 0) {
                    return ((PString) receiver).isArrayElementReadable(identifier, receiverPythonObjectLibrary_, getItemNode);
                }
                // Invalidates compiled code before specializing, so machine code compiled with the
                // old constant state_ is discarded and recompiled with the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize((PString) receiver, identifier);
            }

            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long identifier) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    // Null check because getMembers may already share this node; re-inserting
                    // would discard it.
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    this.state_ = state_ = state_ | 0x80;
                    hasLock = false;
                    lock.unlock();
                    return receiver.isArrayElementReadable(identifier, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The modifiable, insertable and removable array checks call static PString methods
             * that take no helpers, so no state bit or lock is involved.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PString.isArrayElementModifiable((PString) receiver, identifier);
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver, long identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PString.isArrayElementInsertable((PString) receiver, identifier);
            }

            @Override
            public boolean isArrayElementRemovable(Object receiver, long identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PString.isArrayElementRemovable((PString) receiver, identifier);
            }

            /**
             * hasMembers needs no helper, so it forwards directly on every call.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).hasMembers();
            }

            /**
             * Fast path for bit 0x100; the keyInfoNode passed here may have been inserted by any
             * of the six member queries.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                if ((state_ & 0x100) != 0) {
                    return ((PString) receiver).isMemberReadable(identifier, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize((PString) receiver, identifier);
            }

            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver, String identifier) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    // Example: isMemberModifiable runs first and sets state_ to 0x200 and inserts
                    // keyInfoNode; a later isMemberReadable finds it non-null, skips insert and
                    // ends with state_ 0x300.
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_ = state_ | 0x100;
                    hasLock = false;
                    lock.unlock();
                    return receiver.isMemberReadable(identifier, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as isMemberReadable, tracked by bit 0x200.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                if ((state_ & 0x200) != 0) {
                    return ((PString) receiver).isMemberModifiable(identifier, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize((PString) receiver, identifier);
            }

            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver, String identifier) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_ = state_ | 0x200;
                    hasLock = false;
                    lock.unlock();
                    return receiver.isMemberModifiable(identifier, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern, tracked by bit 0x400, sharing keyInfoNode.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                if ((state_ & 0x400) != 0) {
                    return ((PString) receiver).isMemberInsertable(identifier, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize((PString) receiver, identifier);
            }

            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver, String identifier) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_ = state_ | 0x400;
                    hasLock = false;
                    lock.unlock();
                    return receiver.isMemberInsertable(identifier, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern, tracked by bit 0x800; whether a member can be invoked here is decided
             * by PString from keyInfoNode.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                if ((state_ & 0x800) != 0) {
                    return ((PString) receiver).isMemberInvocable(identifier, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize((PString) receiver, identifier);
            }

            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver, String identifier) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_ = state_ | 0x800;
                    hasLock = false;
                    lock.unlock();
                    return receiver.isMemberInvocable(identifier, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern, tracked by bit 0x1000.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                if ((state_ & 0x1000) != 0) {
                    return ((PString) receiver).isMemberRemovable(identifier, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize((PString) receiver, identifier);
            }

            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver, String identifier) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_ = state_ | 0x1000;
                    hasLock = false;
                    lock.unlock();
                    return receiver.isMemberRemovable(identifier, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern, tracked by bit 0x2000, reporting whether reading the member has side
             * effects.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                if ((state_ & 0x2000) != 0) {
                    return ((PString) receiver).hasMemberReadSideEffects(identifier, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize((PString) receiver, identifier);
            }

            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String identifier) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_ = state_ | 0x2000;
                    hasLock = false;
                    lock.unlock();
                    return receiver.hasMemberReadSideEffects(identifier, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern, tracked by bit 0x4000, for write side effects.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String identifier) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                if ((state_ & 0x4000) != 0) {
                    return ((PString) receiver).hasMemberWriteSideEffects(identifier, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize((PString) receiver, identifier);
            }

            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String identifier) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_ = state_ | 0x4000;
                    hasLock = false;
                    lock.unlock();
                    return receiver.hasMemberWriteSideEffects(identifier, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invokes a member with the given arguments; the fast path needs all six invokeMember
             * helpers, and bit 0x8000 is set only after every one of them is assigned.
             */
            @Override
            public Object invokeMember(Object receiver, String identifier, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                // Bit 0x8000 guarantees none of the helpers below is null at this point.
                if ((state_ & 0x8000) != 0) {
                    return ((PString) receiver).invokeMember(identifier, arguments, invokeMemberNode__lookupGetattributeNode_,
                            invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                            invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_,
                            invokeMemberNode__attributeErrorProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize((PString) receiver, identifier, arguments);
            }

            /**
             * Specializes invokeMember; unlike the key-info specializers it creates every helper
             * unconditionally, because nothing else in the shown code sets these fields.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String identifier, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    // Order matters only in that all six fields must be assigned before bit 0x8000
                    // is published below, otherwise a fast-path reader could see a null helper.
                    invokeMemberNode__lookupGetattributeNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = (CallBinaryMethodNode) super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = (PythonAbstractObject.PExecuteNode) super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // Publishing the bit after the stores, through the volatile field, makes the
                    // helper assignments visible to threads that later read the bit.
                    this.state_ = state_ = state_ | 0x8000;
                    hasLock = false;
                    lock.unlock();
                    // Performs the actual invocation with the fresh helpers after releasing the
                    // lock, so a call that reenters this export can specialize further without
                    // deadlock concerns from this lock being held.
                    return receiver.invokeMember(identifier, arguments, invokeMemberNode__lookupGetattributeNode_,
                            invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                            invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_,
                            invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Executability depends only on the receiver library, so no helper or state bit is
             * used.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).isExecutable(receiverPythonObjectLibrary_);
            }

            /**
             * Executes the string object as a callable; helper creation is deferred to the first
             * call and tracked by bit 0x10000.
             */
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                if ((state_ & 0x10000) != 0) {
                    // Uses the dedicated execute helper, not the one held for invokeMember.
                    return ((PString) receiver).execute(arguments, executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize((PString) receiver, arguments);
            }

            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    // Inserted without a null check, since only this specializer assigns
                    // executeNode__executeNode_ in the shown code.
                    executeNode__executeNode_ = (PythonAbstractObject.PExecuteNode) super.insert(PythonAbstractObject.PExecuteNode.create());
                    this.state_ = state_ = state_ | 0x10000;
                    hasLock = false;
                    lock.unlock();
                    return receiver.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Lists member names; includeInternal is forwarded unchanged to PString.getMembers.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                int state_ = this.state_;
                // The fast path relies on getClassThis and getItemNode as well as the four
                // getMembers fields, so bit 0x20000 stands for all of them being ready.
                if ((state_ & 0x20000) != 0) {
                    return ((PString) receiver).getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_,
                            getClassThis, receiverPythonObjectLibrary_, getItemNode, getMembersNode__lenNode_,
                            getMembersNode__getMroNode_);
                }
                // Leaves compiled code before specializing, for the same reason as the other
                // messages.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize((PString) receiver, includeInternal);
            }
        }
    }
}
