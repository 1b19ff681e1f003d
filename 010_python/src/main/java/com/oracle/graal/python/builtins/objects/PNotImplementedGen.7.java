/*
 * Lets the interop protocol treat a PNotImplemented value as an array and as an object with
 * members by passing each InteropLibrary message on to the matching method of the receiver, along
 * with helper nodes and profiles. The nested Cached library holds those helpers as child nodes
 * that it creates lazily. Its state_ bit set records which messages have already been prepared.
 * Each message first reads state_: with its bit set it calls straight through, otherwise it leaves
 * compiled code, takes the node lock, creates or reuses helpers, sets the bit, drops the lock and
 * then calls the receiver. The array-element checks share one subscript node and the member checks
 * share one key-info node, so whichever message runs first creates the node for the others.
 */
package com.oracle.graal.python.builtins.objects;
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

/**
 * Only holds the nested interop export and declares no members of its own.
 */
@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {

    /**
     * Provides the InteropLibrary messages for PNotImplemented receivers through the nested Cached
     * library.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * A library instance is a Node, so the helpers it inserts become its children and are
         * specialized and compiled together with the call site that uses it.
         */
        @GeneratedBy(PNotImplemented.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to the receiver's array-size, array-element and
             * element-removal methods; the member queries and invokeMember do not use it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // one bit per specialization, set once its cached nodes are initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Delete-item helper used only by element removal; it is installed under the lock
             * together with bit 0x40.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * This field and the five after it are passed together to the receiver's invokeMember
             * once bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Condition profiles are plain objects rather than nodes, so they are kept in
             * CompilationFinal fields that compiled code reads as constants instead of as
             * children.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            /**
             * Profile node passed as the last helper argument of invokeMember.
             */
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Prepares element removal: under the node lock it inserts a delete-item node and sets
             * bit 0x40, then releases the lock before delegating, so the receiver's
             * removeArrayElement never runs while the lock is held. UnsupportedMessageException
             * and InvalidArrayIndexException from the receiver reach the caller unchanged.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject self, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The lock comes from the node tree, so first calls on the same call site made
                // from several threads install their nodes one at a time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read again under the lock, so bits that another thread set after this
                // thread's fast-path check survive the OR below.
                long state = state_;
                try {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    {
                        // insert adopts the new node as a child of this library. The field is
                        // written before the state bit so that any reader who sees the bit also
                        // sees the node.
                        this.removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                        // Writing the volatile state_ after the node field makes both visible
                        // together to threads that test state_ without taking the lock.
                        this.state_ = state = state | 0x40L;
                    }
                    // Unlocking here and clearing hasLock keeps the lock out of the receiver call
                    // and stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    self.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    // Reached with hasLock still true only if creating or inserting the node threw
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Array size needs no cached node and so has no state bit or slow path; every call
             * passes the stored library straight to the receiver.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                // A receiver that is not a PNotImplemented means the library was used wrongly.
                // This is checked only when assertions are enabled; otherwise the cast on the next
                // line fails instead.
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                // assertAdopted requires this library to be attached to a node tree before it
                // handles messages.
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;
                return self.getArraySize(getArraySizeNode__lib__);
            }

            /**
             * Subscript node shared by the four array-element checks. Whichever check specializes
             * first creates it, and the others reuse it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;

            /**
             * With bit 0x80 set, getItemNode is known to be non-null and the receiver is called
             * directly. Otherwise the one-time specialization runs, and later calls take the
             * direct path.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                // state_ is copied into a local so that the bit test rests on a single read of the
                // volatile field.
                long state = state_;
                if ((state & 0x80L) != 0) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return self.isArrayElementReadable(index, isArrayElementReadableNode__lib__, this.getItemNode);
                } else {
                    // state_ is CompilationFinal, so compiled code has folded its current value.
                    // Invalidating discards code that assumed the bit was clear before the slow
                    // path changes state_ in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(self, index);
                }
            }

            /**
             * Example: from state 0, a first isArrayElementReadable call creates getItemNode and
             * leaves state at 0x80. A later first isArrayElementModifiable call finds the node
             * present, keeps it and raises state to 0x180.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject self, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    {
                        // The null check keeps a node that a sibling array check already inserted,
                        // so the four checks share one child rather than each replacing it.
                        if ((this.getItemNode == null)) {
                            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                        }
                        this.state_ = state = state | 0x80L;
                    }
                    lock.unlock();
                    hasLock = false;
                    // The receiver runs outside the lock; the lock only covers installing the node
                    // and setting the bit.
                    return self.isArrayElementReadable(index, isArrayElementReadableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Works the same way as the readable check but is guarded by bit 0x100, and it passes
             * the same shared getItemNode to the receiver.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x100L) != 0) {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return self.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, this.getItemNode);
                } else {
                    // The bit is clear on first use even if getItemNode already exists, so this
                    // message still invalidates compiled code once.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(self, index);
                }
            }

            /**
             * Sets only bit 0x100. The readable, insertable and removable bits stay as they were,
             * because each message records its own first use.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject self, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                    isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    {
                        // Reuses the subscript node if the readable, insertable or removable check
                        // created it first.
                        if ((this.getItemNode == null)) {
                            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                        }
                        this.state_ = state = state | 0x100L;
                    }
                    // Lock released before delegating, as in the other specialization methods.
                    lock.unlock();
                    hasLock = false;
                    return self.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability check guarded by bit 0x200. It differs from its siblings only in the
             * bit it tests and the receiver method it calls.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x200L) != 0) {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return self.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Clear bit: leave compiled code and specialize once under the lock.
                    return isArrayElementInsertableNode_AndSpecialize(self, index);
                }
            }

            /**
             * Installs getItemNode if it is absent and sets bit 0x200. For example, starting from
             * state 0x180, the result is 0x380.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject self, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    {
                        // Keeps an existing shared subscript node.
                        if ((this.getItemNode == null)) {
                            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                        }
                        this.state_ = state = state | 0x200L;
                    }
                    lock.unlock();
                    hasLock = false;
                    return self.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability check guarded by bit 0x400. It uses the shared getItemNode, not the
             * delete-item node of the element-removal path.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x400L) != 0) {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return self.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(self, index);
                }
            }

            /**
             * Sets bit 0x400 after making sure getItemNode exists, then asks the receiver outside
             * the lock.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject self, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    {
                        // A sibling check may already have created the node.
                        if ((this.getItemNode == null)) {
                            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                        }
                        this.state_ = state = state | 0x400L;
                    }
                    lock.unlock();
                    hasLock = false;
                    return self.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper node, so there is no state bit and no slow path; the receiver alone
             * answers.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PNotImplemented) receiver).hasMembers();
            }

            /**
             * Key-info node shared by the seven member queries: readable, modifiable, insertable,
             * invocable, removable, and read and write side effects. Each query passes it to the
             * receiver with the member name.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            /**
             * Member queries pass only the name and keyInfoNode; unlike the array checks, they get
             * no PythonObjectLibrary.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                // Bit 0x800 means keyInfoNode has been installed for this query.
                if ((state & 0x800L) != 0) {
                    return self.isMemberReadable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(self, name);
                }
            }

            /**
             * Example: with state 0x80, a first isMemberReadable call creates keyInfoNode and
             * raises state to 0x880. The array bit is kept because state_ is read again under the
             * lock before the OR.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject self, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        // Reuses a key-info node that another member query may have inserted.
                        if ((this.keyInfoNode == null)) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        this.state_ = state = state | 0x800L;
                    }
                    // Lock dropped before the receiver is asked, so the query runs unlocked.
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberReadable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Modifiability query guarded by bit 0x1000, using the shared keyInfoNode.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x1000L) != 0) {
                    return self.isMemberModifiable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(self, name);
                }
            }

            /**
             * Sets bit 0x1000 and installs keyInfoNode only if no sibling query has done so.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject self, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        if ((this.keyInfoNode == null)) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        this.state_ = state = state | 0x1000L;
                    }
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberModifiable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability query guarded by bit 0x2000.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x2000L) != 0) {
                    return self.isMemberInsertable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(self, name);
                }
            }

            /**
             * Sets bit 0x2000; if keyInfoNode already exists, the only change is the new bit.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject self, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        if ((this.keyInfoNode == null)) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        this.state_ = state = state | 0x2000L;
                    }
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberInsertable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invocability query guarded by bit 0x4000. It answers only whether the member can be
             * called; invokeMember does the call and uses its own helpers.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x4000L) != 0) {
                    return self.isMemberInvocable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(self, name);
                }
            }

            /**
             * Sets bit 0x4000 after making sure keyInfoNode exists.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject self, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        if ((this.keyInfoNode == null)) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        this.state_ = state = state | 0x4000L;
                    }
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberInvocable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability query for members, guarded by bit 0x8000.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x8000L) != 0) {
                    return self.isMemberRemovable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(self, name);
                }
            }

            /**
             * Sets bit 0x8000. For example, after all five member-capability queries have run
             * once, the bits 0x800 through 0x8000 sum to 0xF800.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject self, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        if ((this.keyInfoNode == null)) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        this.state_ = state = state | 0x8000L;
                    }
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberRemovable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Read-side-effect query guarded by bit 0x10000, again using the shared keyInfoNode.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x10000L) != 0) {
                    return self.hasMemberReadSideEffects(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(self, name);
                }
            }

            /**
             * Sets bit 0x10000 and reuses or creates keyInfoNode.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject self, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        if ((this.keyInfoNode == null)) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        this.state_ = state = state | 0x10000L;
                    }
                    lock.unlock();
                    hasLock = false;
                    return self.hasMemberReadSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Write-side-effect query guarded by bit 0x20000, the last of the member queries that
             * share keyInfoNode.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x20000L) != 0) {
                    return self.hasMemberWriteSideEffects(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(self, name);
                }
            }

            /**
             * Sets bit 0x20000. With every member query specialized, the member bits together are
             * 0x3F800.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject self, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        if ((this.keyInfoNode == null)) {
                            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                        }
                        this.state_ = state = state | 0x20000L;
                    }
                    lock.unlock();
                    hasLock = false;
                    return self.hasMemberWriteSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x40000 marks the invokeMember helpers as prepared. With it set, the name, the
             * argument array and all six helpers go to the receiver, which performs the call. Its
             * arity, unknown-identifier, unsupported-type and unsupported-message exceptions reach
             * the caller unchanged.
             */
            @Override
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented self = ((PNotImplemented) receiver);
                long state = state_;
                if ((state & 0x40000L) != 0) {
                    // Helper order: lookup node, call node, execute node, the getattribute and
                    // member condition profiles, then the class profile.
                    return self.invokeMember(name, arguments, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Without the bit the helper fields may not be set yet, so control leaves
                    // compiled code and the specializing path prepares them before the first
                    // invocation.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(self, name, arguments);
                }
            }

        }
    }

}
