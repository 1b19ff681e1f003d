/*
 * Lets foreign code read and write members and array elements of a PBuiltinMethod through a cached
 * InteropLibrary. Most message overrides test one bit of the state_ word. If the bit is clear, the
 * override leaves compiled code and calls a matching ...AndSpecialize helper. Under the node lock,
 * that helper inserts the child nodes the message needs, sets the bit, releases the lock and
 * performs the operation. Later calls skip the helper and pass the cached children straight to the
 * receiver's own method. The subscript node and the foreign-conversion node are shared by several
 * messages, and whichever message specializes first creates them.
 */
package com.oracle.graal.python.builtins.objects.method;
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
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import java.util.concurrent.locks.Lock;

/**
 * Generated interop library support for built-in methods: cached interop message implementations
 * for member and array access, together with specialization helpers that install the needed child
 * nodes on first use.
 */
@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {

    /**
     * Holds the cached library implementation for the PBuiltinMethod receiver type.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Every override first asserts that the receiver is a PBuiltinMethod and that this node is
         * adopted, then casts the receiver. Messages with a state bit go through the
         * lazy-specialize path; hasArrayElements and getArraySize delegate directly.
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed unchanged to every receiver call as the data model library; no method here
             * assigns it, so it is read-only in this class.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One bit per specialized message: 0b1 and 0b10 for display string, 0b100 writeMember,
             * 0b1000 readMember, 0b10000 readArrayElement, 0b100000 writeArrayElement, 0b1000000
             * removeArrayElement, 0b10000000 isArrayElementReadable, 0b100000000
             * isArrayElementModifiable. Bits are only ever added, and it is volatile so a fast
             * path that sees a bit also sees the children inserted before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember, readArrayElement, isArrayElementReadable and
             * isArrayElementModifiable; each specializer inserts it only while it is still null,
             * so the first one to run owns the instance.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by readMember and readArrayElement under the same null-checked lazy insertion
             * as getItemNode.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver_, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (sideEffecting) {
                        toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create()));
                        state_ = state = state | 0b1L;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffecting) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, receiver_, sideEffecting);
                    }
                    state_ = state = state | 0b10L;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, sideEffecting);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the two display-string bits only; the bits for the other messages
             * are ignored here.
             */
            public NodeCost getCost() {
                long state = state_;
                // Neither 0b1 nor 0b10 is set, so no display-string variant has been specialized
                // yet.
                if ((state & 0b11L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L & (state & 0b11L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public void writeMember(Object arg0, java.lang.String arg1, Object arg2) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                // The state is read once into a local so that the test and the following field
                // reads use one consistent snapshot.
                long state = state_;
                // Bit 0b100 is set only after all five writeMember children have been inserted, so
                // reaching the fast path guarantees that none of them is null.
                if ((state & 0b100L) == 0L) {
                    // Invalidates compiled code before the node tree changes, so compiled code
                    // never runs with uninitialized children.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeMemberNode_AndSpecialize(receiver_, arg1, arg2);
                    return;
                }

                // The receiver decides between item assignment and attribute setting using the key
                // nodes; the attribute-error profile goes along with them.
                PythonObjectLibrary dataModelLibrary_ = receiverPythonObjectLibrary_;

                receiver_.writeMember(arg1, arg2, writeMemberNode__setItemNode_, dataModelLibrary_, writeMemberNode__getAttributeKey_,
                                writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
            }

            /**
             * Runs on the first writeMember call. All children are created unconditionally, so a
             * second concurrent caller that also reaches here just replaces them with equal fresh
             * nodes before setting the same bit.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject arg0, java.lang.String arg1, Object arg2) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock, so OR-ing the new bit keeps any bits another thread set
                // since the unlocked check.
                long state = state_;
                try {

                    PythonObjectLibrary dataModelLibrary = null;

                    // The children must be inserted before the bit is published on the state_
                    // assignment below; reversing the order would let a fast path read null
                    // children.
                    writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0b100L;
                    // The lock is released before the receiver runs, so Python-level attribute or
                    // item code never executes while holding the node lock.
                    lock.unlock();
                    hasLock = false;
                    arg0.writeMember(arg1, arg2, writeMemberNode__setItemNode_, dataModelLibrary, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_,
                                    writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                } finally {
                    // hasLock is still true only if an insert or a create call threw before the
                    // explicit unlock; this releases the lock in that case without unlocking twice
                    // in the normal path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b1000. The fast path passes the receiver both the attribute-lookup pair
             * and the shared subscript and conversion nodes, and the receiver chooses between
             * attribute and item access.
             */
            @Override
            public Object readMember(Object arg0, java.lang.String arg1) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                long state = state_;
                // The bit is clear until readMemberNode_AndSpecialize has run once; after that,
                // every call takes the direct path.
                if ((state & 0b1000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberNode_AndSpecialize(receiver_, arg1);
                }

                PythonObjectLibrary dataModelLibrary_ = receiverPythonObjectLibrary_;

                // getItemNode and toForeign are the shared instances, possibly created earlier by
                // an array message rather than by readMember.
                return receiver_.readMember(arg1, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_,
                                readMemberNode__getAttributeKey_, getItemNode, toForeign, dataModelLibrary_);
            }

            /**
             * Inserts the lookup of an inherited __getattribute__-style attribute and the binary
             * call node that invokes it, plus key nodes for item and attribute access.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject arg0, java.lang.String arg1) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {

                    PythonObjectLibrary dataModelLibrary = null;

                    readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The null check keeps an existing shared subscript node if readArrayElement
                    // or an element-check message specialized first; replacing it would discard
                    // the node those fast paths already use.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Same reasoning applies to the foreign conversion node, which
                    // readArrayElement shares.
                    if (toForeign == null) {
                        toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // OR-ing into the value re-read under the lock keeps previously set bits. For
                    // example, state 0b10000 from readArrayElement becomes 0b11000.
                    state_ = state = state | 0b1000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0.readMember(arg1, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_,
                                    readMemberNode__getAttributeKey_, getItemNode, toForeign, dataModelLibrary);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit and no children of its own, so the check goes straight to the
             * receiver with the data model library.
             */
            @Override
            public boolean hasArrayElements(Object arg0) {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                PythonObjectLibrary dataModelLibrary_ = receiverPythonObjectLibrary_;

                return receiver_.hasArrayElements(dataModelLibrary_);
            }

            /**
             * Uses bit 0b10000 and needs both getItemNode and toForeign to be present on the fast
             * path.
             */
            @Override
            public Object readArrayElement(Object arg0, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                long state = state_;
                // Even if readMember already created both shared nodes, this bit is still clear on
                // the first call, so the specializer runs once to record the bit.
                if ((state & 0b10000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readArrayElementNode_AndSpecialize(receiver_, arg1);
                }

                PythonObjectLibrary dataModelLibrary_ = receiverPythonObjectLibrary_;

                // The element is fetched through the subscript node and converted with toForeign
                // before it is returned to the foreign caller.
                return receiver_.readArrayElement(arg1, dataModelLibrary_, getItemNode, toForeign);
            }

            /**
             * Only creates the two shared nodes, each guarded by a null check, then sets 0b10000
             * and reads the element outside the lock.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject arg0, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {

                    PythonObjectLibrary dataModelLibrary = null;

                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // It may already exist from readMember or from an element-check message, and
                    // is then reused.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (toForeign == null) {
                        toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    state_ = state = state | 0b10000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0.readArrayElement(arg1, dataModelLibrary, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b100000 with its own assignment node, which writeMember does not share
             * even though both are PInteropSubscriptAssignNode instances.
             */
            @Override
            public void writeArrayElement(Object arg0, long arg1, Object arg2) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                long state = state_;
                if ((state & 0b100000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeArrayElementNode_AndSpecialize(receiver_, arg1, arg2);
                    return;
                }

                PythonObjectLibrary dataModelLibrary_ = receiverPythonObjectLibrary_;

                // The index goes to the receiver as a long together with the value; range checking
                // and conversion happen in the receiver's writeArrayElement.
                receiver_.writeArrayElement(arg1, arg2, dataModelLibrary_, writeArrayElementNode__setItemNode_);
            }

            /**
             * Creates the element assignment node without a null check, because no other message
             * uses this field.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject arg0, long arg1, Object arg2) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {

                    PythonObjectLibrary dataModelLibrary = null;

                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // Inserted before the bit is set, for the same publication order as in the
                    // other specializers.
                    writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    state_ = state = state | 0b100000L;
                    lock.unlock();
                    hasLock = false;
                    arg0.writeArrayElement(arg1, arg2, dataModelLibrary, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b1000000; the fast path needs only the delete-item node beside the data
             * model library.
             */
            @Override
            public void removeArrayElement(Object arg0, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                long state = state_;
                if ((state & 0b1000000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(receiver_, arg1);
                    return;
                }

                PythonObjectLibrary dataModelLibrary_ = receiverPythonObjectLibrary_;

                // Deletion is delegated to the receiver, which may throw
                // UnsupportedMessageException or InvalidArrayIndexException.
                receiver_.removeArrayElement(arg1, dataModelLibrary_, removeArrayElementNode__deleteItemNode_);
            }

            /**
             * Inserts the delete-item node, sets 0b1000000, and then deletes outside the lock.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject arg0, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {

                    PythonObjectLibrary dataModelLibrary = null;

                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // Unlike the shared subscript node, this child is inserted unconditionally
                    // because only removeArrayElement uses it.
                    removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    state_ = state = state | 0b1000000L;
                    lock.unlock();
                    hasLock = false;
                    arg0.removeArrayElement(arg1, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Like hasArrayElements, this message has no state bit and delegates immediately with
             * the library.
             */
            @Override
            public long getArraySize(Object arg0) throws UnsupportedMessageException {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                PythonObjectLibrary lib_ = receiverPythonObjectLibrary_;

                return receiver_.getArraySize(lib_);
            }

            /**
             * Uses bit 0b10000000. Only the shared subscript node is needed, because readability
             * is probed without converting the result with toForeign.
             */
            @Override
            public boolean isArrayElementReadable(Object arg0, long arg1) {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                long state = state_;
                if ((state & 0b10000000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(receiver_, arg1);
                }

                PythonObjectLibrary lib_ = receiverPythonObjectLibrary_;

                // Returns the receiver's answer for this index; this method declares no checked
                // exception.
                return receiver_.isArrayElementReadable(arg1, lib_, getItemNode);
            }

            /**
             * Creates getItemNode only if it is still missing and leaves toForeign alone, so after
             * this runs alone, toForeign is still null until a read message specializes.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject arg0, long arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {

                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // Reuses the subscript node if another message already inserted it.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = state = state | 0b10000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0.isArrayElementReadable(arg1, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b100000000 and probes modifiability through the shared subscript node, not
             * the assignment node.
             */
            @Override
            public boolean isArrayElementModifiable(Object arg0, long arg1) {
                assert arg0 instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();

                PBuiltinMethod receiver_ = (PBuiltinMethod) arg0;

                long state = state_;
                if ((state & 0b100000000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(receiver_, arg1);
                }

                PythonObjectLibrary lib_ = receiverPythonObjectLibrary_;

                return receiver_.isArrayElementModifiable(arg1, lib_, getItemNode);
            }

            /**
             * Mirrors the readability specializer: it guards the insertion of the shared subscript
             * node, then sets its own bit.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject arg0, long arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {

                    PythonObjectLibrary lib = null;
                    lib = receiverPythonObjectLibrary_;
                    // The null guard keeps the node already used by readMember, readArrayElement
                    // or isArrayElementReadable if any of them specialized earlier.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    state_ = state = state | 0b100000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0.isArrayElementModifiable(arg1, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }
}
