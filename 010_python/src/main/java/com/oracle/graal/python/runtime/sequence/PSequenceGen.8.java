/*
 * Answers the Truffle InteropLibrary messages for PSequence receivers of one exact class by
 * forwarding each message to the matching PSequence method, together with the helper nodes that
 * method needs. Most messages follow one pattern. The fast path tests one bit of state_ and, if it
 * is set, calls the receiver with child nodes that are already inserted. Otherwise it drops to the
 * interpreter, invalidates compiled code and calls a locked specialize method, which creates the
 * nodes, sets the bit and makes the same call. The member-query messages share keyInfoNode, and
 * isArrayElementRemovable and getMembers share getItemNode, so whichever message runs first
 * creates the node the others reuse.
 */
package com.oracle.graal.python.runtime.sequence;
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
 * Outer holder whose only member is the InteropLibrary export for PSequence; it has no state of
 * its own.
 */
@GeneratedBy(PSequence.class)
final class PSequenceGen {

    /**
     * Export entry for InteropLibrary on PSequence; the only code it shows is its Cached nested
     * library.
     */
    @GeneratedBy(PSequence.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached InteropLibrary instance bound to a single receiver class, holding its helper
         * nodes as children so Truffle can adopt and compile them with the caller.
         */
        @GeneratedBy(PSequence.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the PythonObjectLibrary argument to isArrayElementRemovable, isExecutable
             * and getMembers; no method here assigns it, so every call site forwards whatever
             * value the field already holds.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Bit set recording which messages have been specialized: bits 11 to 21 are used here,
             * one per message. Compiled code treats the value as a constant, so every change to it
             * is preceded by transferToInterpreterAndInvalidate on the calling path.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Exact receiver class this instance accepts; each message asserts the receiver has
             * this class and then casts with castExact so the compiler knows the concrete type.
             */
            private final Class<? extends PSequence> receiverClass_;

            /**
             * Subscript node shared by isArrayElementRemovable and getMembers; both specialize
             * paths create it only if it is still null.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key info node shared by the seven member-query messages (readable, modifiable,
             * insertable, invocable, removable, read and write side effects), each of which guards
             * it with its own state bit.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Class lookup node used only by getMembers, created lazily in its specialize path.
             */
            @Node.Child private GetClassNode getClassThis;

            /**
             * The six invokeMember fields are created together when bit 19 is set and are passed
             * together, in this order, to PSequence.invokeMember.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;

            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;

            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;

            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;

            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;

            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Execute node for the execute message, kept separate from the invokeMember execute
             * node even though both have the same type.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;

            /**
             * The four getMembersNode fields are created when bit 21 is set and are passed to
             * PSequence.getMembers along with getClassThis and getItemNode.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;

            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;

            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;

            @Override
            public boolean isArrayElementRemovable(Object arg0Receiver, long arg1) {
                // Checked only with assertions enabled; with them off, a receiver of another class
                // fails at the castExact below instead of here.
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                // Makes sure this library node has a parent before its children are used, since
                // inserted children need an adopted tree.
                assert assertAdopted();
                {
                    PSequence castReceiver_ = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    // Read the volatile field once into a local so the test and the call below see
                    // the same value.
                    long state_0 = state_;
                    // Bit 11 is 2048; if it is set, getItemNode was already inserted by this
                    // message or by getMembers.
                    if ((state_0 & 0b1l << 11) != 0) {
                        {
                            PythonObjectLibrary arg2Dispatched_ = this.receiverPythonObjectLibrary_;
                            return castReceiver_.isArrayElementRemovable(arg1, arg2Dispatched_, this.getItemNode);
                        }
                    }
                    // Reaching here means the message has not been specialized yet, so compiled
                    // code that assumed the old state must be discarded before the state changes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(castReceiver_, arg1);
                }
            }

            /**
             * Slow path for isArrayElementRemovable: under the node lock it makes sure getItemNode
             * exists, records bit 11, then releases the lock before calling the receiver so the
             * Python-level call never runs while the lock is held.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject arg0Receiver_1, long arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    PythonObjectLibrary arg2Dispatched_2 = null;
                    {
                        arg2Dispatched_2 = (this.receiverPythonObjectLibrary_);
                        // getMembers may already have created this node, so it is created only
                        // when still null, which keeps one shared child.
                        if (this.getItemNode == null) {
                            this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                        }
                        // State is published before the lock is released, so another thread taking
                        // the lock next sees the bit and the node together.
                        this.state_ = state_0 = state_0 | 0b1l << 11;
                        // Unlocking by hand and clearing hasLock stops the finally block from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return arg0Receiver_1.isArrayElementRemovable(arg1, arg2Dispatched_2, this.getItemNode);
                    }
                } finally {
                    // Only true when an exception was thrown before the explicit unlock, for
                    // example while creating or inserting the node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMembers(Object arg0Receiver) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Needs no helper node and no state bit, so it forwards straight to the receiver
                // on every call.
                return ((PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_)).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object arg0Receiver, String arg1) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_3 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 12 is 4096. Each member query has its own bit even though all of them
                    // use keyInfoNode, so a query whose bit is clear takes the slow path once
                    // although the node may already exist.
                    if ((state_0 & 0b1l << 12) != 0) {
                        return castReceiver_3.isMemberReadable(arg1, this.keyInfoNode);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(castReceiver_3, arg1);
                }
            }

            /**
             * Slow path for isMemberReadable; same lock, insert-if-null and early-unlock sequence
             * as the other specialize methods.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject arg0Receiver_3, String arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    // Shared with the other member queries, so it is created only by whichever
                    // query specializes first.
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Example: if state_ holds only bit 13 (8192), the result is 8192 | 4096 =
                    // 12288, and both queries then take their fast paths.
                    this.state_ = state_0 = state_0 | 0b1l << 12;
                    lock.unlock();
                    hasLock = false;
                    return arg0Receiver_3.isMemberReadable(arg1, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object arg0Receiver, String arg1) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_4 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 13 is 8192; if it is clear the query specializes below even when
                    // keyInfoNode was already created by another query.
                    if ((state_0 & 0b1l << 13) != 0) {
                        return castReceiver_4.isMemberModifiable(arg1, this.keyInfoNode);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(castReceiver_4, arg1);
                }
            }

            /**
             * Slow path for isMemberModifiable; it reuses keyInfoNode if present and adds bit 13.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject arg0Receiver_4, String arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_0 = state_0 | 0b1l << 13;
                    lock.unlock();
                    hasLock = false;
                    return arg0Receiver_4.isMemberModifiable(arg1, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object arg0Receiver, String arg1) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_5 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 14 is 16384.
                    if ((state_0 & 0b1l << 14) != 0) {
                        return castReceiver_5.isMemberInsertable(arg1, this.keyInfoNode);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(castReceiver_5, arg1);
                }
            }

            /**
             * Slow path for isMemberInsertable; it reuses keyInfoNode if present and adds bit 14.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject arg0Receiver_5, String arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_0 = state_0 | 0b1l << 14;
                    lock.unlock();
                    hasLock = false;
                    return arg0Receiver_5.isMemberInsertable(arg1, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object arg0Receiver, String arg1) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_6 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 15 is 32768.
                    if ((state_0 & 0b1l << 15) != 0) {
                        return castReceiver_6.isMemberInvocable(arg1, this.keyInfoNode);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(castReceiver_6, arg1);
                }
            }

            /**
             * Slow path for isMemberInvocable; it reuses keyInfoNode if present and adds bit 15.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject arg0Receiver_6, String arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_0 = state_0 | 0b1l << 15;
                    lock.unlock();
                    hasLock = false;
                    return arg0Receiver_6.isMemberInvocable(arg1, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object arg0Receiver, String arg1) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_7 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 16 is 65536.
                    if ((state_0 & 0b1l << 16) != 0) {
                        return castReceiver_7.isMemberRemovable(arg1, this.keyInfoNode);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(castReceiver_7, arg1);
                }
            }

            /**
             * Slow path for isMemberRemovable; it reuses keyInfoNode if present and adds bit 16.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject arg0Receiver_7, String arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_0 = state_0 | 0b1l << 16;
                    lock.unlock();
                    hasLock = false;
                    return arg0Receiver_7.isMemberRemovable(arg1, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object arg0Receiver, String arg1) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_8 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 17 is 131072.
                    if ((state_0 & 0b1l << 17) != 0) {
                        return castReceiver_8.hasMemberReadSideEffects(arg1, this.keyInfoNode);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(castReceiver_8, arg1);
                }
            }

            /**
             * Slow path for hasMemberReadSideEffects; it reuses keyInfoNode if present and adds
             * bit 17.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject arg0Receiver_8, String arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_0 = state_0 | 0b1l << 17;
                    lock.unlock();
                    hasLock = false;
                    return arg0Receiver_8.hasMemberReadSideEffects(arg1, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberWriteSideEffects(Object arg0Receiver, String arg1) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_9 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 18 is 262144.
                    if ((state_0 & 0b1l << 18) != 0) {
                        return castReceiver_9.hasMemberWriteSideEffects(arg1, this.keyInfoNode);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(castReceiver_9, arg1);
                }
            }

            /**
             * Slow path for hasMemberWriteSideEffects; it reuses keyInfoNode if present and adds
             * bit 18, the last of the member-query bits.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject arg0Receiver_9, String arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state_0 = state_0 | 0b1l << 18;
                    lock.unlock();
                    hasLock = false;
                    return arg0Receiver_9.hasMemberWriteSideEffects(arg1, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object invokeMember(Object arg0Receiver, String arg1, Object... arg2Args) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_11 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 19 is 524288; once set, all six invokeMember fields have been assigned,
                    // because the specialize path sets them before the bit.
                    if ((state_0 & 0b1l << 19) != 0) {
                        // The argument order here must match PSequence.invokeMember and the
                        // specialize call below; the two profiles and the attribute error profile
                        // carry branch and class observations across calls.
                        return castReceiver_11.invokeMember(arg1, arg2Args, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(castReceiver_11, arg1, arg2Args);
                }
            }

            /**
             * Slow path for invokeMember: creates the attribute lookup, the binary call and
             * execute nodes and three profiles, then records bit 19 and calls the receiver outside
             * the lock.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject arg0Receiver_11, String arg1, Object[] arg2Args) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    {
                        // Unlike the shared nodes, these fields are assigned without a null check,
                        // because no other message writes them.
                        this.invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                        this.invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                        this.invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                        // ConditionProfile is not a child node, so it is stored directly and not
                        // passed through insert.
                        this.invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                        this.invokeMemberNode__profileMember_ = ConditionProfile.create();
                        this.invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                        // The bit is set only after all six fields are assigned, so a fast path
                        // that sees bit 19 never reads an unset field.
                        this.state_ = state_0 = state_0 | 0b1l << 19;
                        lock.unlock();
                        hasLock = false;
                        return arg0Receiver_11.invokeMember(arg1, arg2Args, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object arg0Receiver) {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_12 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    PythonObjectLibrary arg1Dispatched_ = this.receiverPythonObjectLibrary_;
                    // Forwards with the stored PythonObjectLibrary and no state bit, so this
                    // message never takes a slow path here.
                    return castReceiver_12.isExecutable(arg1Dispatched_);
                }
            }

            @Override
            public Object execute(Object arg0Receiver, Object... arg1Args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_13 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 20 is 1048576, guarding executeNode__executeNode_.
                    if ((state_0 & 0b1l << 20) != 0) {
                        return castReceiver_13.execute(arg1Args, this.executeNode__executeNode_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(castReceiver_13, arg1Args);
                }
            }

            /**
             * Slow path for execute: inserts a fresh execute node, records bit 20 and then runs
             * the receiver outside the lock, where exceptions from the receiver still pass through
             * the finally block.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject arg0Receiver_13, Object[] arg1Args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    {
                        this.executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                        this.state_ = state_0 = state_0 | 0b1l << 20;
                        lock.unlock();
                        hasLock = false;
                        return arg0Receiver_13.execute(arg1Args, this.executeNode__executeNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getMembers(Object arg0Receiver, boolean arg1) throws UnsupportedMessageException {
                assert arg0Receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                {
                    PSequence castReceiver_14 = (PSequence) CompilerDirectives.castExact(arg0Receiver, receiverClass_);
                    long state_0 = state_;
                    // Bit 21 is 2097152; once set, every node passed below has been created,
                    // including getClassThis and getItemNode.
                    if ((state_0 & 0b1l << 21) != 0) {
                        {
                            PythonObjectLibrary arg3Dispatched_ = this.receiverPythonObjectLibrary_;
                            // Seven helpers plus the boolean flag are forwarded; their order must
                            // match PSequence.getMembers and the identical call in the specialize
                            // path.
                            return castReceiver_14.getMembers(arg1, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, arg3Dispatched_, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(castReceiver_14, arg1);
                }
            }

            /**
             * Slow path for getMembers: creates the keys and list-cast nodes, fills in
             * getClassThis and getItemNode only if they are missing, adds the length and MRO
             * nodes, then records bit 21 and calls the receiver outside the lock.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject arg0Receiver_14, boolean arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    PythonObjectLibrary arg3Dispatched_3 = null;
                    {
                        this.getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                        this.getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                        {
                            // getClassThis is created only here, so the null check matters only
                            // when this path runs again, for instance after a concurrent first
                            // call.
                            if (this.getClassThis == null) {
                                this.getClassThis = super.insert(GetClassNode.create());
                            }
                            arg3Dispatched_3 = (this.receiverPythonObjectLibrary_);
                            // isArrayElementRemovable may have inserted this node already; reusing
                            // it keeps one subscript child for both messages.
                            if (this.getItemNode == null) {
                                this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                            }
                            this.getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                            this.getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                        }
                        // Set last, after all seven helper fields hold nodes, so the fast path
                        // above can read them without checks.
                        this.state_ = state_0 = state_0 | 0b1l << 21;
                        lock.unlock();
                        hasLock = false;
                        return arg0Receiver_14.getMembers(arg1, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, arg3Dispatched_3, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
