/*
 * Answers the interop array and member messages for PSentinelIterator by forwarding each call to
 * the method of the same name on the receiver, and adds helper nodes only when a message is first
 * used. Each guarded message owns one bit in state_. On the fast path the bit is read and, if it
 * is set, the receiver is called with the stored children. If the bit is clear, compiled code is
 * left and a locked specialize method creates or reuses a child node, sets the bit and then makes
 * the call. getItemNode serves the four element-capability queries and keyInfoNode serves the
 * seven member queries, so the first query in each group creates the node and the later ones only
 * add their own bit. getArraySize and hasMembers skip the state check entirely.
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
 * Holds only the nested export class below and has no members of its own.
 */
@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {

    /**
     * Binds InteropLibrary to PSentinelIterator receivers; the nested Cached node does the actual
     * dispatch and keeps the specialization state.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Every override asserts that the receiver is a PSentinelIterator and that this node is
         * adopted, then casts and delegates. Both asserts run only with Java assertions enabled,
         * so without them a wrong receiver fails at the cast with a ClassCastException instead.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as lib to the receiver by every array message; the methods here only read
             * this field and never assign or insert it, and the member queries do not use it at
             * all.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set that records which messages are specialized: 0x20 write, 0x40 remove, 0x80,
             * 0x100, 0x200 and 0x400 the readable, modifiable, insertable and removable element
             * queries, and 0x800 through 0x20000 the seven member queries. Bits are only ever ORed
             * in, never cleared. Compiled code treats this value as constant, so each change is
             * preceded by transferToInterpreterAndInvalidate; volatile makes a bit set under the
             * lock visible to fast paths on other threads.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the four isArrayElement queries. Whichever of them specializes first
             * creates the node and the others reuse it, which is why each of their specialize
             * methods tests for null before inserting.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way by the seven member queries guarded by bits 0x800 to 0x20000;
             * each of them creates it only if it is still null.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Used only by writeArrayElement and set together with bit 0x20.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Used only by removeArrayElement and set together with bit 0x40.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Forwards a write of value at index to the receiver, together with lib and the
             * subscript-assign node. Until bit 0x20 is set, the call goes through the specializer
             * first. Exceptions raised by the receiver pass through unchanged.
             */
            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                // Read once into a local, so the test and the branch see the same value even if
                // another thread adds bits in the meantime.
                long stateBits_ = state_;
                if ((stateBits_ & 0x20L /* is-active lib(PythonObjectLibrary) && lib(PInteropSubscriptAssignNode) */) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    impl.writeArrayElement(index, value, lib, writeArrayElementNode__setItemNode_);
                    return;
                } else {
                    // Leaves compiled code and invalidates it before state_ changes, because that
                    // code was built on the assumption that bit 0x20 is clear.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(impl, index, value);
                }
            }

            /**
             * Runs under the node lock. It reads state_ again after locking, so bits that another
             * thread set meanwhile are kept when 0x20 is ORed in. It then inserts the child,
             * publishes the bit and releases the lock before calling the receiver.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject impl, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // insert adopts the new node into this node's tree, which a Child field needs
                    // before the node can be executed.
                    writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    // The child is stored before the volatile write of the bit, so a fast path
                    // that reads 0x20 from state_ is guaranteed by the Java memory model to see
                    // the non-null node.
                    state_ = stateBits_ = stateBits_ | 0x20 /* add-active lib(PythonObjectLibrary) && lib(PInteropSubscriptAssignNode) */;
                    // The lock is released before the delegate call, so the receiver's write,
                    // which may throw, does not run while the lock is held. hasLock is cleared so
                    // that the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    impl.writeArrayElement(index, value, lib, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Follows the same pattern as writeArrayElement under bit 0x40, passing the index, lib
             * and the delete-item node but no value.
             */
            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x40L /* is-active lib(PythonObjectLibrary) && lib(PInteropDeleteItemNode) */) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    impl.removeArrayElement(index, lib, removeArrayElementNode__deleteItemNode_);
                    return;
                } else {
                    // Invalidates compiled code that assumed bit 0x40 was clear before the
                    // specializer changes state_.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(impl, index);
                }
            }

            /**
             * Mirrors the write specializer: it re-reads state_ under the lock, inserts a new
             * delete node, adds 0x40, unlocks and then delegates to the receiver.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject impl, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Inserted without a null check, since no other message uses this field.
                    removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    state_ = stateBits_ = stateBits_ | 0x40 /* add-active lib(PythonObjectLibrary) && lib(PInteropDeleteItemNode) */;
                    lock.unlock();
                    hasLock = false;
                    impl.removeArrayElement(index, lib, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No state bit guards this message. It hands the stored lib straight to the receiver,
             * returns the size unchanged and lets UnsupportedMessageException from the receiver
             * propagate.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                return impl.getArraySize(lib);
            }

            /**
             * Guarded by bit 0x80. Once that bit is set, it asks the receiver whether index is
             * readable, using lib and the shared getItemNode.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x80L /* is-active lib(PythonObjectLibrary) && lib(PInteropSubscriptNode) */) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return impl.isArrayElementReadable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(impl, index);
                }
            }

            /**
             * Creates getItemNode only if none of the other three element queries has created it
             * yet. For example, if isArrayElementRemovable specialized earlier, state_ is 0x400
             * and the node exists, so this call skips creation and leaves state_ at 0x480.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject impl, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // This null test is what lets the four element queries share a single node
                    // instead of each replacing it.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x80 /* add-active lib(PythonObjectLibrary) && lib(PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    // Returns the receiver's answer directly; the lock has already been released.
                    return impl.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x100. It otherwise matches the readable query and delegates to the
             * receiver's modifiable check with the same getItemNode.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x100L /* is-active lib(PythonObjectLibrary) && lib(PInteropSubscriptNode) */) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return impl.isArrayElementModifiable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(impl, index);
                }
            }

            /**
             * For example, if the readable query specialized first, state_ holds 0x80 and
             * getItemNode is set; this method reuses the node and ORs in 0x100, which gives 0x180.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject impl, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Reuses the node that an earlier element query created, if there is one.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x100 /* add-active lib(PythonObjectLibrary) && lib(PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x200. It delegates to the receiver's insertable check with lib and
             * the shared getItemNode.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x200L /* is-active lib(PythonObjectLibrary) && lib(PInteropSubscriptNode) */) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return impl.isArrayElementInsertable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(impl, index);
                }
            }

            /**
             * Same locked sequence as the other element specializers, adding 0x200. Once all four
             * element queries have specialized, those bits together make 0x780.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject impl, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Creates the shared node only if no other element query has done so yet.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x200 /* add-active lib(PythonObjectLibrary) && lib(PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x400. It delegates to the receiver's removable check with lib and
             * the shared getItemNode.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x400L /* is-active lib(PythonObjectLibrary) && lib(PInteropSubscriptNode) */) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return impl.isArrayElementRemovable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(impl, index);
                }
            }

            /**
             * Adds 0x400 under the lock and reuses getItemNode if it is already set, then unlocks
             * before delegating.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject impl, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Null test keeps a single getItemNode across the four element queries.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x400 /* add-active lib(PythonObjectLibrary) && lib(PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unguarded: the receiver answers without any cached node or lib, so no state bit is
             * involved.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSentinelIterator) receiver).hasMembers();
            }

            /**
             * The member queries need only keyInfoNode, not lib. This one is guarded by bit 0x800.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x800L /* is-active lib(PKeyInfoNode) */) != 0) {
                    return impl.isMemberReadable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(impl, member);
                }
            }

            /**
             * Locks, inserts keyInfoNode if no other member query has, ORs 0x800 into the freshly
             * read state, unlocks and then delegates with the member name.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject impl, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    // The first of the seven member queries to specialize creates the node; the
                    // rest reuse it.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x800 /* add-active lib(PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.isMemberReadable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x1000. It delegates to the receiver's modifiable check for member
             * with keyInfoNode.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x1000L /* is-active lib(PKeyInfoNode) */) != 0) {
                    return impl.isMemberModifiable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(impl, member);
                }
            }

            /**
             * Same sequence as the readable specializer, adding 0x1000; if readable ran first,
             * state_ goes from 0x800 to 0x1800.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject impl, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x1000 /* add-active lib(PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.isMemberModifiable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x2000. It delegates to the receiver's insertable check for member.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x2000L /* is-active lib(PKeyInfoNode) */) != 0) {
                    return impl.isMemberInsertable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(impl, member);
                }
            }

            /**
             * Adds 0x2000 under the lock, reusing keyInfoNode if it is already present, and calls
             * the receiver only after unlocking.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject impl, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x2000 /* add-active lib(PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.isMemberInsertable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x4000. It delegates to the receiver's invocable check for member.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String member) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x4000L /* is-active lib(PKeyInfoNode) */) != 0) {
                    return impl.isMemberInvocable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(impl, member);
                }
            }

            /**
             * Adds 0x4000 under the lock, following the same create-if-null and unlock-before-call
             * order as the other member specializers.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject impl, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x4000 /* add-active lib(PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.isMemberInvocable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x8000. It delegates to the receiver's removable check for member.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String member) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x8000L /* is-active lib(PKeyInfoNode) */) != 0) {
                    return impl.isMemberRemovable(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(impl, member);
                }
            }

            /**
             * Adds 0x8000 under the lock; any bits that other threads set in between are kept,
             * because state_ is re-read after locking.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject impl, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x8000 /* add-active lib(PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.isMemberRemovable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x10000. It asks the receiver whether reading member has side
             * effects.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x10000L /* is-active lib(PKeyInfoNode) */) != 0) {
                    return impl.hasMemberReadSideEffects(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(impl, member);
                }
            }

            /**
             * Adds 0x10000 under the lock. Once all seven member queries have specialized, their
             * bits from 0x800 to 0x20000 sum to 0x3F800.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject impl, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x10000 /* add-active lib(PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.hasMemberReadSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x20000, the highest bit used here. It asks the receiver whether
             * writing member has side effects.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator impl = (PSentinelIterator) receiver;
                long stateBits_ = state_;
                if ((stateBits_ & 0x20000L /* is-active lib(PKeyInfoNode) */) != 0) {
                    return impl.hasMemberWriteSideEffects(member, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(impl, member);
                }
            }

            /**
             * Adds 0x20000 under the lock, reusing or creating keyInfoNode, then unlocks and
             * delegates. After this bit is set, later calls stay on the fast path.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject impl, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long stateBits_ = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = stateBits_ = stateBits_ | 0x20000 /* add-active lib(PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return impl.hasMemberWriteSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
