/*
 * Routes InteropLibrary array and member messages for PythonAbstractObject receivers to the
 * receiver's own methods, handing them cached helper nodes. Each message tests one bit of state_.
 * If the bit is set, it calls the receiver directly with the cached children. Otherwise it
 * invalidates compiled code, and the matching _AndSpecialize method does four things under the
 * lock: it creates any missing child node, sets the bit, releases the lock, and then performs the
 * call. getItemNode is shared by the four element queries and keyInfoNode by the member queries,
 * so whichever message specializes first creates the node and later ones reuse it.
 */
package com.oracle.graal.python.builtins.objects;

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
 * Outer holder for the interop export of PythonAbstractObject; its only member is the nested
 * InteropLibraryExports class.
 */
@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {

    /**
     * Binds InteropLibrary messages to PythonAbstractObject receivers; the node-based
     * implementation of those messages lives in Cached.
     */
    @GeneratedBy(PythonAbstractObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached message implementation tied to one exact receiver class. Every message asserts
         * that the receiver has that class and that this node is adopted before it reads state_ or
         * any child.
         */
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed unchanged to the array messages as their data model library; nothing in this
             * class assigns it, so it keeps whatever value it had when the instance was built.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Subscript node shared by the readable, modifiable, insertable and removable element
             * queries. Each specializer creates it only when it is still null, so at most one
             * instance is inserted however many of those queries activate.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Assignment node used only by the write path. writeArrayElementNode_AndSpecialize
             * inserts a new one each time it runs, before setting bit 0b100000.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Delete node used by removeArrayElement; assigned in
             * removeArrayElementNode_AndSpecialize before bit 0b1000000 is set, so the fast path
             * finds it non-null.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * Key info node shared by the member queries (readable, modifiable, insertable,
             * invocable, removable and the two side-effect checks); created lazily with a null
             * check like getItemNode.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Exact receiver class; used in the assertions and by castExact, which lets compiled
             * code treat the receiver as exactly this class.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;
            // bit set of the specializations that have been activated
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Slow path for writing an element: installs the assignment node, records bit 0b100000
             * (32) in state_, then performs the write on the receiver with the library and new
             * node.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                // Specialization runs under the shared lock so that concurrent callers cannot
                // interleave child insertion with the state update and lose each other's bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read only after the lock is held, so the OR below keeps bits that
                // another thread set while this one waited.
                long state = state_;
                try {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // insert adopts the new node as a child of this node; it happens before the
                    // bit is set so a fast path that sees the bit never sees a missing child.
                    writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    state_ = state |= 0b100000L;
                    // The lock is released before the receiver call, because that call may run
                    // arbitrary Python code or throw; clearing hasLock stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                } finally {
                    // Reached with the lock still held only when something before the early unlock
                    // threw, such as node creation or insertion; the lock is then released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Holds only with assertions enabled; a receiver of any other class means the
                // library was bound to the wrong object.
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact tells the compiler the receiver's exact class, so calls on receiver_
                // can be resolved without a type check.
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b1000000 (64) means the delete node is in place; the receiver is then
                // called directly with it and the data model library.
                if ((state & 0b1000000L) != 0) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver_.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // state_ is compilation-final, so compiled code assumed this bit was clear; that
                // code must be invalidated before the specializer changes state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver_, index);
            }

            /**
             * Slow path for removing an element: inserts a new delete node, sets bit 64, unlocks,
             * then removes the element through the receiver. Exceptions from the receiver
             * propagate to the caller after the lock is already released.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Created without a null check; it is reached only while bit 64 is clear,
                    // which normally happens once per node.
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    state_ = state |= 0b1000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no state bit or child node; the array size comes straight from the receiver,
             * which is given the cached data model library.
             */
            @Override
            public long getArraySize(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;
                return receiver_.getArraySize(getArraySizeNode__lib__);
            }

            @Override
            public boolean isArrayElementReadable(Object receiverObject, long index) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b10000000 (128). For example, on the first call state_ is 0, so 0 & 128 is
                // 0 and the specializer runs. It creates getItemNode and stores 128; later calls
                // take this branch.
                if ((state & 0b10000000L) != 0) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(receiver_, index);
            }

            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // Another element query may already have created the shared node. For example,
                    // if isArrayElementReadable ran first, state_ is 128 and getItemNode exists,
                    // so isArrayElementModifiable reuses it and stores 128 | 256 = 384.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state |= 0b10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object receiverObject, long index) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b100000000 (256) marks the modifiable query as active; it shares
                // getItemNode with the other element queries.
                if ((state & 0b100000000L) != 0) {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(receiver_, index);
            }

            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                    isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // Same null check as the readable path, so the subscript node is inserted only
                    // once across the element queries.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state |= 0b100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiverObject, long index) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b1000000000 (512) marks the insertable query as active; getItemNode is
                // passed even though the answer concerns a slot that may not exist yet.
                if ((state & 0b1000000000L) != 0) {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(receiver_, index);
            }

            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // Creates the shared subscript node only if no earlier element query did, so
                    // the node is never replaced.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state |= 0b1000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementRemovable(Object receiverObject, long index) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b10000000000 (1024) marks the removable element query as active.
                if ((state & 0b10000000000L) != 0) {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(receiver_, index);
            }

            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // Same shared-node rule: a non-null getItemNode from any earlier element query
                    // is kept.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state |= 0b10000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No child node is involved, so there is no state bit; the call always goes straight
             * to the receiver after the class and adoption assertions.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonAbstractObject) CompilerDirectives.castExact(receiver, receiverClass_)).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiverObject, String name) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b100000000000 (2048) marks the readable member query; once it is set, the
                // query passes the shared keyInfoNode with the name to the receiver.
                if ((state & 0b100000000000L) != 0) {
                    return receiver_.isMemberReadable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(receiver_, name);
            }

            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // keyInfoNode may already exist from any member query that specialized
                    // earlier; only the first one inserts it.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b100000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberReadable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object receiverObject, String name) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b1000000000000 (4096) marks the modifiable member query as active.
                if ((state & 0b1000000000000L) != 0) {
                    return receiver_.isMemberModifiable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(receiver_, name);
            }

            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Reuses keyInfoNode if present, so mixing member queries still leaves a
                    // single key info child.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b1000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberModifiable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object receiverObject, String name) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b10000000000000 (8192) marks the insertable member query as active.
                if ((state & 0b10000000000000L) != 0) {
                    return receiver_.isMemberInsertable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(receiver_, name);
            }

            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b10000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInsertable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object receiverObject, String name) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b100000000000000 (16384) marks the invocable member query as active.
                if ((state & 0b100000000000000L) != 0) {
                    return receiver_.isMemberInvocable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(receiver_, name);
            }

            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b100000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInvocable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiverObject, String name) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b1000000000000000 (32768) marks the removable member query as active.
                if ((state & 0b1000000000000000L) != 0) {
                    return receiver_.isMemberRemovable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(receiver_, name);
            }

            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // The OR keeps every earlier bit. For example, if only the readable member
                    // query had run (2048), state_ becomes 2048 | 32768 = 34816.
                    state_ = state |= 0b1000000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberRemovable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object receiverObject, String name) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0b10000000000000000 (65536) marks the read side-effect query; like the other
                // member queries it needs only keyInfoNode.
                if ((state & 0b10000000000000000L) != 0) {
                    return receiver_.hasMemberReadSideEffects(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(receiver_, name);
            }

            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // Sets bit 65536 while the lock is still held; the receiver's answer is
                    // computed only after unlocking.
                    state_ = state |= 0b10000000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberReadSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000000000000000 (131072) marks the write side-effect query. While it is
             * clear, the call leaves compiled code and hasMemberWriteSideEffectsNode_AndSpecialize
             * handles it.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiverObject, String name) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0b100000000000000000L) != 0) {
                    return receiver_.hasMemberWriteSideEffects(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(receiver_, name);
            }

        }
    }
}
