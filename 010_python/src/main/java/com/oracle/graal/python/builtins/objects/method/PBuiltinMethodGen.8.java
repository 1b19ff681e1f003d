/*
 * Answers Truffle interop queries and calls for PBuiltinMethod receivers through a cached library
 * node that specializes each message the first time it is used. Each message reads one bit of the
 * shared state_ word. If the bit is set, it forwards to the matching PBuiltinMethod method
 * together with helper nodes already held in fields. Otherwise it drops to the interpreter and
 * calls a private *_AndSpecialize method, which takes the library lock, creates any missing helper
 * nodes, sets the bit, releases the lock and makes the same call. hasMembers and isExecutable have
 * no bit and forward directly.
 */
package com.oracle.graal.python.builtins.objects.method;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder type whose only content is the nested export class for PBuiltinMethod's InteropLibrary
 * messages.
 */
@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {

    /**
     * Export of InteropLibrary for PBuiltinMethod; the message logic lives in its nested Cached
     * node.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library node: one instance keeps its own helper nodes and state bits, so what one
         * call site specializes does not affect another instance.
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit set recording which messages have specialized; this class uses bits 9 through
             * 19, one per message. For example, after isArrayElementInsertable and execute have
             * each run once, the word holds 0x1L << 9 | 0x1L << 19 = 0x200 | 0x80000 = 0x80200.
             * CompilationFinal lets compiled code treat the value as a constant. Volatile makes a
             * bit written under the lock visible to later lock-free reads.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Read, but not written, by the two array-element queries and by isExecutable;
             * whatever value it holds is passed on unchanged as their library argument.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Shared by isArrayElementInsertable (bit 9) and isArrayElementRemovable (bit 10);
             * whichever of them specializes first creates it, and the other reuses it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by the seven member queries (bits 11 to 17); created at most once, by
             * whichever of them specializes first.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            /**
             * This field and the five after it belong to invokeMember (bit 18) and are all filled
             * in together when that message specializes.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * The two ConditionProfiles are plain objects rather than child nodes, so they are
             * marked CompilationFinal instead of Child and are not passed through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * execute keeps its own PExecuteNode, separate from the one invokeMember uses, so
             * specializing one message never depends on the other.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;

            @Override
            public boolean isArrayElementInsertable(Object r, long offset) {
                // Only checked when assertions are enabled; without them, a receiver of another
                // type fails at the cast below with a ClassCastException.
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                // Asserts that this cached library node is adopted into a node tree before it is
                // used, since the child nodes it inserts need a parent.
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                // Reads the volatile state once into a local, so that the test and the branch
                // taken see the same value.
                long state = state_;
                // Bit 9 (0x200) is set only after getItemNode has been created, so this fast path
                // always finds a non-null node to pass.
                if ((state & 0x1L << 9) != 0 /* is-active isArrayElementInsertable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementInsertable(offset, isArrayElementInsertableNode__lib__, this.getItemNode);
                } else {
                    // Invalidates any compiled code that assumed this bit was clear, so that
                    // recompilation after specializing picks up the new fast path.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(receiver_, offset);
                }
            }

            /**
             * Slow path for isArrayElementInsertable. It runs while bit 9 is clear and leaves the
             * bit set, so later calls take the fast path.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver_, long offset) {
                // Library lock; it makes concurrent first calls on this node create and insert
                // child nodes one at a time.
                Lock lock = getLock();
                // Records whether the lock is still held, so that finally unlocks only if the body
                // has not already released it.
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reloads the state under the lock, because another thread may have set bits
                    // since the caller's unlocked read.
                    long state = state_;
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    // The loop body runs once and always returns; it only gives the specialization
                    // steps a block of their own.
                    do {
                        isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                        // Keeps a node that isArrayElementRemovable has already created instead of
                        // replacing it.
                        if (getItemNode == null) {
                            // insert adopts the new node as a child of this library node, so it
                            // belongs to the same tree.
                            getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                        }
                        // Publishes the bit only after getItemNode has been stored, which keeps
                        // the fast path's invariant that an active bit means the node exists.
                        this.state_ = state = state | 0x1L << 9 /* add-active isArrayElementInsertable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                        // Releases the lock before calling into the receiver, so that the
                        // receiver's own work never runs while the lock is held.
                        lock.unlock();
                        hasLock = false;
                        // Makes the same call the fast path makes, so the first call returns the
                        // same result that later calls would.
                        return receiver_.isArrayElementInsertable(offset, isArrayElementInsertableNode__lib__, getItemNode);
                    } while (false);
                } finally {
                    // True only when an exception is thrown before the early unlock, for example
                    // while creating the node; this prevents both a leaked lock and a second
                    // unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementRemovable(Object r, long offset) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 10 (0x400) marks isArrayElementRemovable as specialized; it relies on the
                // same getItemNode as the insertable query.
                if ((state & 0x1L << 10) != 0 /* is-active isArrayElementRemovable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isArrayElementRemovable(offset, isArrayElementRemovableNode__lib__, this.getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(receiver_, offset);
                }
            }

            /**
             * Same steps as the insertable slow path, except that it sets bit 10. Either method
             * may be the one that creates the shared getItemNode.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver_, long offset) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    do {
                        isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                        // Keeps a getItemNode already created by isArrayElementInsertable.
                        if (getItemNode == null) {
                            getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                        }
                        // Setting bit 10 leaves bit 9 untouched, so the insertable query's
                        // specialization is kept.
                        this.state_ = state = state | 0x1L << 10 /* add-active isArrayElementRemovable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.isArrayElementRemovable(offset, isArrayElementRemovableNode__lib__, getItemNode);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMembers(Object r) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                // Needs no helper node and no state bit, so it forwards straight to the receiver.
                return receiver_.hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object r, String symbol) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 11 (0x800) guards isMemberReadable; when it is set, keyInfoNode is known to
                // be non-null.
                if ((state & 0x1L << 11) != 0 /* is-active isMemberReadable(String, PKeyInfoNode) */) {
                    return receiver_.isMemberReadable(symbol, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(receiver_, symbol);
                }
            }

            /**
             * Slow path for isMemberReadable. It shares keyInfoNode with the six other member
             * queries, so the node may already exist when this runs.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver_, String symbol) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        // If any other member query has already specialized, its keyInfoNode is
                        // reused rather than replaced.
                        if (keyInfoNode == null) {
                            keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                        }
                        // ORs in bit 11 on top of the value read under the lock, so bits set by
                        // other messages survive.
                        this.state_ = state = state | 0x1L << 11 /* add-active isMemberReadable(String, PKeyInfoNode) */;
                        lock.unlock();
                        hasLock = false;
                        // Reads keyInfoNode again from the field, which now holds either the new
                        // node or the one already present.
                        return receiver_.isMemberReadable(symbol, this.keyInfoNode);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object r, String symbol) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 12 (0x1000) guards isMemberModifiable.
                if ((state & 0x1L << 12) != 0 /* is-active isMemberModifiable(String, PKeyInfoNode) */) {
                    return receiver_.isMemberModifiable(symbol, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(receiver_, symbol);
                }
            }

            /**
             * Slow path for isMemberModifiable; it follows the same steps as the readable query
             * but sets bit 12.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver_, String symbol) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        if (keyInfoNode == null) {
                            keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                        }
                        // Bit 12 is published after the null check, so keyInfoNode is ready before
                        // any fast-path reader sees the bit.
                        this.state_ = state = state | 0x1L << 12 /* add-active isMemberModifiable(String, PKeyInfoNode) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.isMemberModifiable(symbol, this.keyInfoNode);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object r, String symbol) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 13 (0x2000) guards isMemberInsertable.
                if ((state & 0x1L << 13) != 0 /* is-active isMemberInsertable(String, PKeyInfoNode) */) {
                    return receiver_.isMemberInsertable(symbol, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(receiver_, symbol);
                }
            }

            /**
             * Slow path for isMemberInsertable; it creates keyInfoNode only if no other member
             * query has.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver_, String symbol) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        if (keyInfoNode == null) {
                            keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                        }
                        // Adds bit 13 while keeping whatever bits were already set.
                        this.state_ = state = state | 0x1L << 13 /* add-active isMemberInsertable(String, PKeyInfoNode) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.isMemberInsertable(symbol, this.keyInfoNode);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object r, String symbol) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 14 (0x4000) guards isMemberInvocable.
                if ((state & 0x1L << 14) != 0 /* is-active isMemberInvocable(String, PKeyInfoNode) */) {
                    return receiver_.isMemberInvocable(symbol, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(receiver_, symbol);
                }
            }

            /**
             * Slow path for isMemberInvocable, which shares the single keyInfoNode with the other
             * member queries.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver_, String symbol) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        if (keyInfoNode == null) {
                            keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                        }
                        // Adds bit 14; the lock is still held at this point, so no other writer
                        // can lose this update.
                        this.state_ = state = state | 0x1L << 14 /* add-active isMemberInvocable(String, PKeyInfoNode) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.isMemberInvocable(symbol, this.keyInfoNode);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object r, String symbol) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 15 (0x8000) guards isMemberRemovable.
                if ((state & 0x1L << 15) != 0 /* is-active isMemberRemovable(String, PKeyInfoNode) */) {
                    return receiver_.isMemberRemovable(symbol, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(receiver_, symbol);
                }
            }

            /**
             * Slow path for isMemberRemovable; it follows the same lock, create-if-null, set-bit,
             * unlock, call order.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver_, String symbol) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        if (keyInfoNode == null) {
                            keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                        }
                        // Adds bit 15 to the state read under the lock.
                        this.state_ = state = state | 0x1L << 15 /* add-active isMemberRemovable(String, PKeyInfoNode) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.isMemberRemovable(symbol, this.keyInfoNode);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object r, String symbol) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 16 (0x10000) guards hasMemberReadSideEffects.
                if ((state & 0x1L << 16) != 0 /* is-active hasMemberReadSideEffects(String, PKeyInfoNode) */) {
                    return receiver_.hasMemberReadSideEffects(symbol, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(receiver_, symbol);
                }
            }

            /**
             * Slow path for hasMemberReadSideEffects; it relies on the same keyInfoNode invariant
             * as the other member queries.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, String symbol) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        if (keyInfoNode == null) {
                            keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                        }
                        // Adds bit 16 once keyInfoNode is known to be set.
                        this.state_ = state = state | 0x1L << 16 /* add-active hasMemberReadSideEffects(String, PKeyInfoNode) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.hasMemberReadSideEffects(symbol, this.keyInfoNode);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberWriteSideEffects(Object r, String symbol) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 17 (0x20000) guards hasMemberWriteSideEffects, the last of the seven member
                // queries that share keyInfoNode.
                if ((state & 0x1L << 17) != 0 /* is-active hasMemberWriteSideEffects(String, PKeyInfoNode) */) {
                    return receiver_.hasMemberWriteSideEffects(symbol, this.keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(receiver_, symbol);
                }
            }

            /**
             * Slow path for hasMemberWriteSideEffects; it ends with bit 17 set and the shared
             * keyInfoNode present.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver_, String symbol) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        if (keyInfoNode == null) {
                            keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                        }
                        // Adds bit 17. For example, if all seven member queries have run, bits 11
                        // to 17 together give 0x3F800.
                        this.state_ = state = state | 0x1L << 17 /* add-active hasMemberWriteSideEffects(String, PKeyInfoNode) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.hasMemberWriteSideEffects(symbol, this.keyInfoNode);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object invokeMember(Object r, String symbol, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 18 (0x40000) guards invokeMember; when it is set, all six invokeMember
                // fields have been filled in.
                if ((state & 0x1L << 18) != 0 /* is-active invokeMember(String, Object[], LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) {
                    return receiver_.invokeMember(symbol, arguments, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Any exception thrown on the slow path reaches the caller unchanged; the lock
                    // has already been released by then.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(receiver_, symbol, arguments);
                }
            }

            /**
             * Slow path for invokeMember. Unlike the shared-node slow paths, it does not test for
             * existing nodes; it fills all six invokeMember fields every time it runs, which
             * happens only while bit 18 is clear.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String symbol, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        // The three Node helpers are adopted through insert, one after another,
                        // before the bit is set.
                        invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                        invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                        invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                        // Both profiles come from ConditionProfile.create() and are stored
                        // directly, because profiles are not nodes and need no adoption.
                        invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                        invokeMemberNode__profileMember_ = ConditionProfile.create();
                        // IsBuiltinClassProfile is a node, so unlike the two ConditionProfiles it
                        // goes through insert.
                        invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                        // Bit 18 is published only after all six fields are assigned, so the fast
                        // path never sees a field that has not been filled in.
                        this.state_ = state = state | 0x1L << 18 /* add-active invokeMember(String, Object[], LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */;
                        lock.unlock();
                        hasLock = false;
                        // Passes the same fields, in the same order, as the fast path, so the
                        // first call behaves like any later call.
                        return receiver_.invokeMember(symbol, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object r) {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                // Passes receiverPythonObjectLibrary_ as the receiver's library argument; this
                // message keeps no state bit and no node of its own.
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver_.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public Object execute(Object r, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert r instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) r;
                long state = state_;
                // Bit 19 (0x80000) guards execute; when it is set, executeNode__executeNode_ is
                // non-null.
                if ((state & 0x1L << 19) != 0 /* is-active execute(Object[], PExecuteNode) */) {
                    return receiver_.execute(arguments, this.executeNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver_, arguments);
                }
            }

            /**
             * Slow path for execute. It always creates a fresh PExecuteNode for execute's own
             * field and never reuses invokeMember's, then sets bit 19.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver_, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    do {
                        // insert adopts the new execute node as a child; the assignment happens
                        // before the bit is published.
                        executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                        // Bit 19 is the highest bit this class sets, so once every message here
                        // has specialized, the word has bits 9 through 19 set.
                        this.state_ = state = state | 0x1L << 19 /* add-active execute(Object[], PExecuteNode) */;
                        lock.unlock();
                        hasLock = false;
                        // Reads the field that was just assigned, so this first call uses the same
                        // node as every later fast-path call.
                        return receiver_.execute(arguments, this.executeNode__executeNode_);
                    } while (false);
                } finally {
                    // Reached with the lock still held only if creating the execute node throws,
                    // so the lock is never left locked.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
