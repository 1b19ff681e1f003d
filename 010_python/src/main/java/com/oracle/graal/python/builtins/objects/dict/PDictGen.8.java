/*
 * Implements the Truffle interop messages for Python dict objects as a cached library node. Each
 * message casts the receiver to PDict and forwards it to the matching PDict method, along with
 * helper nodes held in this node's fields. The first call of a message creates its helpers and
 * sets that message's bit in state_. Later calls test only the bit and take the fast path.
 * getItemNode is shared by the four array-element queries and keyInfoNode by the seven member
 * queries, so whichever message specializes first creates the node and the others reuse it.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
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
 * Outer holder for the PDict interop export; it has no members of its own besides the nested
 * export class.
 */
@GeneratedBy(PDict.class)
final class PDictGen {

    /**
     * Binds InteropLibrary to PDict receivers; its nested Cached class holds the per-call-site
     * state and helper nodes.
     */
    @GeneratedBy(PDict.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance serves one call site, and its helper nodes stay with it. Every message
         * asserts that the receiver is a PDict, so a call with any other receiver type is a misuse
         * of the library.
         */
        @GeneratedBy(PDict.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit set of messages whose helpers are ready: bit 6 is removeArrayElement, bits 7 to
             * 10 are the four isArrayElement queries in declaration order, bits 11 to 17 are the
             * seven member queries in declaration order, and bit 18 is invokeMember. It is
             * volatile, so a reader that sees a bit also sees the child stored before that bit
             * under the lock. It is CompilationFinal, so compiled code treats it as a constant,
             * which is why every writer invalidates first.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Passed as the data-model library argument to the PDict array methods; those methods
             * read it without checking any state_ bit.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Deletion helper that removeArrayElement hands to PDict; it is stored on each run of
             * the removal specialization.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * Subscript helper passed to all four isArrayElement queries; it is created once by
             * whichever of them specializes first.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * This field and the five invokeMemberNode__ fields after it are passed together, in
             * this order, to PDict.invokeMember once bit 18 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * The two condition profiles are plain objects rather than child nodes, so they are
             * kept as CompilationFinal fields that compiled code can treat as constants.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Key-info helper shared by the seven member queries, from isMemberReadable through
             * hasMemberWriteSideEffects.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            /**
             * Takes the node lock, stores a new delete node, sets bit 6 and releases the lock
             * before the removal runs, so the dict operation never runs while holding the lock.
             * Exceptions from PDict.removeArrayElement reach the caller after the finally block.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is re-read under the lock, so the OR below keeps bits that another thread
                // set after this thread's fast-path check.
                long state = state_;
                try {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    // insert adopts the new node with this library as its parent; the delete node
                    // is created on every run of this method, with no null check.
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    // The bit is set only after the child is stored, so a fast-path reader that
                    // sees bit 6 finds the delete node in place.
                    state_ = state |= 0b1000000;
                    lock.unlock();
                    // Clearing the flag stops the finally block from unlocking a second time once
                    // the lock has already been released above.
                    hasLock = false;
                    receiver.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                } finally {
                    // The lock is still held only if something threw before the explicit unlock,
                    // such as the create or insert call.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no specialization bit and no lazily created helper; it always forwards the
             * receiver's library field straight to PDict.getArraySize.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                // Checks the contract of the export: a PDict export must only ever receive PDict
                // receivers.
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must be adopted into a node tree before use; this check runs
                // only when assertions are enabled.
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                PythonObjectLibrary getArraySizeNode__lib__ = receiverPythonObjectLibrary_;
                return thisLib.getArraySize(getArraySizeNode__lib__);
            }

            /**
             * Uses the fast path when bit 7 is set; otherwise it specializes first and returns the
             * result of that first call.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                // For example, with state_ equal to 0b11000000 (bits 6 and 7 set), the mask gives
                // a nonzero value and the cached getItemNode is used directly.
                if ((state & 0b10000000) != 0) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = receiverPythonObjectLibrary_;
                    return thisLib.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                } else  {
                    // Compiled code assumed the bit was clear; invalidating discards that code
                    // before state_ changes, so the next compilation sees the new bit.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(thisLib, index);
                }
            }

            /**
             * Creates getItemNode if no other array query has done so, sets bit 7 under the lock,
             * then runs the query unlocked.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = receiverPythonObjectLibrary_;
                    // The null check lets the four array queries share one subscript node instead
                    // of each replacing the child.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // For example, a prior state of 0b1000000 (removeArrayElement only) becomes
                    // 0b11000000.
                    state_ = state |= 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as isArrayElementReadable, but guarded by bit 8 and forwarding to
             * PDict.isArrayElementModifiable.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b100000000) != 0) {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = receiverPythonObjectLibrary_;
                    return thisLib.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, getItemNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(thisLib, index);
                }
            }

            /**
             * Reuses getItemNode when a sibling query has already created it; otherwise it creates
             * the node, then sets bit 8.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                    isArrayElementModifiableNode__lib__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // For example, a prior state of 0b10000000 becomes 0b110000000, so both
                    // readable and modifiable now take fast paths.
                    state_ = state |= 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 9; forwards the index, library and shared subscript node to
             * PDict.isArrayElementInsertable.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b1000000000) != 0) {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = receiverPythonObjectLibrary_;
                    return thisLib.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, getItemNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(thisLib, index);
                }
            }

            /**
             * Specializes insertability under the lock, sharing getItemNode with the other three
             * array queries.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    isArrayElementInsertableNode__lib__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state |= 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 10; forwards to PDict.isArrayElementRemovable with the shared
             * subscript node.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b10000000000) != 0) {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = receiverPythonObjectLibrary_;
                    return thisLib.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, getItemNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(thisLib, index);
                }
            }

            /**
             * Sets bit 10 after making sure getItemNode exists, then answers the query without
             * holding the lock.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    isArrayElementRemovableNode__lib__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state |= 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper nodes or state bit, so it forwards directly to PDict.hasMembers.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PDict) receiver).hasMembers();
            }

            /**
             * Guarded by bit 11; passes only the name and the shared keyInfoNode to
             * PDict.isMemberReadable.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b100000000000) != 0) {
                    return thisLib.isMemberReadable(name, keyInfoNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(thisLib, name);
                }
            }

            /**
             * Creates keyInfoNode only if no other member query has created it, so all seven
             * member queries share one key-info node.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // For example, a prior state of 0b0 becomes 0b100000000000, which enables only
                    // the readable fast path.
                    state_ = state |= 0b100000000000;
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
             * Guarded by bit 12; forwards to PDict.isMemberModifiable with the shared key-info
             * node.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b1000000000000) != 0) {
                    return thisLib.isMemberModifiable(name, keyInfoNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(thisLib, name);
                }
            }

            /**
             * Specializes modifiability: ensures keyInfoNode exists, sets bit 12 and runs the
             * query unlocked.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b1000000000000;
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
             * Guarded by bit 13; forwards to PDict.isMemberInsertable.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b10000000000000) != 0) {
                    return thisLib.isMemberInsertable(name, keyInfoNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(thisLib, name);
                }
            }

            /**
             * Sets bit 13 under the lock after reusing or creating keyInfoNode.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b10000000000000;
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
             * Guarded by bit 14; forwards to PDict.isMemberInvocable with the shared key-info
             * node.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b100000000000000) != 0) {
                    return thisLib.isMemberInvocable(name, keyInfoNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(thisLib, name);
                }
            }

            /**
             * Specializes invocability by setting bit 14; the PDict call happens after the lock is
             * released.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b100000000000000;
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
             * Guarded by bit 15; forwards to PDict.isMemberRemovable.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b1000000000000000) != 0) {
                    return thisLib.isMemberRemovable(name, keyInfoNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(thisLib, name);
                }
            }

            /**
             * Ensures keyInfoNode exists and sets bit 15 before answering removability.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b1000000000000000;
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
             * Guarded by bit 16; forwards to PDict.hasMemberReadSideEffects with the shared
             * key-info node.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b10000000000000000) != 0) {
                    return thisLib.hasMemberReadSideEffects(name, keyInfoNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(thisLib, name);
                }
            }

            /**
             * Sets bit 16 under the lock; the OR keeps every bit already set by other messages.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state |= 0b10000000000000000;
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
             * Guarded by bit 17, the highest of the member-query bits; forwards to
             * PDict.hasMemberWriteSideEffects.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                if ((state & 0b100000000000000000) != 0) {
                    return thisLib.hasMemberWriteSideEffects(name, keyInfoNode);
                } else  {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(thisLib, name);
                }
            }

            /**
             * Specializes the write side-effect query, reusing keyInfoNode when any earlier member
             * query created it.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // For example, if only bit 11 was set, the state becomes 0b100000100000000000.
                    state_ = state |= 0b100000000000000000;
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
             * The only message here whose fast path needs six helpers. It forwards the name and
             * argument array to PDict.invokeMember, and that call's interop exceptions reach the
             * caller unchanged.
             */
            @Override
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict thisLib = ((PDict) receiver);
                long state = state_;
                // Bit 18 means all six invokeMember helpers were set up together, so none of them
                // is checked for null here.
                if ((state & 0b1000000000000000000) != 0) {
                    return thisLib.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else  {
                    // Leaves compiled code before the helpers are created; the specialization
                    // returns the result of this first invocation.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(thisLib, name, arguments);
                }
            }

        }
    }
}
