/*
 * Routes Truffle interop array and member messages sent to a PScandirIterator to that object's own
 * methods, handing each one the helper nodes it needs. Every message except getArraySize and
 * hasMembers first tests its own bit in state_. When the bit is set, it calls the receiver
 * directly with the nodes already cached. When the bit is clear, it leaves compiled code and runs
 * a matching slow path, which inserts the helper node under the node lock, ORs the bit into
 * state_, drops the lock and then delegates, so the next call takes the fast path. The four
 * element-capability queries share getItemNode, and the seven member queries share keyInfoNode.
 */
package com.oracle.graal.python.builtins.objects.posix;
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
 * Final, package-private holder with no state of its own; its only content is the nested export
 * below.
 */
@GeneratedBy(PScandirIterator.class)
final class PScandirIteratorGen {

    /**
     * Exports InteropLibrary for PScandirIterator receivers; the dispatch work is done by the
     * nested Cached library.
     */
    @GeneratedBy(PScandirIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PScandirIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to both array mutators, to getArraySize and to the
             * four element-capability queries; the member queries never read it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // one bit per message whose cached nodes have been specialized
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the four isArrayElement queries; whichever of them specializes first
             * inserts it, and the others find it non-null and reuse it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by the seven member queries (the five isMember checks and the two side-effect
             * checks); the first of them to specialize creates it.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Read only by writeArrayElement; its slow path stores a freshly created node here
             * each time it runs, with no null check.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Read only by removeArrayElement; like the set-item node, its slow path assigns a new
             * node each time it runs.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Fast path tests bit 0b100000 (bit 5); once it is set, the write goes straight to the
             * iterator with the cached set-item node. Exceptions from the iterator's
             * writeArrayElement reach the caller unchanged.
             */
            @Override
            public void writeArrayElement(Object receiverObj, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                // Only PScandirIterator receivers are accepted; with assertions disabled, a wrong
                // receiver fails at the cast below with ClassCastException instead.
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                // The library must already be adopted into a node tree, because its slow paths
                // insert child nodes beneath it.
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                // Read state_ once into a local, so the bit test and the branch taken agree even
                // if another thread sets bits meanwhile.
                long state = state_;
                if (((state & 0b100000L) != 0)) {
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    iterator.writeArrayElement(index, value, dataModelLibrary, writeArrayElementNode__setItemNode_);
                    return;
                } else {
                    // Bit clear: leave compiled code and invalidate it, because that code assumed
                    // the bit stays clear. After the slow path sets it, recompilation keeps only
                    // the fast branch.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(iterator, index, value);
                    return;
                }
            }

            /**
             * Runs on first use, or again if a thread got here before the bit became visible.
             * Example: with state_ at 0, 0 & 0b100000 is 0, so this runs and leaves state_ at
             * 0b100000 (32). Every later write tests 32 & 32, which is non-zero, and skips this
             * method.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject iterator, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                // getLock guards changes to this node tree. Holding it serializes the insert and
                // the read-modify-write of state_ across threads.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read after locking so that bits other messages set meanwhile survive when this
                // bit is ORed in; a value read before the lock could drop them.
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // insert adopts the new node as a child of this library. The node is stored
                    // before the bit is published, so a fast path that sees the bit also finds the
                    // node.
                    writeArrayElementNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    state = state | 0b100000L;
                    // The volatile write publishes the node store above to other threads.
                    state_ = state;
                    // The lock covers only the tree and state update, not the delegated call or
                    // anything it does or throws.
                    lock.unlock();
                    // Marks the lock as released, so the finally block does not unlock a second
                    // time when the delegated call throws.
                    hasLock = false;
                    iterator.writeArrayElement(index, value, dataModelLibrary, writeArrayElementNode__setItemNode_);
                    return;
                } finally {
                    // True here only when create or insert threw before the explicit unlock above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as writeArrayElement, keyed on bit 0b1000000 (bit 6) and the delete-item
             * node.
             */
            @Override
            public void removeArrayElement(Object receiverObj, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b1000000L) != 0)) {
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    iterator.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(iterator, index);
                    return;
                }
            }

            /**
             * Mirrors the write slow path: under the lock it inserts a delete-item node and ORs in
             * 0b1000000, then it unlocks and delegates.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject iterator, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Taken under the lock so that concurrently set bits for other messages are
                // carried into the new value.
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // Assigned without a null check, so this replaces any node a racing thread
                    // inserted; the bit ends up set either way.
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    state = state | 0b1000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // Runs after the unlock, so a thrown UnsupportedMessageException or
                    // InvalidArrayIndexException leaves hasLock false and the finally does
                    // nothing.
                    iterator.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper node of its own, so there is no state bit and no slow path. The size
             * comes from the iterator, given the receiver's PythonObjectLibrary.
             */
            @Override
            public long getArraySize(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                return iterator.getArraySize(lib);
            }

            /**
             * Bit 0b10000000 (bit 7). Returns whatever the iterator's own check yields for index,
             * using the shared getItemNode.
             */
            @Override
            public boolean isArrayElementReadable(Object receiverObj, long index) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b10000000L) != 0)) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return iterator.isArrayElementReadable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The slow path returns the delegated answer itself, so the first call still
                    // gets a real result.
                    return isArrayElementReadableNode_AndSpecialize(iterator, index);
                }
            }

            /**
             * Example: if isArrayElementModifiable specialized first, state_ holds 0b100000000
             * (256) and getItemNode is set. This path then skips the insert and ORs in 0b10000000,
             * giving 0b110000000 (384).
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject iterator, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // The null check keeps a node already inserted by another element query, so
                    // all four queries keep using one shared instance.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // Only this message's bit is added; the shared node does not by itself mark
                    // the other three queries as specialized.
                    state = state | 0b10000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000000 (bit 8). Uses the same shared getItemNode as the other element
             * queries.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiverObj, long index) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b100000000L) != 0)) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return iterator.isArrayElementModifiable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(iterator, index);
                }
            }

            /**
             * Creates getItemNode only if no element query has done so yet, then sets bit 8 and
             * delegates.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject iterator, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // Keeps an existing shared node, so specializing this query does not discard
                    // the one the other element queries read.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state = state | 0b100000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000000 (bit 9), answered by the iterator with the shared getItemNode.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiverObj, long index) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b1000000000L) != 0)) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return iterator.isArrayElementInsertable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(iterator, index);
                }
            }

            /**
             * Same steps as the other element-capability slow paths, differing only in bit 9 and
             * the iterator method it calls.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject iterator, long index) {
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
                    state = state | 0b1000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000000000 (bit 10); it is the last of the four element queries that share
             * getItemNode.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiverObj, long index) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b10000000000L) != 0)) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return iterator.isArrayElementRemovable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(iterator, index);
                }
            }

            /**
             * Sets bit 10 after making sure the shared getItemNode exists, then delegates outside
             * the lock.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject iterator, long index) {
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
                    state = state | 0b10000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No helper node is needed, so it answers directly with no state check and never
             * deoptimizes.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PScandirIterator) receiver).hasMembers();
            }

            /**
             * Bit 0b100000000000 (bit 11). Member queries pass only the key and keyInfoNode, with
             * no data-model library.
             */
            @Override
            public boolean isMemberReadable(Object receiverObj, String key) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b100000000000L) != 0)) {
                    return iterator.isMemberReadable(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(iterator, key);
                }
            }

            /**
             * Creates keyInfoNode if no member query has yet, sets bit 11, unlocks, then
             * delegates.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject iterator, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Keeps an existing shared node, so a second member query specializing later
                    // reuses the one already in the tree.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state = state | 0b100000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberReadable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000000000 (bit 12), answered with the shared keyInfoNode.
             */
            @Override
            public boolean isMemberModifiable(Object receiverObj, String key) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b1000000000000L) != 0)) {
                    return iterator.isMemberModifiable(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(iterator, key);
                }
            }

            /**
             * Same steps as isMemberReadable's slow path, keyed on bit 12.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject iterator, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state = state | 0b1000000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberModifiable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000000000000 (bit 13), answered with the shared keyInfoNode.
             */
            @Override
            public boolean isMemberInsertable(Object receiverObj, String key) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b10000000000000L) != 0)) {
                    return iterator.isMemberInsertable(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(iterator, key);
                }
            }

            /**
             * Same steps as the other member slow paths, keyed on bit 13.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject iterator, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state = state | 0b10000000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberInsertable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000000000000 (bit 14). Asks whether key can be invoked, using the shared
             * keyInfoNode.
             */
            @Override
            public boolean isMemberInvocable(Object receiverObj, String key) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b100000000000000L) != 0)) {
                    return iterator.isMemberInvocable(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(iterator, key);
                }
            }

            /**
             * Same steps as the other member slow paths, keyed on bit 14.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject iterator, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state = state | 0b100000000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberInvocable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000000000000 (bit 15), answered with the shared keyInfoNode.
             */
            @Override
            public boolean isMemberRemovable(Object receiverObj, String key) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b1000000000000000L) != 0)) {
                    return iterator.isMemberRemovable(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(iterator, key);
                }
            }

            /**
             * Same steps as the other member slow paths, keyed on bit 15.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject iterator, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state = state | 0b1000000000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberRemovable(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000000000000000 (bit 16). Asks whether reading key has side effects, using
             * the shared keyInfoNode.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiverObj, String key) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b10000000000000000L) != 0)) {
                    return iterator.hasMemberReadSideEffects(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(iterator, key);
                }
            }

            /**
             * Same steps as the other member slow paths, keyed on bit 16.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject iterator, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state = state | 0b10000000000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.hasMemberReadSideEffects(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Tests bit 17, the highest one used, 0b100000000000000000 (131072). The thirteen
             * flags, bits 5 to 17, fit well within the 64-bit long.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiverObj, String key) {
                assert receiverObj instanceof PScandirIterator: "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator iterator = (PScandirIterator) receiverObj;
                long state = state_;
                if (((state & 0b100000000000000000L) != 0)) {
                    return iterator.hasMemberWriteSideEffects(key, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(iterator, key);
                }
            }

            /**
             * Last member slow path: it ensures keyInfoNode exists, ORs in bit 17, releases the
             * lock and returns the iterator's answer.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject iterator, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // ORed into the value read under the lock, so all other bits already set stay
                    // set.
                    state = state | 0b100000000000000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.hasMemberWriteSideEffects(key, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

    }
}
