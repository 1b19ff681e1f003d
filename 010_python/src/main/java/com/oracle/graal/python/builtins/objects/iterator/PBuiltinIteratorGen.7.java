/*
 * Serves Truffle interop messages for Python built-in iterator objects by forwarding each message
 * to the matching method on the receiver, together with the helper nodes that method needs. Each
 * message first tests its own bit in the shared state_ word. If the bit is set, the cached child
 * nodes are passed straight through. Otherwise the code drops to the interpreter, takes the node
 * lock, creates and adopts the missing children, sets the bit, releases the lock and only then
 * performs the call. Several messages share getItemNode and toForeign, so whichever message
 * specializes first creates them and later ones reuse the same instances.
 */
package com.oracle.graal.python.builtins.objects.iterator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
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
 * Outer holder for the interop export of the iterator type; the only member shown is the nested
 * export class.
 */
@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {

    @GeneratedBy(PBuiltinIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The exact receiver class this cached library serves. Every message asserts that the
             * receiver has this class and then casts with castExact, which lets compiled code
             * assume the exact type instead of checking subclasses.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            // one bit per specialization that has been activated
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Handed to every receiver call in this class under the local names dataModelLibrary__
             * or lib; the specialize paths here only read this field and never assign it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Shared subscript node. readMember, readArrayElement and isArrayElementReadable
             * create it only while it is still null, so the first of them to specialize inserts it
             * and the rest reuse it; isArrayElementModifiable reads it as well.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared conversion node used by readMember and readArrayElement; like getItemNode it
             * is created only when still null.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            /**
             * Used only on the side-effecting display path, bit 0b1; the non-side-effecting path
             * needs no child.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * This field and the four after it belong to writeMember alone and are all set
             * together before bit 0b100 is published.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * This field and the three after it belong to readMember alone and are set before bit
             * 0b1000; readMember also uses the shared getItemNode and toForeign.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Separate from writeMember's own assign node, so each message has its own instance;
             * it is set before bit 0b100000.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Set before bit 0b1000000 and used only by removeArrayElement.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Picks a display path by isSideEffecting, and a path is taken only when its own bit
             * is set. With state 0b01, for example, a call with isSideEffecting false fails both
             * checks and falls through to specialization, which then adds 0b10.
             */
            @Override
            public Object toDisplayString(Object receiver, boolean isSideEffecting) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Skips both path checks at once when neither display bit has been set yet.
                if ((state & 0b11L) != 0) {
                    if ((state & 0b1L) != 0 && isSideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(castReceiver, isSideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10L) != 0 && !isSideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(castReceiver, isSideEffecting);
                    }
                }
                // State is about to change, so execution moves to the interpreter and the current
                // compiled code is invalidated rather than kept running on old assumptions.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(castReceiver, isSideEffecting);
            }

            /**
             * Runs under the node lock. It either installs the side-effecting call node and sets
             * 0b1, or just sets 0b10 for the non-side-effecting path. The lock is released before
             * the display call so it is not held while receiver code runs; hasLock tells the
             * finally block whether an unlock is still owed, so the lock is released exactly once
             * on every exit, including when an exception is thrown.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject iterator, boolean isSideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read after locking, so bits added by another thread before this one got the
                // lock are kept when this one ORs in its own bit.
                long state = state_;
                try {
                    if (isSideEffecting) {
                        // The child is stored before the bit is set. A fast-path reader that sees
                        // the bit through the volatile state_ therefore also sees the child.
                        toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create()));
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(iterator, isSideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else {
                        if (!isSideEffecting) {
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractObject.ToDisplayString.doNonSideEffecting(iterator, isSideEffecting);
                        } else {
                            throw new UnsupportedSpecializationException(this, new Node[] { null, null }, iterator, isSideEffecting);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two display bits. x & (x - 1) clears the lowest set bit and is
             * zero when exactly one bit is set. State 0b10 gives 0b10 & 0b01 = 0, so MONOMORPHIC;
             * 0b11 gives 0b11 & 0b10 = 0b10, so POLYMORPHIC; 0b00 gives UNINITIALIZED. Bits from
             * the other messages do not affect the result.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11L) == 0b00L) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L & (state & 0b11L) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Fast path when 0b100 is set: forwards member and value with the five cached
             * writeMember children and the receiver library, in the parameter order the receiver
             * method takes.
             */
            @Override
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Any exception from the receiver call propagates directly; no state changes on
                // this path.
                if ((state & 0b100L) != 0) {
                    PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                    castReceiver.writeMember(member, value, writeMemberNode__setItemNode_, dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(castReceiver, member, value);
            }

            /**
             * Creates all five writeMember children every time it runs, since none of them is
             * shared with another message. It then sets 0b100 and releases the lock before calling
             * the receiver, so exceptions from the write reach the caller with the lock already
             * released.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject iterator, String member,
                            Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    writeMemberNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    dataModelLibrary__ = (receiverPythonObjectLibrary_);
                    writeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    writeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    writeMemberNode__writeNode_ = super.insert((PythonAbstractObject.PInteropSetAttributeNode.create()));
                    writeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    // Published only after every child above has been inserted; setting it earlier
                    // would let the fast path read fields that are still null.
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    iterator.writeMember(member, value, writeMemberNode__setItemNode_, dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when 0b1000 is set: combines the four readMember-only children with the
             * shared getItemNode and toForeign, and returns whatever the receiver's readMember
             * produces.
             */
            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b1000L) != 0) {
                    PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return castReceiver.readMember(member, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign,
                                    dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(castReceiver, member);
            }

            /**
             * The four readMember-only children are always replaced. getItemNode and toForeign are
             * created only when absent, so if readArrayElement specialized first, its instances
             * are kept and only bit 0b1000 is added.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject iterator, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    readMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    readMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
                    readMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    readMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    // The null check preserves the instance another message may already have
                    // inserted, keeping one shared subscript node per cached library.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    if (toForeign == null) {
                        toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    dataModelLibrary__ = (receiverPythonObjectLibrary_);
                    state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return iterator.readMember(member, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit and no specialization step. It needs only the receiver library
             * field, so every call takes the same path.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                return castReceiver.hasArrayElements(dataModelLibrary__);
            }

            /**
             * Fast path when 0b10000 is set: passes index, the library and the two shared nodes to
             * the receiver, which raises the declared exceptions itself for unsupported receivers
             * or bad indices.
             */
            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b10000L) != 0) {
                    PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return castReceiver.readArrayElement(index, dataModelLibrary__, getItemNode, toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(castReceiver, index);
            }

            /**
             * Needs only the shared nodes. If readMember already ran, with state 0b1000, both
             * nodes exist and the only change is adding bit 0b10000.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject iterator, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    dataModelLibrary__ = (receiverPythonObjectLibrary_);
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    if (toForeign == null) {
                        toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    // The lock is released before the element read, so an
                    // InvalidArrayIndexException from the receiver leaves the new bit set and the
                    // next call takes the fast path.
                    state_ = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return iterator.readArrayElement(index, dataModelLibrary__, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when 0b100000 is set: forwards index, value, the library and this
             * message's own assign node to the receiver.
             */
            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b100000L) != 0) {
                    PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                    castReceiver.writeArrayElement(index, value, dataModelLibrary__, writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(castReceiver, index, value);
            }

            /**
             * Inserts a fresh assign node, sets 0b100000 and releases the lock before performing
             * the write, following the same lock protocol as the other specialize paths.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject iterator, long index,
                            Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    dataModelLibrary__ = (receiverPythonObjectLibrary_);
                    writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    state_ = state = state | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    iterator.writeArrayElement(index, value, dataModelLibrary__, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when 0b1000000 is set: forwards index, the library and the delete node to
             * the receiver.
             */
            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b1000000L) != 0) {
                    PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                    castReceiver.removeArrayElement(index, dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(castReceiver, index);
            }

            /**
             * Inserts the delete node, sets 0b1000000 and releases the lock before the removal
             * runs.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject iterator,
                            long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    dataModelLibrary__ = (receiverPythonObjectLibrary_);
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    state_ = state = state | 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    iterator.removeArrayElement(index, dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit. It forwards the library field to the receiver, which computes the
             * size or throws UnsupportedMessageException.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                return castReceiver.getArraySize(lib);
            }

            /**
             * Uses getItemNode but not toForeign, so its specialization checks only for the
             * subscript node.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b10000000L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return castReceiver.isArrayElementReadable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(castReceiver, index);
            }

            /**
             * If either read message already created getItemNode, this step only sets bit
             * 0b10000000. Otherwise it inserts the node first, which later read messages then
             * reuse.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject iterator, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = (receiverPythonObjectLibrary_);
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state = state | 0b10000000;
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
             * Uses the highest bit in use, 0b100000000. It reuses getItemNode, which any of the
             * read messages may already have created.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator castReceiver = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b100000000L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return castReceiver.isArrayElementModifiable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(castReceiver, index);
            }

        }
    }
}
