/*
 * Implements the cached interop library for PythonClass receivers. Each array or member message is
 * forwarded to the method of the same name on the receiver, together with helper nodes that are
 * created on first use. Each public message here, except getArraySize and hasMembers, first tests
 * its own bit in state_. If the bit is set, the fast path reuses the stored nodes. Otherwise it
 * invalidates compiled code and calls a specializing helper, which takes the lock, installs the
 * node, publishes the bit and then runs the real call unlocked. The four element predicates share
 * getItemNode, and the seven member predicates share keyInfoNode.
 */
package com.oracle.graal.python.builtins.objects.type;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the InteropLibrary export of PythonClass; its only member is the nested export class
 * below.
 */
@GeneratedBy(PythonClass.class)
final class PythonClassGen {

    /**
     * Binds InteropLibrary to PythonClass receivers; the nested Cached class keeps nodes and state
     * bits per library instance.
     */
    @GeneratedBy(PythonClass.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        // Cached interop dispatch: each message checks its state bit and, on first use,
        // inserts the node it needs under the lock before setting that bit.
        @GeneratedBy(PythonClass.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed as the Python-object library argument to each delegating array call that
             * takes one. Member predicates never pass it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of specialized messages, bit 5 (write element) up to bit 17 (member write
             * side effects). Bits are only ORed in and never cleared, so a specialized message
             * stays on its fast path. The field is volatile, so a thread that sees a bit also sees
             * the node stored before it. Compilation-final lets compiled code fold each bit test
             * into a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared subscript node for the readable, modifiable, insertable and removable element
             * predicates; whichever of them specializes first creates it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared key-info node for all seven member predicates; created once by the first of
             * them to specialize.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Used only by the write-element path; its helper stores a new node each time it runs.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Used only by removeArrayElement; its helper stores a new node each time it runs.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Slow path for writing an element. It installs an assign node, sets bit 5 (1 << 5 =
             * 0x20), then performs the write with the lock released. Any
             * UnsupportedMessageException or InvalidArrayIndexException from the write reaches the
             * caller unchanged.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long key, Object value)
                            throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                // hasLock records whether this thread still owns the lock. The finally block then
                // unlocks only when an exception escaped before the explicit unlock, and never
                // releases a lock the thread no longer holds.
                boolean hasLock = true;
                lock.lock();

                // state_ is read after locking, so bits set meanwhile by another thread for other
                // messages are kept when this bit is ORed in.
                long state = state_;

                try {
                    PythonObjectLibrary receiver__ = null;
                    receiver__ = this.receiverPythonObjectLibrary_;
                    // insert adopts the new node as a child of this library node, so it becomes
                    // part of the same node tree.
                    this.writeArrayElementNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    // The bit is published only after the node field is stored, so a fast path
                    // that sees bit 5 also sees the node.
                    this.state_ = state = state | 1 << 5;
                    // The lock covers only the node and state update, not the write itself.
                    lock.unlock();
                    hasLock = false;
                    // The assign node is read back from the field just set and handed to the
                    // receiver with the key and value.
                    receiver_.writeArrayElement(key, value, receiver__, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the element at key through PythonClass, using the delete-item node; bit 6
             * (0x40) says that node is installed.
             */
            @Override
            public void removeArrayElement(Object receiver_, long key) throws UnsupportedMessageException, InvalidArrayIndexException {
                // This check runs only with assertions on. Without them, a wrong receiver fails at
                // the cast below with ClassCastException.
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                // Under assertions, checks that this cached library has been adopted by a parent
                // node before use.
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                // One volatile read of state_; the bit test below works on this snapshot.
                long state = state_;
                // 0x40 equals 1 << 6, the bit set by removeArrayElementNode_AndSpecialize.
                if ((state & 0x40L) != 0L) {
                    PythonObjectLibrary receiver__receiverPythonObjectLibrary_ = receiverPythonObjectLibrary_;
                    receiver__.removeArrayElement(key, receiver__receiverPythonObjectLibrary_, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // Compiled code that assumed bit 6 clear is discarded and execution continues in
                // the interpreter; the next compilation sees the new bit as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver__, key);
            }

            /**
             * Same locking pattern as the write helper. It inserts a delete node, sets bit 6 and
             * then removes the element without holding the lock.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long key) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    PythonObjectLibrary receiver__ = null;
                    receiver__ = this.receiverPythonObjectLibrary_;
                    this.removeArrayElementNode__deleteItemNode_ = (PythonAbstractObject.PInteropDeleteItemNode) super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.state_ = state = state | 1 << 6;
                    lock.unlock();
                    hasLock = false;
                    // Exceptions from the removal propagate; by then the lock is released and bit
                    // 6 stays set.
                    receiver_.removeArrayElement(key, receiver__, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit. The delegation needs only the Python-object library, so there is
             * nothing to create lazily and no slow path.
             */
            @Override
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                return receiver__.getArraySize(lib);
            }

            /**
             * Asks PythonClass whether key is readable, passing the shared subscript node; bit 7
             * (0x80) guards that getItemNode is set.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver_, long key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x80L) != 0L) {
                    PythonObjectLibrary lib__ = receiverPythonObjectLibrary_;
                    return receiver__.isArrayElementReadable(key, lib__, getItemNode);
                }
                // First call, or a call after compilation without bit 7: drop to the interpreter
                // and specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Installs the shared subscript node if absent and sets bit 7, then answers the query
             * unlocked.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver_, long key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // The null check lets the element predicates share one node. If
                    // isArrayElementModifiable specialized first, this helper only adds bit 7 and
                    // reuses that node.
                    if (this.getItemNode == null) {
                        this.getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // 1 << 7 = 0x80, the mask tested by isArrayElementReadable.
                    this.state_ = state = state | 1 << 7;
                    lock.unlock();
                    hasLock = false;
                    // getItemNode is non-null here, because it was stored either above or by an
                    // earlier helper.
                    return receiver_.isArrayElementReadable(key, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Element-modifiable query through the shared subscript node; guarded by bit 8
             * (0x100).
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver_, long key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x100L) != 0L) {
                    PythonObjectLibrary lib__ = receiverPythonObjectLibrary_;
                    return receiver__.isArrayElementModifiable(key, lib__, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes isArrayElementModifiable: ensures getItemNode exists, sets bit 8,
             * answers without the lock.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver_, long key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Reuses a subscript node already created by any of the other three element
                    // predicates.
                    if (this.getItemNode == null) {
                        this.getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // 1 << 8 = 0x100; bits of other messages taken from the locked read are
                    // preserved.
                    this.state_ = state = state | 1 << 8;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isArrayElementModifiable(key, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Element-insertable query through the shared subscript node; guarded by bit 9
             * (0x200).
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver_, long key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x200L) != 0L) {
                    PythonObjectLibrary lib__ = receiverPythonObjectLibrary_;
                    return receiver__.isArrayElementInsertable(key, lib__, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes isArrayElementInsertable in the same way as the other element
             * predicates, with bit 9.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver_, long key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // 1 << 9 = 0x200, matching the mask in isArrayElementInsertable.
                    this.state_ = state = state | 1 << 9;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isArrayElementInsertable(key, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Element-removable query through the shared subscript node; guarded by bit 10
             * (0x400).
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver_, long key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x400L) != 0L) {
                    PythonObjectLibrary lib__ = receiverPythonObjectLibrary_;
                    return receiver__.isArrayElementRemovable(key, lib__, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes isArrayElementRemovable: shared getItemNode, bit 10, unlocked call.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver_, long key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // 1 << 10 = 0x400, matching the mask in isArrayElementRemovable.
                    this.state_ = state = state | 1 << 10;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isArrayElementRemovable(key, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates with no nodes or libraries, so it needs no state bit and never
             * specializes.
             */
            @Override
            public boolean hasMembers(Object receiver_) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                return receiver__.hasMembers();
            }

            /**
             * Member-readable query. Only the key-info node is passed, not the Python-object
             * library. Guarded by bit 11 (0x800).
             */
            @Override
            public boolean isMemberReadable(Object receiver_, String key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x800L) != 0L) {
                    return receiver__.isMemberReadable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Installs the shared key-info node if absent, sets bit 11 and answers without the
             * lock.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    // Shared across the member predicates. For example, after isMemberInvocable
                    // specialized (bit 14), this helper adds bit 11 and reuses its node.
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // 1 << 11 = 0x800, the mask tested by isMemberReadable.
                    this.state_ = state = state | 1 << 11;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberReadable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member-modifiable query through keyInfoNode; guarded by bit 12 (0x1000).
             */
            @Override
            public boolean isMemberModifiable(Object receiver_, String key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x1000L) != 0L) {
                    return receiver__.isMemberModifiable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes isMemberModifiable: shared keyInfoNode, bit 12, unlocked call.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // 1 << 12 = 0x1000, matching isMemberModifiable.
                    this.state_ = state = state | 1 << 12;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberModifiable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member-insertable query through keyInfoNode; guarded by bit 13 (0x2000).
             */
            @Override
            public boolean isMemberInsertable(Object receiver_, String key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x2000L) != 0L) {
                    return receiver__.isMemberInsertable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes isMemberInsertable in the same way, with bit 13.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // 1 << 13 = 0x2000, matching isMemberInsertable.
                    this.state_ = state = state | 1 << 13;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberInsertable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member-invocable query through keyInfoNode; guarded by bit 14 (0x4000).
             */
            @Override
            public boolean isMemberInvocable(Object receiver_, String key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x4000L) != 0L) {
                    return receiver__.isMemberInvocable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes isMemberInvocable: shared keyInfoNode, bit 14, unlocked call.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // 1 << 14 = 0x4000, matching isMemberInvocable.
                    this.state_ = state = state | 1 << 14;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberInvocable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member-removable query through keyInfoNode; guarded by bit 15 (0x8000).
             */
            @Override
            public boolean isMemberRemovable(Object receiver_, String key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x8000L) != 0L) {
                    return receiver__.isMemberRemovable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes isMemberRemovable in the same way, with bit 15.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // 1 << 15 = 0x8000, matching isMemberRemovable.
                    this.state_ = state = state | 1 << 15;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberRemovable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks whether reading the member may have side effects, via keyInfoNode; guarded by
             * bit 16 (0x10000).
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver_, String key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x10000L) != 0L) {
                    return receiver__.hasMemberReadSideEffects(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes hasMemberReadSideEffects: shared keyInfoNode, bit 16, unlocked call.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // 1 << 16 = 0x10000, matching hasMemberReadSideEffects.
                    this.state_ = state = state | 1 << 16;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasMemberReadSideEffects(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks whether writing the member may have side effects, via keyInfoNode; guarded by
             * bit 17 (0x20000).
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver_, String key) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver__ = (PythonClass) receiver_;
                long state = state_;
                if ((state & 0x20000L) != 0L) {
                    return receiver__.hasMemberWriteSideEffects(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(receiver__, key);
            }

            /**
             * Specializes hasMemberWriteSideEffects, the last member predicate, in the same way
             * with bit 17.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;

                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // 1 << 17 = 0x20000, the highest bit set here. The int shift is widened to
                    // long when ORed with state.
                    this.state_ = state = state | 1 << 17;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasMemberWriteSideEffects(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
