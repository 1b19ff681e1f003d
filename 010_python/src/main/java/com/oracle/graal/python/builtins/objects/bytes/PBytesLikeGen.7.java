/*
 * Implements the Python-object and interop library messages for PBytesLike receivers. The Uncached
 * PythonObjectLibrary forwards dict and buffer messages straight to the receiver, passing uncached
 * helper nodes. The Cached InteropLibrary serves toDisplayString, writeMember and readMember for
 * one exact receiver class. For each operation, the first call takes the node lock, inserts that
 * operation's child nodes, sets a bit in state_, releases the lock and then runs the operation.
 * Later calls that find the bit set go straight to the receiver method. Callers must get true from
 * accepts before sending messages, and every message method asserts this.
 */
package com.oracle.graal.python.builtins.objects.bytes;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {

    /**
     * Resolved once when the class loads. The uncached dynamic-object library feeds the dict
     * methods, the dispatch library is used only in the accepts assertion, and the
     * PythonObjectLibrary factory builds the per-receiver library in the Cached constructor.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PBytesLike.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each method is a TruffleBoundary, so partial evaluation does not inline it. Each one
         * asserts acceptance, casts the receiver and delegates with an uncached helper, so no node
         * has to be adopted into a tree.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver_, PDict dict) {
                // The assertion only runs with assertions enabled; without them, an unsuitable
                // receiver surfaces as a ClassCastException at the cast below.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is to PythonObject, the type that provides setDict, and the dict is
                // stored through the uncached DynamicObjectLibrary.
                PythonObject receiver = ((PythonObject) receiver_);
                ((PythonObject) receiver).setDict(dict, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Same pattern as setDict: cast to PythonObject and remove the dict through the
                // uncached DynamicObjectLibrary.
                PythonObject receiver = ((PythonObject) receiver_);
                ((PythonObject) receiver).deleteDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper node; the answer comes directly from the receiver's own
                // isBuffer.
                return ((PBytesLike) receiver).isBuffer();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int getBufferLength(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PBytesLike receiver = ((PBytesLike) receiver_);
                // The receiver computes its length with the uncached LenNode passed here, so this
                // works from any call site without an adopted node.
                return ((PBytesLike) receiver).getBufferLength(SequenceStorageNodes.LenNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public byte[] getBufferBytes(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PBytesLike receiver = ((PBytesLike) receiver_);
                // The uncached ToByteArrayNode is handed to the receiver, which produces the byte
                // array from its storage.
                return ((PBytesLike) receiver).getBufferBytes(SequenceStorageNodesFactory.ToByteArrayNodeGen.getUncached());
            }

        }

    }

    @GeneratedBy(PBytesLike.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers this export for InteropLibrary on PBytesLike; the false argument marks it
            // as the class's own export rather than a default export.
            super(InteropLibrary.class, PBytesLike.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PBytesLike;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // Each call builds a fresh Cached node bound to the exact runtime class of the given
            // receiver.
            assert receiver instanceof PBytesLike;
            return new Cached(receiver);
        }

        /**
         * Interop node specialized to one concrete receiver class. Bits in state_ mark active
         * paths: 0b1 is side-effecting display, 0b10 is non-side-effecting display, 0b100 is
         * writeMember and 0b1000 is readMember. Child nodes stay null until their path is first
         * specialized.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Adopted in the constructor. It is checked in accepts and passed as the data-model
             * library to writeMember and readMember.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact class captured from the first receiver. accepts compares against it by
             * identity, and the message methods use it for castExact.
             */
            private final Class<? extends PBytesLike> receiverClass_;
            /**
             * CompilationFinal lets compiled code treat the bits as constants. Volatile makes a
             * bit written under the lock visible to other threads, together with the child fields
             * written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember rather than prefixed per operation; readMember inserts it only
             * when it is still null.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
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
            @Node.Child private PTypeToForeignNode readMemberNode__toForeign_;
            @Node.Child private SequenceNodes.GetSequenceStorageNode readArrayElementNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.GetItemScalarNode readArrayElementNode__getItem_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Inserting the receiver's PythonObjectLibrary as a child adopts it into this node's
             * tree before any message runs.
             */
            @SuppressWarnings("unchecked")
            Cached(Object originalReceiver) {
                PBytesLike receiver = ((PBytesLike) originalReceiver);
                this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
                this.receiverClass_ = (Class<? extends PBytesLike>) ((Object) receiver).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // A receiver of this exact class must not use dynamic dispatch, because this
                // export binds statically by class.
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Identity comparison, so a subclass instance is rejected here even though it is a
                // PBytesLike and would need its own Cached node.
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                // Both the class check and the nested library's own acceptance must hold for this
                // node to serve the receiver.
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiver_, boolean sideEffecting) {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact lets the compiler assume the exact class, which removes type checks in
                // the receiver calls that follow.
                PBytesLike bytesReceiver = (PBytesLike) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                // Worked example: with state 0b10 and sideEffecting true, the outer test passes,
                // the first branch fails on the clear 0b1 bit, and the second fails on the flag.
                // The call then falls through to specialization, which leaves state at 0b11.
                if ((state & 0b11) != 0 /* is-active doSideEffecting || doNonSideEffecting */) {
                    if ((state & 0b1) != 0 /* is-active doSideEffecting */ && sideEffecting == true) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(bytesReceiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10) != 0 /* is-active doNonSideEffecting */ && sideEffecting == false) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(bytesReceiver, sideEffecting);
                    }
                }
                // The code leaves compiled code and invalidates it before state_ changes, so that
                // no compiled version keeps relying on the old bits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(bytesReceiver, sideEffecting);
            }

            /**
             * The lock serializes specialization of this node. hasLock ensures the lock is
             * released exactly once. It is released before the operation runs, so the lock is not
             * held during the operation; finally unlocks only if something throws before that
             * release.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (sideEffecting == true) {
                        // The new child is adopted via insert before the state bit is published,
                        // so a thread that reads the bit also sees the node.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = (PythonAbstractObject.ToDisplaySideEffectingNode) super.insert((PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create()));
                        state_ = state = state | 0b1 /* add-active doSideEffecting */;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (sideEffecting == false) {
                        // The non-side-effecting path needs no child node, so only the bit is
                        // added.
                        state_ = state = state | 0b10 /* add-active doNonSideEffecting */;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, (receiver), (sideEffecting));
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only bits 0b11 count toward the cost, and x & (x-1) clears the lowest set bit. For
             * example, 0b10 gives 0b10 & 0b01 = 0, which is MONOMORPHIC, while 0b11 gives 0b11 &
             * 0b10 = 0b10, which is POLYMORPHIC. The writeMember and readMember bits do not affect
             * the result.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object receiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesReceiver = (PBytesLike) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                // Fast path: once bit 0b100 is set, all five writeMember children are non-null and
                // the call goes straight to the receiver.
                if ((state & 0b100) != 0 /* is-active writeMember */) {
                    // The data-model library is the per-receiver library created in the
                    // constructor; it has no separate field.
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    bytesReceiver.writeMember(member, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(bytesReceiver, member, value);
            }

            /**
             * Each pass through here creates and inserts all writeMember children anew, then sets
             * the bit and releases the lock before the write. If the receiver throws, the bit
             * stays set, so the next call takes the fast path.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    this.writeMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    this.writeMemberNode__writeNode_ = (PythonAbstractObject.PInteropSetAttributeNode) super.insert((PythonAbstractObject.PInteropSetAttributeNode.create()));
                    this.writeMemberNode__attrErrorProfile_ = (IsBuiltinClassProfile) super.insert((IsBuiltinClassProfile.create()));
                    state_ = state = state | 0b100 /* add-active writeMember */;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeMember(member, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike bytesReceiver = (PBytesLike) CompilerDirectives.castExact(receiver_, this.receiverClass_);
                long state = state_;
                // Fast path once bit 0b1000 is set; readMember children, including the shared
                // getItemNode, are then non-null.
                if ((state & 0b1000) != 0 /* is-active readMember */) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The key nodes decide between item and attribute access, and the toForeign
                    // node converts the result for the interop caller.
                    return bytesReceiver.readMember(member, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, readMemberNode__toForeign_, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(bytesReceiver, member);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    this.readMemberNode__callGetattributeNode_ = (CallBinaryMethodNode) super.insert((CallBinaryMethodNode.create()));
                    this.readMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    this.readMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    // The shared subscript node is created only if absent, so a node already in
                    // place is kept. The other readMember children are recreated on every pass.
                    if (this.getItemNode == null) {
                        this.getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.readMemberNode__toForeign_ = (PTypeToForeignNode) super.insert((PTypeToForeignNode.create()));
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The bit is set last, after every child field is filled, so fast-path callers
                    // never see a null child.
                    state_ = state = state | 0b1000 /* add-active readMember */;
                    lock.unlock();
                    hasLock = false;
                    // Runs after the lock is released. UnknownIdentifierException from the
                    // receiver propagates to the caller, and the bit stays set.
                    return receiver.readMember(member, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, readMemberNode__toForeign_, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }

}
