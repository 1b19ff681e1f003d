/*
 * Implements Truffle interop array and member messages for PBytesLike receivers by forwarding each
 * message to a method on the receiver, together with helper nodes that are created on first use.
 * Most messages have a fast path, guarded by one bit in state_, that calls the receiver with
 * already cached child nodes. They also have a slow path that leaves compiled code, takes the
 * library lock, inserts the needed nodes, sets the bit and then calls the receiver. The array
 * element predicates share getItemNode and the member predicates share keyInfoNode, so whichever
 * runs first creates the node and the rest reuse it. The bits in state_ are only ever OR-ed in,
 * never cleared, so a message that has specialized once stays on its fast path.
 */
package com.oracle.graal.python.builtins.objects.bytes;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {

    /**
     * Supplies the InteropLibrary implementation used for PBytesLike receivers; the cached node
     * below holds the per-call-site helper nodes and specialization state.
     */
    @GeneratedBy(PBytesLike.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * A node instance is tied to one exact receiver class and keeps its helper nodes as
         * children, so they are adopted into the same tree and are reused on every call from that
         * site.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data model library to writeArrayElement, removeArrayElement and the
             * four element predicates; the member predicates do not use it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class this cached instance was built for; each message asserts the
             * receiver matches it, and castExact lets the compiler treat the receiver as exactly
             * this class instead of checking subclasses.
             */
            private final Class<? extends PBytesLike> receiverClass_;
            // one bit per specialization whose cached nodes are already initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by isArrayElementReadable, Modifiable, Insertable and Removable; each of
             * their slow paths creates it only if it is still null, so at most one instance is
             * inserted however many of these predicates specialize.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by the member predicates in the same null-checked way as getItemNode, so the
             * first member predicate to specialize creates it for all of them.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            /**
             * Owned only by readArrayElement; getArraySize keeps its own GetSequenceStorageNode
             * instance in a separate field, so the two messages specialize independently.
             */
            @Node.Child
            private SequenceNodes.GetSequenceStorageNode readArrayElementNode__getSequenceStorageNode_;
            @Node.Child
            private SequenceStorageNodes.GetItemScalarNode readArrayElementNode__getItem_;

            /**
             * Set only by writeArrayElementNode_AndSpecialize; valid to read only once bit
             * 0b100000 is set in state_.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;

            /**
             * Set only by removeArrayElementNode_AndSpecialize; valid to read only once bit
             * 0b1000000 is set in state_.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Storage lookup and length nodes for getArraySize, created together in
             * getArraySizeNode_AndSpecialize before its state bit is set.
             */
            @Node.Child private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;

            /**
             * Needs no helper nodes, so there is no state bit or slow path; the call goes straight
             * to the receiver.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                // Both checks run only with assertions enabled: the receiver must be exactly
                // receiverClass_, and this node must already be adopted into a tree before it is
                // used.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_)).hasArrayElements();
            }

            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                // state_ is read once into a local so the bit test sees one snapshot even if
                // another thread specializes a different message at the same moment.
                long currentState = state_;
                // Bit 0b10000 (16) is set only after both read helper nodes are inserted, so when
                // it is seen the two fields are non-null.
                if ((currentState & 0b10000) != 0) {
                    return bytesLike.readArrayElement(index, readArrayElementNode__getSequenceStorageNode_, readArrayElementNode__getItem_);
                } else {
                    // Compiled code was built assuming this bit was clear; invalidating discards
                    // that code so the next compilation includes the new state, and the
                    // specialization itself runs in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readArrayElementNode_AndSpecialize(bytesLike, index);
                }
            }

            /**
             * Slow path for readArrayElement: under the lock it inserts both helper nodes,
             * publishes bit 0b10000 and then performs the read that the fast path would have done.
             */
            private Object readArrayElementNode_AndSpecialize(PSequence bytesLike, long index) throws InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is re-read after taking the lock so bits that other messages set since
                // the unlocked check are kept when this one is OR-ed in; for example, if state_ is
                // 0b100000 here, it becomes 0b110000.
                long currentState = state_;
                try {
                    // insert adopts the new node as a child of this node; there is no null check
                    // because these two nodes belong to readArrayElement alone.
                    readArrayElementNode__getSequenceStorageNode_ = (SequenceNodes.GetSequenceStorageNode) super.insert(SequenceNodes.GetSequenceStorageNode.create());
                    readArrayElementNode__getItem_ = (SequenceStorageNodes.GetItemScalarNode) super.insert(SequenceStorageNodes.GetItemScalarNode.create());
                    // The bit is published only after both fields are assigned, so a fast path
                    // that sees it never passes a null node to the receiver.
                    state_ = currentState |= 0b10000;
                    // The lock is released before calling the receiver, which may throw
                    // InvalidArrayIndexException; clearing hasLock stops the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return bytesLike.readArrayElement(index, readArrayElementNode__getSequenceStorageNode_, readArrayElementNode__getItem_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b100000 (32) marks writeArrayElement as specialized; the receiver also gets
                // the shared data model library field, which needs no state bit of its own.
                if ((currentState & 0b100000) != 0) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    bytesLike.writeArrayElement(index, value, dataModelLibrary, writeArrayElementNode__setItemNode_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(bytesLike, index, value);
                    return;
                }
            }

            /**
             * Slow path for writeArrayElement; follows the same lock, insert, set bit, unlock,
             * then call order as the read slow path, so the write runs with the lock released.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject bytesLike, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    // Created through the generated factory and always inserted, replacing any
                    // earlier value, because only writeArrayElement uses this node.
                    writeArrayElementNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    state_ = currentState |= 0b100000;
                    lock.unlock();
                    hasLock = false;
                    bytesLike.writeArrayElement(index, value, dataModelLibrary, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b1000000 (64) guards the delete node; if it is clear, the removal is done
                // by the slow path after the node is inserted.
                if ((currentState & 0b1000000) != 0) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    bytesLike.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(bytesLike, index);
                    return;
                }
            }

            /**
             * Slow path for removeArrayElement; unlike the read and size paths, it takes the
             * receiver as a PythonAbstractObject and passes the data model library along with the
             * delete node.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject bytesLike, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    removeArrayElementNode__deleteItemNode_ = (PythonAbstractObject.PInteropDeleteItemNode) super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    state_ = currentState |= 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    bytesLike.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b10000000 (128) means both size helper nodes exist; getArraySize declares
                // only UnsupportedMessageException, and its slow path throws no checked exception.
                if ((currentState & 0b10000000) != 0) {
                    return bytesLike.getArraySize(getArraySizeNode__getSequenceStorageNode_, getArraySizeNode__lenNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getArraySizeNode_AndSpecialize(bytesLike);
                }
            }

            private long getArraySizeNode_AndSpecialize(PSequence bytesLike) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    // The storage lookup node and the length node are inserted before the bit is
                    // set, so the fast path can use both without a null check.
                    getArraySizeNode__getSequenceStorageNode_ = (SequenceNodes.GetSequenceStorageNode) super.insert(SequenceNodes.GetSequenceStorageNode.create());
                    getArraySizeNode__lenNode_ = (SequenceStorageNodes.LenNode) super.insert(SequenceStorageNodes.LenNode.create());
                    state_ = currentState |= 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return bytesLike.getArraySize(getArraySizeNode__getSequenceStorageNode_, getArraySizeNode__lenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b100000000 (256) is specific to this predicate even though the node it
                // relies on, getItemNode, is shared with the other element predicates.
                if ((currentState & 0b100000000) != 0) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return bytesLike.isArrayElementReadable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(bytesLike, index);
                }
            }

            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject bytesLike, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    // Worked case: if isArrayElementReadable specializes first, it creates
                    // getItemNode and sets 0b100000000. A later first call to
                    // isArrayElementModifiable finds the node non-null, skips creation and only
                    // adds 0b1000000000.
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Only this predicate's bit is added; the other element predicates still take
                    // their own slow path once, even when getItemNode already exists.
                    state_ = currentState |= 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    return bytesLike.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b1000000000 (512) guards this predicate; the slow path may reuse a
                // getItemNode created by another predicate.
                if ((currentState & 0b1000000000) != 0) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return bytesLike.isArrayElementModifiable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(bytesLike, index);
                }
            }

            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject bytesLike, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    // Null check because getItemNode may already have been inserted by the
                    // readable, insertable or removable slow path.
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = currentState |= 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return bytesLike.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b10000000000 (1024) guards the insertable check, which uses the same shared
                // getItemNode and data model library as the other element predicates.
                if ((currentState & 0b10000000000) != 0) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return bytesLike.isArrayElementInsertable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(bytesLike, index);
                }
            }

            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject bytesLike, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    // The null check keeps a single shared getItemNode no matter which element
                    // predicate specializes first.
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = currentState |= 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return bytesLike.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b100000000000 (2048) guards the removable check; once all four element
                // predicates have specialized, bits 256 through 2048 are set.
                if ((currentState & 0b100000000000) != 0) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return bytesLike.isArrayElementRemovable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(bytesLike, index);
                }
            }

            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject bytesLike, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    // The node is reused if present; only the removable bit is new after this slow
                    // path.
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = currentState |= 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    return bytesLike.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Like hasArrayElements, this needs no helper nodes and is forwarded directly to the
             * receiver without a state check.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_)).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver, String key) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b1000000000000 (4096) guards the member-readable check, which passes only
                // the key and the shared keyInfoNode, not the data model library.
                if ((currentState & 0b1000000000000) != 0) {
                    return bytesLike.isMemberReadable(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(bytesLike, key);
                }
            }

            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject bytesLike, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    // keyInfoNode is shared with the other member predicates, so it is created
                    // only if none of them has specialized yet.
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = currentState |= 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return bytesLike.isMemberReadable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object receiver, String key) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b10000000000000 (8192); a keyInfoNode created by isMemberReadable is reused
                // here once this bit is set.
                if ((currentState & 0b10000000000000) != 0) {
                    return bytesLike.isMemberModifiable(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(bytesLike, key);
                }
            }

            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject bytesLike, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    // Same null-checked creation as in isMemberReadable's slow path, so one
                    // keyInfoNode serves every member predicate.
                    if (keyInfoNode == null) {
                        keyInfoNode = (PythonAbstractObject.PKeyInfoNode) super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = currentState |= 0b10000000000000;
                    lock.unlock();
                    hasLock = false;
                    return bytesLike.isMemberModifiable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object receiver, String key) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesLike = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long currentState = state_;
                // Bit 0b100000000000000 (16384) guards the insertable member check, which, like
                // the other member predicates, reads the shared keyInfoNode.
                if ((currentState & 0b100000000000000) != 0) {
                    return bytesLike.isMemberInsertable(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(bytesLike, key);
                }
            }
        }
    }
}
