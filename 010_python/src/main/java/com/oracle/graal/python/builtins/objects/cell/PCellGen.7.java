/*
 * Answers Truffle interop messages for PCell receivers by forwarding each one to the PCell method
 * of the same name, along with helper nodes that are created on first use. Most messages test
 * their own bit in state_ on the fast path. When the bit is clear, they leave compiled code with
 * transferToInterpreterAndInvalidate, then take the node lock, create or reuse the helper child,
 * set the bit, release the lock and run the same delegation. The four array-element checks share
 * getItemNode, and the seven member-property checks share keyInfoNode. getArraySize and hasMembers
 * keep no state and always call PCell directly.
 */
package com.oracle.graal.python.builtins.objects.cell;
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
 * Holder for the PCell library export; it declares no members of its own besides the nested export
 * class.
 */
@GeneratedBy(PCell.class)
final class PCellGen {

    /**
     * Export of InteropLibrary for PCell; its Cached subclass holds the per-call-site nodes and
     * specialization state.
     */
    @GeneratedBy(PCell.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library instance: each adopted instance owns its children and state_, so
         * specialization at one call site does not affect another instance.
         */
        @GeneratedBy(PCell.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the PythonObjectLibrary argument to the PCell array methods; the methods
             * below only read it, so whatever it holds reaches PCell unchanged.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Bit set of activated messages: 0x40 removeArrayElement, 0x80 to 0x400 the
             * array-element checks, 0x800 to 0x20000 the member checks, 0x40000 invokeMember. Bits
             * are only ever OR-ed in. CompilationFinal lets compiled code fold the value, which is
             * why every change is preceded by transferToInterpreterAndInvalidate; volatile makes a
             * write done under the lock visible to fast-path readers.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by isArrayElementReadable, Modifiable, Insertable and Removable; whichever
             * specializes first creates it and the others reuse it through their null check.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by the seven member-property checks, created once by whichever of them
             * specializes first.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Used only by removeArrayElement; set on its slow path before bit 0x40 is published.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * The invokeMember fields are passed to PCell.invokeMember in this declaration order
             * once bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Profiles are CompilationFinal fields rather than children because ConditionProfile
             * is not a Node and needs no adoption.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            @Override
            public void removeArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Only checked when assertions are enabled; otherwise a non-PCell receiver fails
                // at the cast below with ClassCastException.
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                // Cached library nodes must be inserted into a tree before use, since their
                // children are added with insert.
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                // Reads the volatile field once so the test and the branch work on one consistent
                // value.
                long state = state_;
                // For example, with state_ 0x80 (only isArrayElementReadable used so far), 0x80 &
                // 0x40 is 0 and the call falls through to the slow path.
                if ((state & 0x40L) != 0L) {
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    cell.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // Compiled code assumed state_ was constant; invalidating first keeps it from
                // running with a stale bit set after state_ changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(cell, index);
            }

            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject cell, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The node lock serializes concurrent first calls on this node so child insertion
                // and the state update are not interleaved.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reread after locking so the OR below builds on bits another thread may have set
                // meanwhile.
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // insert adopts the new node as a child of this library node so it is part of
                    // the tree.
                    removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    // The child is stored before the volatile write to state_, so a fast-path
                    // reader that sees bit 0x40 also sees the node.
                    state_ = state |= 0x40L;
                    // The delegated call runs without the lock; clearing hasLock stops the finally
                    // block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    cell.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                } finally {
                    // Reached with the lock still held only when node creation or insertion throws
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                // Needs only the library field and no helper node, so there is no state bit, slow
                // path or lock.
                PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                return cell.getArraySize(lib);
            }

            @Override
            public boolean isArrayElementReadable(Object receiver_, long index) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Bit 0x80 set means getItemNode was already created, either here or by another
                // array-element check.
                if ((state & 0x80L) != 0L) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return cell.isArrayElementReadable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(cell, index);
            }

            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject cell, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // Another array-element message may already have created the shared node;
                    // reusing it keeps a single adopted child.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // For example, a node that has only used removeArrayElement goes from 0x40 to
                    // 0xC0.
                    state_ = state |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object receiver_, long index) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // The fast path passes getItemNode, which the slow path guarantees is non-null
                // once bit 0x100 is set.
                if ((state & 0x100L) != 0L) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return cell.isArrayElementModifiable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(cell, index);
            }

            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject cell, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // Same shared-node reuse as in the readable check, so calling readable and
                    // then modifiable creates only one subscript node.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = state |= 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver_, long index) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Fast path for bit 0x200; it uses the same shared subscript node as the other
                // element checks.
                if ((state & 0x200L) != 0L) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return cell.isArrayElementInsertable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(cell, index);
            }

            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject cell, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // For example, after readable (0x80) and modifiable (0x100), this yields
                    // 0x380.
                    state_ = state |= 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementRemovable(Object receiver_, long index) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Fast path for bit 0x400, again delegating with the shared subscript node.
                if ((state & 0x400L) != 0L) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return cell.isArrayElementRemovable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(cell, index);
            }

            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject cell, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Sets only this message's bit; the other element checks still go through
                    // their own slow path on their first call, even though the node now exists.
                    state_ = state |= 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMembers(Object receiver_) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Needs no helper node, so it delegates directly without consulting state_.
                return ((PCell) receiver_).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver_, String name) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Member checks pass no library, only the shared keyInfoNode, which is non-null
                // once this bit is set.
                if ((state & 0x800L) != 0L) {
                    return cell.isMemberReadable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(cell, name);
            }

            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject cell, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The first member check to specialize creates keyInfoNode; the later ones
                    // skip creation here.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // For example, the first member check on a fresh node turns state_ from 0 into
                    // 0x800.
                    state_ = state |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isMemberReadable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object receiver_, String name) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Fast path for bit 0x1000; it shares keyInfoNode with the other member checks.
                if ((state & 0x1000L) != 0L) {
                    return cell.isMemberModifiable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(cell, name);
            }

            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject cell, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // OR-ing keeps all earlier bits; with readable already active the state
                    // becomes 0x1800.
                    state_ = state |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isMemberModifiable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object receiver_, String name) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Fast path for bit 0x2000.
                if ((state & 0x2000L) != 0L) {
                    return cell.isMemberInsertable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(cell, name);
            }

            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject cell, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isMemberInsertable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object receiver_, String name) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Fast path for bit 0x4000.
                if ((state & 0x4000L) != 0L) {
                    return cell.isMemberInvocable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(cell, name);
            }

            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject cell, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check means at most one PKeyInfoNode is ever inserted, no matter
                    // how many member checks specialize.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isMemberInvocable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiver_, String name) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Fast path for bit 0x8000.
                if ((state & 0x8000L) != 0L) {
                    return cell.isMemberRemovable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(cell, name);
            }

            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject cell, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return cell.isMemberRemovable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object receiver_, String name) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Fast path for bit 0x10000.
                if ((state & 0x10000L) != 0L) {
                    return cell.hasMemberReadSideEffects(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(cell, name);
            }

            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject cell, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return cell.hasMemberReadSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberWriteSideEffects(Object receiver_, String name) {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Fast path for bit 0x20000, the highest of the member-check bits.
                if ((state & 0x20000L) != 0L) {
                    return cell.hasMemberWriteSideEffects(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(cell, name);
            }

            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject cell, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Same lock, create-if-null, publish-then-unlock order as the other member
                    // checks, so the child is visible before the bit.
                    state_ = state |= 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return cell.hasMemberWriteSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object invokeMember(Object receiver_, String name, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_ instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell cell = ((PCell) receiver_);
                long state = state_;
                // Bit 0x40000 set means the invokeMember children and profiles are in place and
                // are handed to PCell as one group.
                if ((state & 0x40000L) != 0L) {
                    return cell.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                }
                // The first call leaves compiled code before state_ and the invokeMember fields
                // change, as in the other messages.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(cell, name, arguments);
            }
        }
    }
}
