/*
 * Answers Truffle interop array and member messages for a PZip receiver by forwarding each one to
 * the matching PZip method, together with helper nodes cached in this object. Most messages check
 * their own bit in the shared state_ word. If the bit is set they call straight through. If not,
 * they leave compiled code, create and adopt any missing helper node under the tree lock, set the
 * bit and then forward the call. One getItemNode serves the array read and the four array element
 * queries, and one keyInfoNode serves every member query, so whichever message runs first creates
 * the node and the rest reuse it. getArraySize and hasMembers forward without any state check.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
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
 * Outer holder type; its only member here is the nested export class that supplies interop
 * behaviour for PZip.
 */
@GeneratedBy(PZip.class)
final class PZipGen {

    /**
     * Binds InteropLibrary messages to PZip receivers; the nested Cached class does the
     * per-call-site work.
     */
    @GeneratedBy(PZip.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached form of the library: a Node whose child fields hold helper nodes and whose state_
         * bits record which messages have already set up their helpers at this call site.
         */
        @GeneratedBy(PZip.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed unchanged as the lib argument to every PZip array method below; no method
             * shown here assigns it.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of messages that have finished setup, from 0b10000 for array read up to
             * 0b100000000000000000 for member write side effects. It is volatile so setup done on
             * one thread is seen by others, and CompilationFinal so compiled code folds it to a
             * constant. That is why each slow path first calls transferToInterpreterAndInvalidate
             * before changing it.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared by readArrayElement and the four isArrayElement* queries. The first one to
             * run creates it, and the null checks in each setup path keep later ones from
             * replacing it.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Converts results of the array read; it is created only on the read setup path.
             */
            @Node.Child
            private PTypeToForeignNode toForeign;
            /**
             * Shared by all member queries (readable, modifiable, insertable, invocable,
             * removable, read and write side effects), created once by whichever runs first.
             */
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Helper for writeArrayElement. The fast path uses it only after bit 0b100000 is set,
             * which happens after this field is stored.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Helper for removeArrayElement, stored before bit 0b1000000 is set so the fast path
             * never sees it unset.
             */
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            /**
             * Setup path for array reads. It ensures getItemNode and toForeign exist, records bit
             * 0b10000, then forwards the read to the zip with both helpers.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject zip, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The node tree lock serialises setup, so two threads cannot insert helpers or set
                // state bits at the same time. hasLock tracks whether the finally block still has
                // to release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read under the lock so the OR below builds on bits other threads have already
                // set, rather than on a stale copy.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // getItemNode may already exist because an isArrayElement* query created it.
                    // Creating another would replace the node those queries rely on.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // insert adopts the new node as a child of this one, which the node needs
                    // before it can run inside the tree.
                    if (toForeign == null) {
                        this.toForeign = super.insert((PTypeToForeignNode.create()));
                    }
                    // The bit is written only after both helpers are stored, so a fast path that
                    // sees it can use the fields without a null check.
                    this.state_ = state = state | 0b10000;
                    // The lock is released before the forwarded call, so the PZip method, which
                    // may run arbitrary Python code, does not hold the tree lock. Setting hasLock
                    // to false keeps the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return zip.readArrayElement(index, lib, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards an index write to the zip. The fast path runs when bit 0b100000 is set;
             * otherwise setup runs first.
             */
            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                // These checks run only when assertions are enabled. Without them, a receiver that
                // is not a PZip fails at the cast below instead.
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                // Checks that this cached library has a parent in a node tree, which insert and
                // invalidation rely on.
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                // Example: with state_ at 0b10000 (only the read set up), 0b10000 & 0b100000 is 0,
                // so the first write takes the else branch. Later writes see 0b110000 and call
                // straight through.
                if ((state & 0b100000) != 0 /* is-active writeArrayElement(long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    zip.writeArrayElement(index, value, lib, this.writeArrayElementNode__setItemNode_);
                } else {
                    // Leaves compiled code and discards it, because the CompilationFinal state_ is
                    // about to change and the old code folded in the previous value.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(zip, index, value);
                }
            }

            /**
             * Setup path for writes. It installs a set-item helper, records bit 0b100000 and
             * forwards the write.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject zip, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Unlike the other setup paths, this one stores a fresh node without checking
                    // for an existing one. Once the bit is set, later calls skip this path.
                    this.writeArrayElementNode__setItemNode_ = this.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    this.state_ = state = state | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    // Runs after the lock is released, so any exception from the write reaches the
                    // caller and the finally block does nothing.
                    zip.writeArrayElement(index, value, lib, this.writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards removal of an index to the zip, with the same fast path and setup split as
             * writeArrayElement, using bit 0b1000000.
             */
            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                // The bit is set only after removeArrayElementNode__deleteItemNode_ has been
                // stored, so this field is already in place here.
                if ((state & 0b1000000) != 0 /* is-active removeArrayElement(long, PythonObjectLibrary, PInteropDeleteItemNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    zip.removeArrayElement(index, lib, this.removeArrayElementNode__deleteItemNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(zip, index);
                }
            }

            /**
             * Setup path for removal. It installs a delete-item helper, sets bit 0b1000000, drops
             * the lock and forwards.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject zip, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Assigned without a null check, like the write helper. Once the bit is set,
                    // this path is no longer reached from removeArrayElement.
                    this.removeArrayElementNode__deleteItemNode_ = this.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    this.state_ = state = state | 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    zip.removeArrayElement(index, lib, this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper node, so it keeps no state bit and does no setup. It forwards with
             * the cached lib on every call.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                return zip.getArraySize(lib);
            }

            /**
             * Asks the zip whether an index can be read, passing the shared getItemNode. Setup is
             * keyed by bit 0b10000000.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                // Even if getItemNode already exists because of the read path, this query still
                // needs its own bit before it skips setup. The bits are per message, not per
                // helper.
                if ((state & 0b10000000) != 0 /* is-active isArrayElementReadable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return zip.isArrayElementReadable(index, lib, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(zip, index);
                }
            }

            /**
             * Setup for the readability query: reuse or create getItemNode, set bit 0b10000000,
             * unlock, forward.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject zip, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // The null check lets the read path and the other array queries share a single
                    // subscript node.
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // Example: if state_ was 0b10000 after a read, it becomes 0b10010000. The
                    // read's bit stays set, because the new bit is ORed in.
                    this.state_ = state = state | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isArrayElementReadable(index, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the zip whether an index can be modified, using the same subscript helper as
             * the readability query. Bit 0b100000000 selects the fast path.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                // getItemNode is non-null here because the setup that set this bit stored it
                // first.
                if ((state & 0b100000000) != 0 /* is-active isArrayElementModifiable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return zip.isArrayElementModifiable(index, lib, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(zip, index);
                }
            }

            /**
             * Setup for the modifiability query: ensure getItemNode, set bit 0b100000000, release
             * the lock, forward.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject zip, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isArrayElementModifiable(index, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the zip whether a new element can be inserted at the index. Bit 0b1000000000
             * gates the fast path.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                if ((state & 0b1000000000) != 0 /* is-active isArrayElementInsertable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return zip.isArrayElementInsertable(index, lib, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(zip, index);
                }
            }

            /**
             * Setup for the insertability query, with the same lock, null-checked insert, bit,
             * then unlock-before-call order as the other array queries.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject zip, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isArrayElementInsertable(index, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the zip whether the index can be removed. Bit 0b10000000000 gates the fast
             * path.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                if ((state & 0b10000000000) != 0 /* is-active isArrayElementRemovable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return zip.isArrayElementRemovable(index, lib, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(zip, index);
                }
            }

            /**
             * Setup for the removability query. It reuses getItemNode if any earlier array message
             * created it, then sets bit 0b10000000000.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject zip, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isArrayElementRemovable(index, lib, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no cached helper and no state bit, so it calls straight through on every
             * invocation.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PZip) receiver).hasMembers();
            }

            /**
             * Asks the zip whether a named member is readable, using keyInfoNode. Bit
             * 0b100000000000 (2048) gates the fast path.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                // Example: starting from state_ 0, the first call finds 0 & 2048 == 0 and runs
                // setup, which leaves 2048. A later isMemberModifiable tests 4096, still runs its
                // own setup, reuses keyInfoNode and leaves 6144.
                if ((state & 0b100000000000) != 0 /* is-active isMemberReadable(String, PKeyInfoNode) */) {
                    return zip.isMemberReadable(member, this.keyInfoNode);
                } else {
                    // Leaves compiled code before setup changes state_, since compiled code folded
                    // the earlier value of the CompilationFinal field.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(zip, member);
                }
            }

            /**
             * Setup for member readability: create keyInfoNode if it is absent, set bit 2048,
             * unlock, forward.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject zip, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check lets all seven member queries share one key-info helper.
                    // Without it, each setup would replace the node the others use.
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // Set before the unlock and after the helper is stored, so the fast path never
                    // sees the bit without the node.
                    this.state_ = state = state | 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isMemberReadable(member, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member modifiability query; bit 0b1000000000000 (4096) selects between a direct call
             * and setup.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                if ((state & 0b1000000000000) != 0 /* is-active isMemberModifiable(String, PKeyInfoNode) */) {
                    return zip.isMemberModifiable(member, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(zip, member);
                }
            }

            /**
             * Setup for member modifiability: ensure keyInfoNode, set bit 4096, unlock, then
             * forward.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject zip, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isMemberModifiable(member, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member insertability query, gated by bit 0b10000000000000 (8192).
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                if ((state & 0b10000000000000) != 0 /* is-active isMemberInsertable(String, PKeyInfoNode) */) {
                    return zip.isMemberInsertable(member, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(zip, member);
                }
            }

            /**
             * Setup for member insertability, following the same lock, insert-if-null, set-bit,
             * unlock-before-forward order.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject zip, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0b10000000000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isMemberInsertable(member, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member invocability query, gated by bit 0b100000000000000 (16384).
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String member) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                if ((state & 0b100000000000000) != 0 /* is-active isMemberInvocable(String, PKeyInfoNode) */) {
                    return zip.isMemberInvocable(member, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(zip, member);
                }
            }

            /**
             * Setup for invocability. It shares keyInfoNode with the other member queries and sets
             * bit 16384.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject zip, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0b100000000000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isMemberInvocable(member, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member removability query, gated by bit 0b1000000000000000 (32768).
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String member) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                if ((state & 0b1000000000000000) != 0 /* is-active isMemberRemovable(String, PKeyInfoNode) */) {
                    return zip.isMemberRemovable(member, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(zip, member);
                }
            }

            /**
             * Setup for removability: ensure keyInfoNode, set bit 32768, release the lock,
             * forward.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject zip, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0b1000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.isMemberRemovable(member, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks whether reading the member has side effects, gated by bit 0b10000000000000000
             * (65536).
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                if ((state & 0b10000000000000000) != 0 /* is-active hasMemberReadSideEffects(String, PKeyInfoNode) */) {
                    return zip.hasMemberReadSideEffects(member, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(zip, member);
                }
            }

            /**
             * Setup for the read side-effect query. It reuses keyInfoNode if any member query made
             * it, then sets bit 65536.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject zip, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0b10000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return zip.hasMemberReadSideEffects(member, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks whether writing the member has side effects, the highest bit in use,
             * 0b100000000000000000 (131072).
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PZip zip = (PZip) receiver;
                long state = state_;
                // Once this bit is set, the call goes straight to the zip with the shared
                // keyInfoNode.
                if ((state & 0b100000000000000000) != 0 /* is-active hasMemberWriteSideEffects(String, PKeyInfoNode) */) {
                    return zip.hasMemberWriteSideEffects(member, this.keyInfoNode);
                } else {
                    // On the first call at this site, execution moves to the interpreter so that
                    // setup can change state_ and the compiled code can be rebuilt.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(zip, member);
                }
            }
        }
    }
}
