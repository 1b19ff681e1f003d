/*
 * Answers Truffle InteropLibrary messages for PIntRange receivers through a cached library node
 * that forwards each message to the matching PIntRange method, handing it child nodes that the
 * node keeps. Each message that needs children is guarded by one bit of the shared state_ word.
 * When the bit is set, the fast path calls PIntRange directly with the cached children. Otherwise
 * it leaves compiled code, takes the lock, creates any missing child, sets the bit, releases the
 * lock and then calls PIntRange. Children are shared: getItemNode serves the four array-element
 * queries and keyInfoNode serves the seven member queries, so whichever message specializes first
 * creates the node and the rest reuse it.
 */
package com.oracle.graal.python.builtins.objects.range;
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
 * Outer holder whose only content is the nested InteropLibrary export for PIntRange.
 */
@GeneratedBy(PIntRange.class)
final class PIntRangeGen {

    /**
     * Binds InteropLibrary to PIntRange receivers; the Cached class below carries the child nodes
     * and specialization bits used on each access.
     */
    @GeneratedBy(PIntRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached form of the export. Its state_ only ever gains bits (every update is an OR), so
         * once a message has specialized it stays on its fast path for the life of this node.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Library passed through as the data-model library to removeArrayElement and the four
             * array-element queries, and as the lib argument of getArraySize; these methods only
             * read it and never assign it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One bit per specialized message, from 0x40 for removeArrayElement up to 0x40000 for
             * invokeMember, each bit double the previous one. CompilationFinal lets compiled code
             * fold the bit tests to constants, which is why every change is preceded by
             * transferToInterpreterAndInvalidate. Volatile makes a bit written under the lock
             * visible to fast paths that read the field without it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Subscript node shared by isArrayElementReadable, Modifiable, Insertable and
             * Removable; each specializer creates it only if it is still null, so it is inserted
             * at most once by those four.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key-info node shared by the seven member queries (readable, modifiable, insertable,
             * invocable, removable and the two side-effect checks); it is created on the first of
             * them to specialize.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Used only by removeArrayElement, and read there only once bit 0x40 is set.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * This and the five fields after it are handed together, in declaration order, to
             * PIntRange.invokeMember; the fast path reads them only when bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * The profiles are CompilationFinal fields rather than children because
             * ConditionProfile is not a Node, so they are not adopted into the tree.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            @Override
            public void removeArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Runs only when assertions are enabled; without them a wrong receiver fails at
                // the cast below with ClassCastException.
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                // Checks that this library node has been adopted into a tree before it uses or
                // inserts children.
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                // Reads the volatile state_ once into a local so the bit test works on one
                // consistent snapshot.
                long state = state_;
                // Fast path: with bit 0x40 set, the delete node already exists and is passed
                // straight to the range.
                if ((state & 0x40L /* is-active removeArrayElement(PIntRange, long, PythonObjectLibrary, PInteropDeleteItemNode) */) != 0) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    range.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // Drops compiled code before state_ changes, because compiled code folded the old
                // value and would otherwise keep taking this slow branch.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                this.removeArrayElementNode_AndSpecialize(range, index);
            }

            /**
             * Slow path for removeArrayElement. It runs under the node lock until the bit is
             * published, then performs the removal with the lock released.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject range_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The node lock serializes specialization, so two threads cannot both insert
                // children or overwrite each other's state_ update.
                Lock lock = getLock();
                // Records whether the finally block still owns the lock, so it is released exactly
                // once on every exit path.
                boolean hasLock = true;
                lock.lock();
                // state_ is re-read after locking, so bits set by another thread while this one
                // waited are kept when the new bit is ORed in.
                long state = state_;
                try {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // No null check here: each entry into this slow path inserts a fresh delete
                    // node and replaces whatever the field held.
                    this.removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    // ORs in 0x40 without disturbing other bits; for example state 0x80 becomes
                    // 0xC0, after which both removeArrayElement and isArrayElementReadable take
                    // their fast paths.
                    this.state_ = state = state | 0x40L /* add-active removeArrayElement(PIntRange, long, PythonObjectLibrary, PInteropDeleteItemNode) */;
                    // Releases the lock before the removal runs, so the range operation is never
                    // performed while holding it.
                    lock.unlock();
                    hasLock = false;
                    // Either checked exception from the range propagates to the caller; hasLock is
                    // already false, so the finally does not unlock a second time.
                    range_.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    // Only true if something failed before the explicit unlock, such as node
                    // creation or insertion, and then it keeps the lock from leaking.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
                return;
            }

            /**
             * Keeps no state bit: getArraySize needs no extra child, so every call forwards
             * directly.
             */
            @Override
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                // The library is read straight from its field on each call rather than being
                // cached in a specialization.
                PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;
                return range.getArraySize(getArraySizeNode__lib__);
            }

            /**
             * Specialized under bit 0x80 and depends on the shared getItemNode.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver_, long index) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                // Example: with state 0x880 the test gives 0x880 & 0x80 = 0x80, so this fast path
                // is taken; isArrayElementModifiable computes 0x880 & 0x100 = 0 and goes slow.
                if ((state & 0x80L /* is-active boolean isArrayElementReadable(PIntRange, long, PythonObjectLibrary, PInteropSubscriptNode) */) != 0) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return range.isArrayElementReadable(index, isArrayElementReadableNode__lib__, this.getItemNode);
                }
                // The first call, or any call before the bit is set, lands here and invalidates
                // compiled code before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isArrayElementReadableNode_AndSpecialize(range, index);
            }

            /**
             * Slow path for isArrayElementReadable; it follows the same locking pattern as the
             * removal specializer, but it reuses an existing child instead of replacing it.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject range_, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    // The subscript node may already exist because another array-element query
                    // specialized first; reusing it keeps one shared child for all four.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // For example state 0x0 becomes 0x80, so the next read check skips this method
                    // entirely.
                    this.state_ = state = state | 0x80L /* add-active boolean isArrayElementReadable(PIntRange, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    // The result comes from the range itself; this node only supplies the library
                    // and subscript node.
                    return range_.isArrayElementReadable(index, isArrayElementReadableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as the readable check, guarded by bit 0x100 and sharing getItemNode.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver_, long index) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                // Fast path requires bit 0x100; getItemNode is non-null by then because the
                // specializer inserts it before setting the bit.
                if ((state & 0x100L /* is-active boolean isArrayElementModifiable(PIntRange, long, PythonObjectLibrary, PInteropSubscriptNode) */) != 0) {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return range.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, this.getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isArrayElementModifiableNode_AndSpecialize(range, index);
            }

            /**
             * Slow path for isArrayElementModifiable; it inserts getItemNode only if none of the
             * other three array queries has done so already.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject range_, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                    isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // Continuing the earlier example, state 0x880 becomes 0x980, and the existing
                    // subscript node is reused unchanged.
                    this.state_ = state = state | 0x100L /* add-active boolean isArrayElementModifiable(PIntRange, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    // The answer is computed by the range with the lock already released.
                    return range_.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x200 and backed by the shared getItemNode.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver_, long index) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                // With 0x200 set the call goes straight to the range without touching the lock.
                if ((state & 0x200L /* is-active boolean isArrayElementInsertable(PIntRange, long, PythonObjectLibrary, PInteropSubscriptNode) */) != 0) {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return range.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, this.getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isArrayElementInsertableNode_AndSpecialize(range, index);
            }

            /**
             * Slow path for isArrayElementInsertable; the lock covers only the child check and the
             * state update.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject range_, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // Sets only 0x200; the bits of the other array queries stay as they were.
                    this.state_ = state = state | 0x200L /* add-active boolean isArrayElementInsertable(PIntRange, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x400, the last of the four getItemNode users.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver_, long index) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                // Fast path once 0x400 is set; no lock is taken here.
                if ((state & 0x400L /* is-active boolean isArrayElementRemovable(PIntRange, long, PythonObjectLibrary, PInteropSubscriptNode) */) != 0) {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return range.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, this.getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isArrayElementRemovableNode_AndSpecialize(range, index);
            }

            /**
             * Slow path for isArrayElementRemovable, with the same lock, null check and
             * publish-then-unlock order as its three siblings.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject range_, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // ORs in 0x400; if the other three array queries are already active, state
                    // contains 0x780 afterwards.
                    this.state_ = state = state | 0x400L /* add-active boolean isArrayElementRemovable(PIntRange, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Like getArraySize, it carries no specialization bit and forwards every call directly
             * to the range.
             */
            @Override
            public boolean hasMembers(Object receiver_) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                return ((PIntRange) receiver_).hasMembers();
            }

            /**
             * First of seven member queries sharing keyInfoNode; this one is guarded by bit 0x800.
             */
            @Override
            public boolean isMemberReadable(Object receiver_, String key) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                // Member queries pass only the key-info node; no PythonObjectLibrary is involved.
                if ((state & 0x800L /* is-active boolean isMemberReadable(PIntRange, String, PKeyInfoNode) */) != 0) {
                    return range.isMemberReadable(key, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isMemberReadableNode_AndSpecialize(range, key);
            }

            /**
             * Slow path for isMemberReadable: it inserts keyInfoNode if absent, sets 0x800,
             * unlocks and then asks the range.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject range_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // keyInfoNode may already exist if any other member query specialized first;
                    // it is then reused.
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x800L /* add-active boolean isMemberReadable(PIntRange, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.isMemberReadable(key, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x1000 and uses keyInfoNode.
             */
            @Override
            public boolean isMemberModifiable(Object receiver_, String key) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                if ((state & 0x1000L /* is-active boolean isMemberModifiable(PIntRange, String, PKeyInfoNode) */) != 0) {
                    return range.isMemberModifiable(key, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isMemberModifiableNode_AndSpecialize(range, key);
            }

            /**
             * Slow path for isMemberModifiable, following the same pattern as isMemberReadable but
             * setting 0x1000.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject range_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x1000L /* add-active boolean isMemberModifiable(PIntRange, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.isMemberModifiable(key, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x2000 and uses keyInfoNode.
             */
            @Override
            public boolean isMemberInsertable(Object receiver_, String key) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                if ((state & 0x2000L /* is-active boolean isMemberInsertable(PIntRange, String, PKeyInfoNode) */) != 0) {
                    return range.isMemberInsertable(key, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isMemberInsertableNode_AndSpecialize(range, key);
            }

            /**
             * Slow path for isMemberInsertable; keyInfoNode is created only if no member query has
             * created it yet.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject range_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // For example state 0x800 becomes 0x2800, so both readable and insertable
                    // member checks now skip the lock.
                    this.state_ = state = state | 0x2000L /* add-active boolean isMemberInsertable(PIntRange, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.isMemberInsertable(key, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x4000 and uses keyInfoNode.
             */
            @Override
            public boolean isMemberInvocable(Object receiver_, String key) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                if ((state & 0x4000L /* is-active boolean isMemberInvocable(PIntRange, String, PKeyInfoNode) */) != 0) {
                    return range.isMemberInvocable(key, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isMemberInvocableNode_AndSpecialize(range, key);
            }

            /**
             * Slow path for isMemberInvocable, with the same lock, null check and publish order as
             * the other member queries.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject range_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x4000L /* add-active boolean isMemberInvocable(PIntRange, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.isMemberInvocable(key, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x8000 and uses keyInfoNode.
             */
            @Override
            public boolean isMemberRemovable(Object receiver_, String key) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                if ((state & 0x8000L /* is-active boolean isMemberRemovable(PIntRange, String, PKeyInfoNode) */) != 0) {
                    return range.isMemberRemovable(key, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isMemberRemovableNode_AndSpecialize(range, key);
            }

            /**
             * Slow path for isMemberRemovable; it sets 0x8000 after making sure keyInfoNode
             * exists.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject range_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x8000L /* add-active boolean isMemberRemovable(PIntRange, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.isMemberRemovable(key, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x10000 and uses keyInfoNode.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver_, String key) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                if ((state & 0x10000L /* is-active boolean hasMemberReadSideEffects(PIntRange, String, PKeyInfoNode) */) != 0) {
                    return range.hasMemberReadSideEffects(key, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.hasMemberReadSideEffectsNode_AndSpecialize(range, key);
            }

            /**
             * Slow path for hasMemberReadSideEffects; the lock is released before the range
             * computes its answer.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject range_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x10000L /* add-active boolean hasMemberReadSideEffects(PIntRange, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.hasMemberReadSideEffects(key, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x20000, the last of the keyInfoNode users.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver_, String key) {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                if ((state & 0x20000L /* is-active boolean hasMemberWriteSideEffects(PIntRange, String, PKeyInfoNode) */) != 0) {
                    return range.hasMemberWriteSideEffects(key, this.keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.hasMemberWriteSideEffectsNode_AndSpecialize(range, key);
            }

            /**
             * Slow path for hasMemberWriteSideEffects; once all seven member bits are set, state
             * contains 0x3F800.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject range_, String key) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    // ORs in 0x20000, keeping every other bit.
                    this.state_ = state = state | 0x20000L /* add-active boolean hasMemberWriteSideEffects(PIntRange, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return range_.hasMemberWriteSideEffects(key, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by the highest bit used here, 0x40000, and needs six cached helpers instead
             * of a single child.
             */
            @Override
            public Object invokeMember(Object receiver_, String key, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_ instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange range = (PIntRange) receiver_;
                long state = state_;
                // When the bit is set, all six invokeMember fields are expected to be populated
                // and are passed as they are.
                if ((state & 0x40000L /* is-active Object invokeMember(PIntRange, String, Object[], LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) != 0) {
                    // The range resolves and calls the member itself using the lookup, call and
                    // execute nodes plus the three profiles passed here.
                    return range.invokeMember(key, arguments, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                }
                // Before the first specialization, compiled code is discarded and control passes
                // to invokeMemberNode_AndSpecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.invokeMemberNode_AndSpecialize(range, key, arguments);
            }
        }
    }

}
