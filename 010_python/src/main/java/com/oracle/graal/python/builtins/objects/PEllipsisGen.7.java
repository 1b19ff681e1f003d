/*
 * Answers InteropLibrary messages for PEllipsis receivers by handing each one to a matching
 * PEllipsis method, together with cached helper nodes. The shared bit field state_ records which
 * messages have already created their nodes. Each public message reads its bit: if it is set, the
 * message calls straight through; if it is clear, the message deoptimizes and calls a matching
 * _AndSpecialize method. That method takes the library lock, inserts any missing node, sets the
 * bit, drops the lock, and only then makes the delegated call. The array-element queries share one
 * subscript node and the member queries share one key-info node, so the first query in each group
 * to specialize creates the node for the rest.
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

// Interop library export for PEllipsis: each message runs on cached nodes once its state bit is set,
// and otherwise falls back to a locked specialization that creates those nodes first.
@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {

    /**
     * Export container whose nested Cached class answers InteropLibrary messages for PEllipsis
     * receivers, keeping per-instance helper nodes between calls.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library instance. It is a Node, so the helpers it inserts become its adopted
         * children. Bits in state_ are only ever added by this class, never cleared, so a message
         * that has specialized keeps its fast path.
         */
        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Library handed to the PEllipsis array methods. Every path that uses it reads this
             * field directly, with no state bit guarding it and no creation step here.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One bit per specialized message, from 0x40 (removeArrayElement) up to 0x40000
             * (invokeMember). Because compiled code folds this field as a constant, every write
             * first goes through transferToInterpreterAndInvalidate. Being volatile, it lets a bit
             * written under the lock be seen by threads that read it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Subscript node shared by the four isArrayElement* checks. Whichever check
             * specializes first creates it, and the other three reuse that instance.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key-info node shared by seven member queries: readable, modifiable, insertable,
             * invocable, removable, and read and write side effects.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Delete node used by removeArrayElement. Unlike the two shared nodes, its
             * specialization replaces it with a fresh node instead of testing for null.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * This field and the five after it are passed together, in declaration order, to
             * PEllipsis.invokeMember once bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Condition profiles are not nodes, so they are held as CompilationFinal fields rather
             * than adopted children.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Has no specialization bit and no slow path: it only reads the library field and
             * delegates, so there is nothing to create on first use.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                // Runs only with assertions enabled. Otherwise a wrong receiver type first fails
                // at the cast below with a ClassCastException.
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                // The cached library must already sit in a node tree, because the helpers it
                // inserts are attached as its children.
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;
                return ellipsis.getArraySize(getArraySizeNode__lib__);
            }

            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Fast path. Bit 0x80 means an earlier call on this instance already ensured
                // getItemNode exists, so it is used without locking.
                if ((state & 0x80L) != 0L) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return ellipsis.isArrayElementReadable(index, isArrayElementReadableNode__lib__, this.getItemNode);
                } else {
                    // Leaves compiled code and invalidates it, because state_ is about to change
                    // and the compiled code treated its value as fixed.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(ellipsis, index);
                }
            }

            /**
             * Runs in the interpreter after deoptimization. It re-reads state_ under the lock so
             * that bits set concurrently for other messages are kept, not overwritten with a stale
             * copy.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject ellipsis, long index) {
                Lock lock = getLock();
                // Tells the finally block whether it must still unlock. It stays true if create()
                // or insert() throws before the explicit unlock.
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // Created only when missing, since the modifiable, insertable or removable
                    // check may already have inserted the shared node.
                    if (this.getItemNode == null) {
                         this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Example: with 0x100 already set, s becomes 0x100 | 0x80 = 0x180, so the
                    // readable and modifiable checks both take their fast paths from now on.
                    this.state_ = s = s | 0x80L;
                    // The lock covers only the node insertion and state update. The delegated call
                    // below runs unlocked, and hasLock is cleared so the finally block does not
                    // unlock twice.
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isArrayElementReadable(index, isArrayElementReadableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x100 guards the modifiable check, which reuses the same getItemNode as the
                // readable check with no node of its own.
                if ((state & 0x100L) != 0L) {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return ellipsis.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(ellipsis, index);
                }
            }

            /**
             * Same locked specialization as the readable check, but for bit 0x100. If another
             * array check got here first, it only adds the bit.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject ellipsis, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                    isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // Skipped when an earlier array check has inserted the node, so all four
                    // checks keep using one subscript node.
                    if (this.getItemNode == null) {
                         this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Example: starting from 0, s becomes 0x100. If 0x80 and 0x200 were already
                    // set, it becomes 0x380.
                    this.state_ = s = s | 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x200 guards the insertable check, which again relies on the shared
                // getItemNode.
                if ((state & 0x200L) != 0L) {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return ellipsis.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(ellipsis, index);
                }
            }

            /**
             * Specializes the insertable check under the lock, reusing or creating the shared
             * subscript node before setting 0x200.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject ellipsis, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                         this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Joins 0x200 with whatever bits state_ held when read under the lock, keeping
                    // earlier specializations.
                    this.state_ = s = s | 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x400 guards the removable check. That check still uses getItemNode rather
                // than the delete node, since it only asks whether removal is possible.
                if ((state & 0x400L) != 0L) {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return ellipsis.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(ellipsis, index);
                }
            }

            /**
             * Specializes the removable check under the lock. The shared node is created only if
             * none of the other three array checks has made it yet.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject ellipsis, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                         this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // After this, all four array-element checks have bits set once each has
                    // specialized: 0x80 | 0x100 | 0x200 | 0x400 = 0x780.
                    this.state_ = s = s | 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Specializes removeArrayElement: it always inserts a fresh delete node, sets bit
             * 0x40, then delegates. Exceptions thrown by the delegated call pass through to the
             * caller, and the finally block does not unlock again because hasLock is already
             * false.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject ellipsis, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // With no null check, a second run of this method would replace the existing
                    // delete node with a new one.
                    this.removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    // The compound form s |= 0x40 performs the same update as the s = s | bit form
                    // used by the other methods.
                    this.state_ = s |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    // Returns nothing. The outcome is either normal completion or one of the two
                    // declared exceptions raised inside PEllipsis.removeArrayElement.
                    ellipsis.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                return ellipsis.hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x800 means keyInfoNode already exists. All seven member queries pass that
                // same node to PEllipsis.
                if ((state & 0x800L) != 0L) {
                    return ellipsis.isMemberReadable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(ellipsis, name);
                }
            }

            /**
             * Locked specialization for member readability. It re-reads state_ under the lock so
             * bits added by other threads are not lost.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject ellipsis, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    // Another member query may already have created the shared key-info node, so
                    // it is inserted only when still null.
                    if (this.keyInfoNode == null) {
                         this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Example: after isMemberReadable (0x800) and isMemberInvocable (0x4000) have
                    // both specialized, state_ holds at least 0x4800 and both use one keyInfoNode.
                    this.state_ = s = s | 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isMemberReadable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x1000 guards member modifiability, again answered through the shared
                // keyInfoNode.
                if ((state & 0x1000L) != 0L) {
                    return ellipsis.isMemberModifiable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(ellipsis, name);
                }
            }

            /**
             * Specializes the modifiability query the same way, adding 0x1000 once the key-info
             * node exists.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject ellipsis, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                         this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = s = s | 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isMemberModifiable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x2000 guards member insertability. The query needs no node beyond the
                // shared keyInfoNode.
                if ((state & 0x2000L) != 0L) {
                    return ellipsis.isMemberInsertable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(ellipsis, name);
                }
            }

            /**
             * Specializes the insertability query, creating keyInfoNode only when no earlier
             * member query has done so.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject ellipsis, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                         this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = s = s | 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isMemberInsertable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x4000 guards member invocability, which asks about a member without calling
                // it. Calling goes through invokeMember below.
                if ((state & 0x4000L) != 0L) {
                    return ellipsis.isMemberInvocable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(ellipsis, name);
                }
            }

            /**
             * Specializes the invocability query under the lock and then delegates with the shared
             * key-info node.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject ellipsis, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                         this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = s = s | 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isMemberInvocable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x8000 guards member removability through the same shared keyInfoNode.
                if ((state & 0x8000L) != 0L) {
                    return ellipsis.isMemberRemovable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(ellipsis, name);
                }
            }

            /**
             * Specializes the removability query, adding 0x8000 to the bits re-read under the
             * lock.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject ellipsis, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                         this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = s = s | 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isMemberRemovable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x10000 guards the read side-effect query, answered from the shared
                // keyInfoNode.
                if ((state & 0x10000L) != 0L) {
                    return ellipsis.hasMemberReadSideEffects(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(ellipsis, name);
                }
            }

            /**
             * Specializes the read side-effect query the same way as the other member queries.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject ellipsis, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                         this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = s = s | 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.hasMemberReadSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x20000 guards the write side-effect query, the last of the seven that share
                // keyInfoNode.
                if ((state & 0x20000L) != 0L) {
                    return ellipsis.hasMemberWriteSideEffects(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(ellipsis, name);
                }
            }

            /**
             * Specializes the write side-effect query. Once all seven member bits are set, they
             * form 0x800 through 0x20000, which is 0x3F800.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject ellipsis, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                         this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = s = s | 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.hasMemberWriteSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PEllipsis: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis ellipsis = (PEllipsis) receiver;
                long state = this.state_;
                // Bit 0x40000 means all six invokeMember helpers are in place, so the name,
                // arguments and cached helpers go straight to PEllipsis.invokeMember.
                if ((state & 0x40000L) != 0L) {
                    return ellipsis.invokeMember(name, arguments, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Leaves compiled code before invokeMember specializes, because that step
                    // writes several CompilationFinal fields and state_.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(ellipsis, name, arguments);
                }
            }

        }
    }
}
