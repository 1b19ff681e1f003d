/*
 * Adapts PBigRange objects to the Truffle InteropLibrary protocol through a cached library node
 * that specializes itself. Each interop message casts the receiver to its exact recorded class and
 * forwards to the matching PBigRange method, passing helper nodes held as children. The state_ bit
 * set records which messages already have their helper nodes. When a message's bit is set, a fast
 * path forwards directly. Otherwise execution leaves compiled code, and a lock-guarded specialize
 * method inserts the helpers, sets the bit and performs the call. The subscript and
 * foreign-conversion helpers are shared by readMember, readArrayElement and
 * isArrayElementReadable.
 */
package com.oracle.graal.python.builtins.objects.range;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBigRange.class)
final class PBigRangeGen {

    /**
     * Resolved once for the class; its uncached instance is used only inside the accepts
     * assertion, to check that a receiver does not use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Used by the Cached constructor to create the receiver-specific PythonObjectLibrary child
     * that the forwarded calls receive.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the InteropLibrary implementation for PBigRange receivers.
     */
    @GeneratedBy(PBigRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance serves every PBigRange receiver of the exact class it was created for, as
         * long as the nested PythonObjectLibrary child also accepts that receiver.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created in the constructor for the first receiver. It is passed to every forwarded
             * call except the display-string ones, and accepts delegates to it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact runtime class of the first receiver; accepts rejects any other class, and
             * castExact lets compiled code assume it.
             */
            private final Class<? extends PBigRange> receiverClass_;
            /**
             * Specialization bits: 0b1 side-effecting display string, 0b10 side-effect-free
             * display string, 0b100 writeMember, 0b1000 readMember, 0b10000 readArrayElement,
             * 0b100000 writeArrayElement, 0b1000000 removeArrayElement, 0b10000000
             * isArrayElementReadable. Bits are only ever added, and only under the lock. Volatile
             * makes them visible to other threads, and CompilationFinal lets compiled code fold
             * the value as a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember, readArrayElement and isArrayElementReadable; the specializers
             * create it only while it is still null, so whichever runs first supplies the one
             * instance all of them use.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by readMember and readArrayElement and created lazily with the same null
             * check as getItemNode.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            /**
             * Inserted only when a display string with side effects is first requested; the
             * side-effect-free path needs no child.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The five writeMemberNode__ children are inserted together before bit 0b100 is set,
             * so the writeMember fast path never sees any of them null.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The four readMemberNode__ children follow the same rule with bit 0b1000; readMember
             * also uses the shared getItemNode and toForeign.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Binds this node to its first receiver: that receiver's class becomes the accept key,
             * and a PythonObjectLibrary specialized for it is adopted as a child. A non-PBigRange
             * argument fails the cast with ClassCastException.
             */
            Cached(Object originalReceiver) {
                PBigRange receiver = (PBigRange) originalReceiver;
                this.receiverPythonObjectLibrary_ = insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Runs only with assertions enabled: a receiver of the bound class must report no
                // dynamic dispatch, because this export is tied statically to PBigRange.
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class comparison rather than instanceof, so a subclass instance is
                // rejected and needs a separate cached node.
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                // A matching class is not enough: the nested child is reused for every forwarded
                // call, so the receiver must also be acceptable to it.
                if (!receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact lets the compiler treat the object as exactly receiverClass_, so the
                // forwarded call carries no further type checks.
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                // State is read once into a local so both bit tests see the same snapshot.
                long state = state_;
                // bit 0: side-effecting display string, bit 1: side-effect free display string
                if ((state & 0b11) != 0) {
                    // A case runs only when its bit and the flag agree. For example, state 0b01
                    // with allowSideEffects false falls through to specialization, which then adds
                    // 0b10 and makes the node polymorphic.
                    if ((state & 0b1) != 0 && allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(that_, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10) != 0 && !allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(that_, allowSideEffects);
                    }
                }
                // Drops to the interpreter and invalidates compiled code, so the code is compiled
                // again with the bit the slow path is about to set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(that_, allowSideEffects);
            }

            /**
             * Slow path for toDisplayString. Under the node's lock it picks the case by
             * allowSideEffects, records that case's bit and releases the lock before computing the
             * string, so a display call that runs Python code never holds the lock.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (allowSideEffects) {
                        // The call node is inserted before the bit is published, so a concurrent
                        // fast path that sees 0b1 always finds the child.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = insert((PythonAbstractObject.ToDisplaySideEffectingNode) PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        state_ = state = state | 0b1;
                        lock.unlock();
                        // Cleared right after the explicit unlock so the finally block does not
                        // unlock a second time.
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (allowSideEffects) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver, allowSideEffects});
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                } finally {
                    // Reached with the lock still held only if something threw before the explicit
                    // unlock, such as node creation; this keeps the lock from leaking.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & ((state & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Once 0b100 is set all writeMember children exist, so the write forwards without
                // further checks.
                if ((state & 0b100) != 0) {
                    that_.writeMember(member, value, this.writeMemberNode__setItemNode_, this.receiverPythonObjectLibrary_, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(that_, member, value);
            }

            /**
             * Slow path for writeMember: inserts every helper, sets 0b100 and performs the write
             * after releasing the lock. Exceptions from the write reach the caller unchanged, and
             * the finally block unlocks only when the failure came earlier.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.writeMemberNode__setItemNode_ = insert((PythonAbstractObject.PInteropSubscriptAssignNode) PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    PythonObjectLibrary receiverPythonObjectLibrary = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = insert(IsBuiltinClassProfile.create());
                    // Set only after all five children are inserted, keeping the rule that a set
                    // bit implies non-null helpers.
                    this.state_ = state = state | 0b100;

                    // The write can run arbitrary attribute or item code, so it is performed
                    // outside the lock.
                    lock.unlock();
                    hasLock = false;
                    receiver.writeMember(member, value, this.writeMemberNode__setItemNode_, receiverPythonObjectLibrary, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 0b1000 guarantees the four readMember children and the shared getItemNode
                // and toForeign are present.
                if ((state & 0b1000) != 0) {
                    return that_.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, this.receiverPythonObjectLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(that_, member);
            }

            /**
             * Slow path for readMember: inserts its four own helpers and reuses or creates the
             * shared getItemNode and toForeign. It then sets 0b1000 and reads the member outside
             * the lock.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.readMemberNode__lookupGetattributeNode_ = insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The null check keeps an instance already inserted while specializing
                    // readArrayElement or isArrayElementReadable, so all users share one node
                    // instead of replacing it.
                    if (this.getItemNode == null) {
                        this.getItemNode = insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = insert(PTypeToForeignNode.create());
                    }
                    PythonObjectLibrary receiverPythonObjectLibrary = this.receiverPythonObjectLibrary_;
                    this.state_ = state = state | 0b1000;

                    lock.unlock();
                    hasLock = false;
                    return receiver.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, receiverPythonObjectLibrary);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                return that_.hasArrayElements(this.receiverPythonObjectLibrary_);
            }

            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 0b10000 guarantees getItemNode and toForeign exist, even if readMember
                // created them first.
                if ((state & 0b10000) != 0) {
                    return that_.readArrayElement(index, this.receiverPythonObjectLibrary_, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(that_, index);
            }

            /**
             * Slow path for readArrayElement: creates getItemNode and toForeign only if no other
             * message has, sets 0b10000 and reads the element outside the lock. Index errors
             * thrown by the read propagate to the caller.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary receiverPythonObjectLibrary = this.receiverPythonObjectLibrary_;
                    // Same shared-node null check as in readMember specialization; skipping it
                    // would swap out a child that other messages' fast paths already use.
                    if (this.getItemNode == null) {
                        this.getItemNode = insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = insert(PTypeToForeignNode.create());
                    }
                    this.state_ = state = state | 0b10000;

                    lock.unlock();
                    hasLock = false;
                    return receiver.readArrayElement(index, receiverPythonObjectLibrary, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 0b100000 guarantees the element-assignment child exists.
                if ((state & 0b100000) != 0) {
                    that_.writeArrayElement(index, value, this.receiverPythonObjectLibrary_, this.writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(that_, index, value);
            }

            /**
             * Slow path for writeArrayElement: inserts the assignment node, sets 0b100000 and
             * stores the element outside the lock.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary receiverPythonObjectLibrary = this.receiverPythonObjectLibrary_;
                    // A separate subscript-assign node from the one writeMember uses, so the two
                    // messages specialize independently and never share a child.
                    this.writeArrayElementNode__setItemNode_ = insert((PythonAbstractObject.PInteropSubscriptAssignNode) PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    this.state_ = state = state | 0b100000;

                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(index, value, receiverPythonObjectLibrary, this.writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 0b1000000 guarantees the delete-item child exists.
                if ((state & 0b1000000) != 0) {
                    that_.removeArrayElement(index, this.receiverPythonObjectLibrary_, this.removeArrayElementNode__deleteItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(that_, index);
            }

            /**
             * Slow path for removeArrayElement: inserts the delete-item node, sets 0b1000000 and
             * removes the element outside the lock. Exceptions thrown by the removal propagate
             * after the lock is already released.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary receiverPythonObjectLibrary = this.receiverPythonObjectLibrary_;
                    this.removeArrayElementNode__deleteItemNode_ = insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.state_ = state = state | 0b1000000;

                    lock.unlock();
                    hasLock = false;
                    receiver.removeArrayElement(index, receiverPythonObjectLibrary, this.removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                return that_.getArraySize(this.receiverPythonObjectLibrary_);
            }

            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange that_ = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0b10000000) != 0) {
                    return that_.isArrayElementReadable(index, this.receiverPythonObjectLibrary_, this.getItemNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(that_, index);
            }

        }
    }
}
