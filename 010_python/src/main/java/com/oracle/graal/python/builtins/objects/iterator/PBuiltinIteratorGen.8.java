/*
 * Answers Truffle interop messages for Python built-in iterator objects by forwarding each message
 * to the matching method on the iterator, together with the helper nodes that method needs. Each
 * message in Cached first asserts that the receiver has the expected exact class and casts it.
 * Messages that need helper nodes check a bit in the shared state_ mask. If the bit is set, they
 * call straight through with the stored nodes. If it is clear, they leave compiled code, and a
 * specialize method creates any missing nodes under the node lock, sets the bit, releases the lock
 * and then makes the same call. hasMembers and isExecutable need no helper nodes and skip the
 * mask.
 */
package com.oracle.graal.python.builtins.objects.iterator;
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
 * Generated class for PBuiltinIterator. The interop library exports check array element and
 * member access, invoke members and execute the iterator, each with its cached specialization
 * path.
 */
@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {

    /**
     * InteropLibrary export for PBuiltinIterator; its nested Cached class holds the per-call-site
     * nodes and the specialization state used to answer interop messages.
     */
    @GeneratedBy(PBuiltinIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached instance bound to one receiver class; every overridden message casts to that
         * class and delegates, so the nodes and state here are shared by all messages sent through
         * this library instance.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Exact receiver class this instance accepts; each message asserts against it and
             * passes it to castExact so the cast result has a precise type.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            /**
             * Python object library handed to the array element checks and isExecutable; it is
             * read as-is and is not created or replaced in the methods here.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bitmask of messages already specialized, one bit per message, from 0x100 for
             * isArrayElementModifiable up to 0x80000 for execute. It is read without the lock on
             * every fast path, so it is volatile, and it only gains bits, always under the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Subscript helper shared by the three array element checks; whichever of them
             * specializes first creates it, and the others reuse it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key info helper shared by all seven member queries; for example, after
             * isMemberReadable creates it and sets 0x800, a first isMemberModifiable call finds it
             * non-null and only adds 0x1000, giving state 0x1800.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Start of the six invokeMember helpers; all six are assigned together in one
             * specialize step and are only used once bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * The two condition profiles are plain objects rather than child nodes, so they are
             * stored directly instead of going through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Executor used only by execute; kept separate from invokeMemberNode__executeNode_
             * even though it has the same type, and created when execute first specializes.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;

            /**
             * Slow path for isArrayElementModifiable: it makes sure getItemNode exists, records
             * bit 0x100, and then delegates outside the lock.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject iterator, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reading state_ after taking the lock means the OR below keeps any bits that
                // other messages set before this thread got the lock.
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                    isArrayElementModifiableNode__lib__ = (this.receiverPythonObjectLibrary_);
                    // Skip creation when another array element check has already inserted the
                    // shared node; creating it again would replace a node that those checks
                    // already use.
                    if (this.getItemNode == null) {
                        this.getItemNode = ((PythonAbstractObject.PInteropSubscriptNode) (super.insert((PythonAbstractObject.PInteropSubscriptNode.create()))));
                    }
                    // Publish the bit only after the node is in place, because a fast path that
                    // sees the bit uses getItemNode without a null check.
                    state_ = state = state | 0x100L;
                    // The lock is dropped before delegating, so it guards only node creation and
                    // the state update, not the iterator call, which may run further code.
                    lock.unlock();
                    hasLock = false;
                    return iterator.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, this.getItemNode);
                } finally {
                    // hasLock is false once the explicit unlock has run, so the finally only
                    // unlocks when something failed before that point, such as node creation
                    // throwing.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x200 is set: it delegates with the shared library and
             * getItemNode; otherwise it takes the slow path below.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x200L) != 0) {
                    return iterator.isArrayElementInsertable(index, this.receiverPythonObjectLibrary_, (this.getItemNode));
                }
                // state_ is compilation-final, so compiled code must be invalidated before
                // specializing; the next compilation then sees the new bit and takes the fast
                // branch.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(iterator, index);
            }

            /**
             * Same locked slow path as the modifiable check, marking bit 0x200 and reusing
             * getItemNode if it already exists.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject iterator, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                    isArrayElementInsertableNode__lib__ = (this.receiverPythonObjectLibrary_);
                    if (this.getItemNode == null) {
                        this.getItemNode = ((PythonAbstractObject.PInteropSubscriptNode) (super.insert((PythonAbstractObject.PInteropSubscriptNode.create()))));
                    }
                    // After this OR, a later isArrayElementInsertable call takes the fast branch
                    // without locking.
                    state_ = state = state | 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removable check; it uses bit 0x400 and the same getItemNode and library as the other
             * array element checks.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x400L) != 0) {
                    return iterator.isArrayElementRemovable(index, this.receiverPythonObjectLibrary_, (this.getItemNode));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(iterator, index);
            }

            /**
             * Slow path for the removable check; it sets 0x400, and node creation is skipped if
             * either sibling check already specialized.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject iterator, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                    isArrayElementRemovableNode__lib__ = (this.receiverPythonObjectLibrary_);
                    if (this.getItemNode == null) {
                        this.getItemNode = ((PythonAbstractObject.PInteropSubscriptNode) (super.insert((PythonAbstractObject.PInteropSubscriptNode.create()))));
                    }
                    state_ = state = state | 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, this.getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper node or state bit, so it forwards directly and never leaves compiled
             * code.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                return iterator.hasMembers();
            }

            /**
             * Member readability check gated by bit 0x800; with the bit set it delegates using
             * keyInfoNode.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x800L) != 0) {
                    return iterator.isMemberReadable(name, (this.keyInfoNode));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(iterator, name);
            }

            /**
             * Creates keyInfoNode if no member query has done so yet, marks 0x800, and delegates
             * after releasing the lock.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject iterator, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = ((PythonAbstractObject.PKeyInfoNode) (super.insert((PythonAbstractObject.PKeyInfoNode.create()))));
                    }
                    state_ = state = state | 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberReadable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Modifiability check gated by bit 0x1000, sharing keyInfoNode with the other member
             * queries.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x1000L) != 0) {
                    return iterator.isMemberModifiable(name, (this.keyInfoNode));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(iterator, name);
            }

            /**
             * Slow path marking 0x1000; a node created by any earlier member query is kept.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject iterator, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = ((PythonAbstractObject.PKeyInfoNode) (super.insert((PythonAbstractObject.PKeyInfoNode.create()))));
                    }
                    state_ = state = state | 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberModifiable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability check gated by bit 0x2000, delegating with keyInfoNode.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x2000L) != 0) {
                    return iterator.isMemberInsertable(name, (this.keyInfoNode));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(iterator, name);
            }

            /**
             * Slow path marking 0x2000 under the lock.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject iterator, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = ((PythonAbstractObject.PKeyInfoNode) (super.insert((PythonAbstractObject.PKeyInfoNode.create()))));
                    }
                    state_ = state = state | 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberInsertable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invocability check gated by bit 0x4000; it answers whether a member can be called,
             * while invokeMember below performs the call.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x4000L) != 0) {
                    return iterator.isMemberInvocable(name, (this.keyInfoNode));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(iterator, name);
            }

            /**
             * Slow path marking 0x4000; keyInfoNode is created only when still null.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject iterator, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = ((PythonAbstractObject.PKeyInfoNode) (super.insert((PythonAbstractObject.PKeyInfoNode.create()))));
                    }
                    state_ = state = state | 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberInvocable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability check gated by bit 0x8000.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x8000L) != 0) {
                    return iterator.isMemberRemovable(name, (this.keyInfoNode));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(iterator, name);
            }

            /**
             * Slow path marking 0x8000 under the lock.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject iterator, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = ((PythonAbstractObject.PKeyInfoNode) (super.insert((PythonAbstractObject.PKeyInfoNode.create()))));
                    }
                    state_ = state = state | 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMemberRemovable(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Read side-effect query gated by bit 0x10000, delegating with keyInfoNode.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x10000L) != 0) {
                    return iterator.hasMemberReadSideEffects(name, (this.keyInfoNode));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(iterator, name);
            }

            /**
             * Slow path marking 0x10000.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject iterator, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = ((PythonAbstractObject.PKeyInfoNode) (super.insert((PythonAbstractObject.PKeyInfoNode.create()))));
                    }
                    state_ = state = state | 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.hasMemberReadSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Write side-effect query gated by bit 0x20000; it is the last of the seven messages
             * sharing keyInfoNode.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x20000L) != 0) {
                    return iterator.hasMemberWriteSideEffects(name, (this.keyInfoNode));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(iterator, name);
            }

            /**
             * Slow path marking 0x20000, after which all seven member queries can run on their
             * fast paths.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject iterator, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = ((PythonAbstractObject.PKeyInfoNode) (super.insert((PythonAbstractObject.PKeyInfoNode.create()))));
                    }
                    state_ = state = state | 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.hasMemberWriteSideEffects(name, this.keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls a named member; once bit 0x40000 is set, all six stored helpers (attribute
             * lookup, binary call, executor, two profiles and the attribute-error profile) are
             * passed to the iterator in a fixed order.
             */
            @Override
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x40000L) != 0) {
                    return iterator.invokeMember(name, arguments, (this.invokeMemberNode__lookupGetattributeNode_), (this.invokeMemberNode__callGetattributeNode_), (this.invokeMemberNode__executeNode_),
                                    (this.invokeMemberNode__profileGetattribute_), (this.invokeMemberNode__profileMember_), (this.invokeMemberNode__attributeErrorProfile_));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(iterator, name, arguments);
            }

            /**
             * Slow path that builds all six invokeMember helpers, sets 0x40000, then delegates;
             * only the exceptions the iterator call can throw are declared here.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject iterator, String name, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Unlike the shared helpers, these fields are assigned without a null check,
                    // so each slow-path run stores a fresh set of nodes.
                    this.invokeMemberNode__lookupGetattributeNode_ = ((LookupInheritedAttributeNode.Dynamic) (super.insert((LookupInheritedAttributeNode.Dynamic.create()))));
                    this.invokeMemberNode__callGetattributeNode_ = ((CallBinaryMethodNode) (super.insert((CallBinaryMethodNode.create()))));
                    this.invokeMemberNode__executeNode_ = ((PythonAbstractObject.PExecuteNode) (super.insert((PythonAbstractObject.PExecuteNode.create()))));
                    // Profiles are created without insert because they are not nodes and are only
                    // read by the iterator method.
                    this.invokeMemberNode__profileGetattribute_ = ((ConditionProfile.create()));
                    this.invokeMemberNode__profileMember_ = ((ConditionProfile.create()));
                    // The attribute-error class profile is a node, so it is inserted as a child
                    // like the lookup and call nodes.
                    this.invokeMemberNode__attributeErrorProfile_ = ((IsBuiltinClassProfile) (super.insert((IsBuiltinClassProfile.create()))));
                    // The bit is set only after all six fields are filled, because the fast path
                    // passes them without checking for null.
                    state_ = state = state | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.invokeMember(name, arguments, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_,
                                    this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no state bit; it passes the receiver's Python object library straight to the
             * iterator to decide whether it can be executed.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = (this.receiverPythonObjectLibrary_);
                return iterator.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            /**
             * Executes the receiver with the given arguments, using executeNode__executeNode_ once
             * bit 0x80000 is set.
             */
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";

                assert assertAdopted();
                PBuiltinIterator iterator = ((PBuiltinIterator) (CompilerDirectives.castExact(receiver, receiverClass_)));
                long state = state_;
                if ((((state)) & 0x80000L) != 0) {
                    return iterator.execute(arguments, (this.executeNode__executeNode_));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(iterator, arguments);
            }

            /**
             * Slow path for execute that inserts the executor unconditionally, marks 0x80000, and
             * delegates after unlocking.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject iterator, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.executeNode__executeNode_ = ((PythonAbstractObject.PExecuteNode) (super.insert((PythonAbstractObject.PExecuteNode.create()))));
                    // Setting the bit before releasing the lock makes the stored executor visible
                    // to the fast path of later calls.
                    state_ = state = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.execute(arguments, this.executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
