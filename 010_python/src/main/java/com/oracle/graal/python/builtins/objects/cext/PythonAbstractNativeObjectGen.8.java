/*
 * Adapts the InteropLibrary messages that other languages send to a PythonAbstractNativeObject
 * onto that object's own methods, passing in helper nodes each method needs. Every stateful
 * message follows one pattern: a fast path tests a bit in state_ and calls straight through with
 * the cached nodes. Otherwise a slow path leaves compiled code, takes the library lock, creates
 * and adopts the nodes, sets the bit and calls through. getItemNode, toForeign and keyInfoNode are
 * shared across messages and are created at most once. The other nodes belong to a single message,
 * and the receiver-library field is passed to almost every call.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder type; its only content is the nested export class whose cached library does the
 * dispatching described above.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {

    /**
     * Registers the InteropLibrary implementation for PythonAbstractNativeObject receivers. Cached
     * is the node-based variant whose per-message helper nodes are kept as children.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached InteropLibrary node for one call site: helper nodes are created lazily on the
         * first use of each message, then reused, so the steady state performs only a bit test and
         * a direct call.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Data-model library handed to nearly every receiver method under the names
             * dataModelLibrary__ or lib__. The methods here only read it and never assign it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            // bit set of the specializations that have already been initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Subscript node shared by readMember, readArrayElement and the four isArrayElement*
             * checks. Each slow path creates it only if it is still null, so whichever of those
             * messages runs first builds it and the rest reuse it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Conversion node shared by readMember and readArrayElement; like getItemNode it is
             * created at most once, by whichever of the two specializes first.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            /**
             * Key-info node shared by the isMember* queries, created by the first of them to
             * specialize and reused by the others.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            // readMember
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            /**
             * Set together with the other three readMember nodes in one slow-path pass; the fast
             * path reads all four only once the readMember bit is set.
             */
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;

            // writeArrayElement
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;

            // removeArrayElement
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Reads a named member. Once bit 0b1000 is set, it calls the receiver's readMember
             * with all cached nodes; before that, it goes through the slow path that builds them.
             */
            @Override
            public Object readMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                // Reads the volatile field once into a local so the bit test and the decision
                // below use one consistent value.
                long state = state_;
                // Fast path: the bit can only be set after every node this call passes has been
                // inserted, so none of them is null here.
                if ((state & 0b1000L) != 0 /* is-state_0 readMember(PythonAbstractObject, String, LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */) {
                    PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return nativeObject.readMember(name, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, dataModelLibrary__);
                }
                // Leaves compiled code and invalidates it, so that compiled code made after the
                // state change sees the new bit as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Slow path; its result is returned unchanged, so the first call gives the same
                // answer as later fast-path calls.
                return readMemberNode_AndSpecialize(nativeObject, name);
            }

            /**
             * Creates and adopts the nodes for readMember under the lock, records bit 0b1000 and
             * then performs the read. Example: starting from state 0, this leaves state 8; a later
             * readArrayElement specialization then makes it 0b11000, which is 24.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String name) throws UnknownIdentifierException {
                // The library lock serializes node insertion and state updates when several
                // threads reach a slow path on the same cached node at once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    // These four nodes belong only to readMember and are replaced unconditionally.
                    // A second pass, for example after two threads both missed the bit, simply
                    // installs fresh nodes.
                    this.readMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    this.readMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
                    this.readMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    this.readMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    // Null check keeps the node already built by another message, so children that
                    // other specializations already use are not replaced.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    if (toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Sets the bit only after all inserts. Publishing it earlier would let a
                    // fast-path reader on another thread see a null child.
                    this.state_ = state = state | 0b1000L /* add-state_0 readMember(PythonAbstractObject, String, LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */;
                    // Releases the lock before doing the read itself, so attribute lookup and any
                    // code it runs do not hold the lock. hasLock=false stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    // Uses the fields just inserted rather than re-reading state, so this first
                    // call behaves exactly like later fast-path calls.
                    return receiver.readMember(name, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper nodes and no state bit: it always delegates directly with the
             * data-model library.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return nativeObject.hasArrayElements(dataModelLibrary__);
            }

            /**
             * Reads an element by index. Bit 0b10000 guards the fast path, which reuses the shared
             * subscript and conversion nodes.
             */
            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Fast path taken only after the slow path has ensured that getItemNode and
                // toForeign are non-null.
                if ((state & 0b10000L) != 0 /* is-state_0 readArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode, PTypeToForeignNode) */) {
                    PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return nativeObject.readArrayElement(index, dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(nativeObject, index);
            }

            /**
             * Slow path for readArrayElement, following the same lock, insert, set bit, unlock and
             * call order as readMember. It creates only the shared nodes that no earlier
             * specialization has built.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // If readMember already specialized, both shared nodes exist, so this pass
                    // only sets bit 0b10000.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    if (toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    // 0b10000 is 16; its bit is independent of the readMember bit, so both can be
                    // set at once.
                    this.state_ = state = state | 0b10000L /* add-state_0 readArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode, PTypeToForeignNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readArrayElement(index, dataModelLibrary__, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Writes an element by index. Once bit 0b100000 is set, it uses the assignment node
             * owned by this message alone.
             */
            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Unlike the reads, this has no result, so the fast path returns explicitly after
                // delegating.
                if ((state & 0b100000L) != 0 /* is-state_0 writeArrayElement(PythonAbstractObject, long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */) {
                    PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    nativeObject.writeArrayElement(index, value, dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(nativeObject, index, value);
            }

            /**
             * Slow path for writeArrayElement; it inserts the assignment node, records bit
             * 0b100000 (32), unlocks and performs the write.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The assignment node is private to this message, so it is created without a
                    // null check and overwrites any earlier instance.
                    this.writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    this.state_ = state = state | 0b100000L /* add-state_0 writeArrayElement(PythonAbstractObject, long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(index, value, dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Deletes an element by index. Bit 0b1000000 (64) guards the fast path that uses the
             * dedicated delete node.
             */
            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                if ((state & 0b1000000L) != 0 /* is-state_0 removeArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropDeleteItemNode) */) {
                    PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    nativeObject.removeArrayElement(index, dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(nativeObject, index);
            }

            /**
             * Slow path for removeArrayElement: it inserts the delete node under the lock, sets
             * bit 64, then unlocks and deletes.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Unconditional insert, because no other message uses this node.
                    this.removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    this.state_ = state = state | 0b1000000L /* add-state_0 removeArrayElement(PythonAbstractObject, long, PythonObjectLibrary, PInteropDeleteItemNode) */;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeArrayElement(index, dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stateless like hasArrayElements: the size query needs only the receiver library, so
             * it has no bit and no slow path.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                PythonObjectLibrary lib__ = this.receiverPythonObjectLibrary_;
                return nativeObject.getArraySize(lib__);
            }

            /**
             * Readability check for an index. Bit 0b10000000 (128) enables the fast path, which
             * passes only the shared subscript node and the library.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                if ((state & 0b10000000L) != 0 /* is-state_0 isArrayElementReadable(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib__ = this.receiverPythonObjectLibrary_;
                    return nativeObject.isArrayElementReadable(index, lib__, this.getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(nativeObject, index);
            }

            /**
             * Slow path for isArrayElementReadable; it needs only getItemNode, which may already
             * exist from readMember or readArrayElement.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib__ = null;
                    lib__ = this.receiverPythonObjectLibrary_;
                    // Null check shares the subscript node with every other message that uses it.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0b10000000L /* add-state_0 isArrayElementReadable(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementReadable(index, lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Modifiability check for an index. Bit 0b100000000 (256) guards the fast path with
             * the shared subscript node.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                if ((state & 0b100000000L) != 0 /* is-state_0 isArrayElementModifiable(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib__ = this.receiverPythonObjectLibrary_;
                    return nativeObject.isArrayElementModifiable(index, lib__, this.getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(nativeObject, index);
            }

            /**
             * Slow path for isArrayElementModifiable, the same as the readable check but recording
             * bit 256.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib__ = null;
                    lib__ = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0b100000000L /* add-state_0 isArrayElementModifiable(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementModifiable(index, lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability check for an index. Bit 0b1000000000 (512) guards the fast path.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                if ((state & 0b1000000000L) != 0 /* is-state_0 isArrayElementInsertable(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib__ = this.receiverPythonObjectLibrary_;
                    return nativeObject.isArrayElementInsertable(index, lib__, this.getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(nativeObject, index);
            }

            /**
             * Slow path for isArrayElementInsertable; it ensures getItemNode exists and records
             * bit 512 before the call.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib__ = null;
                    lib__ = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0b1000000000L /* add-state_0 isArrayElementInsertable(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementInsertable(index, lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability check for an index. Bit 0b10000000000 (1024) guards the fast path.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                if ((state & 0b10000000000L) != 0 /* is-state_0 isArrayElementRemovable(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib__ = this.receiverPythonObjectLibrary_;
                    return nativeObject.isArrayElementRemovable(index, lib__, this.getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(nativeObject, index);
            }

            /**
             * Slow path for isArrayElementRemovable; it ensures getItemNode exists and records bit
             * 1024 before the call.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib__ = null;
                    lib__ = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0b10000000000L /* add-state_0 isArrayElementRemovable(PythonAbstractObject, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementRemovable(index, lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs neither nodes nor the library, so it casts and delegates with no state check.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonAbstractNativeObject) receiver).hasMembers();
            }

            /**
             * Member readability check. Bit 0b100000000000 (2048) enables the fast path that
             * passes only the shared key-info node.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                if ((state & 0b100000000000L) != 0 /* is-state_0 isMemberReadable(PythonAbstractObject, String, PKeyInfoNode) */) {
                    return nativeObject.isMemberReadable(name, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(nativeObject, name);
            }

            /**
             * Slow path for isMemberReadable: it ensures keyInfoNode exists, records bit 2048,
             * then unlocks and queries.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The same null-check sharing as getItemNode: the three isMember* checks reuse
                    // one key-info node.
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0b100000000000L /* add-state_0 isMemberReadable(PythonAbstractObject, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberReadable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member modifiability check. Bit 0b1000000000000 (4096) enables the fast path with
             * the shared key-info node.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                if ((state & 0b1000000000000L) != 0 /* is-state_0 isMemberModifiable(PythonAbstractObject, String, PKeyInfoNode) */) {
                    return nativeObject.isMemberModifiable(name, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(nativeObject, name);
            }

            /**
             * Slow path for isMemberModifiable; it shares keyInfoNode with the other member checks
             * and records bit 4096.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0b1000000000000L /* add-state_0 isMemberModifiable(PythonAbstractObject, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberModifiable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member insertability check. Bit 0b10000000000000 (8192) enables the fast path with
             * the shared key-info node.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state = state_;
                if ((state & 0b10000000000000L) != 0 /* is-state_0 isMemberInsertable(PythonAbstractObject, String, PKeyInfoNode) */) {
                    return nativeObject.isMemberInsertable(name, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Falls back to the lock-and-specialize step for this message, which follows the
                // same pattern as isMemberModifiable.
                return isMemberInsertableNode_AndSpecialize(nativeObject, name);
            }
        }
    }
}
