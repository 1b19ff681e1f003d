/*
 * Routes interop array-element and member queries on a PInt receiver to PInt's own methods,
 * handing them cached helper nodes. Each routed query owns one bit in the state_ mask. The public
 * method checks its bit and calls straight through when the bit is set. Otherwise it leaves
 * compiled code and runs a matching _AndSpecialize method, which under the node's lock creates any
 * missing child node, sets the bit and then calls the receiver. Element queries share getItemNode,
 * member queries share keyInfoNode, and getArraySize and hasMembers carry no bit and delegate
 * directly.
 */
package com.oracle.graal.python.builtins.objects.ints;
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

// Generated interop dispatch for PInt: cached child nodes and the specialising entry points for
// array-element and member queries, each guarded by its own bit in the cached state.
@GeneratedBy(PInt.class)
final class PIntGen {

    /**
     * Export of InteropLibrary for PInt receivers; in this document it holds only the Cached node
     * below.
     */
    @GeneratedBy(PInt.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site InteropLibrary node for PInt receivers; its child fields are created
         * lazily on the first call of each query and then reused by every later call through this
         * node.
         */
        @GeneratedBy(PInt.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed as the lib argument to every array-element call and to getArraySize; the
             * member queries below never read it.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit mask of queries that have specialised: 32 write, 64 remove, 128 element
             * readable, 256 modifiable, 512 insertable, 1024 removable, 2048 member readable, 4096
             * modifiable, 8192 insertable, 16384 invocable, 32768 removable, 65536 read side
             * effects, 131072 write side effects. It is volatile so a fast path running without
             * the lock sees a value published under it, and compilation-final so compiled code
             * folds it to a constant, which is why each change is preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared by the four element queries (readable, modifiable, insertable, removable);
             * whichever specialises first creates it and the others find it non-null and reuse it.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by the seven member queries that take a key; created by whichever of them
             * specialises first.
             */
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Set-item node handed to PInt.writeArrayElement; written only in
             * writeArrayElementNode_AndSpecialize.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Delete-item node handed to PInt.removeArrayElement; written only in
             * removeArrayElementNode_AndSpecialize alongside state bit 64.
             */
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;


            /**
             * Inserts a set-item node, records bit 32 in state_ and then performs the write
             * itself, so the caller gets the same effect as a specialised call. Unlike the element
             * queries there is no null check, so each run inserts a new node.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject self, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The node's lock serialises specialisation, so two threads cannot both insert
                // children or overwrite each other's state bits.
                Lock lock = getLock();
                // Tracks whether the finally block still owns the lock; it is cleared right after
                // the explicit unlock so the lock is never released twice, and stays true if
                // insert throws so the lock is still released.
                boolean hasLock = true;
                lock.lock();
                // Read only after locking, so bits another thread set before this lock was taken
                // are kept when ORing in this query's bit.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // insert adopts the new node as a child of this node, which the receiver call
                    // needs before it can use it.
                    writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    state |= 32L;
                    // Published after the child field is stored, so any reader that sees bit 32
                    // also finds the node assigned.
                    state_ = state;
                    // Released before delegating, so only the state change is serialised and the
                    // receiver's own work runs outside the lock.
                    lock.unlock();
                    hasLock = false;
                    // Any UnsupportedMessageException or InvalidArrayIndexException from the
                    // receiver propagates to the caller; the finally then does nothing because
                    // hasLock is false.
                    self.writeArrayElement(index, value, lib, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for element removal: once bit 64 is set it calls PInt.removeArrayElement
             * with the cached delete node; before that, the first call specialises.
             */
            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Checked only when assertions are enabled; a receiver of any other type would
                // fail the cast on the next lines.
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                // For example with state_ == 64 | 128 == 192, 192 & 64 is 64, non-zero, so the
                // cached node is used and nothing is inserted.
                if ((state & 64L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    self.removeArrayElement(index, lib, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // Drops out of compiled code and invalidates it, so the code compiled next reads
                // the updated state_ rather than the folded old value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(self, index);
            }

            /**
             * Same sequence as the write path, but with the delete-item node and bit 64.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject self, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // Assigned without a null check, so each run of this method inserts a new
                    // node.
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    state |= 64L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    self.removeArrayElement(index, lib, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No state bit or child node: it reads the library field and delegates on every call,
             * in compiled code as well.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                return self.getArraySize(lib);
            }

            /**
             * Asks PInt whether the element at index can be read, passing the shared getItemNode;
             * bit 128 marks that this query has been set up.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                // Trace from state_ == 0: the first call misses here, the specialise method
                // creates getItemNode and stores 128. A later isArrayElementModifiable still
                // misses (128 & 256 == 0), finds getItemNode already set, and stores 384.
                if ((state & 128L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return self.isArrayElementReadable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(self, index);
            }

            /**
             * Ensures getItemNode exists, records bit 128, then answers the query for this first
             * call.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject self, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // Null check because the modifiable, insertable and removable queries may
                    // already have created the shared node.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state |= 128L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Element-modifiable query with bit 256; it reuses the same getItemNode as the
             * readable query.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 256L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return self.isArrayElementModifiable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(self, index);
            }

            /**
             * Creates getItemNode only if no other element query has done so, records bit 256 and
             * answers the query.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject self, long index) {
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
                    state |= 256L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Element-insertable query with bit 512, again through the shared getItemNode.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 512L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return self.isArrayElementInsertable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(self, index);
            }

            /**
             * Specialises the insertable query: reuses or creates getItemNode, ORs in 512,
             * unlocks, then delegates.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject self, long index) {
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
                    state |= 512L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Element-removable query with bit 1024. It uses getItemNode, not the delete-item node
             * that removeArrayElement uses.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 1024L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return self.isArrayElementRemovable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(self, index);
            }

            /**
             * Specialises the removable query: reuses or creates getItemNode, ORs in 1024,
             * unlocks, then delegates.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject self, long index) {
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
                    state |= 1024L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached node or state bit, so it delegates straight to PInt.hasMembers on
             * every call.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PInt) receiver).hasMembers();
            }

            /**
             * Member query by key with bit 2048; member queries pass only keyInfoNode and no
             * PythonObjectLibrary.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String key) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 2048L) != 0) {
                    return self.isMemberReadable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(self, key);
            }

            /**
             * Creates keyInfoNode if no member query has yet, records bit 2048, then answers for
             * this first call.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject self, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Shared with the six other keyed member queries, so the null check avoids
                    // replacing a node one of them inserted.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state |= 2048L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberReadable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member-modifiable query with bit 4096, using the shared keyInfoNode.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String key) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 4096L) != 0) {
                    return self.isMemberModifiable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(self, key);
            }

            /**
             * Specialises the modifiable query: reuses or creates keyInfoNode, ORs in 4096,
             * unlocks, then delegates.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject self, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state |= 4096L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberModifiable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member-insertable query with bit 8192, using the shared keyInfoNode.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String key) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 8192L) != 0) {
                    return self.isMemberInsertable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(self, key);
            }

            /**
             * Specialises the insertable query: reuses or creates keyInfoNode, ORs in 8192,
             * unlocks, then delegates.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject self, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state |= 8192L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberInsertable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member-invocable query with bit 16384, using the shared keyInfoNode.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String key) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 16384L) != 0) {
                    return self.isMemberInvocable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(self, key);
            }

            /**
             * Specialises the invocable query: reuses or creates keyInfoNode, ORs in 16384,
             * unlocks, then delegates.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject self, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state |= 16384L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberInvocable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member-removable query with bit 32768, using the shared keyInfoNode.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String key) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 32768L) != 0) {
                    return self.isMemberRemovable(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(self, key);
            }

            /**
             * Specialises the removable query: reuses or creates keyInfoNode, ORs in 32768,
             * unlocks, then delegates.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject self, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state |= 32768L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.isMemberRemovable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PInt whether reading the member has side effects; bit 65536, shared
             * keyInfoNode.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String key) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 65536L) != 0) {
                    return self.hasMemberReadSideEffects(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(self, key);
            }

            /**
             * Specialises the read-side-effects query: reuses or creates keyInfoNode, ORs in
             * 65536, unlocks, then delegates.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject self, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state |= 65536L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.hasMemberReadSideEffects(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PInt whether writing the member has side effects; bit 131072, the highest bit
             * used in state_.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String key) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt self = (PInt) receiver;
                long state = state_;
                if ((state & 131072L) != 0) {
                    return self.hasMemberWriteSideEffects(key, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(self, key);
            }

            /**
             * Specialises the write-side-effects query. Once all eleven query bits from 128 to
             * 131072 are set, every query here takes its fast path, and state_ reads 262016 when
             * neither the write nor the remove bit is set.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject self, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state |= 131072L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return self.hasMemberWriteSideEffects(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
