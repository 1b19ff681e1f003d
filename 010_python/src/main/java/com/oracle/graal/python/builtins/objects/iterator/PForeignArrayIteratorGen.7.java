/*
 * Answers interop array and member queries on a PForeignArrayIterator by forwarding each message
 * to the matching receiver method, together with helper nodes cached in this library instance.
 * Each guarded message tests its own bit in the shared state_ word. When the bit is set, the fast
 * path calls the receiver with the cached nodes. Otherwise it drops to the interpreter and a
 * locked specialize method creates the node, sets the bit and then makes the call. getArraySize
 * and hasMembers skip this check and always delegate directly.
 */
package com.oracle.graal.python.builtins.objects.iterator;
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
 * Holder class with package-private access that nests the interop export for
 * PForeignArrayIterator; it has no members of its own apart from the nested export class.
 */
@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Export of InteropLibrary for PForeignArrayIterator receivers; the Cached subclass below
     * carries the per-call-site nodes and specialization state.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library instance for one call site, so the child nodes it inserts are specialized
         * to the receivers seen there. Every message begins by asserting that the receiver is a
         * PForeignArrayIterator and that this library is adopted into a node tree, because
         * super.insert and getLock need a parent.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Library passed as the data-model library to the array-element and array-size calls;
             * no method here assigns it, so calls use whatever value the field holds.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Bit set of messages already specialized, each bit recording that the nodes for one
             * message exist: 32 write, 64 remove, 128 to 1024 the four array-element queries, 2048
             * to 131072 the six member queries. Bits are only ever ORed in, never cleared.
             * CompilationFinal lets compiled code treat the value as a constant, so every change
             * goes through transferToInterpreterAndInvalidate first.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by the readable, modifiable, insertable and removable element queries;
             * whichever of them specializes first creates it, and later ones reuse it through the
             * null check.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by all six member queries (readable, modifiable, insertable, invocable,
             * removable, read and write side effects), created lazily by the first one to
             * specialize.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Node used only by writeArrayElement; its specialize path assigns it without a null
             * check.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Node used only by removeArrayElement; like the write node, it is assigned without
             * checking for an existing one.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Writes value_ at index_ by delegating to the receiver. The exceptions declared here
             * come from the receiver call and are passed through unchanged.
             */
            @Override
            public void writeArrayElement(Object receiver_, long index_, Object value_) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                // The check runs only with assertions enabled; without them, a wrong receiver
                // fails on the cast below with a ClassCastException.
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                // Read the volatile field once into a local so the guard tests a single consistent
                // snapshot.
                long state = state_;
                {
                    // Bit 32 means the set-item node was already inserted, so the call can go
                    // straight to the receiver without locking.
                    if ((state & 0b100000L) != 0L) {
                        PythonObjectLibrary dataModelLibrary_ = this.receiverPythonObjectLibrary_;
                        receiver.writeArrayElement(index_, value_, dataModelLibrary_, this.writeArrayElementNode__setItemNode_);
                        return;
                    }
                }
                // Specialization changes state_, which compiled code treats as constant, so the
                // compiled code must be discarded before the write to keep it from running on a
                // stale value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver, index_, value_);
            }

            /**
             * Slow path for writes: under the library lock it inserts a fresh set-item node,
             * records bit 32, releases the lock and then performs the write.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index_, Object value_) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                PythonObjectLibrary dataModelLibrary__ = null;
                boolean hasLock = true;
                // The lock is held while the tree and state change, so two threads specializing at
                // once do not lose each other's bits.
                lock.lock();
                // Re-read under the lock so the OR below keeps bits set by another thread
                // meanwhile; for example, a state of 64 becomes 96.
                long state = state_;
                try {
                    dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // insert adopts the new node as a child of this library so it belongs to the
                    // node tree.
                    this.writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    this.state_ = state = state | 0b100000L;
                    // Unlocking before the receiver call keeps the lock out of the actual write,
                    // which may run arbitrary Python code or throw.
                    lock.unlock();
                    hasLock = false;
                    // Uses the fresh node for the first write; later calls take the fast path with
                    // the same node.
                    receiver.writeArrayElement(index_, value_, dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                } finally {
                    // hasLock is still true only if something before the unlock threw, for example
                    // in node creation; this ensures the lock is released exactly once.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Deletes the element at index_ by delegating to the receiver with the delete-item
             * node; it is guarded by bit 64, independently of the write bit.
             */
            @Override
            public void removeArrayElement(Object receiver_, long index_) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // A state of 32, written but never removed, gives 32 & 64 = 0, so the first
                    // removal still takes the specialize path.
                    if ((state & 0b1000000L) != 0L) {
                        PythonObjectLibrary dataModelLibrary_ = this.receiverPythonObjectLibrary_;
                        receiver.removeArrayElement(index_, dataModelLibrary_, this.removeArrayElementNode__deleteItemNode_);
                        return;
                    }
                }
                // Leave compiled code before state_ changes, as in writeArrayElement.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver, index_);
            }

            /**
             * Same locked pattern as the write path: snapshot the library, insert the delete node,
             * set bit 64, unlock, then call the receiver.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index_) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                PythonObjectLibrary dataModelLibrary__ = null;
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // A new delete node replaces any earlier one, because no null check is done
                    // here.
                    this.removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    // For example, a state of 32 becomes 96 after this, and both write and remove
                    // then use the fast path.
                    this.state_ = state = state | 0b1000000L;
                    lock.unlock();
                    hasLock = false;
                    // Receiver exceptions pass through the finally block, which does nothing here
                    // because hasLock is already false.
                    receiver.removeArrayElement(index_, dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Array size needs no extra node and no state bit, so it forwards straight to the
             * receiver with the library.
             */
            @Override
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                {
                    // Read the field into a local before passing it on.
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiver.getArraySize(lib);
                }
            }

            /**
             * Readability query guarded by bit 128. It shares getItemNode with the three other
             * element queries.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver_, long index_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Fast path: the node was created earlier by this query or by another element
                    // query.
                    if ((state & 0b10000000L) != 0L) {
                        PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                        return receiver.isArrayElementReadable(index_, lib, this.getItemNode);
                    }
                }
                // Invalidate before the specialize method sets bit 128.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(receiver, index_);
            }

            /**
             * Creates getItemNode only if no other element query has done so yet, then sets bit
             * 128 and answers the query.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long index_) {
                Lock lock = getLock();
                PythonObjectLibrary lib = null;
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    lib = this.receiverPythonObjectLibrary_;
                    // The null check lets readable, modifiable, insertable and removable share one
                    // subscript node instead of each inserting its own.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // For example, if modifiable already specialized (state 256), this gives 384
                    // and reuses its node.
                    this.state_ = state = state | 0b10000000L;
                    lock.unlock();
                    hasLock = false;
                    // The lock is released before the query, so the receiver's lookup runs without
                    // holding it.
                    return receiver.isArrayElementReadable(index_, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Modifiability query guarded by bit 256, using the shared subscript node.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver_, long index_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Bit 256 is set only by the specialize method below, after getItemNode is
                    // non-null.
                    if ((state & 0b100000000L) != 0L) {
                        PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                        return receiver.isArrayElementModifiable(index_, lib, this.getItemNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(receiver, index_);
            }

            /**
             * Same lazy shared-node pattern as the readable path, but records bit 256.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver, long index_) {
                Lock lock = getLock();
                PythonObjectLibrary lib = null;
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    lib = this.receiverPythonObjectLibrary_;
                    // Skip creation if readable, insertable or removable already inserted the
                    // node.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // ORs into the state re-read under the lock, so bits set by other queries
                    // survive.
                    this.state_ = state = state | 0b100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementModifiable(index_, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability query guarded by bit 512, using the shared subscript node.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver_, long index_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // The fast path reads getItemNode without a lock; the bit is set only after
                    // the node is assigned.
                    if ((state & 0b1000000000L) != 0L) {
                        PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                        return receiver.isArrayElementInsertable(index_, lib, this.getItemNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(receiver, index_);
            }

            /**
             * Locked specialization for insertability; it creates the shared node only when
             * absent.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver, long index_) {
                Lock lock = getLock();
                PythonObjectLibrary lib = null;
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Bit 512 marks this query as specialized, for example 128 | 512 = 640 after
                    // readable and insertable.
                    this.state_ = state = state | 0b1000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementInsertable(index_, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability query guarded by bit 1024, the last bit of the four that share
             * getItemNode.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver_, long index_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Fast path that passes the shared subscript node to the receiver.
                    if ((state & 0b10000000000L) != 0L) {
                        PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                        return receiver.isArrayElementRemovable(index_, lib, this.getItemNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(receiver, index_);
            }

            /**
             * Locked specialization for removability, following the same pattern as the other
             * three element queries.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver, long index_) {
                Lock lock = getLock();
                PythonObjectLibrary lib = null;
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Once all four element queries have run, bits 128 to 1024 sum to 1920.
                    this.state_ = state = state | 0b10000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementRemovable(index_, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The member-presence check takes no node or library and has no guard, so it always
             * delegates directly.
             */
            @Override
            public boolean hasMembers(Object receiver_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                return receiver.hasMembers();
            }

            /**
             * Member readability guarded by bit 2048; the member queries use keyInfoNode and take
             * no library.
             */
            @Override
            public boolean isMemberReadable(Object receiver_, String name_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Bit 2048 is set only after keyInfoNode has been created.
                    if ((state & 0b100000000000L) != 0L) {
                        return receiver.isMemberReadable(name_, this.keyInfoNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(receiver, name_);
            }

            /**
             * The member-query slow path has no library snapshot; it only ensures keyInfoNode
             * exists, then records bit 2048.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver, String name_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The first member query to specialize creates keyInfoNode, and the other five
                    // reuse it.
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Member bits start at 2048, so member and element specializations never
                    // collide.
                    this.state_ = state = state | 0b100000000000L;
                    lock.unlock();
                    hasLock = false;
                    // The query runs after unlocking, as in the element paths.
                    return receiver.isMemberReadable(name_, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member modifiability guarded by bit 4096, sharing keyInfoNode.
             */
            @Override
            public boolean isMemberModifiable(Object receiver_, String name_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Fast path with the shared key-info node.
                    if ((state & 0b1000000000000L) != 0L) {
                        return receiver.isMemberModifiable(name_, this.keyInfoNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(receiver, name_);
            }

            /**
             * Locked specialization for member modifiability, with lazy creation of the shared
             * node.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver, String name_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // For example, 2048 from readable plus this bit gives 6144.
                    this.state_ = state = state | 0b1000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberModifiable(name_, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member insertability guarded by bit 8192.
             */
            @Override
            public boolean isMemberInsertable(Object receiver_, String name_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Fast path that needs no lock.
                    if ((state & 0b10000000000000L) != 0L) {
                        return receiver.isMemberInsertable(name_, this.keyInfoNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(receiver, name_);
            }

            /**
             * Locked specialization for member insertability.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver, String name_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Records bit 8192, keeping any bits already present.
                    this.state_ = state = state | 0b10000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInsertable(name_, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member invocability guarded by bit 16384, sharing keyInfoNode.
             */
            @Override
            public boolean isMemberInvocable(Object receiver_, String name_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Fast path for invocability.
                    if ((state & 0b100000000000000L) != 0L) {
                        return receiver.isMemberInvocable(name_, this.keyInfoNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(receiver, name_);
            }

            /**
             * Locked specialization for invocability, reusing keyInfoNode if another member query
             * created it.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver, String name_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Records bit 16384 in the state re-read under the lock.
                    this.state_ = state = state | 0b100000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInvocable(name_, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member removability guarded by bit 32768.
             */
            @Override
            public boolean isMemberRemovable(Object receiver_, String name_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Fast path for removability.
                    if ((state & 0b1000000000000000L) != 0L) {
                        return receiver.isMemberRemovable(name_, this.keyInfoNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(receiver, name_);
            }

            /**
             * Locked specialization for member removability.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver, String name_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Records bit 32768.
                    this.state_ = state = state | 0b1000000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberRemovable(name_, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Read-side-effects query guarded by bit 65536, sharing keyInfoNode.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver_, String name_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Fast path for read side effects.
                    if ((state & 0b10000000000000000L) != 0L) {
                        return receiver.hasMemberReadSideEffects(name_, this.keyInfoNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(receiver, name_);
            }

            /**
             * Locked specialization for read side effects.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Records bit 65536.
                    this.state_ = state = state | 0b10000000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberReadSideEffects(name_, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Write-side-effects query guarded by bit 131072, the highest bit used here.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver_, String name_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                {
                    // Fast path for write side effects.
                    if ((state & 0b100000000000000000L) != 0L) {
                        return receiver.hasMemberWriteSideEffects(name_, this.keyInfoNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(receiver, name_);
            }

            /**
             * Locked specialization for write side effects, the last of the six member queries
             * that share keyInfoNode.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // With all six member queries specialized, bits 2048 to 131072 sum to 260096.
                    this.state_ = state = state | 0b100000000000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberWriteSideEffects(name_, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
