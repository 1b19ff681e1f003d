/*
 * Implements the interop array and member messages for Python list objects by delegating each
 * message to a method on PList, passing in helper nodes that are cached in the library instance.
 * Each message reads the bit set in state_ and tests its own bit. If the bit is set, the cached
 * nodes are used directly. Otherwise execution drops to the interpreter, and a matching
 * _AndSpecialize method creates the nodes under the AST lock, records the bit and then performs
 * the call. Bits only ever get added, so after the first call of each message, later calls go
 * straight to the cached nodes.
 */
package com.oracle.graal.python.builtins.objects.list;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.IndexNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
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

/**
 * Outer holder for the library export of PList; it carries no state itself.
 */
@GeneratedBy(PList.class)
final class PListGen {

    /**
     * Export of InteropLibrary for PList whose cached variant is the nested Cached node.
     */
    @GeneratedBy(PList.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library node for PList. Child nodes are created lazily per message, and one bit
         * in state_ marks each message whose nodes exist.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Read by isArrayElementReadable and handed to PList unchanged; nothing in this class
             * assigns it.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            // Bit set of the specializations that have already been initialized.
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared between array-element readability checks; the specializer creates it only
             * when still null, so it is never replaced once set.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * One node is shared by all seven member-related queries. Whichever of them
             * specializes first creates it, and the rest reuse it through their null checks.
             */
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Used only by writeArrayElement; it is valid once bit 0x20 is set.
             */
            @Node.Child
            private SequenceStorageNodes.SetItemScalarNode writeArrayElementNode__setItem_;
            /**
             * Used only by removeArrayElement; it is valid once bit 0x40 is set.
             */
            @Node.Child
            private SequenceStorageNodes.DeleteItemNode removeArrayElementNode__delItem_;
            /**
             * This and the following LenNode belong to getArraySize and are valid once bit 0x80 is
             * set.
             */
            @Node.Child
            private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            @Node.Child
            private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;
            /**
             * Length and index helper pair for isArrayElementModifiable, guarded by bit 0x200.
             * Each message keeps its own LenNode rather than sharing one.
             */
            @Node.Child
            private SequenceStorageNodes.LenNode isArrayElementModifiableNode__lenNode_;
            @Node.Child
            private IndexNodes.NormalizeIndexCustomMessageNode isArrayElementModifiableNode__normalize_;
            /**
             * Used only by isArrayElementInsertable, which passes no index helper; it is guarded
             * by bit 0x400.
             */
            @Node.Child
            private SequenceStorageNodes.LenNode isArrayElementInsertableNode__lenNode_;
            /**
             * Length and index helper pair for isArrayElementRemovable, guarded by bit 0x800.
             */
            @Node.Child
            private SequenceStorageNodes.LenNode isArrayElementRemovableNode__lenNode_;
            @Node.Child
            private IndexNodes.NormalizeIndexCustomMessageNode isArrayElementRemovableNode__normalize_;

            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                // Both assertions are active only with -ea. The cast below is unchecked in
                // production, so callers must dispatch only PList receivers here.
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                // The volatile field is read once into a local, so the test and the use below see
                // one consistent snapshot.
                long state = this.state_;
                // Bit 0x20 marks writeArrayElement as specialized. For example, a state of 0x60
                // means both write and remove have their nodes cached.
                if ((state & 0x20L) != 0L) {
                    list.writeArrayElement(index, value, this.writeArrayElementNode__setItem_);
                    return;
                } else {
                    // Invalidates any compiled code that assumed this path was never taken, then
                    // continues in the interpreter, where node creation is allowed.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(list, index, value);
                    return;
                }
            }

            /**
             * Runs once per node on the first writeArrayElement call. It creates the set-item
             * node, publishes bit 0x20, and then performs the write itself.
             */
            private void writeArrayElementNode_AndSpecialize(PList list, long index, Object value) throws InvalidArrayIndexException {
                // The AST lock serializes concurrent specializations of this node. hasLock records
                // whether the finally block must still release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // insert adopts the new node as a child of this library node. It is assigned
                    // before the state bit, so a thread that sees the bit also sees the node
                    // through the volatile write below.
                    this.writeArrayElementNode__setItem_ = super.insert(SequenceStorageNodes.SetItemScalarNode.create());
                    // A bit is ORed in and never cleared. Starting from state 0, this yields 0x20,
                    // and a later remove specialization makes it 0x60.
                    this.state_ = state = state | 0x20;
                    // The lock is released before delegating, so PList code never runs while the
                    // AST lock is held. The flag stops the finally block from unlocking a second
                    // time.
                    hasLock = false;
                    lock.unlock();
                    list.writeArrayElement(index, value, this.writeArrayElementNode__setItem_);
                } finally {
                    // Reached with hasLock still true only if node creation or insertion threw
                    // before the unlock above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x40L) != 0L) {
                    list.removeArrayElement(index, this.removeArrayElementNode__delItem_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(list, index);
                    return;
                }
            }

            /**
             * First-call path for removeArrayElement. It follows the same lock, create, publish
             * and unlock-then-call order as the write specializer.
             */
            private void removeArrayElementNode_AndSpecialize(PList list, long index) throws InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // Here the node comes from the DeleteItemNodeGen factory rather than a static
                    // create method on the node class.
                    this.removeArrayElementNode__delItem_ = super.insert(SequenceStorageNodesFactory.DeleteItemNodeGen.create());
                    this.state_ = state = state | 0x40;
                    hasLock = false;
                    lock.unlock();
                    list.removeArrayElement(index, this.removeArrayElementNode__delItem_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                // Bit 0x80 guards both nodes together. They are always created as a pair, so
                // either both are usable or neither is.
                if ((state & 0x80L) != 0L) {
                    return list.getArraySize(this.getArraySizeNode__getSequenceStorageNode_, this.getArraySizeNode__lenNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getArraySizeNode_AndSpecialize(list);
                }
            }

            /**
             * Typed as PSequence rather than PList, but it is reached only with the PList cast in
             * getArraySize.
             */
            private long getArraySizeNode_AndSpecialize(PSequence list) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // Both nodes are inserted before bit 0x80 is published. Otherwise another
                    // thread could see the bit while one of the fields is still null.
                    this.getArraySizeNode__getSequenceStorageNode_ = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                    this.getArraySizeNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    this.state_ = state = state | 0x80;
                    hasLock = false;
                    lock.unlock();
                    return list.getArraySize(this.getArraySizeNode__getSequenceStorageNode_, this.getArraySizeNode__lenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x100L) != 0L) {
                    // The field is copied to a local so that both paths pass the same value to
                    // PList in the same way.
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return list.isArrayElementReadable(index, isArrayElementReadableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(list, index);
                }
            }

            /**
             * First-call path for isArrayElementReadable. Unlike the other array specializers, it
             * reuses getItemNode if it is already present.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject list, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // The null initializer is immediately overwritten by the field value read on
                    // the next line.
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // The null check prevents a second specialization from replacing a child node
                    // that is already adopted.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Bit 0x100 is set only after getItemNode is guaranteed non-null.
                    this.state_ = state = state | 0x100;
                    hasLock = false;
                    lock.unlock();
                    return list.isArrayElementReadable(index, isArrayElementReadableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x200L) != 0L) {
                    return list.isArrayElementModifiable(index, this.isArrayElementModifiableNode__lenNode_, this.isArrayElementModifiableNode__normalize_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(list, index);
                }
            }

            /**
             * First-call path for isArrayElementModifiable. It creates a fresh node pair, sets
             * 0x200, unlocks, and then delegates.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PList list, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    this.isArrayElementModifiableNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    this.isArrayElementModifiableNode__normalize_ = super.insert(IndexNodes.NormalizeIndexCustomMessageNode.create());
                    this.state_ = state = state | 0x200;
                    hasLock = false;
                    lock.unlock();
                    return list.isArrayElementModifiable(index, this.isArrayElementModifiableNode__lenNode_, this.isArrayElementModifiableNode__normalize_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x400L) != 0L) {
                    return list.isArrayElementInsertable(index, this.isArrayElementInsertableNode__lenNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(list, index);
                }
            }

            /**
             * First-call path for isArrayElementInsertable. It follows the same lock, create,
             * publish and unlock-then-call order as the other specializers.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PList list, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    this.isArrayElementInsertableNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    this.state_ = state = state | 0x400;
                    hasLock = false;
                    lock.unlock();
                    return list.isArrayElementInsertable(index, this.isArrayElementInsertableNode__lenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x800L) != 0L) {
                    return list.isArrayElementRemovable(index, this.isArrayElementRemovableNode__lenNode_, this.isArrayElementRemovableNode__normalize_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(list, index);
                }
            }

            /**
             * First-call path for isArrayElementRemovable. It creates its own node pair, sets
             * 0x800, unlocks, and then delegates.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PList list, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    this.isArrayElementRemovableNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    this.isArrayElementRemovableNode__normalize_ = super.insert(IndexNodes.NormalizeIndexCustomMessageNode.create());
                    this.state_ = state = state | 0x800;
                    hasLock = false;
                    lock.unlock();
                    return list.isArrayElementRemovable(index, this.isArrayElementRemovableNode__lenNode_, this.isArrayElementRemovableNode__normalize_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) receiver).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                // Each member message has its own bit even though all of them share one node, so
                // the first call of each message still takes the slow path once.
                if ((state & 0x1000L) != 0L) {
                    return list.isMemberReadable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(list, name);
                }
            }

            /**
             * Reuses keyInfoNode if another member message already created it. Otherwise it
             * creates and adopts the node before setting bit 0x1000.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject list, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // Without this check, a second member specialization would replace a node that
                    // fast paths of other messages are already using.
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x1000;
                    hasLock = false;
                    lock.unlock();
                    return list.isMemberReadable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x2000L) != 0L) {
                    return list.isMemberModifiable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(list, name);
                }
            }

            /**
             * First-call path for isMemberModifiable. It ensures keyInfoNode exists, sets 0x2000,
             * unlocks, and then delegates.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject list, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x2000;
                    hasLock = false;
                    lock.unlock();
                    return list.isMemberModifiable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x4000L) != 0L) {
                    return list.isMemberInsertable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(list, name);
                }
            }

            /**
             * First-call path for isMemberInsertable. Its only difference from the other member
             * specializers is bit 0x4000.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject list, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x4000;
                    hasLock = false;
                    lock.unlock();
                    return list.isMemberInsertable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x8000L) != 0L) {
                    return list.isMemberInvocable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(list, name);
                }
            }

            /**
             * First-call path for isMemberInvocable. It ensures the shared node, sets 0x8000, and
             * calls PList outside the lock.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject list, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x8000;
                    hasLock = false;
                    lock.unlock();
                    return list.isMemberInvocable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x10000L) != 0L) {
                    return list.isMemberRemovable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(list, name);
                }
            }

            /**
             * First-call path for isMemberRemovable. It sets bit 0x10000, which needs the long
             * literal width beyond 16 bits, like the two bits that follow.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject list, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x10000;
                    hasLock = false;
                    lock.unlock();
                    return list.isMemberRemovable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                if ((state & 0x20000L) != 0L) {
                    return list.hasMemberReadSideEffects(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(list, name);
                }
            }

            /**
             * First-call path for hasMemberReadSideEffects. It ensures the shared node, sets
             * 0x20000, unlocks, and then delegates.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject list, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x20000;
                    hasLock = false;
                    lock.unlock();
                    return list.hasMemberReadSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList list = (PList) receiver;
                long state = this.state_;
                // When the bit is unset, execution takes the same transfer-to-interpreter route as
                // every other message before its first specialization.
                if ((state & 0x40000L) != 0L) {
                    return list.hasMemberWriteSideEffects(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(list, name);
                }
            }
        }
    }
}
