/*
 * Adapts memoryview buffer objects (PBuffer) to Truffle's InteropLibrary by forwarding each
 * interop message to the matching PBuffer method, together with the helper nodes that method
 * needs. A Cached instance is tied to one exact receiver class and to a PythonObjectLibrary made
 * for the first receiver it saw; accepts checks both. Each message that needs helpers owns one bit
 * in state_. The first call finds the bit clear, leaves compiled code, takes the node lock,
 * creates and adopts the helpers, sets the bit, releases the lock and then performs the operation;
 * later calls see the bit and go straight to the buffer. hasArrayElements and getArraySize need no
 * helpers and keep no state.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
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

/*
 * Cached interop library export for memoryview buffers, which routes interop
 * messages (member, array element and size access) to the buffer and keeps
 * per-node specialization state.
 */
@GeneratedBy(PBuffer.class)
final class PBufferGen {
    /**
     * Used only inside the assertion in accepts, to check that a receiver of the cached class does
     * not also declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Each Cached constructor uses this factory once, to create the PythonObjectLibrary that every
     * forwarded message then passes to the buffer.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached InteropLibrary implementation for PBuffer receivers; the only member shown
     * is the Cached node class.
     */
    @GeneratedBy(PBuffer.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node whose child nodes and state bits build up as messages arrive. It serves only
         * receivers whose runtime class equals receiverClass_ and that the stored
         * PythonObjectLibrary accepts.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Created for the receiver passed to the constructor and adopted as a child. It is
             * passed as the data-model library to every buffer call and is asked again in accepts,
             * so one instance serves all receivers this node takes.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact runtime class of the first receiver. It is compared with == in accepts and the
             * assertions and passed to castExact, so a subclass of that class never shares this
             * node.
             */
            private final Class<? extends PBuffer> receiverClass_;
            /**
             * One bit per specialized message: 0x1 side-effecting display string, 0x2
             * non-side-effecting display string, 0x4 writeMember, 0x8 readMember, 0x10
             * readArrayElement, 0x20 writeArrayElement, 0x40 removeArrayElement. Bits are only
             * ever set, never cleared. CompilationFinal lets compiled code treat the value as
             * constant, which is why every path that sets a bit first calls
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared by readMember and readArrayElement. Whichever of them specializes first
             * creates it, and the other finds it non-null and reuses it, so both paths use the
             * same subscript node.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared by readMember and readArrayElement in the same way as getItemNode. It is
             * created lazily under the lock with a null check.
             */
            @Node.Child
            private PTypeToForeignNode toForeign;
            /**
             * Set only when toDisplayString is first called with a true flag. The
             * non-side-effecting branch never needs it, so it can stay null while bit 0x2 alone is
             * set.
             */
            @Node.Child
            private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * This field and the next four are assigned together in writeMemberNode_AndSpecialize
             * just before bit 0x4 is set. The fast path of writeMember therefore reads them only
             * after all five exist.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child
            private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * This field and the next three belong to readMember. They are assigned together just
             * before bit 0x8 is set, alongside the shared getItemNode and toForeign.
             */
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Separate from writeMemberNode__setItemNode_: writeArrayElement creates its own
             * assign node, under bit 0x20.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Created under bit 0x40 and used only by removeArrayElement.
             */
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child
            private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child
            private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Node.Child
            private PythonObjectLibrary isDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary asDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * The cast fails with ClassCastException if the receiver is not a PBuffer. The library
             * is built for this concrete receiver and adopted with insert, so it becomes a child
             * of this node.
             */
            Cached(Object originalReceiver) {
                PBuffer receiver = (PBuffer) originalReceiver;
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // For a receiver of the cached class, the assertion checks that the uncached
                // DynamicDispatchLibrary reports no dispatch target (null). It is skipped for
                // other classes, which the next test rejects anyway.
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                // Class equality alone is not enough: the PythonObjectLibrary created for the
                // first receiver must also accept this one, or the caller has to use a different
                // node.
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * Fast path: bit 0x1 serves calls with a true flag and bit 0x2 serves calls with a
             * false flag. For example, with state_ 0x1 a call with false matches neither branch
             * and falls through to specialization, which sets 0x2 and leaves state_ at 0x3, after
             * which both flag values stay on the fast path.
             */
            @Override
            public Object toDisplayString(Object arg0Value_, boolean arg1Value) {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer arg0Value = (PBuffer) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state__ = this.state_;
                if ((state__ & 0x3L) != 0L) {
                    if ((state__ & 0x1L) != 0L && arg1Value) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if ((state__ & 0x2L) != 0L && !arg1Value) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                    }
                }
                // The state is about to change, so compiled code that assumed the old value is
                // discarded before the slow path runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Runs under the node lock so that two threads specializing at once do not interleave
             * their child insertions and state updates. Only the side-effecting case needs a
             * helper node. The lock is released before the operation itself runs, and hasLock
             * tells the finally block whether an unlock is still owed, so the lock is never
             * released twice.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject arg0Value, boolean arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state__ = this.state_;
                    if (arg1Value) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        // The new bit is stored before unlocking, and state_ is volatile, so other
                        // threads see the helper node in place once they see the bit.
                        this.state_ = state__ = state__ | 0x1L;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (arg1Value) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{arg0Value, arg1Value});
                    }
                    this.state_ = state__ = state__ | 0x2L;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two display-string bits; the message bits from 0x4 upward do not
             * affect the result. The expression x & (x - 1) clears the lowest set bit, so it is
             * zero exactly when one bit is set. For example, 0x1 & 0x0 = 0 gives MONOMORPHIC,
             * while 0x3 & 0x2 = 0x2 gives POLYMORPHIC, and 0 gives UNINITIALIZED.
             */
            public NodeCost getCost() {
                long state__ = this.state_;
                if ((state__ & 0x3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state__ & 0x3L & (state__ & 0x3L) - 1L) == 0L) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Once bit 0x4 is set, the call goes straight to PBuffer.writeMember with the cached
             * helper nodes and the receiver's library; otherwise it leaves compiled code and
             * specializes.
             */
            @Override
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer arg0Value = (PBuffer) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state__ = this.state_;
                if ((state__ & 0x4L) != 0L) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary____ = this.receiverPythonObjectLibrary_;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary____, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Creates and adopts all five writeMember helpers under the lock, then publishes bit
             * 0x4. It does not test the bit again, so a thread that waited on the lock creates
             * fresh helpers of its own.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state__ = this.state_;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    this.state_ = state__ = state__ | 0x4L;
                    lock.unlock();
                    hasLock = false;
                    // The write runs after the lock is released, so any exception it throws
                    // (UnsupportedMessageException or UnknownIdentifierException) propagates
                    // without holding the lock; hasLock is already false, so finally does nothing.
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Once bit 0x8 is set, readMember forwards the four readMember helpers, the shared
             * getItemNode and toForeign, and the receiver's library to the buffer's own
             * readMember.
             */
            @Override
            public Object readMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer arg0Value = (PBuffer) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state__ = this.state_;
                if ((state__ & 0x8L) != 0L) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary____ = this.receiverPythonObjectLibrary_;
                    return arg0Value.readMember(arg1Value, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary____);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Creates the four readMember helpers, creates the two shared nodes only if
             * readArrayElement has not done so already, and then sets bit 0x8 under the lock.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state__ = this.state_;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // A readArrayElement call that specialized first may already have set this
                    // field. Replacing it would swap the node under that path, so it is created
                    // only when still null.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.state_ = state__ = state__ | 0x8L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readMember(arg1Value, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No state bit and no helper nodes: every call passes the receiver's
             * PythonObjectLibrary to the buffer, which decides whether it exposes array elements.
             */
            @Override
            public boolean hasArrayElements(Object arg0Value_) {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer arg0Value = (PBuffer) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary____ = this.receiverPythonObjectLibrary_;
                return arg0Value.hasArrayElements(hasArrayElementsNode__dataModelLibrary____);
            }

            /**
             * Bit 0x10 guards this fast path. The same getItemNode and toForeign that readMember
             * uses are passed here, so both messages index the buffer through one subscript node.
             */
            @Override
            public Object readArrayElement(Object arg0Value_, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer arg0Value = (PBuffer) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state__ = this.state_;
                if ((state__ & 0x10L) != 0L) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary____ = this.receiverPythonObjectLibrary_;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary____, getItemNode, toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Only the two shared nodes are needed, and each is created only if missing. Setting
             * bit 0x10 afterwards does not affect bit 0x8, so readMember still specializes its own
             * helpers on first use.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state__ = this.state_;
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    this.state_ = state__ = state__ | 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary__, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x20 guards the fast path. The index is passed as a long, and the buffer's
             * writeArrayElement decides which exception, such as InvalidArrayIndexException, to
             * throw for an index out of range.
             */
            @Override
            public void writeArrayElement(Object arg0Value_, long arg1Value, Object arg2Value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer arg0Value = (PBuffer) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state__ = this.state_;
                if ((state__ & 0x20L) != 0L) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary____ = this.receiverPythonObjectLibrary_;
                    arg0Value.writeArrayElement(arg1Value, arg2Value, writeArrayElementNode__dataModelLibrary____, writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * The assign node created here is separate from writeMember's, so the two messages
             * specialize independently under different bits.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value, Object arg2Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state__ = this.state_;
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    this.state_ = state__ = state__ | 0x20L;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.writeArrayElement(arg1Value, arg2Value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x40 guards the fast path, which hands the index, the receiver's library and the
             * cached delete node to the buffer.
             */
            @Override
            public void removeArrayElement(Object arg0Value_, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer arg0Value = (PBuffer) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                long state__ = this.state_;
                if ((state__ & 0x40L) != 0L) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary____ = this.receiverPythonObjectLibrary_;
                    arg0Value.removeArrayElement(arg1Value, removeArrayElementNode__dataModelLibrary____, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Creates the delete-item node and sets bit 0x40 under the lock, then performs the
             * removal after releasing it, the same order used by the other specializations.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state__ = this.state_;
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                    removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.state_ = state__ = state__ | 0x40L;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.removeArrayElement(arg1Value, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Like hasArrayElements, this keeps no state: the size comes from the buffer's
             * getArraySize, given the receiver's PythonObjectLibrary, and an
             * UnsupportedMessageException it throws passes straight to the caller.
             */
            @Override
            public long getArraySize(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer arg0Value = (PBuffer) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                PythonObjectLibrary getArraySizeNode__lib____ = this.receiverPythonObjectLibrary_;
                return arg0Value.getArraySize(getArraySizeNode__lib____);
            }

        }
    }
}
