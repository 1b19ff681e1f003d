/*
 * Routes Truffle interop array-element and member queries on a PBaseException to the receiver's
 * own methods, handing them helper nodes that are created on first use. Each public message tests
 * one bit of state_. If the bit is set, it calls the receiver with the cached child nodes.
 * Otherwise it leaves compiled code and calls the matching _AndSpecialize method, which under the
 * node lock creates any missing child node, sets the bit and then makes the same receiver call.
 * The four array-element predicates share getItemNode and the seven member queries share
 * keyInfoNode, so whichever of them runs first creates the shared node.
 */
package com.oracle.graal.python.builtins.objects.exception;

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

// Generated interop export for the exception type: the cached dispatch for array-element
// and member access on a base exception object.
@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {

    /**
     * Groups the InteropLibrary export for PBaseException receivers with the node-based
     * implementation below.
     */
    @GeneratedBy(PBaseException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based InteropLibrary whose messages specialise on first use. It must sit in an
         * adopted node tree, which each message asserts, because child nodes are attached with
         * insert and specialisation takes the lock from getLock.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Cached extends InteropLibrary {

            /**
             * One bit per specialised message: 0x20 write, 0x40 remove, 0x80 readable, 0x100
             * modifiable, 0x200 insertable, 0x400 removable for array elements, and 0x800 through
             * 0x20000 for the member queries. Bits are only ever ORed in, never cleared, so once a
             * message is specialised it stays on its fast path.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Handed to the receiver's array methods as their lib or dataModelLibrary argument;
             * the code here reads this field but never assigns it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Shared by the readable, modifiable, insertable and removable array predicates; it is
             * created by whichever of them specialises first and is reused by the rest.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Set only by writeArrayElementNode_AndSpecialize, which inserts a fresh node each
             * time it runs and records bit 0x20.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Set by removeArrayElementNode_AndSpecialize, which replaces it on every run and
             * records bit 0x40; the fast path of removeArrayElement reads it once that bit is
             * present.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * Shared by all seven member queries (readable, modifiable, insertable, invocable,
             * removable and both side-effect checks); the first of them to specialise creates it.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            /**
             * Slow path for isArrayElementModifiable. It holds the lock while it creates the node
             * and updates state_, then releases the lock before calling the receiver, so the
             * receiver's own work runs outside the lock.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read only after the lock is taken, so two threads specialising
                // different messages cannot overwrite each other's bits. For example, with
                // concurrent 0x80 and 0x100 requests, the second writer still sees the first bit
                // and stores 0x180.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // The null check keeps an existing node created by a sibling predicate, so
                    // getItemNode stays one instance across all four array predicates.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // The bit is published only after getItemNode exists, so a fast path that sees
                    // 0x100 always finds the node in place. Starting from 0x80, state becomes
                    // 0x180.
                    state_ = state |= 0x100L;
                    lock.unlock();
                    // Clearing the flag tells the finally block that the lock is already released,
                    // so it is not unlocked twice.
                    hasLock = false;
                    return receiver.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    // The lock is released here only when something threw before the explicit
                    // unlock, for example while the child node was being created or inserted.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for array writes. Unlike the predicates, it inserts a new assign node
             * unconditionally instead of checking for an existing one, then records bit 0x20.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // The factory result is cast to the declared child type before insert adopts
                    // it into this node.
                    writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObject.PInteropSubscriptAssignNode) (PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    state_ = state |= 0x20L;
                    lock.unlock();
                    hasLock = false;
                    // Any UnsupportedMessageException or InvalidArrayIndexException from the
                    // receiver propagates to the caller after the lock has already been released.
                    receiver.writeArrayElement(index, value, dataModelLibrary, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isArrayElementInsertable; it reuses or creates the shared getItemNode
             * in the same way as the other array predicates.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // For example, after isArrayElementReadable has specialised (0x80), state
                    // becomes 0x280 and getItemNode is left as it was.
                    state_ = state |= 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isArrayElementReadable; it follows the same lock, create-if-absent and
             * publish order as the other getItemNode users.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // The readable bit 0x80 is ORed in, so bits already set for other messages are
                    // preserved.
                    state_ = state |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isArrayElementRemovable. It uses the read-side getItemNode, not the
             * delete node that removeArrayElement uses.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state |= 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for removeArrayElement. It inserts a new delete-item node on each run
             * without a null check, then sets bit 0x40 so later calls take the fast path.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    state_ = state |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    // Exceptions thrown by the receiver pass through after the lock has been
                    // released, because hasLock is already false.
                    receiver.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isMemberReadable, the first of seven member queries that all rely on
             * keyInfoNode and take only the key, with no library argument.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Whichever member query runs first creates keyInfoNode; later member slow
                    // paths find it non-null and only add their own bit.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // Starting from 0, state becomes 0x800. A later isMemberModifiable still sees
                    // 0x800 & 0x1000 == 0, so it takes its own slow path and leaves 0x1800.
                    state_ = state |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberReadable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isMemberModifiable; it shares keyInfoNode with the other member
             * queries and publishes bit 0x1000.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberModifiable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isMemberInsertable; it publishes bit 0x2000 after making sure
             * keyInfoNode exists.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInsertable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isMemberInvocable; it publishes bit 0x4000 after making sure
             * keyInfoNode exists.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInvocable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isMemberRemovable; it publishes bit 0x8000 after making sure
             * keyInfoNode exists.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberRemovable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for hasMemberReadSideEffects; it publishes bit 0x10000 and then asks the
             * receiver through the shared keyInfoNode.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberReadSideEffects(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for hasMemberWriteSideEffects; it publishes bit 0x20000, the highest bit
             * used in state_.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberWriteSideEffects(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: once bit 0x100 is set, it calls the receiver directly with the cached
             * library field and getItemNode, without locking.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                // These checks run only with assertions enabled. Without them, a receiver of
                // another type fails at the cast below with a ClassCastException.
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                // state_ is read once into a local, so the bit test and the branch it selects use
                // the same value even if another thread specialises concurrently.
                long state = state_;
                if ((state & 0x100L) != 0L) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementModifiable(index, lib, getItemNode);
                }
                // Because state_ is compilation-final, compiled code treats its value as a
                // constant. Invalidating here discards that code, so it is recompiled with the
                // newly set bit instead of repeatedly reaching the slow path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(receiver_, index);
            }

            /**
             * Same shape as isArrayElementModifiable, keyed on bit 0x200.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x200L) != 0L) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementInsertable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(receiver_, index);
            }

            /**
             * Same shape as isArrayElementModifiable, keyed on bit 0x80.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x80L) != 0L) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementReadable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(receiver_, index);
            }

            /**
             * Same shape as isArrayElementModifiable, keyed on bit 0x400.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x400L) != 0L) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementRemovable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(receiver_, index);
            }

            /**
             * Once bit 0x40 is set, it deletes through the cached delete-item node; otherwise the
             * slow path creates that node and performs the removal itself.
             */
            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x40L) != 0L) {
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    receiver_.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                    // The explicit return keeps a specialised call from falling through to the
                    // slow path.
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver_, index);
            }

            /**
             * No state bit or child node is needed here; the receiver computes the size from the
             * library field alone.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                return receiver_.getArraySize(lib);
            }

            /**
             * Member fast paths pass only the key and keyInfoNode; the library field is not
             * involved.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String key) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x2000L) != 0L) {
                    return receiver_.isMemberInsertable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(receiver_, key);
            }

            /**
             * Tests bit 0x1000; the first call specialises and every later call goes straight to
             * the receiver.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String key) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x1000L) != 0L) {
                    return receiver_.isMemberModifiable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(receiver_, key);
            }

            /**
             * Tests bit 0x800; the first member query of any kind also creates the shared
             * keyInfoNode.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String key) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x800L) != 0L) {
                    return receiver_.isMemberReadable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(receiver_, key);
            }

            /**
             * Tests bit 0x4000 before asking the receiver whether the key names something
             * invocable.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String key) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x4000L) != 0L) {
                    return receiver_.isMemberInvocable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(receiver_, key);
            }

            /**
             * Tests bit 0x8000 before asking the receiver whether the key can be removed.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String key) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x8000L) != 0L) {
                    return receiver_.isMemberRemovable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(receiver_, key);
            }

            /**
             * Tests bit 0x10000 before asking the receiver whether reading the key has side
             * effects.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String key) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x10000L) != 0L) {
                    return receiver_.hasMemberReadSideEffects(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(receiver_, key);
            }

            /**
             * Tests bit 0x20000 before asking the receiver whether writing the key has side
             * effects.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String key) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x20000L) != 0L) {
                    return receiver_.hasMemberWriteSideEffects(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(receiver_, key);
            }

            /**
             * Needs no cached state; the answer comes entirely from the receiver's own hasMembers.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseException) receiver).hasMembers();
            }
        }
    }
}
