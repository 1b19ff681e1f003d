/*
 * Exposes a Python dict items view to Truffle interop by implementing InteropLibrary messages that
 * forward to PDictView.PDictItemsView, passing it helper nodes that this class creates lazily.
 * Every message except getArraySize and hasMembers first tests its own bit in the shared state_
 * word. While that bit is clear, execution leaves compiled code and an _AndSpecialize method takes
 * the node-tree lock, inserts any missing helper node, sets the bit and then calls the view. Later
 * calls see the bit and go straight to the view with the cached nodes. The array element queries
 * share getItemNode and the member queries share keyInfoNode, so whichever query runs first
 * creates the node that the others reuse.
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
 * The annotation ties this holder to PDictView.PDictItemsView, the receiver type whose interop
 * messages are implemented below. The holder has no members of its own beyond the nested export.
 */
@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {

    /**
     * Binds InteropLibrary to the items view. The nested Cached class carries the message
     * implementations together with the per-site state they specialize on.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each instance keeps its own state_ and child nodes, so the specializations it records
         * reflect only the receivers seen through that instance. Every message asserts the
         * receiver is a PDictItemsView; with assertions off, a wrong receiver fails at the cast
         * with ClassCastException instead.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bits are only ever OR-ed in and never cleared, so each message specializes at most
             * once per instance. 64 marks removeArrayElement; 128, 256, 512 and 1024 mark the
             * array element readable, modifiable, insertable and removable queries; 2048 through
             * 32768 mark the member readable, modifiable, insertable, invocable and removable
             * queries; 65536 and 131072 mark the read and write side-effect queries; 262144 marks
             * invokeMember. CompilationFinal lets compiled code fold these tests, and the
             * invalidation before each specialization forces a recompile that sees the new bit.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Passed as the library argument to the view's array size, array element and element
             * removal methods. No specialization here replaces it; each path reads the field and
             * passes it along as it stands.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Created by whichever of the four array element queries specializes first. The null
             * check in each specialization stops a later query from inserting a second node over
             * this adopted child.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way by the seven member queries (readable, modifiable,
             * insertable, invocable, removable and the two side-effect queries). The first of them
             * to specialize inserts it, and the rest reuse it.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Used only by removeArrayElementNode_AndSpecialize, which inserts a new node on every
             * call because it has no null check, then passes it to view.removeArrayElement.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * The six invokeMember fields below are passed together, in this fixed order, to
             * view.invokeMember on the fast path. No other message in this class reads or writes
             * them.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * The profiles are not nodes, so they are held as CompilationFinal fields rather than
             * Child fields and are not adopted through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Takes the lock, reads state_ under it, installs the delete node, records bit 64 and
             * releases the lock before calling view.removeArrayElement. Any
             * InvalidArrayIndexException or UnsupportedMessageException from the view therefore
             * propagates with the lock already released.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject view, long index) throws InvalidArrayIndexException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read only after the lock is held, so bits set by a specialization that
                // finished on another thread are kept when this one ORs in its own bit.
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;

                    dataModelLibrary = receiverPythonObjectLibrary_;

                    // insert adopts the new node into this library's tree, which gives it a parent
                    // and the same lock. Without the null check used elsewhere, each call replaces
                    // the previous delete node.
                    removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    state_ = (state = (state | 0b1000000));

                    // The lock is released before the view runs. The view call may run Python code
                    // and take a long time, and it must not block other specializations on this
                    // tree meanwhile.
                    lock.unlock();
                    // Clearing the flag tells the finally block that the lock is already released,
                    // so it is not unlocked a second time.
                    hasLock = false;
                    view.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                } finally {
                    // This branch holds the lock only if something threw before the explicit
                    // unlock, for example while creating or inserting the node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit or lazy node. The result, or an UnsupportedMessageException, comes
             * straight from view.getArraySize with the receiver library field.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                // With assertions enabled, checks that this cached library has been adopted into a
                // node tree before any child node is inserted into it.
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                return view.getArraySize(lib);
            }

            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // A clear 128 bit means this call site has not yet run the readable query, so
                // getItemNode may still be null.
                if ((state & 0b10000000) == 0) {
                    // In compiled code this deoptimizes and discards the compiled version, which
                    // had folded the bit test. The specialized state then takes effect on the next
                    // compilation.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(view, index);
                } else {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    // getItemNode is read here without a null check. The specialization sets bit
                    // 128 only after the node exists, so a set bit guarantees the node is
                    // non-null.
                    return view.isArrayElementReadable(index, lib, getItemNode);
                }
            }

            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject view, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;

                    // Worked case: starting from state 0, a readable query inserts the node and
                    // leaves state at 128. A later modifiable query still finds bit 256 clear and
                    // specializes, but this check finds the node present and reuses it, leaving
                    // state at 384.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The bit is written after the node is inserted and while the lock is held, so
                    // a reader that sees the bit also sees the node.
                    state_ = (state = (state | 0b10000000));
                    lock.unlock();
                    hasLock = false;
                    // The answer comes only from the view. The cached library and getItemNode are
                    // passed so that it can look the index up.
                    return view.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 256 belongs to the modifiable query alone, so this query specializes once
                // even if getItemNode was already created by the readable query.
                if ((state & 0b100000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(view, index);
                } else {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return view.isArrayElementModifiable(index, lib, getItemNode);
                }
            }

            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject view, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;

                    // The node is shared with the other three array element queries, so it is
                    // created only if none of them has run yet.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = (state = (state | 0b100000000));
                    lock.unlock();
                    hasLock = false;
                    return view.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 512 guards the insertable query. After it is set, this query uses the same
                // fast path shape as the other array element queries.
                if ((state & 0b1000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(view, index);
                } else {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return view.isArrayElementInsertable(index, lib, getItemNode);
                }
            }

            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject view, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;

                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // OR-ing keeps every bit other queries have set. For example, state 384
                    // becomes 896 here.
                    state_ = (state = (state | 0b1000000000));
                    lock.unlock();
                    hasLock = false;
                    return view.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 1024 guards the removable query. Unlike removeArrayElement, this query
                // reuses the shared getItemNode rather than a delete node.
                if ((state & 0b10000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(view, index);
                } else {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return view.isArrayElementRemovable(index, lib, getItemNode);
                }
            }

            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject view, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;

                    if (getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // For example, state 896 becomes 1920 once all four array element queries have
                    // run at this site.
                    state_ = (state = (state | 0b10000000000));
                    lock.unlock();
                    hasLock = false;
                    return view.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper node and no state bit; the answer is whatever view.hasMembers
             * returns.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                return view.hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 2048 starts the member query range. These queries pass keyInfoNode and the
                // member name, not the receiver library.
                if ((state & 0b100000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(view, name);
                } else {
                    return view.isMemberReadable(name, this.keyInfoNode);
                }
            }

            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject view, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Worked case: a readable query at a fresh site leaves state 2048 and inserts
                    // keyInfoNode. A later invocable query finds the node present, reuses it and
                    // leaves state 18432.
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = (state = (state | 0b100000000000));
                    lock.unlock();
                    hasLock = false;
                    // Called after the lock is released, so the lookup done through keyInfoNode
                    // runs without holding the tree lock.
                    return view.isMemberReadable(name,
                                    this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 4096 guards the modifiable member query. The fast path reads keyInfoNode
                // unchecked, which holds because the bit is set only after insertion.
                if ((state & 0b1000000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(view, name);
                } else {
                    return view.isMemberModifiable(name, keyInfoNode);
                }
            }

            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject view, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // The write happens under the lock so that it cannot race with another
                    // specialization's read-modify-write of state_.
                    state_ = (state = (state | 0b1000000000000));
                    lock.unlock();
                    hasLock = false;
                    return view.isMemberModifiable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 8192 guards the insertable member query, following the same steps as the
                // other member queries.
                if ((state & 0b10000000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(view, name);
                } else {
                    return view.isMemberInsertable(name, keyInfoNode);
                }
            }

            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject view, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = (state = (state | 0b10000000000000));
                    lock.unlock();
                    hasLock = false;
                    return view.isMemberInsertable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 16384 guards the invocable member query.
                if ((state & 0b100000000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(view, name);
                } else {
                    return view.isMemberInvocable(name, keyInfoNode);
                }
            }

            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject view, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = (state = (state | 0b100000000000000));
                    lock.unlock();
                    hasLock = false;
                    return view.isMemberInvocable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 32768 guards the removable member query.
                if ((state & 0b1000000000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(view, name);
                } else {
                    return view.isMemberRemovable(name, keyInfoNode);
                }
            }

            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject view, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = (state = (state | 0b1000000000000000));
                    lock.unlock();
                    hasLock = false;
                    return view.isMemberRemovable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 65536 guards the read side-effect query. It shares keyInfoNode with the
                // other member queries, so the view can base all of them on one lookup node.
                if ((state & 0b10000000000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(view, name);
                } else {
                    return view.hasMemberReadSideEffects(name, keyInfoNode);
                }
            }

            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject view, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = (state = (state | 0b10000000000000000));
                    lock.unlock();
                    hasLock = false;
                    return view.hasMemberReadSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 131072 guards the write side-effect query, the last of the seven that share
                // keyInfoNode.
                if ((state & 0b100000000000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(view, name);
                } else {
                    return view.hasMemberWriteSideEffects(name, keyInfoNode);
                }
            }

            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject view, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = (state = (state | 0b100000000000000000));
                    lock.unlock();
                    hasLock = false;
                    return view.hasMemberWriteSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver;
                long state = state_;
                // Bit 262144 guards invokeMember. The first call passes the view, name and
                // arguments to invokeMemberNode_AndSpecialize; later calls use the cached fields.
                if ((state & 0b1000000000000000000) == 0) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(view, name,
                                    arguments);
                } else {
                    // Exceptions thrown by view.invokeMember for an unknown member, a wrong arity,
                    // an unsupported argument type or an unsupported message pass through
                    // unchanged, as the method signature declares.
                    return view.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                                    invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_,
                                    invokeMemberNode__attributeErrorProfile_);
                }
            }

        }
    }
}
