/*
 * Answers the Truffle InteropLibrary messages for PArray receivers, so that other languages can
 * read and write members, read, write and remove array elements, and ask for the size and for
 * per-index capabilities. Each message method checks its own bit in the shared state_ word. When
 * that bit is set, it passes child nodes it has already inserted to the PArray method of the same
 * name. When the bit is clear, it leaves compiled code and calls a matching AndSpecialize method,
 * which takes the node lock, inserts the children, sets the bit, unlocks and then makes the same
 * PArray call. All messages share receiverPythonObjectLibrary_, and readMember and
 * isArrayElementReadable also share a single subscript node.
 */
package com.oracle.graal.python.builtins.objects.array;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.IndexNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import java.util.concurrent.locks.Lock;

/**
 * Holder type: the cached library nested inside it does all the work.
 */
@GeneratedBy(PArray.class)
final class PArrayGen {

    /**
     * Exports InteropLibrary for PArray, whose receiver-specific code is the Cached node below.
     */
    @GeneratedBy(PArray.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * An InteropLibrary node whose child fields start empty and are filled in the first time
         * each message runs through this instance. Later calls on the same instance reuse those
         * children.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the PythonObjectLibrary argument by writeMember, readMember and
             * isArrayElementReadable. Their specialize methods only read it into a local and never
             * create it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // one bit per specialization that has been activated
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Created by whichever of readMember and isArrayElementReadable specializes first,
             * then reused by the other, so one node serves both.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Needed only by the side-effecting display path. The non-side-effecting path has no
             * children.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * These five children, together with the receiver library, are the full set that
             * PArray.writeMember takes, and they are passed in this order.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * Children of readMember. They are passed together with getItemNode and the receiver
             * library.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PTypeToForeignNode readMemberNode__toForeign_;
            /**
             * readArrayElement keeps its own storage-getter instance, separate from the one
             * getArraySize uses.
             */
            @Node.Child private SequenceNodes.GetSequenceStorageNode readArrayElementNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.GetItemScalarNode readArrayElementNode__getItem_;
            /**
             * writeArrayElement needs only a scalar setter. The PArray method is expected to get
             * the storage itself.
             */
            @Node.Child private SequenceStorageNodes.SetItemScalarNode writeArrayElementNode__setItem_;
            /**
             * Created through its factory, not a static create method.
             */
            @Node.Child private SequenceStorageNodes.DeleteItemNode removeArrayElementNode__delItem_;
            /**
             * getArraySize pairs a storage getter with a length node.
             */
            @Node.Child private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;
            /**
             * isArrayElementModifiable needs the length and an index normalizer to decide whether
             * an index falls inside the array.
             */
            @Node.Child private SequenceStorageNodes.LenNode isArrayElementModifiableNode__lenNode_;
            @Node.Child private IndexNodes.NormalizeIndexCustomMessageNode isArrayElementModifiableNode__normalize_;
            /**
             * isArrayElementInsertable needs only the length.
             */
            @Node.Child private SequenceStorageNodes.LenNode isArrayElementInsertableNode__lenNode_;


            /**
             * Specializes display-string conversion on the sideEffecting flag. Each value of the
             * flag sets its own bit, so after both have been seen the state holds 0b11.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject object, boolean sideEffecting) {
                // The lock guards both the child insertion and the state update, so that two
                // threads specializing at once do not overwrite each other's bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Creates a fresh display call node on this path each time it runs, then
                    // records bit 0b1.
                    if ((sideEffecting)) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create()));
                        state = state | 0b1;
                        // The state is written back only after the child is inserted, so a reader
                        // that sees the bit finds the node present.
                        state_ = state;
                        // Unlocking before the call means the lock is not held while the display
                        // conversion runs, and other threads can specialize in the meantime.
                        lock.unlock();
                        // Clearing the flag stops the finally block from unlocking a second time.
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(object, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if ((!sideEffecting)) {
                        // The non-side-effecting path inserts nothing and records only bit 0b10.
                        state = state | 0b10;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(object, sideEffecting);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{object, sideEffecting});
                    }
                } finally {
                    // The finally block still releases the lock if node creation or insertion
                    // throws before the early unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports polymorphism from the two display bits only. Zero bits set means
             * UNINITIALIZED, exactly one means MONOMORPHIC and both means POLYMORPHIC.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Writes a member by name. Bit 0b100 picks between the fast path through cached
             * children and first-time specialization.
             */
            @Override
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                // Only PArray receivers are accepted, and the cast below relies on that.
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                // Children can only be inserted into a node that is already adopted into a tree,
                // so this library instance must have a parent.
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    // Once the bit is set, every child this path passes has already been inserted.
                    if ((state & 0b100) != 0) {

                        PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;

                        {
                            array.writeMember(member, value, this.writeMemberNode__setItemNode_, dataModelLibrary, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                            return;
                        }
                    }
                }
                // Deoptimizes and invalidates compiled code, because specialization is about to
                // change the compilation-final state_ and insert new children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(array, member, value);
                return;
            }

            /**
             * Inserts all five writeMember children, copies the receiver library into a local,
             * then publishes bit 0b100.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject array, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    this.writeMemberNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    this.writeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    this.writeMemberNode__writeNode_ = super.insert((PythonAbstractObject.PInteropSetAttributeNode.create()));
                    this.writeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    // The bit is set only after every insert has succeeded. If one throws, the
                    // state stays unchanged and the next call tries again.
                    state = state | 0b100;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;

                    // The write runs after the lock is released. Exceptions from
                    // PArray.writeMember reach the caller, and the bit stays set.
                    array.writeMember(member, value, this.writeMemberNode__setItemNode_, dataModelLibrary, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reads a member by name using bit 0b1000. The subscript node it uses is shared with
             * isArrayElementReadable.
             */
            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    if ((state & 0b1000) != 0) {

                        PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;

                        {
                            // Arguments follow PArray.readMember's order: attribute lookup and
                            // call, the two key nodes, the subscript node, the foreign-value
                            // converter and the receiver library.
                            return array.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.readMemberNode__toForeign_, dataModelLibrary);
                        }
                    }
                }
                // Leaves compiled code before specializing, because the node tree and state_ are
                // about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(array, member);
            }

            /**
             * Creates the readMember children under the lock. The shared subscript node is created
             * only if it is still missing.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject array, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    this.readMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
                    this.readMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    this.readMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    // the subscript node is shared with isArrayElementReadable
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // Inserted after the shared subscript node so that all children exist before
                    // the bit is published.
                    this.readMemberNode__toForeign_ = super.insert((PTypeToForeignNode.create()));
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    // The bit is set even if getItemNode was inserted earlier by
                    // isArrayElementReadable. Both messages then use the same instance.
                    state = state | 0b1000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;

                    return array.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.readMemberNode__toForeign_, dataModelLibrary);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses no state bit and no children, so this message always answers through PArray
             * directly and never leaves compiled code.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                {
                    return array.hasArrayElements();
                }
            }

            /**
             * Reads one element using bit 0b10000. Range and index errors come from
             * PArray.readArrayElement, not from this node.
             */
            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    if ((state & 0b10000) != 0) {

                        {
                            // The storage getter fetches the array's backing storage, and the
                            // scalar getter reads the element at the index.
                            return array.readArrayElement(index, this.readArrayElementNode__getSequenceStorageNode_, this.readArrayElementNode__getItem_);
                        }
                    }
                }
                // First call, or a call after invalidation: leaves compiled code and specializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(array, index);
            }

            /**
             * Takes a PSequence because that is all the readArrayElement call needs. The caller
             * passes the cast PArray.
             */
            private Object readArrayElementNode_AndSpecialize(PSequence array, long index) throws InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.readArrayElementNode__getSequenceStorageNode_ = super.insert((SequenceNodes.GetSequenceStorageNode.create()));
                    this.readArrayElementNode__getItem_ = super.insert((SequenceStorageNodes.GetItemScalarNode.create()));
                    // Publishes the read bit only after both children are in place.
                    state = state | 0b10000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;

                    return array.readArrayElement(index, this.readArrayElementNode__getSequenceStorageNode_, this.readArrayElementNode__getItem_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Writes one element using bit 0b100000 and a single cached scalar setter.
             */
            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    if ((state & 0b100000) != 0) {

                        {
                            // Type and index errors for the value are raised by
                            // PArray.writeArrayElement.
                            array.writeArrayElement(index, value, this.writeArrayElementNode__setItem_);
                            return;
                        }
                    }
                }
                // Invalidates compiled code before the setter child is added.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(array, index, value);
                return;
            }

            /**
             * Inserts the scalar setter, sets bit 0b100000, and then performs the write with the
             * lock released.
             */
            private void writeArrayElementNode_AndSpecialize(PArray array, long index, Object value) throws InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.writeArrayElementNode__setItem_ = super.insert((SequenceStorageNodes.SetItemScalarNode.create()));
                    state = state | 0b100000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;

                    array.writeArrayElement(index, value, this.writeArrayElementNode__setItem_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the element at an index using bit 0b1000000 and one delete node.
             */
            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    if ((state & 0b1000000) != 0) {

                        {
                            // The delete node is passed to PArray.removeArrayElement, which is
                            // responsible for validating the index.
                            array.removeArrayElement(index, this.removeArrayElementNode__delItem_);
                            return;
                        }
                    }
                }
                // Falls back to the interpreter to create the delete node.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(array, index);
                return;
            }

            /**
             * Same lock, insert, publish and unlock sequence as the other messages, applied to the
             * delete node.
             */
            private void removeArrayElementNode_AndSpecialize(PArray array, long index) throws InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.removeArrayElementNode__delItem_ = super.insert((SequenceStorageNodesFactory.DeleteItemNodeGen.create()));
                    state = state | 0b1000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;

                    array.removeArrayElement(index, this.removeArrayElementNode__delItem_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the element count using bit 0b10000000, through a storage getter and a
             * length node.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    if ((state & 0b10000000) != 0) {

                        {
                            // The size is computed on each call from the current storage, not
                            // cached, so it follows appends and removals.
                            return array.getArraySize(this.getArraySizeNode__getSequenceStorageNode_, this.getArraySizeNode__lenNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getArraySizeNode_AndSpecialize(array);
            }

            /**
             * Creates this message's own storage getter and length node, separate from the
             * instances the other messages use.
             */
            private long getArraySizeNode_AndSpecialize(PSequence array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.getArraySizeNode__getSequenceStorageNode_ = super.insert((SequenceNodes.GetSequenceStorageNode.create()));
                    this.getArraySizeNode__lenNode_ = super.insert((SequenceStorageNodes.LenNode.create()));
                    state = state | 0b10000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;

                    return array.getArraySize(this.getArraySizeNode__getSequenceStorageNode_, this.getArraySizeNode__lenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether an index can be read, using bit 0b100000000, the receiver library
             * and the shared subscript node.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    if ((state & 0b100000000) != 0) {

                        // The receiver library is read into a local on each call, as in the other
                        // paths that use it.
                        PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;

                        {
                            return array.isArrayElementReadable(index, lib, this.getItemNode);
                        }
                    }
                }
                // Specializes on the first call, or after invalidation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(array, index);
            }

            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject array, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Skips creation when readMember has already inserted the subscript node, so
                    // both messages keep pointing at one child.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // Marks this message as ready. From then on the fast path reuses getItemNode
                    // directly.
                    state = state | 0b100000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;

                    return array.isArrayElementReadable(index, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether an existing index can be overwritten, using bit 0b1000000000, a
             * length node and an index normalizer.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    if ((state & 0b1000000000) != 0) {

                        {
                            // The normalizer works against the length from the length node. How
                            // negative indexes are handled is decided inside
                            // PArray.isArrayElementModifiable.
                            return array.isArrayElementModifiable(index, this.isArrayElementModifiableNode__lenNode_, this.isArrayElementModifiableNode__normalize_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(array, index);
            }

            /**
             * Inserts both children under the lock, then evaluates the check once the lock has
             * been released.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PArray array, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.isArrayElementModifiableNode__lenNode_ = super.insert((SequenceStorageNodes.LenNode.create()));
                    // NormalizeIndexCustomMessageNode comes from IndexNodes and is created with no
                    // arguments.
                    this.isArrayElementModifiableNode__normalize_ = super.insert((IndexNodes.NormalizeIndexCustomMessageNode.create()));
                    state = state | 0b1000000000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;

                    return array.isArrayElementModifiable(index, this.isArrayElementModifiableNode__lenNode_, this.isArrayElementModifiableNode__normalize_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether a value can be inserted at an index, using the highest state bit,
             * 0b10000000000, and one length node.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = this.state_;
                {
                    // The top bit in use. Together with the ten lower bits, the state word uses
                    // eleven bits.
                    if ((state & 0b10000000000) != 0) {

                        {
                            // Only the length child is passed, so the answer depends only on the
                            // index and the current element count.
                            return array.isArrayElementInsertable(index, this.isArrayElementInsertableNode__lenNode_);
                        }
                    }
                }
                // Invalidates compiled code before the length child for this message is created.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(array, index);
            }

        }
    }
}
