/*
 * Connects generator objects to the Truffle interop protocol by passing array-element and member
 * queries to the receiver's own methods, along with helper nodes created the first time each query
 * runs. Each routed query tests one bit of the shared state word. If the bit is set, the query
 * calls straight through with the cached helpers. Otherwise it leaves compiled code, creates and
 * adopts any missing helper while holding the tree lock, sets the bit, releases the lock and then
 * makes the call. Bits are only ever added, so after warm-up each query takes the direct path;
 * array size and hasMembers skip the state word entirely.
 */
package com.oracle.graal.python.builtins.objects.generator;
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
 * Holder type whose only member in this source is the interop export for generators.
 */
@GeneratedBy(PGenerator.class)
final class PGeneratorGen {

    /**
     * Groups the cached InteropLibrary implementation used when the receiver is a generator.
     */
    @GeneratedBy(PGenerator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based library instance: its helper children and state word belong to this instance,
         * so separate instances warm up on their own. Array-element predicates share getItemNode
         * and member predicates share keyInfoNode; write and remove each own a dedicated helper.
         */
        @GeneratedBy(PGenerator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Data-model library handed to every array-related receiver method; no specialization
             * path in this class replaces it, they only read it into a local before the call.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One bit per routed query, each set once by its specialization method and never
             * cleared: 0x20 write, 0x40 remove, 0x80 through 0x400 the four array-element
             * predicates, 0x800 through 0x20000 the seven member queries. Being compilation-final,
             * the compiler folds the bit tests into constants, which is why any change must be
             * preceded by invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the readable, modifiable, insertable and removable array-element queries;
             * whichever specializes first creates it, and the others reuse it through their null
             * check.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by all seven member queries, created lazily by the first of them to
             * specialize and reused by the rest.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Used only by writeArrayElement; assigned each time its specialization method runs.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Used only by removeArrayElement; assigned each time its specialization method runs.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Stores arg2 at index arg1 through the receiver's own method, passing the cached
             * data-model library and the subscript-assign helper. Exceptions thrown by the
             * receiver propagate unchanged to the caller.
             */
            @Override
            public void writeArrayElement(Object receiver, long arg1, Object arg2) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                // With assertions off a non-generator receiver would instead fail at the cast
                // below with ClassCastException.
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                // The volatile field is read once into a local so the test and the branch see one
                // consistent value.
                long state_0 = state_;
                // Bit 0x20 set means setItemNode is already adopted, so no lock or allocation is
                // needed here.
                if ((state_0 & 0x20L) != 0L) {
                    PythonObjectLibrary dataModelLibrary_ = this.receiverPythonObjectLibrary_;
                    receiverCasted.writeArrayElement(arg1, arg2, dataModelLibrary_, writeArrayElementNode__setItemNode_);
                    return;
                }
                // Compiled code assumed the bit was clear; invalidating sends execution back to
                // the interpreter so the new state can be compiled afresh.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiverCasted, arg1, arg2);
            }

            /**
             * Runs only in the interpreter. It installs the assign helper and sets bit 0x20 under
             * the lock, then performs the write after unlocking.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long arg1, Object arg2) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The tree-wide lock serializes specialization with other nodes of the same tree
                // that insert children or change state.
                Lock lock = getLock();
                // Tracks ownership so the finally block unlocks only when the early unlock was not
                // reached, for example if creating the helper throws.
                boolean hasLock = true;
                lock.lock();
                // Reading the state under the lock means OR-ing in the new bit cannot drop a bit
                // that another thread set while holding the lock.
                long state_0 = state_;
                try {
                    PythonObjectLibrary dataModelLibrary_ = null;
                    dataModelLibrary_ = this.receiverPythonObjectLibrary_;
                    // insert adopts the new node as a child of this library node before it is
                    // stored, which satisfies the adoption the fast path asserts.
                    this.writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    // Example: with state 0x80 from an earlier readability query, this becomes
                    // 0x80 | 0x20 = 0xA0, and later writes take the fast path.
                    state_ = state_0 |= 0x20L;
                    // The lock is dropped before calling into the receiver, which may run
                    // arbitrary code or re-enter specialization on this tree.
                    lock.unlock();
                    hasLock = false;
                    // Any exception from the write escapes through the finally block, which does
                    // nothing here because hasLock is already false.
                    receiver_.writeArrayElement(arg1, arg2, dataModelLibrary_, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Deletes the element at arg1 via the receiver, passing the cached delete helper; bit
             * 0x40 guards the direct path.
             */
            @Override
            public void removeArrayElement(Object receiver, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Once bit 0x40 is set, removeArrayElementNode__deleteItemNode_ is non-null and
                // adopted for every later call.
                if ((state_0 & 0x40L) != 0L) {
                    PythonObjectLibrary dataModelLibrary_ = this.receiverPythonObjectLibrary_;
                    receiverCasted.removeArrayElement(arg1, dataModelLibrary_, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiverCasted, arg1);
            }

            /**
             * Same lock, publish, unlock, call sequence as the write path, with the delete helper
             * and bit 0x40.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary dataModelLibrary_ = null;
                    dataModelLibrary_ = this.receiverPythonObjectLibrary_;
                    // The helper comes from a static factory on the node class rather than from
                    // the factory class the write path uses.
                    this.removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    // State is published before unlocking, so a racing thread that reaches the
                    // fast path afterwards finds the child already stored.
                    state_ = state_0 |= 0x40L;
                    lock.unlock();
                    hasLock = false;
                    // Failures from the delete, such as an invalid index, reach the caller without
                    // the lock held.
                    receiver_.removeArrayElement(arg1, dataModelLibrary_, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Array size needs no helper node, so there is no state bit and no specialization
             * path; the call is always direct.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                return receiverCasted.getArraySize(lib);
            }

            /**
             * Reports whether index arg1 can be read, answered by the receiver using the
             * data-model library and the shared subscript helper.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long arg1) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x80 covers only this query; getItemNode may already exist because a sibling
                // query created it, but the bit is still needed to skip specialization.
                if ((state_0 & 0x80L) != 0L) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiverCasted.isArrayElementReadable(arg1, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(receiverCasted, arg1);
            }

            /**
             * Ensures the shared subscript helper exists, records bit 0x80 and asks the receiver
             * after releasing the lock.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver_, long arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // The null check keeps a helper already adopted by a sibling query from being
                    // replaced. Example: if modifiable ran first, state is 0x100 and getItemNode
                    // is set, so this call only adds 0x80, giving 0x180.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = state_0 |= 0x80L;
                    lock.unlock();
                    hasLock = false;
                    // The answer comes from the receiver; this method adds no caching of per-index
                    // results, only of the helper node.
                    return receiver_.isArrayElementReadable(arg1, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether index arg1 can be overwritten, using the same helper and library as
             * the readability query.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long arg1) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x100 enables the direct call; it is independent of the other three
                // array-element bits.
                if ((state_0 & 0x100L) != 0L) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiverCasted.isArrayElementModifiable(arg1, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(receiverCasted, arg1);
            }

            /**
             * Same sequence as the readability specialization, publishing bit 0x100 instead.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver_, long arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // A concurrent sibling specialization cannot interleave here, since both
                    // create the helper under the same lock.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = state_0 |= 0x100L;
                    lock.unlock();
                    hasLock = false;
                    // The receiver decides modifiability; a false result does not change this
                    // node's state.
                    return receiver_.isArrayElementModifiable(arg1, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether a new element could be inserted at arg1, passing the shared
             * subscript helper to the receiver.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long arg1) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x200 guards this query's direct path.
                if ((state_0 & 0x200L) != 0L) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiverCasted.isArrayElementInsertable(arg1, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(receiverCasted, arg1);
            }

            /**
             * Creates the shared helper if absent, sets 0x200, unlocks and asks the receiver.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver_, long arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // After all four array-element predicates have specialized, their bits
                    // together form 0x780.
                    state_ = state_0 |= 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isArrayElementInsertable(arg1, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the element at arg1 could be removed, again answered by the receiver
             * with the shared helper.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long arg1) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x400 is the last of the four array-element predicate bits.
                if ((state_0 & 0x400L) != 0L) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiverCasted.isArrayElementRemovable(arg1, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(receiverCasted, arg1);
            }

            /**
             * Same pattern: reuse or create getItemNode, publish bit 0x400, release, then
             * delegate.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver_, long arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = state_0 |= 0x400L;
                    lock.unlock();
                    hasLock = false;
                    // The lock is already released here, so a receiver that re-enters this node's
                    // specialization cannot deadlock on it.
                    return receiver_.isArrayElementRemovable(arg1, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No helper and no state bit are involved; the receiver answers directly on every
             * call.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                return receiverCasted.hasMembers();
            }

            /**
             * Asks the receiver whether the named member can be read, using the shared key-info
             * helper; no data-model library is passed to member queries.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x800 set implies keyInfoNode is non-null, because the specialization stores
                // the helper before it publishes the bit.
                if ((state_0 & 0x800L) != 0L) {
                    return receiverCasted.isMemberReadable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(receiverCasted, member);
            }

            /**
             * Ensures the shared key-info helper exists, records bit 0x800 and delegates after
             * unlocking.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    // Whichever of the seven member queries specializes first creates this helper;
                    // the rest only add their own bit.
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state_0 |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberReadable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the receiver whether the named member can be overwritten, using the shared
             * key-info helper.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x1000 guards the direct path for this query alone.
                if ((state_0 & 0x1000L) != 0L) {
                    return receiverCasted.isMemberModifiable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(receiverCasted, member);
            }

            /**
             * Reuses or creates keyInfoNode and publishes bit 0x1000 before delegating.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Example: after readable and modifiable have specialized, the member bits
                    // give 0x800 | 0x1000 = 0x1800.
                    state_ = state_0 |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberModifiable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the receiver whether a member with this name could be added.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x2000 guards this query's direct path.
                if ((state_0 & 0x2000L) != 0L) {
                    return receiverCasted.isMemberInsertable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(receiverCasted, member);
            }

            /**
             * Same lock, publish, unlock, call sequence, setting bit 0x2000.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state_0 |= 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    // The result depends on the receiver and the helper; nothing about the member
                    // name is cached here.
                    return receiver_.isMemberInsertable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the receiver whether the named member can be invoked.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String member) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x4000 guards this query's direct path.
                if ((state_0 & 0x4000L) != 0L) {
                    return receiverCasted.isMemberInvocable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(receiverCasted, member);
            }

            /**
             * Creates keyInfoNode if absent, sets 0x4000, then delegates without holding the lock.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state_0 |= 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberInvocable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the receiver whether the named member could be removed.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String member) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x8000 guards this query's direct path.
                if ((state_0 & 0x8000L) != 0L) {
                    return receiverCasted.isMemberRemovable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(receiverCasted, member);
            }

            /**
             * Same pattern, publishing bit 0x8000.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state_0 |= 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isMemberRemovable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the receiver whether reading the named member may have side effects.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x10000 guards this query's direct path.
                if ((state_0 & 0x10000L) != 0L) {
                    return receiverCasted.hasMemberReadSideEffects(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(receiverCasted, member);
            }

            /**
             * Reuses or creates the key-info helper, sets 0x10000 and delegates after unlocking.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state_0 |= 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasMemberReadSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the receiver whether writing the named member may have side effects.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator receiverCasted = (PGenerator) receiver;
                long state_0 = state_;
                // Bit 0x20000 is the highest bit used; once all thirteen routed queries have
                // specialized, the state word holds 0x3FFE0.
                if ((state_0 & 0x20000L) != 0L) {
                    return receiverCasted.hasMemberWriteSideEffects(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(receiverCasted, member);
            }

            /**
             * Final member specialization: identical sequence with bit 0x20000.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state_0 |= 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    // As in every specialization method, the receiver is called only after the
                    // state and helper are published and the lock is released.
                    return receiver_.hasMemberWriteSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
