/*
 * Answers interop queries on a Python buffer object by forwarding each one to the matching PBuffer
 * method, along with helper nodes that are created on first use. The queries cover array element
 * readability, modifiability, insertability and removability, the member checks, and member
 * invocation. Each query has a fast path that tests one bit of the shared state_ mask and calls
 * the receiver directly. Its slow path takes the tree lock, creates any missing helper node, sets
 * that bit, releases the lock and then calls the receiver. The four array queries share one
 * subscript node and the seven member queries share one key-info node, so whichever specializes
 * first creates it for the rest.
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
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

// Generated interop library cache for PBuffer.
// It checks array-element and member queries on a buffer, caching nodes and a state bitmask
// as it specializes each check.
@GeneratedBy(PBuffer.class)
final class PBufferGen {

    /**
     * Exports the InteropLibrary messages for PBuffer receivers; the node that does the
     * per-message caching is the nested Cached class.
     */
    @GeneratedBy(PBuffer.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance serves a single exact receiver class, and its fields hold the helper nodes
         * and the bitmask that decides which path each message takes.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed as the lib argument to the four array element checks only; the member checks
             * and invokeMember never read it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * The exact runtime class every receiver must have; the asserts compare against it and
             * castExact uses it so the compiler can treat the receiver as this precise type.
             */
            private final Class<? extends PBuffer> receiverClass_;

            /**
             * One bit per message marks it as specialized, e.g. 0x80 for isArrayElementReadable
             * and 0x800 for isMemberReadable. Because the field is compilation-final, compiled
             * code folds it to a constant, so every change to it must be preceded by an
             * invalidation. Bits are only ever OR-ed in, never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the four array element checks; it stays null until the first of them takes
             * its slow path.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;

            @Override
            public boolean isArrayElementReadable(Object receiverObject, long index) {
                // The assert is checked only with assertions enabled, and a receiver of any other
                // class breaks the exact cast below.
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact lets the compiler skip subtype checks, which only holds because of the
                // class assert above.
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                // Reads the volatile field once so the bit test below works on one consistent
                // snapshot.
                long currentState = state_;
                // Worked case: the first call sees state_ 0, 0 & 0x80 is 0, and the slow path
                // runs; after it sets 0x80, later calls take this branch and call the receiver
                // directly with the cached node.
                if ((currentState & 0x80L) != 0 /* is-active isArrayElementReadable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiver.isArrayElementReadable(index, lib, getItemNode);
                } else {
                    // Drops any compiled code that assumed the bit was clear before the slow path
                    // changes state_ and inserts a node.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(receiver, index);
                }
            }

            /**
             * Shares its locking pattern with every other slow path here: lock, create the missing
             * node, set the bit, unlock, then call the receiver outside the lock.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                // getLock returns the lock of the node tree, so all specializations in the tree
                // are serialized against each other.
                Lock lock = getLock();
                // Tracks whether the finally block still owes an unlock, so the lock is released
                // exactly once whether the code returns normally or throws.
                boolean hasLock = true;
                lock.lock();
                // Re-reads state_ after locking so bits that another thread set since the
                // fast-path read are kept when this bit is OR-ed in.
                long currentState = state_;
                try {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    // The null test keeps a node created by another array check, so all four share
                    // one instance instead of replacing it.
                    if (getItemNode == null) {
                        // insert adopts the new node as a child of this node, which it must be
                        // before it can run as part of the tree.
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The node is stored before the bit is published, so a thread that sees 0x80
                    // on the fast path finds getItemNode already set.
                    state_ = currentState = currentState | 0x80 /* add-active isArrayElementReadable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    // Releasing before the receiver call keeps the lock from being held while
                    // arbitrary receiver code runs.
                    lock.unlock();
                    hasLock = false;
                    // Calls the receiver with the node that was just checked or created, giving
                    // the same result the fast path will give on later calls.
                    return receiver.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    // Only true if an exception was thrown before the explicit unlock, for example
                    // while creating or inserting the node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as isArrayElementReadable, but on bit 0x100, and reusing getItemNode if
             * another array check already created it.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiverObject, long index) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // Once 0x100 is set, getItemNode is non-null, because the slow path assigns it
                // before setting the bit.
                if ((currentState & 0x100L) != 0 /* is-active isArrayElementModifiable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiver.isArrayElementModifiable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(receiver, index);
                }
            }

            /**
             * Creates getItemNode only when no other array check has done so, then marks this
             * message with 0x100.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Worked case: if isArrayElementReadable specialized first, state_ is 0x80 and
                    // becomes 0x80 | 0x100 = 0x180, with both messages then on their fast paths.
                    state_ = currentState = currentState | 0x100 /* add-active isArrayElementModifiable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability check on bit 0x200, taking the same fast and slow paths as the other
             * array element checks.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiverObject, long index) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // A clear bit sends the call to the interpreter, even when getItemNode already
                // exists from another array check.
                if ((currentState & 0x200L) != 0 /* is-active isArrayElementInsertable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiver.isArrayElementInsertable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(receiver, index);
                }
            }

            /**
             * Shares getItemNode with the other array checks and adds only its own bit 0x200.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The OR keeps all earlier bits, e.g. 0x180 becomes 0x380.
                    state_ = currentState = currentState | 0x200 /* add-active isArrayElementInsertable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability check on bit 0x400, the last of the four array element checks that
             * share getItemNode.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiverObject, long index) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // Bit 0x400 is tested alone, so the fast path does not depend on which other
                // messages have specialized.
                if ((currentState & 0x400L) != 0 /* is-active isArrayElementRemovable(long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return receiver.isArrayElementRemovable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(receiver, index);
                }
            }

            /**
             * Same lock, create-if-null, set-bit and unlock steps as the other array slow paths,
             * using bit 0x400.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // After all four array checks have specialized, state_ holds at least 0x80 |
                    // 0x100 | 0x200 | 0x400 = 0x780.
                    state_ = currentState = currentState | 0x400 /* add-active isArrayElementRemovable(long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Shared by the seven member checks from isMemberReadable through
             * hasMemberWriteSideEffects; it is created by whichever of them takes its slow path
             * first.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            /**
             * Takes no state bit and no helper node, so it never deoptimizes and forwards straight
             * to the receiver.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBuffer) CompilerDirectives.castExact(receiver, receiverClass_)).hasMembers();
            }

            /**
             * Member readability check on bit 0x800, which passes keyInfoNode rather than the
             * object library used by the array checks.
             */
            @Override
            public boolean isMemberReadable(Object receiverObject, String memberName) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // The receiver is given only the member name and the shared key-info node.
                if ((currentState & 0x800L) != 0 /* is-active isMemberReadable(String, PKeyInfoNode) */) {
                    return receiver.isMemberReadable(memberName, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Slow path for bit 0x800, where keyInfoNode plays the role that getItemNode plays for
             * the array checks.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject receiver, String memberName) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    // Keeps a keyInfoNode made by any other member check, so all seven use one
                    // instance.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // keyInfoNode is assigned before this bit becomes visible to fast-path
                    // readers.
                    state_ = currentState = currentState | 0x800 /* add-active isMemberReadable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberReadable(memberName, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member modifiability check on bit 0x1000.
             */
            @Override
            public boolean isMemberModifiable(Object receiverObject, String memberName) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // If isMemberReadable specialized earlier, keyInfoNode is already set, but this
                // message still goes through its own slow path once to set 0x1000.
                if ((currentState & 0x1000L) != 0 /* is-active isMemberModifiable(String, PKeyInfoNode) */) {
                    return receiver.isMemberModifiable(memberName, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Sets 0x1000 under the tree lock, creating keyInfoNode only if it is still null.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject receiver, String memberName) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Worked case: after isArrayElementReadable and isMemberReadable, 0x880 |
                    // 0x1000 = 0x1880.
                    state_ = currentState = currentState | 0x1000 /* add-active isMemberModifiable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberModifiable(memberName, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member insertability check on bit 0x2000.
             */
            @Override
            public boolean isMemberInsertable(Object receiverObject, String memberName) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // The fast path needs nothing more than the bit, since keyInfoNode is set before
                // any member bit is.
                if ((currentState & 0x2000L) != 0 /* is-active isMemberInsertable(String, PKeyInfoNode) */) {
                    return receiver.isMemberInsertable(memberName, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Slow path for bit 0x2000, using the same locking and create-if-null steps as the
             * other member checks.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject receiver, String memberName) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Bits are only added, so a message that has specialized never falls back to
                    // its slow path through this mask.
                    state_ = currentState = currentState | 0x2000 /* add-active isMemberInsertable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInsertable(memberName, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member invocability check on bit 0x4000; it only answers the query, while the call
             * itself goes through invokeMember.
             */
            @Override
            public boolean isMemberInvocable(Object receiverObject, String memberName) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // A clear 0x4000 leads to the interpreter and the locked slow path below.
                if ((currentState & 0x4000L) != 0 /* is-active isMemberInvocable(String, PKeyInfoNode) */) {
                    return receiver.isMemberInvocable(memberName, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Sets 0x4000 and makes sure keyInfoNode exists before calling the receiver outside
             * the lock.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject receiver, String memberName) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // The bit is written back under the lock, so two threads specializing
                    // different messages cannot lose each other's bits.
                    state_ = currentState = currentState | 0x4000 /* add-active isMemberInvocable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberInvocable(memberName, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member removability check on bit 0x8000.
             */
            @Override
            public boolean isMemberRemovable(Object receiverObject, String memberName) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // The same keyInfoNode answers every member query, so its state is shared across
                // all seven messages.
                if ((currentState & 0x8000L) != 0 /* is-active isMemberRemovable(String, PKeyInfoNode) */) {
                    return receiver.isMemberRemovable(memberName, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Slow path for bit 0x8000, built like the other member checks.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject receiver, String memberName) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // Once all seven member checks have specialized, bits 0x800 through 0x20000
                    // are all set.
                    state_ = currentState = currentState | 0x8000 /* add-active isMemberRemovable(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMemberRemovable(memberName, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks whether reading the named member has side effects, using bit 0x10000.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiverObject, String memberName) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // The fast path forwards the member name and keyInfoNode unchanged to the
                // receiver.
                if ((currentState & 0x10000L) != 0 /* is-active hasMemberReadSideEffects(String, PKeyInfoNode) */) {
                    return receiver.hasMemberReadSideEffects(memberName, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Takes the tree lock, creates keyInfoNode if it is still null, and sets 0x10000 for
             * this query.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String memberName) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // 0x10000 sits above the 16 bits used so far, which is one reason state_ is a
                    // long.
                    state_ = currentState = currentState | 0x10000 /* add-active hasMemberReadSideEffects(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberReadSideEffects(memberName, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks whether writing the named member has side effects, using bit 0x20000, the last
             * of the member checks that share keyInfoNode.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiverObject, String memberName) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // After this bit is set, the query never deoptimizes through this mask again.
                if ((currentState & 0x20000L) != 0 /* is-active hasMemberWriteSideEffects(String, PKeyInfoNode) */) {
                    return receiver.hasMemberWriteSideEffects(memberName, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Slow path for bit 0x20000, following the same lock and create-if-null steps as the
             * other member checks.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String memberName) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // The OR keeps every bit that other messages set under the same lock.
                    state_ = currentState = currentState | 0x20000 /* add-active hasMemberWriteSideEffects(String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberWriteSideEffects(memberName, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The six fields from here on are used only by invokeMember and are all filled
             * together by its slow path, before bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Profiles are plain objects, not nodes, so they are compilation-final fields rather
             * than adopted children.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            /**
             * A node, unlike the two profiles, so the slow path adopts it with insert.
             */
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Calls a named member with the given arguments, forwarding them together with six
             * cached helpers to PBuffer.invokeMember.
             */
            @Override
            public Object invokeMember(Object receiverObject, String memberName, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver = (PBuffer) CompilerDirectives.castExact(receiverObject, receiverClass_);

                long currentState = state_;
                // Bit 0x40000 means all six helper fields have been set, so none of them is read
                // while still null.
                if ((currentState & 0x40000L) != 0 /* is-active invokeMember(String, Object[], Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) {
                    return receiver.invokeMember(memberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Only UnknownIdentifierException and UnsupportedMessageException can come out
                    // of this slow path, as its throws clause shows.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(receiver, memberName, arguments);
                }
            }

            /**
             * Has no null checks: it creates and assigns all six helpers in one go, then sets
             * 0x40000.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long currentState = state_;
                try {
                    // Each node is adopted through insert so it becomes part of this node's tree
                    // before the bit is published.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // Every call here makes a new profile instance, and the receiver gets the one
                    // stored in the field.
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Setting the bit after all six assignments means the fast path sees either no
                    // bit or a complete set of helpers.
                    state_ = currentState = currentState | 0x40000 /* add-active invokeMember(String, Object[], Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */;
                    // The receiver's invokeMember may run arbitrary member code, so the lock is
                    // released before calling it.
                    lock.unlock();
                    hasLock = false;
                    // Passes the same six helpers the fast path uses, so later calls reuse what
                    // this call set up.
                    return receiver.invokeMember(memberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
