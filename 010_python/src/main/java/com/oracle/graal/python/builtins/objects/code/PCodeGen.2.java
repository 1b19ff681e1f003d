/*
 * Dispatches Truffle interop messages sent to PCode objects to PCode's own methods, supplying the
 * helper nodes those methods need. The messages covered are array element writes, removals and
 * capability checks, array size, and member capability checks. Each message that needs a helper
 * node tests its own bit in the shared state_ word: when the bit is set it calls PCode directly
 * with the cached nodes, and when it is clear it leaves compiled code and calls a matching
 * _AndSpecialize method. That method takes the library lock, creates and adopts the node if
 * needed, sets the bit, drops the lock and then makes the same call. The four array-element checks
 * share getItemNode and the six member checks share keyInfoNode, so whichever check runs first
 * creates the node for the rest.
 */
package com.oracle.graal.python.builtins.objects.code;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import java.util.concurrent.locks.Lock;

/**
 * Holds the InteropLibrary export for PCode; every message below ends in a call to the PCode
 * method of the same name.
 */
@GeneratedBy(PCode.class)
final class PCodeGen {

    /**
     * Registers the InteropLibrary implementation for PCode receivers; the nested Cached class
     * keeps child nodes for each place the library is used.
     */
    @GeneratedBy(PCode.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based library instance whose messages all assume a PCode receiver and share one
         * state word and a small set of lazily created child nodes.
         */
        @GeneratedBy(PCode.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit set recording which messages have installed their helper nodes, one bit per
             * message, using bits 5 through 16; the code here only ORs bits in and never clears
             * one. CompilationFinal lets compiled code treat the value as a constant, which is why
             * every change follows transferToInterpreterAndInvalidate. volatile makes a bit set
             * under the lock visible to threads that read it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Passed to PCode as the data-model library by the two array mutations, the four
             * array-element checks and getArraySize; the member messages never use it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Shared by the six member capability checks and created by whichever of their slow
             * paths runs first, which is why each one tests for null before creating it.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Used only by removeArrayElement; it is stored before bit 0b1000000 (64) is set.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * Used only by writeArrayElement; it is stored before bit 0b100000 (32) is set.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Shared by the four isArrayElement checks and created once by whichever of them
             * specialises first.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;

            /**
             * Writes value at index through PCode.writeArrayElement. On the first call state_ is
             * 0, and 0 & 32 is 0, so the slow path runs, creates the set-item node and leaves
             * state_ at 32, so that later calls take the direct branch.
             */
            @Override
            public void writeArrayElement(Object receiver, long index,
                            Object value)
                            throws UnsupportedMessageException,
                            UnsupportedTypeException,
                            InvalidArrayIndexException {
                // Both asserts run only with assertions enabled: the receiver must be a PCode, and
                // this cached instance must already be adopted into a node tree.
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                // state_ is read once into a local so that the bit test and the branch see one
                // value of the volatile field.
                long state = state_;
                if ((state & 0b100000) != 0) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver_.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                } else {
                    // Invalidates compiled code that assumed the bit was clear, because the slow
                    // path is about to change the CompilationFinal state_ and compiled code must
                    // be rebuilt from the new value.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(receiver_, index, value);
                }
            }

            /**
             * Slow path for writeArrayElement: under the lock it creates and adopts a set-item
             * node, publishes bit 32, and then performs the write with the same arguments the fast
             * path would pass.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long index,
                            Object value)
                            throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                // The lock serialises specialisation so that two threads cannot race on inserting
                // child nodes and updating state_; every slow path below follows this same
                // pattern.
                Lock lock = getLock();
                lock.lock();
                // hasLock tells the finally block whether the lock is still held. It stays true
                // only if an exception is thrown before the explicit unlock, for example from node
                // creation, so the lock is released exactly once either way.
                boolean hasLock = true;
                // Re-reads state_ under the lock so that bits set by another thread since the
                // fast-path check are kept when this path ORs in its own bit.
                long state = state_;
                try {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = (this.receiverPythonObjectLibrary_);
                    // insert adopts the new node as a child of this library node, which a @Child
                    // field needs before the node is used.
                    writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    // The node is stored before the volatile bit is published, so a thread that
                    // sees bit 32 on the fast path also sees a non-null set-item node.
                    state_ = state = state | 0b100000;
                    // The lock is released before calling into PCode, so it guards only the node
                    // and state update and not the write itself.
                    lock.unlock();
                    hasLock = false;
                    receiver_.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                    return;
                } finally {
                    // Reached with hasLock false whenever the PCode call itself throws; that
                    // exception then propagates to the caller without a second unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the element at index through PCode.removeArrayElement; it mirrors
             * writeArrayElement but tests bit 0b1000000 (64) and passes the delete-item node.
             */
            @Override
            public void removeArrayElement(Object receiver, long index)
                            throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b1000000) != 0) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver_.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(receiver_, index);
                }
            }

            /**
             * Slow path for removeArrayElement, with the same lock, insert, publish, unlock and
             * call order as the write path. Afterwards bit 64 is set: for example, a state of 32
             * left by an earlier write becomes 96.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long index)
                            throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = (this.receiverPythonObjectLibrary_);
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    state_ = state = state | 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    receiver_.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs only the receiver library, so it has no state bit and no slow path and always
             * forwards straight to PCode.getArraySize.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;
                return receiver_.getArraySize(getArraySizeNode__lib__);
            }

            /**
             * Asks PCode whether the element at index can be read, passing the shared getItemNode;
             * bit 0b10000000 (128) marks this message as specialised.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver,
                            long index) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b10000000) != 0) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(receiver_, index);
                }
            }

            /**
             * Slow path that reuses getItemNode or creates it, then sets bit 128. Example: after a
             * write (state 32), the first readable check finds getItemNode null, creates it and
             * leaves state 160; a later modifiable check reuses that node and moves the state to
             * 416.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver_, long index) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = (this.receiverPythonObjectLibrary_);
                    // The null check matters because getItemNode is shared; without it this path
                    // would replace a node that another check's fast path is already using.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // The bit is set only after the node exists, so the fast path never hands a
                    // null getItemNode to PCode.
                    state_ = state = state | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PCode whether the element at index can be modified, using getItemNode; its bit
             * is 0b100000000 (256).
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver,
                            long index) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b100000000) != 0) {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(receiver_, index);
                }
            }

            /**
             * Keeps getItemNode if a sibling check created it and creates it otherwise, then
             * publishes bit 256 before calling PCode.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver_, long index) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                    isArrayElementModifiableNode__lib__ = (this.receiverPythonObjectLibrary_);
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state = state | 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PCode whether an element can be inserted at index, using getItemNode; its bit
             * is 0b1000000000 (512).
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b1000000000) != 0) {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(receiver_, index);
                }
            }

            /**
             * Same pattern as the other array-element slow paths, publishing bit 512 once
             * getItemNode is present.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver_, long index) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    isArrayElementInsertableNode__lib__ = (this.receiverPythonObjectLibrary_);
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state = state | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PCode whether the element at index can be removed, using getItemNode; its bit
             * is 0b10000000000 (1024).
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver,
                            long index) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b10000000000) != 0) {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(receiver_, index);
                }
            }

            /**
             * Publishes bit 1024; once all four array-element bits are set, each of those checks
             * calls PCode directly.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver_, long index) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    isArrayElementRemovableNode__lib__ = (this.receiverPythonObjectLibrary_);
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state = state | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses no helper node, no library and no state bit; the answer comes from
             * PCode.hasMembers alone.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                return receiver_.hasMembers();
            }

            /**
             * The member checks pass only the member name and keyInfoNode to PCode; this one uses
             * bit 0b100000000000 (2048).
             */
            @Override
            public boolean isMemberReadable(Object receiver,
                            String member) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b100000000000) != 0) {
                    return receiver_.isMemberReadable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(receiver_, member);
                }
            }

            /**
             * Creates keyInfoNode if no member check has done so yet, then sets bit 2048; the
             * receiver library plays no part on this path.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    // The null check keeps a keyInfoNode created by a sibling member check, so all
                    // six member checks share one node.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberReadable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PCode whether member can be modified, using keyInfoNode; its bit is
             * 0b1000000000000 (4096).
             */
            @Override
            public boolean isMemberModifiable(Object receiver,
                            String member) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b1000000000000) != 0) {
                    return receiver_.isMemberModifiable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(receiver_, member);
                }
            }

            /**
             * Publishes bit 4096 after making sure keyInfoNode exists.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberModifiable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PCode whether member can be inserted, using keyInfoNode; its bit is
             * 0b10000000000000 (8192).
             */
            @Override
            public boolean isMemberInsertable(Object receiver,
                            String member) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b10000000000000) != 0) {
                    return receiver_.isMemberInsertable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(receiver_, member);
                }
            }

            /**
             * Publishes bit 8192 after making sure keyInfoNode exists.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b10000000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberInsertable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PCode whether member can be invoked, using keyInfoNode; its bit is
             * 0b100000000000000 (16384).
             */
            @Override
            public boolean isMemberInvocable(Object receiver,
                            String member) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b100000000000000) != 0) {
                    return receiver_.isMemberInvocable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(receiver_, member);
                }
            }

            /**
             * Publishes bit 16384 after making sure keyInfoNode exists.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b100000000000000;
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
             * Asks PCode whether member can be removed, using keyInfoNode; its bit is
             * 0b1000000000000000 (32768).
             */
            @Override
            public boolean isMemberRemovable(Object receiver,
                            String member) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b1000000000000000) != 0) {
                    return receiver_.isMemberRemovable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(receiver_, member);
                }
            }

            /**
             * Publishes bit 32768 after making sure keyInfoNode exists.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b1000000000000000;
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
             * Asks PCode whether reading member has side effects, using keyInfoNode; its bit,
             * 0b10000000000000000 (65536), is the highest one used here.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver,
                            String member) {
                assert receiver instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver_ = (PCode) receiver;
                long state = state_;
                if ((state & 0b10000000000000000) != 0) {
                    return receiver_.hasMemberReadSideEffects(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(receiver_, member);
                }
            }

            /**
             * Publishes bit 65536 after making sure keyInfoNode exists, following the same lock
             * and publish order as the other slow paths.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // With all twelve message bits set, the word is 0b11111111111100000 (131040),
                    // and from then on every message that tests a bit takes its direct branch.
                    state_ = state = state | 0b10000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasMemberReadSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
