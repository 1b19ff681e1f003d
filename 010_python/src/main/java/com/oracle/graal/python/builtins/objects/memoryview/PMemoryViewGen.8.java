/*
 * Exposes a memoryview object to the interop protocol by forwarding each interop message to the
 * method of the same name on the receiver, along with helper nodes and profiles held as children
 * of the library. The Cached library keeps a bit set, state_, and each message that needs helper
 * nodes tests its own bit before the call. If the bit is set, it calls the receiver at once with
 * the stored nodes. If not, it leaves compiled code and runs a locked ..._AndSpecialize method,
 * which creates any missing node, sets the bit, releases the lock and then makes the same call.
 * The four array-element queries share one subscript node and the seven member queries share one
 * key-info node, so whichever query of a group specializes first creates the node the others
 * reuse.
 */
package com.oracle.graal.python.builtins.objects.memoryview;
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
 * Outer holder for the interop export of PMemoryView; only the nested export and its cached
 * library carry behaviour.
 */
@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {
    /**
     * Export of InteropLibrary for PMemoryView receivers, whose cached variant below dispatches
     * each message.
     */
    @GeneratedBy(PMemoryView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        /**
         * Library instance tied to one exact receiver class, so the per-message bits and helper
         * nodes stay valid for every receiver it sees. The bits in state_ are: 6 for
         * removeArrayElement, 7 to 10 for isArrayElementReadable/Modifiable/Insertable/Removable,
         * 11 to 15 for isMemberReadable/Modifiable/Insertable/Invocable/Removable, 16 and 17 for
         * the read and write side-effect queries, and 18 for invokeMember.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Exact class every receiver must have: the assertions compare against it, and
             * castExact uses it so compiled code can treat the receiver as exactly this class.
             */
            private final Class<? extends PMemoryView> receiverClass_;
            /**
             * Object library handed to getArraySize and to every array-element method; the
             * specialize paths copy it into a local before the call.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Subscript node shared by the four isArrayElement* queries; it stays null until the
             * first of them specializes, and later ones reuse it.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key-info node shared by the seven member queries (readable, modifiable, insertable,
             * invocable, removable, read and write side effects); it is created once by whichever
             * query specializes first.
             */
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * This node and the next three are passed, with the two condition profiles below, to
             * memoryView.invokeMember on the fast path guarded by bit 18.
             */
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @Node.Child
            private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Delete-item node used only by the removeArrayElement path; it is assigned inside
             * removeArrayElementNode_AndSpecialize.
             */
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            // one bit per specialization that has already been initialized
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Condition profiles given to invokeMember; compiled code treats them as constants,
             * like state_.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileMember_;

            /**
             * Slow path for isArrayElementReadable. It holds the lock only while the shared node
             * is created and bit 7 is set, then releases it and calls the receiver exactly as the
             * fast path would. The result of this first call is therefore the same as that of
             * later fast-path calls.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject memoryView,
                    long index) {
                // The node's lock serializes specialization, so two threads cannot both insert a
                // subscript node or race on the read-modify-write of state_.
                Lock lock = getLock();
                // Tracks whether the finally block still owes an unlock; it is cleared right after
                // the explicit unlock so the lock is never released twice.
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // The node may already exist because another array-element query specialized
                    // first; reusing it keeps one child shared by all four queries.
                    if (this.getItemNode == null) {
                        // insert adopts the new node as a child of this library, which it must be
                        // before it can run inside the tree.
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // The bit is set only after the node is in place. Because state_ is volatile,
                    // a thread that later reads the bit also sees the non-null getItemNode.
                    this.state_ = this.state_ | 0b10000000;
                    // Releasing before the receiver call means the lock covers only the node and
                    // state update, not the receiver's own work.
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isArrayElementReadable(index, isArrayElementReadableNode__lib__,
                            this.getItemNode);
                } finally {
                    // Reached with the lock still held only if something threw before the explicit
                    // unlock, for example while creating or inserting the node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern as the readable case, for isArrayElementModifiable. It sets bit
             * 8 and reuses or creates the shared subscript node.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(
                    PythonAbstractObject memoryView, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                    isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // For example, if state_ held only bit 7 (0b10000000), it now holds
                    // 0b110000000, so both readable and modifiable queries take their fast paths.
                    this.state_ = this.state_ | 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__,
                            this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern for isArrayElementInsertable: it sets bit 9 and reuses or
             * creates the shared subscript node.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(
                    PythonAbstractObject memoryView, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = this.state_ | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__,
                            this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern for isArrayElementRemovable: it sets bit 10 and reuses or
             * creates the shared subscript node.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(
                    PythonAbstractObject memoryView, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = this.state_ | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__,
                            this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for isMemberReadable. It needs no object library, only the shared key-info
             * node, and it sets bit 11 before releasing the lock and calling the receiver.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject memoryView,
                    String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Any of the seven member queries may have created this node already; the null
                    // check keeps a single shared child.
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = this.state_ | 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isMemberReadable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern for isMemberModifiable, setting bit 12.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject memoryView,
                    String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = this.state_ | 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isMemberModifiable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern for isMemberInsertable, setting bit 13.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject memoryView,
                    String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = this.state_ | 0b10000000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isMemberInsertable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern for isMemberInvocable, setting bit 14.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject memoryView,
                    String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = this.state_ | 0b100000000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isMemberInvocable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern for isMemberRemovable, setting bit 15.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject memoryView,
                    String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = this.state_ | 0b1000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.isMemberRemovable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern for hasMemberReadSideEffects, setting bit 16.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(
                    PythonAbstractObject memoryView, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = this.state_ | 0b10000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.hasMemberReadSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same locked pattern for hasMemberWriteSideEffects, setting bit 17.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(
                    PythonAbstractObject memoryView, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = this.state_ | 0b100000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return memoryView.hasMemberWriteSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for removeArrayElement, setting bit 6. Unlike the query paths it returns
             * nothing and may throw checked interop exceptions from the receiver.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject memoryView,
                    long index)
                    throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // This node serves only this message, so it is assigned without checking for
                    // an existing one.
                    this.removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode
                            .create()));
                    this.state_ = this.state_ | 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    // Exceptions from the receiver pass straight to the caller. Since hasLock is
                    // already false by then, the finally block does not unlock again.
                    memoryView.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__,
                            this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit or slow path: every call goes straight to the receiver with the
             * object library.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                // Active only when assertions are enabled; it rejects a receiver whose class
                // differs even by subclass, matching the exact cast below.
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                // Checks that this library has been adopted into a node tree before use, since its
                // child nodes depend on that.
                assert assertAdopted();
                // castExact lets the compiler assume the exact receiver class instead of checking
                // the type hierarchy.
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;
                return memoryView.getArraySize(getArraySizeNode__lib__);
            }

            /**
             * Fast path guarded by bit 7. For example, with state_ equal to 0b10000000 the test
             * gives 0b10000000 & 0b10000000 != 0, so the stored subscript node is used directly.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b10000000L) != 0) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return memoryView.isArrayElementReadable(index, isArrayElementReadableNode__lib__,
                            this.getItemNode);
                } else {
                    // Leaves compiled code and invalidates it, so code compiled later sees the new
                    // bit and keeps only the fast branch.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(memoryView, index);
                }
            }

            /**
             * Guarded by bit 8. For example, with state_ at 0b10000000, 0b100000000 & 0b10000000
             * is 0, so this call specializes even though readable has already done so.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b100000000L) != 0) {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return memoryView.isArrayElementModifiable(index,
                            isArrayElementModifiableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(memoryView, index);
                }
            }

            /**
             * Guarded by bit 9; it falls back to the locked path on the first call.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b1000000000L) != 0) {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return memoryView.isArrayElementInsertable(index,
                            isArrayElementInsertableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(memoryView, index);
                }
            }

            /**
             * Guarded by bit 10; it falls back to the locked path on the first call.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b10000000000L) != 0) {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return memoryView.isArrayElementRemovable(index,
                            isArrayElementRemovableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(memoryView, index);
                }
            }

            /**
             * Needs no helper nodes, so it always delegates straight to the receiver.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                return memoryView.hasMembers();
            }

            /**
             * Guarded by bit 11; on a hit it passes the shared key-info node to the receiver.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b100000000000L) != 0) {
                    return memoryView.isMemberReadable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(memoryView, name);
                }
            }

            /**
             * Guarded by bit 12, with the same shared key-info node.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b1000000000000L) != 0) {
                    return memoryView.isMemberModifiable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(memoryView, name);
                }
            }

            /**
             * Guarded by bit 13, with the same shared key-info node.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b10000000000000L) != 0) {
                    return memoryView.isMemberInsertable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(memoryView, name);
                }
            }

            /**
             * Guarded by bit 14, with the same shared key-info node.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b100000000000000L) != 0) {
                    return memoryView.isMemberInvocable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(memoryView, name);
                }
            }

            /**
             * Guarded by bit 15, with the same shared key-info node.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b1000000000000000L) != 0) {
                    return memoryView.isMemberRemovable(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(memoryView, name);
                }
            }

            /**
             * Guarded by bit 16, with the same shared key-info node.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b10000000000000000L) != 0) {
                    return memoryView.hasMemberReadSideEffects(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(memoryView, name);
                }
            }

            /**
             * Guarded by bit 17, with the same shared key-info node.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b100000000000000000L) != 0) {
                    return memoryView.hasMemberWriteSideEffects(name, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(memoryView, name);
                }
            }

            /**
             * Guarded by bit 18. On a hit it passes the receiver the four invokeMember child nodes
             * and both condition profiles, and any interop exception from the receiver reaches the
             * caller unchanged.
             */
            @Override
            public Object invokeMember(Object receiver, String name, Object... arguments)
                    throws UnsupportedMessageException, ArityException, UnknownIdentifierException,
                    UnsupportedTypeException {
                assert (receiver.getClass() == receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = ((PMemoryView) CompilerDirectives.castExact(receiver,
                        receiverClass_));
                if ((this.state_ & 0b1000000000000000000L) != 0) {
                    return memoryView.invokeMember(name, arguments,
                            this.invokeMemberNode__lookupGetattributeNode_,
                            this.invokeMemberNode__callGetattributeNode_,
                            this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_,
                            this.invokeMemberNode__profileMember_,
                            this.invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Miss: it leaves compiled code and hands the call to the invokeMember
                    // specialization, which returns the receiver's result.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(memoryView, name, arguments);
                }
            }
        }
    }
}
