/*
 * Answers Truffle InteropLibrary messages for PBaseSet receivers by forwarding each one to the
 * matching PBaseSet method, together with helper nodes kept in the Cached node. Each guarded
 * message reads one bit of state_. If the bit is set, the call goes straight to the set with the
 * stored helpers. If not, execution drops to the interpreter, and an _AndSpecialize routine takes
 * the node lock, creates any missing helper, sets the bit and then forwards. The array-element
 * queries share getItemNode and the seven member queries share keyInfoNode, so whichever runs
 * first creates the node for the rest; hasMembers and isExecutable have no bit and always forward
 * directly.
 */
package com.oracle.graal.python.builtins.objects.set;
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
 * Package-private holder class; its only content is the InteropLibrary export for PBaseSet, nested
 * below.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {

    /**
     * Export entry for InteropLibrary on PBaseSet; its nested Cached class is the node-based
     * implementation whose fields hold helper nodes for one use site.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Exact class this instance accepts. Each message casts with
             * CompilerDirectives.castExact against it, so compiled code can assume that exact type
             * rather than any subclass.
             */
            private final Class<? extends PBaseSet> receiverClass_;
            /**
             * Library handed to the array-element queries as lib and to isExecutable as
             * dataModelLibrary. The specialization routines read it but, unlike the helper nodes,
             * never create it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // One bit per specialization that has already been activated.
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Subscript helper shared by the four array-element routines (bits 0x80, 0x100, 0x200
             * and 0x400). It stays null until the first of them specializes, and later ones reuse
             * it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key-info helper shared by the seven member queries, bits 0x800 through 0x20000. It
             * is created once, by whichever of them specializes first.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * The six invokeMemberNode__ fields are used only by invokeMember. They are filled
             * together in one locked step before bit 0x40000 is set, and the fast path passes them
             * unchanged to PBaseSet.invokeMember.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Slow path for the readable-element query, which records its activation as bit 0x80.
             * Each _AndSpecialize routine below follows the same lock, create, set-bit, unlock,
             * delegate sequence.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject abstractReceiver, long index) {
                // The node lock serializes specialization, so concurrent threads cannot both
                // insert a helper or lose each other's state bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read while holding the lock, so the OR below keeps any bits that
                // another thread set before this one acquired it.
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // Another array-element query may already have created the node; reusing it
                    // keeps one shared child. insert adopts the new node under this library node.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // The bit is set only after getItemNode is stored, because the fast paths read
                    // getItemNode only once they see their bit. For example, if only 0x100 was
                    // set, state becomes 0x100 | 0x80 = 0x180.
                    state_ = state | 0x80;
                    // The lock guards only the state update, not the delegated query. Clearing
                    // hasLock stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Fast path guarded by bit 0x100. For example, with state 0x80 (only readable
             * specialized), 0x80 & 0x100 = 0, so the first call specializes; afterwards state is
             * 0x180, and 0x180 & 0x100 = 0x100 takes this branch.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                // state_ is read once into a local, so the test and the call below work from one
                // consistent value.
                long state = this.state_;
                if ((state & 0x100) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return set.isArrayElementModifiable(index, lib, getItemNode);
                }
                // state_ is CompilationFinal, so compiled code treated the clear bit as a
                // constant. Invalidating discards that code, and recompiled code will see the
                // newly set bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(set, index);
            }

            /**
             * Same sequence as the readable routine with bit 0x100. If another array query already
             * created getItemNode, it is reused rather than replaced.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject abstractReceiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state | 0x100;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Fast path guarded by bit 0x200; otherwise it deoptimizes and specializes as in
             * isArrayElementModifiable.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x200) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return set.isArrayElementInsertable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(set, index);
            }

            /**
             * Sets bit 0x200, creating getItemNode only if none of the other array-element
             * routines has created it.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject abstractReceiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state | 0x200;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Fast path guarded by bit 0x400; it shares getItemNode and lib with the other three
             * array-element queries.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x400) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return set.isArrayElementRemovable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(set, index);
            }

            /**
             * Sets bit 0x400 under the lock, then delegates after unlocking.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject abstractReceiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    state_ = state | 0x400;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * No state bit or helper node is involved, so this message never deoptimizes or
             * specializes; it simply forwards to the set.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_)).hasMembers();
            }

            /**
             * Member queries pass only keyInfoNode, not the library. This one is guarded by bit
             * 0x800.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x800) != 0) {
                    return set.isMemberReadable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(set, member);
            }

            /**
             * Creates keyInfoNode if none of the seven member queries has done so yet, then sets
             * bit 0x800.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject abstractReceiver, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state | 0x800;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isMemberReadable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 0x1000, and uses the same keyInfoNode as the other member queries.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x1000) != 0) {
                    return set.isMemberModifiable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(set, member);
            }

            /**
             * Sets bit 0x1000; for example, state 0x800 becomes 0x1800, so both readable and
             * modifiable then take their fast paths.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject abstractReceiver, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state | 0x1000;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isMemberModifiable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 0x2000.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x2000) != 0) {
                    return set.isMemberInsertable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(set, member);
            }

            /**
             * Sets bit 0x2000 after ensuring keyInfoNode exists.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject abstractReceiver, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state | 0x2000;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isMemberInsertable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 0x4000.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x4000) != 0) {
                    return set.isMemberInvocable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(set, member);
            }

            /**
             * Sets bit 0x4000 after ensuring keyInfoNode exists.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject abstractReceiver, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state | 0x4000;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isMemberInvocable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 0x8000.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x8000) != 0) {
                    return set.isMemberRemovable(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(set, member);
            }

            /**
             * Sets bit 0x8000 after ensuring keyInfoNode exists.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject abstractReceiver, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state | 0x8000;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.isMemberRemovable(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 0x10000; the answer comes from the set, given the member name and
             * keyInfoNode.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x10000) != 0) {
                    return set.hasMemberReadSideEffects(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(set, member);
            }

            /**
             * Sets bit 0x10000 after ensuring keyInfoNode exists.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject abstractReceiver, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state | 0x10000;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.hasMemberReadSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 0x20000, the last of the seven member-query bits.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x20000) != 0) {
                    return set.hasMemberWriteSideEffects(member, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(set, member);
            }

            /**
             * Sets bit 0x20000 after ensuring keyInfoNode exists.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject abstractReceiver, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    state_ = state | 0x20000;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.hasMemberWriteSideEffects(member, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 0x40000. Once set, it forwards the member name, the argument array
             * and all six invokeMember helpers to the set in one call.
             */
            @Override
            public Object invokeMember(Object receiver, String member, Object... arguments)
                    throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x40000) != 0) {
                    return set.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(set, member, arguments);
            }

            /**
             * Slow path for invokeMember. Its helpers belong to this message alone rather than
             * being shared, so they are assigned without a null check.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject abstractReceiver, String member, Object[] arguments)
                    throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // All six helpers are assigned before the bit is set, so a fast path that sees
                    // 0x40000 always finds every one of them present.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Highest bit in this class; with every specialization here active, state_ is
                    // 0x780 (array) | 0x3F800 (member) | 0x40000 = 0x7FF80.
                    state_ = state | 0x40000;
                    lock.unlock();
                    hasLock = false;
                    return abstractReceiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Has no state bit: it forwards receiverPythonObjectLibrary_ to the set as
             * dataModelLibrary on each call, so it never deoptimizes here.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet set = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                return set.isExecutable(dataModelLibrary);
            }
        }

    }
}
