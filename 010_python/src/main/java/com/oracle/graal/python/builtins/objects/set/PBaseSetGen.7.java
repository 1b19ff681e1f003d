/*
 * Implements the Truffle interop messages for PBaseSet receivers as a cached library node bound to
 * one exact receiver class. Foreign code uses it to display the set, read and write members, and
 * treat the set as an array. Each specializing message checks its own bit in the shared state_
 * word. When the bit is set, the call goes straight to the matching PBaseSet method with its child
 * nodes already in place. Otherwise it leaves compiled code, creates those children under the node
 * lock, sets the bit and makes the same call. The getItemNode and toForeign children are shared
 * across messages, and the cached PythonObjectLibrary is passed as the data model library to every
 * delegated call.
 */
package com.oracle.graal.python.builtins.objects.set;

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
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {

    /**
     * Resolved once for the whole class and used only in the assertion inside accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the receiver-specialized PythonObjectLibrary that the constructor creates and
     * every delegated message reuses.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PBaseSet.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Specialized on the receiver given to the constructor. It must also accept each later
             * receiver (see accepts), and it is handed to every delegated call as the data model
             * or size library.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Exact runtime class of the first receiver. castExact in each message uses it to give
             * the compiler the precise receiver type.
             */
            private final Class<? extends PBaseSet> receiverClass_;

            /**
             * Bits for specialized messages: 0b1 side-effecting display, 0b10 non-side-effecting
             * display, 0b100 writeMember, 0b1000 readMember, 0b10000 readArrayElement, 0b100000
             * writeArrayElement, 0b1000000 removeArrayElement, 0b10000000 isArrayElementReadable.
             * It is compilation-final, so compiled code folds it to a constant. It is volatile, so
             * a thread that reads a set bit also sees the children written before that bit.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember, readArrayElement and isArrayElementReadable. It stays null
             * until the first specializer that needs it creates it, and it is never replaced
             * afterwards.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by readMember and readArrayElement, and created lazily under the same null
             * check as getItemNode.
             */
            @Child private PTypeToForeignNode toForeign;
            /**
             * Created only when the side-effecting display variant is specialized; null otherwise.
             */
            @Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Child private InteropLibrary asTimeZoneNode__lib_;
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * The cast throws ClassCastException for a receiver that is not a PBaseSet. insert
             * adopts the new library as a child of this node.
             */
            Cached(Object originalReceiver) {
                PBaseSet receiver_ = (PBaseSet) originalReceiver;
                this.receiverPythonObjectLibrary_ = insert((PythonObjectLibrary) PBaseSetGen.PYTHON_OBJECT_LIBRARY_.create(receiver_));
                this.receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                // Checked only with Java assertions on: for a receiver of the cached class, the
                // dynamic dispatch library must report no dispatch target.
                assert receiver_.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) PBaseSetGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class comparison, so an instance of a subclass is rejected even though it
                // is a PBaseSet.
                if (receiver_.getClass() != this.receiverClass_) {
                    return false;
                } else if (!this.receiverPythonObjectLibrary_.accepts(receiver_)) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public Object toDisplayString(Object receiver_, boolean sideEffecting) {
                // Callers must have checked accepts before sending messages. This and the adoption
                // assertion repeat in every message below.
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact lets the compiler treat receiverCast_ as exactly receiverClass_, so
                // calls on it can be bound statically.
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_ = this.state_;
                // Enter the fast path only if some display variant exists. Each variant also needs
                // the matching flag: with state 0b01 and sideEffecting false, neither branch
                // matches and the call falls through to specialization.
                if ((state_ & 0b11L) != 0L) {
                    if ((state_ & 0b1L) != 0L && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiverCast_, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state_ & 0b10L) != 0L && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiverCast_, sideEffecting);
                    }
                }
                // A new variant is about to be added, so compiled code built on the old state is
                // discarded before the node tree changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiverCast_, sideEffecting);
            }

            /**
             * Runs only in the interpreter. It ORs the variant's bit into state_ and keeps the
             * earlier bits, so both display variants can be active after two differing calls.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver_, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The node lock keeps concurrent specializations of this node from interleaving
                // their child insertions and state updates.
                lock.lock();
                try {
                    long state_ = this.state_;
                    if (sideEffecting) {
                        // The child is inserted before the bit is published, so the fast path
                        // never sees bit 0b1 alongside a null display node.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = (PythonAbstractObject.ToDisplaySideEffectingNode) super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        this.state_ = state_ = state_ | 0b1L;
                        // The lock is released before the display call, so the call runs without
                        // holding it. Clearing hasLock stops the finally block from unlocking a
                        // second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (sideEffecting) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver_, sideEffecting);
                    } else {
                        // The non-side-effecting display needs no child node, only its state bit.
                        this.state_ = state_ = state_ | 0b10L;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, sideEffecting);
                    }
                } finally {
                    // The lock is still held here only if something before the explicit unlock
                    // threw, for example during node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Cost is derived from the two display bits alone; the bits for the other messages
                // do not affect it.
                long state_ = this.state_;
                if ((state_ & 0b11L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so it is zero exactly when one bit is
                // set. State 0b10 gives 0b10 & 0b01 = 0, which is MONOMORPHIC. State 0b11 gives
                // 0b11 & 0b10 = 0b10, which is POLYMORPHIC.
                if ((state_ & 0b11L & (state_ & 0b11L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object receiver_, String member, Object value) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.UnknownIdentifierException, com.oracle.truffle.api.interop.UnsupportedTypeException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_ = this.state_;
                // Bit 0b100 guarantees that all five writeMember children have been inserted.
                if ((state_ & 0b100L) != 0L) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Choosing between item and attribute access and handling attribute errors all
                    // happen inside PBaseSet.writeMember. Its exceptions reach the caller
                    // unchanged.
                    receiverCast_.writeMember(member, value, writeMemberNode__setItemNode_,
                    writeMemberNode__dataModelLibrary__,
                    writeMemberNode__getAttributeKey_,
                    writeMemberNode__getItemKey_,
                    writeMemberNode__writeNode_,
                    writeMemberNode__attrErrorProfile_);
                    return;
                }
                // The first writeMember leaves compiled code here; later calls on this node take
                // the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiverCast_, member, value);
            }

            /**
             * Inserts a fresh set of writeMember children and only then sets bit 0b100. The data
             * model library is not created here; it is taken from the cached receiver library.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member, Object value) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is set last so the fast path only sees it once every child above
                    // exists.
                    this.state_ = state_ = state_ | 0b100L;
                    lock.unlock();
                    hasLock = false;
                    // Called after unlocking, so whatever the write reaches in the receiver does
                    // not run while the lock is held.
                    receiver_.writeMember(member, value, writeMemberNode__setItemNode_,
                    writeMemberNode__dataModelLibrary__,
                    writeMemberNode__getAttributeKey_,
                    writeMemberNode__getItemKey_,
                    writeMemberNode__writeNode_,
                    writeMemberNode__attrErrorProfile_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiver_, String member) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.UnknownIdentifierException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_ = this.state_;
                // Bit 0b1000 guarantees the lookup, call and key children, plus the shared
                // getItemNode and toForeign, are present.
                if ((state_ & 0b1000L) != 0L) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // This node only supplies the children; PBaseSet.readMember decides how they
                    // are used and which exceptions are thrown.
                    return receiverCast_.readMember(member, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_,
                    readMemberNode__getItemKey_, readMemberNode__getAttributeKey_,
                    getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                }
                // An unspecialized readMember leaves compiled code and specializes before
                // answering.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiverCast_, member);
            }

            /**
             * Same pattern as the writeMember specializer. The four readMember-only children are
             * always recreated, while the two shared children are created only if absent.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member) throws com.oracle.truffle.api.interop.UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The null check keeps an instance already created by readArrayElement, so
                    // both messages use one subscript node. toForeign below follows the same rule.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (toForeign == null) {
                        toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Publishing bit 0b1000 after the inserts lets the fast path pass the fields
                    // without null checks.
                    this.state_ = state_ = state_ | 0b1000L;
                    lock.unlock();
                    hasLock = false;
                    // The read runs after the lock is released, as in the other specializers.
                    return receiver_.readMember(member, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_,
                    readMemberNode__getItemKey_, readMemberNode__getAttributeKey_,
                    getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object receiver_) {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                // There is no state bit and no child node here. The answer comes only from the
                // cached receiver library, so there is nothing to specialize.
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiverCast_.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object receiver_, long index) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.InvalidArrayIndexException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_ = this.state_;
                // Bit 0b10000 guarantees the shared getItemNode and toForeign exist; index range
                // checks are left to PBaseSet.readArrayElement.
                if ((state_ & 0b10000L) != 0L) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiverCast_.readArrayElement(index, readArrayElementNode__dataModelLibrary__,
                    getItemNode, toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiverCast_, index);
            }

            /**
             * Needs only the two shared children, so a readMember specialization that ran first
             * leaves nothing to create except the state bit.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long index) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Reuses the node if readMember already inserted it.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (toForeign == null) {
                        toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    // Set after both shared children are guaranteed non-null.
                    this.state_ = state_ = state_ | 0b10000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.readArrayElement(index, readArrayElementNode__dataModelLibrary__,
                    getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiver_, long index, Object value) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.UnsupportedTypeException, com.oracle.truffle.api.interop.InvalidArrayIndexException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_ = this.state_;
                // Bit 0b100000 guarantees writeArrayElementNode__setItemNode_ has been inserted.
                if ((state_ & 0b100000L) != 0L) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Invalid indices and unsupported writes are reported by
                    // PBaseSet.writeArrayElement through its declared exceptions.
                    receiverCast_.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__,
                    writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiverCast_, index, value);
            }

            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long index, Object value) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // This child is separate from the writeMember setItem child, so the two
                    // messages never share an assignment node.
                    this.writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    this.state_ = state_ = state_ | 0b100000L;
                    lock.unlock();
                    hasLock = false;
                    // The write runs after the lock is released.
                    receiver_.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__,
                    writeArrayElementNode__setItemNode_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiver_, long index) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.InvalidArrayIndexException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_ = this.state_;
                // Bit 0b1000000 guarantees the delete-item child exists.
                if ((state_ & 0b1000000L) != 0L) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Index validation and the removal itself happen in
                    // PBaseSet.removeArrayElement.
                    receiverCast_.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__,
                    removeArrayElementNode__deleteItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiverCast_, index);
            }

            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long index) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // This is the only child that removeArrayElement needs; it is inserted before
                    // bit 0b1000000 is published.
                    this.removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.state_ = state_ = state_ | 0b1000000L;
                    lock.unlock();
                    hasLock = false;
                    // The removal runs with the lock released, so hasLock was cleared beforehand.
                    receiver_.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__,
                    removeArrayElementNode__deleteItemNode_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long getArraySize(Object receiver_) throws com.oracle.truffle.api.interop.UnsupportedMessageException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                // Like hasArrayElements, this needs no state bit. Any UnsupportedMessageException
                // comes from PBaseSet.getArraySize.
                PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;
                return receiverCast_.getArraySize(getArraySizeNode__lib__);
            }

            @Override
            public boolean isArrayElementReadable(Object receiver_, long index) {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiverCast_ = (PBaseSet) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state_ = this.state_;
                // Bit 0b10000000 selects the fast path. Unlike hasArrayElements, this message also
                // hands the shared getItemNode to the receiver.
                if ((state_ & 0b10000000L) != 0L) {
                    PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                    return receiverCast_.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
                }
                // The first call with the bit clear leaves compiled code before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementReadableNode_AndSpecialize(receiverCast_, index);
            }

        }
    }
}
