/*
 * Adapts a Python module object to the Truffle InteropLibrary protocol so that other languages can
 * query it as an array and as a member container and can invoke its members. The Cached library
 * node forwards each message to the matching method on the PythonModule receiver, passing along
 * helper child nodes that it owns. Which helpers a message needs is tracked by one bit per message
 * in state_. The first call of a message leaves compiled code and runs a specialize method under
 * the node lock, which creates any missing child, sets the bit and then performs the call. Later
 * calls see the bit and go straight to the receiver. Array messages share one subscript child and
 * member messages share one key-info child.
 */
package com.oracle.graal.python.builtins.objects.module;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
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

@GeneratedBy(PythonModule.class)
final class PythonModuleGen {

    /**
     * Library export that binds PythonModule to InteropLibrary. Its only shown content is the
     * cached specialization node below.
     */
    @GeneratedBy(PythonModule.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site library instance. All its fields are child nodes or profiles that are
         * created lazily, plus the state_ bit set that records which messages have been
         * specialized.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Python object library handed to the receiver by the array messages. getArraySize
             * reads it without any state check, so it must already be set before that message
             * runs.
             */
            private @Node.Child PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Subscript helper shared by isArrayElementReadable, Modifiable, Insertable and
             * Removable. Whichever of these specializes first creates it, and the others reuse it
             * because they check for null.
             */
            private @Node.Child PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key-info helper shared by all six member queries: readable, modifiable, insertable,
             * invocable, removable and the two side-effect checks. It is created once by the first
             * of them to specialize.
             */
            private @Node.Child PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Delete helper used only by the removeArrayElement path. Unlike the two shared
             * helpers above, it is assigned without a null check.
             */
            private @Node.Child PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * This child and the five fields after it are passed together, in this order, to
             * PythonModule.invokeMember. All six must be populated before the invokeMember bit is
             * set.
             */
            private @Node.Child LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            private @Node.Child CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            private @Node.Child PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * The profiles are compilation-final, so compiled code treats them as constants. They
             * are replaced only from the interpreter after invalidation.
             */
            private @CompilerDirectives.CompilationFinal ConditionProfile invokeMemberNode__profileGetattribute_;
            private @CompilerDirectives.CompilationFinal ConditionProfile invokeMemberNode__profileMember_;
            private @Node.Child IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Bit set of active specializations, as shown in this file: 64 removeArrayElement, 128
             * isArrayElementReadable, 256 Modifiable, 512 Insertable, 1024 Removable, 2048
             * isMemberReadable, 4096 Modifiable, 8192 Insertable, 16384 Invocable, 32768
             * Removable, 65536 read side effects, 131072 write side effects, 262144 invokeMember.
             * Bits are only ever ORed in, never cleared. It is volatile so that a thread reading
             * it also sees the children stored before the bit was written.
             */
            private @CompilerDirectives.CompilationFinal volatile long state_;

            /**
             * Needs no specialization: it forwards straight to the receiver with the preset object
             * library and returns the receiver's size unchanged, or propagates its
             * UnsupportedMessageException.
             */
            @Override
            public long getArraySize(
                            Object receiverValue) throws UnsupportedMessageException {
                // Each message asserts this, because the export accepts only PythonModule
                // receivers and the cast that follows relies on it.
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                // Child nodes are usable only once this library node has been adopted into a tree.
                // The assertion catches callers that skipped adoption.
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                return lReceiver_.getArraySize(lib);
            }

            @Override
            public boolean isArrayElementReadable(
                            Object receiverValue,
                            long indexValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                // The state is read once into a local, so the check below and the branch taken
                // both use the same snapshot.
                long state = this.state_;
                // Fast path: bit 128 means getItemNode has already been inserted, so the call goes
                // directly to the receiver with both helpers.
                if ((state & 0b10000000L) != 0 /* is-active isArrayElementReadable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return lReceiver_.isArrayElementReadable(indexValue, lib, this.getItemNode);
                } else {
                    // The slow path changes state_ and children, which compiled code assumes are
                    // constant. Compiled code is therefore discarded before continuing in the
                    // interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(lReceiver_, indexValue);
                }
            }

            /**
             * Specializes isArrayElementReadable. For example, with state_ 0 it creates
             * getItemNode, sets state_ to 128 and then returns the receiver's answer. A second
             * call then takes the fast path.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            long indexValue) {
                // The node lock serializes concurrent specializations of this library node.
                // hasLock records whether the finally block still has to release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // state_ is re-read under the lock, so a bit set by another thread in the
                    // meantime is kept by the OR below rather than overwritten.
                    long state = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // The subscript child may already exist if another array message specialized
                    // first. Reusing it keeps a single shared instance.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The child is stored before this volatile write, so any thread that sees bit
                    // 128 also sees a non-null getItemNode.
                    this.state_ = state = state | 0b10000000 /* add-active isArrayElementReadable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    // The lock is released before calling into the receiver, so Python-level work
                    // never runs while holding it. Clearing hasLock stops the finally block from
                    // unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.isArrayElementReadable(indexValue, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as isArrayElementReadable, using bit 256. If the readable message
             * specialized earlier, state_ goes from 128 to 384 and the existing getItemNode is
             * reused.
             */
            @Override
            public boolean isArrayElementModifiable(
                            Object receiverValue,
                            long indexValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                // Bit 256 set means the shared subscript child is present, so the receiver can be
                // called directly.
                if ((state & 0b100000000L) != 0 /* is-active isArrayElementModifiable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return lReceiver_.isArrayElementModifiable(indexValue, lib, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(lReceiver_, indexValue);
                }
            }

            /**
             * Specializes isArrayElementModifiable under the node lock, following the same
             * lazy-create, mark-then-call order as the readable variant.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            long indexValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Created here only if no other array message has inserted it yet.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Marking the bit after the child exists keeps the fast path from ever passing
                    // a null helper.
                    this.state_ = state = state | 0b100000000 /* add-active isArrayElementModifiable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.isArrayElementModifiable(indexValue, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability check for an array index, activated by bit 512 and backed by the
             * shared subscript child.
             */
            @Override
            public boolean isArrayElementInsertable(
                            Object receiverValue,
                            long indexValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                if ((state & 0b1000000000L) != 0 /* is-active isArrayElementInsertable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return lReceiver_.isArrayElementInsertable(indexValue, lib, this.getItemNode);
                } else {
                    // Compiled code is invalidated because state_ and possibly getItemNode are
                    // about to change.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(lReceiver_, indexValue);
                }
            }

            /**
             * Specializes isArrayElementInsertable. For example, starting from state_ 384 it
             * leaves getItemNode as is and raises state_ to 896.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            long indexValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Other threads' bits survive because this ORs into the value re-read under
                    // the lock.
                    this.state_ = state = state | 0b1000000000 /* add-active isArrayElementInsertable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.isArrayElementInsertable(indexValue, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability check for an array index, activated by bit 1024 and using the same
             * shared subscript child as the other three array queries.
             */
            @Override
            public boolean isArrayElementRemovable(
                            Object receiverValue,
                            long indexValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                if ((state & 0b10000000000L) != 0 /* is-active isArrayElementRemovable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return lReceiver_.isArrayElementRemovable(indexValue, lib, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(lReceiver_, indexValue);
                }
            }

            /**
             * Specializes isArrayElementRemovable. It creates getItemNode only if it is null, sets
             * bit 1024 and then calls the receiver outside the lock.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            long indexValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    this.state_ = state = state | 0b10000000000 /* add-active isArrayElementRemovable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    // The receiver's answer is returned unchanged, so the result depends only on
                    // PythonModule and the helpers passed in.
                    return lReceiver_.isArrayElementRemovable(indexValue, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Specializes removeArrayElement. It inserts a new delete child every time it runs,
             * sets bit 64 and then performs the removal after unlocking. Exceptions from the
             * receiver propagate to the caller because the lock has already been released.
             */
            private void removeArrayElementNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            long indexValue) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // No null check is made here, so each run of this method installs a fresh
                    // delete child in place of any earlier one.
                    this.removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.state_ = state = state | 0b1000000 /* add-active removeArrayElement(long, PythonObjectLibrary, PInteropDeleteItemNode) */;
                    lock.unlock();
                    hasLock = false;
                    // Runs outside the lock. UnsupportedMessageException or
                    // InvalidArrayIndexException raised by the receiver passes straight through,
                    // and the finally block does nothing.
                    lReceiver_.removeArrayElement(indexValue, lib, this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No helper nodes are needed, so the message forwards directly to the receiver with no
             * state bit.
             */
            @Override
            public boolean hasMembers(
                            Object receiverValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                return lReceiver_.hasMembers();
            }

            @Override
            public boolean isMemberReadable(
                            Object receiverValue,
                            String memberValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                // Bit 2048 means keyInfoNode has been created, so the member-readability query
                // goes straight to the receiver.
                if ((state & 0b100000000000L) != 0 /* is-active isMemberReadable(String, PKeyInfoNode) */) {
                    return lReceiver_.isMemberReadable(memberValue, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(lReceiver_, memberValue);
                }
            }

            /**
             * Specializes isMemberReadable. For example, on a node whose state_ is 0 it inserts
             * keyInfoNode, sets state_ to 2048 and answers through the receiver.
             */
            private boolean isMemberReadableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            String memberValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // The key-info child is shared by all member queries, so it may already exist
                    // from one of them.
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0b100000000000 /* add-active isMemberReadable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    // The answer comes from the receiver using the shared key-info child. No other
                    // state is consulted.
                    return lReceiver_.isMemberReadable(memberValue, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Modifiability query for a named member, activated by bit 4096.
             */
            @Override
            public boolean isMemberModifiable(
                            Object receiverValue,
                            String memberValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                if ((state & 0b1000000000000L) != 0 /* is-active isMemberModifiable(String, PKeyInfoNode) */) {
                    return lReceiver_.isMemberModifiable(memberValue, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(lReceiver_, memberValue);
                }
            }

            /**
             * Specializes isMemberModifiable. For example, after isMemberReadable it finds
             * keyInfoNode present and only raises state_ from 2048 to 6144.
             */
            private boolean isMemberModifiableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            String memberValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Writing the bit last guarantees the fast path sees the key-info child.
                    this.state_ = state = state | 0b1000000000000 /* add-active isMemberModifiable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.isMemberModifiable(memberValue, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability query for a named member, activated by bit 8192.
             */
            @Override
            public boolean isMemberInsertable(
                            Object receiverValue,
                            String memberValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                if ((state & 0b10000000000000L) != 0 /* is-active isMemberInsertable(String, PKeyInfoNode) */) {
                    return lReceiver_.isMemberInsertable(memberValue, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(lReceiver_, memberValue);
                }
            }

            /**
             * Specializes isMemberInsertable with the same lock, lazy-insert and
             * unlock-before-call order as the other member queries.
             */
            private boolean isMemberInsertableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            String memberValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Bit 8192 is ORed into the state re-read under the lock.
                    this.state_ = state = state | 0b10000000000000 /* add-active isMemberInsertable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.isMemberInsertable(memberValue, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invocability query for a named member, activated by bit 16384.
             */
            @Override
            public boolean isMemberInvocable(
                            Object receiverValue,
                            String memberValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                if ((state & 0b100000000000000L) != 0 /* is-active isMemberInvocable(String, PKeyInfoNode) */) {
                    return lReceiver_.isMemberInvocable(memberValue, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(lReceiver_, memberValue);
                }
            }

            /**
             * Specializes isMemberInvocable. It reuses or creates the shared key-info child, then
             * answers outside the lock.
             */
            private boolean isMemberInvocableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            String memberValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Bit 16384 is set only after the child exists.
                    this.state_ = state = state | 0b100000000000000 /* add-active isMemberInvocable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.isMemberInvocable(memberValue, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability query for a named member, activated by bit 32768.
             */
            @Override
            public boolean isMemberRemovable(
                            Object receiverValue,
                            String memberValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                if ((state & 0b1000000000000000L) != 0 /* is-active isMemberRemovable(String, PKeyInfoNode) */) {
                    return lReceiver_.isMemberRemovable(memberValue, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(lReceiver_, memberValue);
                }
            }

            /**
             * Specializes isMemberRemovable and shares keyInfoNode with the other member queries.
             */
            private boolean isMemberRemovableNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            String memberValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Once this bit is set, every later call takes the fast path for the lifetime
                    // of this node, because bits are never cleared.
                    this.state_ = state = state | 0b1000000000000000 /* add-active isMemberRemovable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.isMemberRemovable(memberValue, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether reading the named member has side effects, activated by bit 65536.
             */
            @Override
            public boolean hasMemberReadSideEffects(
                            Object receiverValue,
                            String memberValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                if ((state & 0b10000000000000000L) != 0 /* is-active hasMemberReadSideEffects(String, PKeyInfoNode) */) {
                    return lReceiver_.hasMemberReadSideEffects(memberValue, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(lReceiver_, memberValue);
                }
            }

            /**
             * Specializes hasMemberReadSideEffects the same way as the other member queries.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            String memberValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Bit 65536 marks this message as ready.
                    this.state_ = state = state | 0b10000000000000000 /* add-active hasMemberReadSideEffects(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.hasMemberReadSideEffects(memberValue, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether writing the named member has side effects, activated by bit 131072.
             */
            @Override
            public boolean hasMemberWriteSideEffects(
                            Object receiverValue,
                            String memberValue) {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                long state = this.state_;
                if ((state & 0b100000000000000000L) != 0 /* is-active hasMemberWriteSideEffects(String, PKeyInfoNode) */) {
                    return lReceiver_.hasMemberWriteSideEffects(memberValue, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(lReceiver_, memberValue);
                }
            }

            /**
             * Specializes hasMemberWriteSideEffects. The lock is held only while creating the
             * child and updating the state.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(
                            PythonAbstractObject lReceiver_,
                            String memberValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Bit 131072 marks this message as ready.
                    this.state_ = state = state | 0b100000000000000000 /* add-active hasMemberWriteSideEffects(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return lReceiver_.hasMemberWriteSideEffects(memberValue, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls a named member of the module with the given arguments. Any of the four
             * declared interop exceptions raised by the receiver propagate unchanged.
             */
            @Override
            public Object invokeMember(
                            Object receiverValue,
                            String member,
                            Object... memberArgumentsValue) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverValue instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule lReceiver_ = (PythonModule) receiverValue;
                // The single bit 262144 covers all six invokeMember helpers, so they become active
                // together.
                long state = this.state_;
                // Fast path: the three child nodes and three profiles are passed to the receiver
                // in the order its invokeMember expects.
                if ((state & 0b1000000000000000000L) != 0 /* is-active invokeMember(String, Object[], Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) {
                    return lReceiver_.invokeMember(member, memberArgumentsValue, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Compiled code is dropped before specialization changes state_ and the
                    // invokeMember helpers.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(lReceiver_, member, memberArgumentsValue);
                }
            }

        }
    }
}
