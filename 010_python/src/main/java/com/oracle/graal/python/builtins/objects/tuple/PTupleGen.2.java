/*
 * Answers interop array and member queries on Python tuples by forwarding each message to the
 * tuple's own method, passing in helper nodes that are cached on the library node. A single bit
 * mask, state_, records which messages have set up their helpers. The first call of a message
 * finds its bit clear and drops to the interpreter. It then inserts the helper nodes under the
 * node lock, sets the bit, releases the lock and runs the message. Later calls see the bit and go
 * straight to the tuple with the cached helpers. Messages that need no helpers skip the mask and
 * call PTuple directly.
 */
package com.oracle.graal.python.builtins.objects.tuple;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder whose nested types export the InteropLibrary messages for PTuple receivers.
 */
@GeneratedBy(PTuple.class)
final class PTupleGen {

    /**
     * Library export of InteropLibrary for PTuple; its Cached subclass carries per-call-site state
     * and child nodes.
     */
    @GeneratedBy(PTuple.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached InteropLibrary node for tuples, with one state bit per message that needs helper
         * nodes.
         */
        @GeneratedBy(PTuple.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Python object library handed to the tuple on write, remove and element-readable
             * calls; each path reads it into a local before the call.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit mask of messages whose helpers are set up: 0b100000 write, 0b1000000 remove,
             * 0b10000000 size, 0b100000000 element-readable, 0b1000000000 to 0b100000000000000 the
             * member queries from isMemberReadable to hasMemberWriteSideEffects, and
             * 0b10000000000000000 invokeMember. It is volatile so threads see bits set by others,
             * and compilation-final so compiled code folds the checks until a deopt.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Subscript node used by isArrayElementReadable; it is created only while null, so a
             * node already in place is kept rather than replaced.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key-info node shared by all seven member queries below; whichever query specializes
             * first creates it, and the rest reuse it because each checks for null.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            /**
             * Slow path for writing an element: installs the subscript-assign node, sets bit
             * 0b100000, then performs the write on the receiver.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value)
                            throws UnsupportedMessageException, InvalidArrayIndexException {
                // The node lock serializes specialization, so two threads cannot insert helpers or
                // update state_ at the same moment.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock so that bits set meanwhile by other threads are kept when
                // this bit is OR-ed in; with a stale copy, a thread adding 0b100000 could erase a
                // concurrent 0b10000000.
                int state = state_;
                try {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The child is inserted before the bit is published, so any thread that sees
                    // the bit through the volatile state_ also sees a non-null child.
                    writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObject.PInteropSubscriptAssignNode) (PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    // For example, state 0b10000000 (size ready) becomes 0b10100000, and later
                    // write calls take the fast path.
                    state_ = state = state | 0b100000;
                    // The lock is released before the receiver runs, so the write, which may raise
                    // or re-enter this node, never runs while the lock is held.
                    lock.unlock();
                    hasLock = false;
                    // This call can throw UnsupportedMessageException or
                    // InvalidArrayIndexException; the exception passes to the caller with the lock
                    // already released.
                    receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                } finally {
                    // hasLock is false once the early unlock has run; this guard releases the lock
                    // only when an exception came before that unlock, so it is never released
                    // twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes an element by forwarding to the tuple with the data-model library and the
             * delete-item node; the tuple decides whether removal is allowed.
             */
            @Override
            public void removeArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                // The volatile field is read once, so the check and the branch work from one
                // snapshot.
                int state = state_;
                // Bit 0b1000000 set means the delete-item node is already inserted and can be used
                // without locking.
                if ((state & 0b1000000) != 0 /* is-active removeArrayElement(Object, long) */) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                    return;
                } else {
                    // Setting up helpers changes the node tree and state_, so compiled code that
                    // assumed the bit was clear is invalidated and execution continues in the
                    // interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(receiver, index);
                    return;
                }
            }

            /**
             * Slow path for removal; the steps match the write path but use the delete-item node
             * and bit 0b1000000.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The child is inserted before the bit is set, so a thread that reads the bit
                    // never finds this field null.
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode) (PythonAbstractObject.PInteropDeleteItemNode.create()));
                    state_ = state = state | 0b1000000;
                    // Unlocked before the call, so an exception from the receiver leaves the lock
                    // free; the finally block then sees hasLock false.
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
             * Returns the element count by passing the storage-access node and the length node to
             * the tuple.
             */
            @Override
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                // Bit 0b10000000 guards both size helpers, which are always installed together.
                if ((state & 0b10000000) != 0 /* is-active getArraySize(Object) */) {
                    return receiver.getArraySize(getArraySizeNode__getSequenceStorageNode_, getArraySizeNode__lenNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getArraySizeNode_AndSpecialize(receiver);
                }
            }

            /**
             * Slow path for size; the parameter is a PSequence, and the tuple from getArraySize
             * fits it.
             */
            private long getArraySizeNode_AndSpecialize(PSequence sequence) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The storage node and the length node are both inserted before the bit is
                    // set, so the fast path never sees only one of them.
                    getArraySizeNode__getSequenceStorageNode_ = super.insert((SequenceNodes.GetSequenceStorageNode) (SequenceNodes.GetSequenceStorageNode.create()));
                    getArraySizeNode__lenNode_ = super.insert((SequenceStorageNodes.LenNode) (SequenceStorageNodes.LenNode.create()));
                    // For example, from a state of 0 this gives 128, and a later isMemberReadable
                    // specialization raises it to 128 | 512 = 640.
                    state_ = state = state | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return sequence.getArraySize(getArraySizeNode__getSequenceStorageNode_, getArraySizeNode__lenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Tells whether an index can be read, letting the tuple use the library and the
             * subscript node to check it.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver_, long index) {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                // Bit 0b100000000 guards this message; the cached getItemNode is passed straight
                // to the tuple.
                if ((state & 0b100000000) != 0 /* is-active isArrayElementReadable(Object, long) */) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(receiver, index);
                }
            }

            /**
             * Slow path for element readability: makes sure a subscript node exists, sets bit
             * 0b100000000, then asks the tuple.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // Created only when absent, so a subscript node already adopted by this node
                    // is never swapped out.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode) (PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state = state | 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    // Called after the lock is released, as in the other slow paths.
                    return receiver.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to a static PTuple check with no cached helpers, so it needs no state bit
             * and no slow path.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PTuple.isArrayElementModifiable((PTuple) receiver, index);
            }

            /**
             * Insertability is likewise a static PTuple check with no cache.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PTuple.isArrayElementInsertable((PTuple) receiver, index);
            }

            /**
             * Removability is decided by a static PTuple check with no per-node state.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PTuple.isArrayElementRemovable((PTuple) receiver, index);
            }

            /**
             * Asks the tuple directly; no helper node is involved.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) receiver).hasMembers();
            }

            /**
             * Checks whether a named member is readable, using the shared key-info node.
             */
            @Override
            public boolean isMemberReadable(Object receiver_, String name) {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                // Bit 0b1000000000 only shows that keyInfoNode is ready; the node itself is shared
                // with the other member queries.
                if ((state & 0b1000000000) != 0 /* is-active isMemberReadable(Object, String) */) {
                    return receiver.isMemberReadable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(receiver, name);
                }
            }

            /**
             * Slow path for member readability: creates keyInfoNode if no other member query has
             * done so, sets bit 0b1000000000 and asks the tuple.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The null check lets the seven member queries share one key-info node;
                    // without it, each first call would replace the node another query had already
                    // inserted.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode) (PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // Only this message's bit is set; the other member queries keep a clear bit
                    // and still take their own slow path once, where they find keyInfoNode already
                    // present.
                    state_ = state = state | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberReadable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member modifiability check; same fast and slow scheme as isMemberReadable, using bit
             * 0b10000000000.
             */
            @Override
            public boolean isMemberModifiable(Object receiver_, String name) {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                if ((state & 0b10000000000) != 0 /* is-active isMemberModifiable(Object, String) */) {
                    return receiver.isMemberModifiable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(receiver, name);
                }
            }

            /**
             * Slow path for modifiability; reuses keyInfoNode if present and sets bit
             * 0b10000000000.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode) (PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberModifiable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member insertability check through the shared key-info node, guarded by bit
             * 0b100000000000.
             */
            @Override
            public boolean isMemberInsertable(Object receiver_, String name) {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                if ((state & 0b100000000000) != 0 /* is-active isMemberInsertable(Object, String) */) {
                    return receiver.isMemberInsertable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(receiver, name);
                }
            }

            /**
             * Slow path for insertability; creates keyInfoNode only if absent and sets bit
             * 0b100000000000.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode) (PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInsertable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member invocability check, guarded by bit 0b1000000000000.
             */
            @Override
            public boolean isMemberInvocable(Object receiver_, String name) {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                if ((state & 0b1000000000000) != 0 /* is-active isMemberInvocable(Object, String) */) {
                    return receiver.isMemberInvocable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(receiver, name);
                }
            }

            /**
             * Slow path for invocability; same steps as the other member queries, with bit
             * 0b1000000000000.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode) (PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInvocable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member removability check, guarded by bit 0b10000000000000.
             */
            @Override
            public boolean isMemberRemovable(Object receiver_, String name) {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                if ((state & 0b10000000000000) != 0 /* is-active isMemberRemovable(Object, String) */) {
                    return receiver.isMemberRemovable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(receiver, name);
                }
            }

            /**
             * Slow path for removability; sets bit 0b10000000000000 after making sure keyInfoNode
             * exists.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode) (PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b10000000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberRemovable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether reading the member has side effects, using the shared key-info node
             * under bit 0b100000000000000.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver_, String name) {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                if ((state & 0b100000000000000) != 0 /* is-active hasMemberReadSideEffects(Object, String) */) {
                    return receiver.hasMemberReadSideEffects(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(receiver, name);
                }
            }

            /**
             * Slow path for read side effects; sets bit 0b100000000000000.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode) (PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b100000000000000;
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
             * Reports whether writing the member has side effects, guarded by bit
             * 0b1000000000000000.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver_, String name) {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                if ((state & 0b1000000000000000) != 0 /* is-active hasMemberWriteSideEffects(Object, String) */) {
                    return receiver.hasMemberWriteSideEffects(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(receiver, name);
                }
            }

            /**
             * Slow path for write side effects; this is the last of the seven member queries
             * sharing keyInfoNode, with bit 0b1000000000000000.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode) (PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state = state | 0b1000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberWriteSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invokes a named member with the given arguments; it may throw any of the four listed
             * interop exceptions from the tuple's lookup and call.
             */
            @Override
            public Object invokeMember(Object receiver_, String name, Object... arguments)
                            throws UnsupportedMessageException,
                            ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiver = (PTuple) receiver_;
                int state = state_;
                // Bit 0b10000000000000000 means all six invokeMember helpers (lookup, getattribute
                // call, execute, two condition profiles and the error-class profile) are in place,
                // so they are passed to the tuple together.
                if ((state & 0b10000000000000000) != 0 /* is-active invokeMember(Object, String, Object[]) */) {
                    return receiver.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                                    invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else {
                    // The first call leaves compiled code and installs all six helpers in the slow
                    // path before invoking.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(receiver, name, arguments);
                }
            }

            /**
             * Subscript-assign node used by the write path; it is set before bit 0b100000 is
             * published.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Delete-item node for removals, installed together with bit 0b1000000.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * Reaches the tuple's sequence storage for the size query.
             */
            @Node.Child private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            /**
             * Computes the storage length for getArraySize; it pairs with the storage node above
             * under one bit.
             */
            @Node.Child private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;
            /**
             * Looks up an inherited attribute-access method for invokeMember.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            /**
             * Calls the looked-up attribute-access method with two arguments.
             */
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            /**
             * Executes the member found by the lookup with the call arguments.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Condition profile used by invokeMember; profiles are not nodes, so the field is
             * marked compilation-final rather than as a child.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            /**
             * Second condition profile for invokeMember, passed to the tuple right after the one
             * above.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            /**
             * Builtin-class profile passed to the tuple as invokeMember's attribute-error profile;
             * unlike the condition profiles it is a node, so it is a child.
             */
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
        }
    }

}
