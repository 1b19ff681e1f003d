/*
 * Answers Truffle interop queries for PBigRange by forwarding each one to the matching PBigRange
 * method, passing helper nodes held in fields. Most messages first test their own bit in state_.
 * If the bit is set, the message calls the range with the fields as they are. If not, it drops to
 * the interpreter and calls a private *_AndSpecialize method. That method takes the lock, creates
 * any missing helper, sets the bit, unlocks and then calls the range. getItemNode is shared by the
 * four array-element queries, keyInfoNode by seven member queries, while invokeMember owns six
 * helpers of its own.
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
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder whose only shown content is the nested InteropLibrary export for PBigRange.
 */
@GeneratedBy(PBigRange.class)
final class PBigRangeGen {

    @GeneratedBy(PBigRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PBigRange.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed through unchanged as lib to the array-element queries and as dataModelLibrary
             * to isExecutable; the methods here read it but never create or replace it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Exact receiver class checked by every assert and used by castExact, so compiled code
             * may treat the receiver as exactly this class rather than any PBigRange subclass.
             */
            private final Class<? extends PBigRange> receiverClass_;

            /**
             * Bit set recording which messages are specialized: 0x80 readable, 0x100 modifiable,
             * 0x200 insertable, 0x400 removable element, 0x800 through 0x20000 the six member
             * queries, 0x40000 invokeMember. Bits are only ever ORed in here. Because compiled
             * code folds this as a constant, a change must be preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created by whichever of the four array-element specializations runs first and reused
             * by the others, so it is non-null whenever any of bits 0x80 to 0x400 is set.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by the member queries in the same way; non-null once any of bits 0x800 to
             * 0x20000 is set.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * The six invokeMember helpers below are all assigned together in
             * invokeMemberNode_AndSpecialize before bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Profiles are plain objects rather than child nodes, so they are assigned directly
             * instead of through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Slow path for bit 0x80. It reads state_ only after taking the lock, so bits set by
             * another query are kept. It reuses getItemNode if another element query created it.
             * For example, if only modifiable was specialized (state 0x100), this call adds 0x80
             * to give 0x180 and creates no node.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject range, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // lib simply takes the current field value; the lock guards nothing about it.
                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        // insert adopts the new node as a child of this library node, which it
                        // must be before the range can execute it.
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The bit is published while the lock is still held, after getItemNode is
                    // assigned, so a fast-path reader that sees the bit also finds the node set.
                    this.state_ = state = state | 0x80L;
                    // The lock is released before delegating, so the range call never runs while
                    // holding it; hasLock then tells finally not to unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return range.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    // Reached with hasLock still true only if node creation threw, which releases
                    // the lock on that path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                // Asserts run only when assertions are enabled; without them a wrong receiver
                // reaches castExact unchecked.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x100L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return range.isArrayElementModifiable(index, lib, getItemNode);
                }
                // Deoptimizes and invalidates compiled code before state_ changes, so the next
                // compilation sees the new bit and node.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementModifiableNode_AndSpecialize(range, index);
            }

            /**
             * Same locked pattern as the readable slow path but sets 0x100; it leaves getItemNode
             * as it is if any element query already created it.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject range, long index) {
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
                    this.state_ = state = state | 0x100L;
                    lock.unlock();
                    hasLock = false;
                    return range.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x200L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return range.isArrayElementInsertable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementInsertableNode_AndSpecialize(range, index);
            }

            /**
             * Sets 0x200 under the lock, creating getItemNode only when it is still null.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject range, long index) {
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
                    this.state_ = state = state | 0x200L;
                    lock.unlock();
                    hasLock = false;
                    return range.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x400L) != 0) {
                    PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                    return range.isArrayElementRemovable(index, lib, getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(range, index);
            }

            /**
             * Sets 0x400 under the lock; as with the other element queries, the range call runs
             * after unlocking.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject range, long index) {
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
                    this.state_ = state = state | 0x400L;
                    lock.unlock();
                    hasLock = false;
                    return range.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBigRange) CompilerDirectives.castExact(receiver, receiverClass_)).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x800L) != 0) {
                    return range.isMemberReadable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(range, name);
            }

            /**
             * Creates keyInfoNode only if no other member query has, then sets 0x800 and delegates
             * after unlocking.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject range, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return range.isMemberReadable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x1000L) != 0) {
                    return range.isMemberModifiable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(range, name);
            }

            /**
             * Sets 0x1000 under the lock, reusing a shared keyInfoNode when present.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject range, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return range.isMemberModifiable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x2000L) != 0) {
                    return range.isMemberInsertable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(range, name);
            }

            /**
             * Sets 0x2000; the finally block unlocks only if an exception left the lock held.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject range, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return range.isMemberInsertable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x4000L) != 0) {
                    return range.isMemberInvocable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(range, name);
            }

            /**
             * Sets 0x4000 under the lock and delegates to the range after releasing it.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject range, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return range.isMemberInvocable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x8000L) != 0) {
                    return range.isMemberRemovable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(range, name);
            }

            /**
             * Sets 0x8000; the same keyInfoNode serves all seven member queries once created.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject range, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return range.isMemberRemovable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x10000L) != 0) {
                    return range.hasMemberReadSideEffects(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(range, name);
            }

            /**
             * Sets 0x10000 under the lock, reusing keyInfoNode if present.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject range, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return range.hasMemberReadSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x20000L) != 0) {
                    return range.hasMemberWriteSideEffects(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(range, name);
            }

            /**
             * Sets 0x20000 and delegates after unlocking, in the same order as the other member
             * slow paths.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject range, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    this.state_ = state = state | 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return range.hasMemberWriteSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object invokeMember(Object receiver, String name, Object... args) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x40000L) != 0) {
                    // All six fields are guaranteed assigned here, because the slow path sets them
                    // before it sets bit 0x40000.
                    return range.invokeMember(name, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(range, name, args);
            }

            /**
             * Declares only two checked exceptions, so, as the Java compiler requires, the range's
             * invokeMember called with these helpers can throw at most UnknownIdentifierException
             * and UnsupportedMessageException among checked exceptions. ArityException and
             * UnsupportedTypeException appear only on the public signature.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject range, String name, Object[] args) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // These helpers are assigned without a null check, unlike the shared nodes,
                    // because no other message uses them.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after all six helpers are in place, so the fast path
                    // never sees a partly filled set.
                    this.state_ = state = state | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    // Same call as the fast path, made after the lock is released.
                    return range.invokeMember(name, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                return range.isExecutable(dataModelLibrary);
            }

        }
    }

}
