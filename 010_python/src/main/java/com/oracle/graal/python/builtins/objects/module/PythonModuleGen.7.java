/*
 * Supplies the cached interop message implementation for Python module objects, where each message
 * either calls into PythonModule directly or first builds the helper nodes it needs and records
 * that in a bit set. The single `state_` field is shared by all messages, with one bit per
 * specialized operation, so a fast path tests its bit and calls straight into PythonModule with
 * the stored child nodes. When the bit is clear, control drops to the interpreter, which
 * invalidates compiled code, and an `...AndSpecialize` method creates the children under the node
 * lock, sets the bit, releases the lock and then performs the call. The receiver's
 * PythonObjectLibrary is built once in the constructor and passed as the data model library to the
 * member and array messages.
 */
package com.oracle.graal.python.builtins.objects.module;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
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
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the interop export for PythonModule and the library factories it resolves once, when the
 * class is initialized.
 */
@GeneratedBy(PythonModule.class)
final class PythonModuleGen {

    /**
     * Used only in the accepts assertion, through its uncached instance, to confirm that
     * PythonModule receivers report no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Factory for the PythonObjectLibrary that each Cached instance binds to the receiver it is
     * constructed with.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary for PythonModule; the interop messages below run through its Cached
     * implementation.
     */
    @GeneratedBy(PythonModule.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site InteropLibrary node for PythonModule receivers. Callers must check accepts
         * before sending any message, because every message casts the receiver to PythonModule
         * after only an assert.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Library bound to the receiver seen at construction. accepts consults it, and it is
             * handed to PythonModule as the data model library.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of specializations already set up: bit 0 is side-effecting toDisplayString,
             * bit 1 non-side-effecting toDisplayString, bit 2 writeMember, bit 3 readMember, bit 4
             * readArrayElement, bit 5 writeArrayElement and bit 6 removeArrayElement. The
             * specializers OR in their bit while holding the lock. As a compilation-final field
             * its value is folded into compiled code, which is why a miss invalidates that code
             * before specializing.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Subscript node shared by readMember and readArrayElement; whichever message
             * specializes first creates it, and the other reuses it.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared between readMember and readArrayElement in the same way as getItemNode.
             */
            @Child private PTypeToForeignNode toForeign;
            /**
             * Created only when toDisplayString first runs with sideEffecting true; the
             * non-side-effecting path needs no node.
             */
            @Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The writeMember children from here to the attribute error profile are created
             * together the first time writeMember specializes, and they are read on later calls
             * only once bit 2 is set.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The readMember children, created together when bit 3 is set; getItemNode and
             * toForeign complete the set that readMember passes on.
             */
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Assigned when writeArrayElement specializes (bit 5), and kept separate from
             * writeMemberNode__setItemNode_.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Passed to PythonModule.removeArrayElement once bit 6 is set.
             */
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Child private InteropLibrary asTimeZoneNode__lib_;
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * The unchecked cast means construction with anything other than a module throws
             * ClassCastException. The library is bound to this receiver and inserted as a child so
             * that this node adopts it.
             */
            Cached(Object originalReceiver) {
                PythonModule receiver = (PythonModule) originalReceiver;
                {
                    receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
                }
            }

            @Override
            public boolean accepts(Object receiver) {
                // Assertion only: a PythonModule must not report a dynamic dispatch target,
                // because this export is chosen by the receiver's class.
                assert !(receiver instanceof PythonModule) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PythonModule)) {
                    return false;
                }
                // A module of the right class is still rejected if the receiver-bound library does
                // not accept it, so the caller must use a different library instance for that
                // module.
                if (!receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiverObject, boolean sideEffecting) {
                // The receiver type is only asserted here; the cast below relies on the caller
                // having checked accepts.
                assert receiverObject instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) receiverObject;
                // Bit 0 serves side-effecting requests and bit 1 non-side-effecting ones. For
                // example, with state 0b01 a call with sideEffecting false misses both tests,
                // specializes, and leaves the state at 0b11.
                long state = state_;
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 && (sideEffecting)) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10) != 0 && (!sideEffecting)) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    }
                }
                // Discards compiled code that folded in the old state, then specializes in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver, sideEffecting);
            }

            /**
             * Runs under the node's lock so that two threads cannot create children or update
             * state_ at the same time. The lock is released before the display call, so that call
             * runs unlocked, and hasLock tells the finally block whether it still has to unlock.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Side-effecting display needs a call node, which is inserted before the
                    // volatile write of bit 0. A fast-path reader that sees bit 0 therefore also
                    // sees the node.
                    if ((sideEffecting)) {
                        toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObject.ToDisplaySideEffectingNode) PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffecting) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver, sideEffecting);
                    }
                    {
                        // Non-side-effecting display uses no child node, so only bit 1 is
                        // recorded.
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    }
                } finally {
                    // The lock is still held here only if something threw before the explicit
                    // unlock, for example inside a node factory.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost is judged from the two toDisplayString bits only; bits set by the other
             * messages do not change it.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so the result is zero when exactly
                    // one bit is set. 0b01 or 0b10 give MONOMORPHIC, while 0b11 gives 0b11 & 0b10
                    // = 0b10 and so POLYMORPHIC.
                    if ((state & 0b11 & ((state & 0b11) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            @Override
            public void writeMember(Object receiverObject, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) receiverObject;
                long state = state_;
                // Bit 2 guarantees that all writeMember children exist; PythonModule.writeMember
                // receives them together with the receiver-bound library.
                if ((state & 0b100) != 0) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeMember(name, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                // Same miss handling as toDisplayString: invalidate compiled code, then specialize
                // and perform the write in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver, name, value);
            }

            /**
             * Creates every writeMember child in one pass, sets bit 2, unlocks and then performs
             * the write. An exception from the write reaches the caller with the bit already set,
             * so the next call takes the fast path.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    {
                        writeMemberNode__setItemNode_ = super.insert((PythonAbstractObject.PInteropSubscriptAssignNode) PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                        writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        writeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess) PythonAbstractObject.KeyForAttributeAccess.create());
                        writeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess) PythonAbstractObject.KeyForItemAccess.create());
                        writeMemberNode__writeNode_ = super.insert((PythonAbstractObject.PInteropSetAttributeNode) PythonAbstractObject.PInteropSetAttributeNode.create());
                        writeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile) IsBuiltinClassProfile.create());
                        state_ = state = state | 0b100;
                        lock.unlock();
                        hasLock = false;
                        receiver.writeMember(name, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiverObject, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) receiverObject;
                long state = state_;
                // Bit 3 guarantees that the readMember children and the shared getItemNode and
                // toForeign are all present.
                if ((state & 0b1000) != 0) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readMember(name, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver, name);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String name) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    {
                        readMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic) LookupInheritedAttributeNode.Dynamic.create());
                        readMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode) CallBinaryMethodNode.create());
                        readMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess) PythonAbstractObject.KeyForItemAccess.create());
                        readMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess) PythonAbstractObject.KeyForAttributeAccess.create());
                        // The null checks keep a single shared instance: if readArrayElement
                        // specialized first, its getItemNode and toForeign are reused rather than
                        // replaced.
                        if (this.getItemNode == null) {
                            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode) PythonAbstractObject.PInteropSubscriptNode.create());
                        }
                        if (toForeign == null) {
                            this.toForeign = super.insert((PTypeToForeignNode) PTypeToForeignNode.create());
                        }
                        readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        // Bit 3 is published only after the shared nodes exist, so the fast path
                        // never passes a null getItemNode or toForeign.
                        state_ = state = state | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return receiver.readMember(name, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No state bit is involved: the answer comes straight from PythonModule using the
             * library bound at construction, with no child nodes to create.
             */
            @Override
            public boolean hasArrayElements(Object receiverObject) {
                assert receiverObject instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) receiverObject;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) receiverObject;
                long state = state_;
                // Bit 4 means getItemNode and toForeign exist, whichever message created them.
                if ((state & 0b10000) != 0) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver, index);
            }

            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    {
                        readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        // Uses the same null-guarded creation as readMember, so specializing both
                        // messages in either order leaves a single pair of shared nodes. For
                        // example, readMember followed by readArrayElement gives state 0b11000
                        // with getItemNode inserted only once.
                        if (this.getItemNode == null) {
                            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode) PythonAbstractObject.PInteropSubscriptNode.create());
                        }
                        if (toForeign == null) {
                            this.toForeign = super.insert((PTypeToForeignNode) PTypeToForeignNode.create());
                        }
                        state_ = state = state | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiverObject, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverObject instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) receiverObject;
                long state = state_;
                // Bit 5 means writeArrayElementNode__setItemNode_ has already been inserted.
                if ((state & 0b100000) != 0) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver, index, value);
            }

            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    {
                        writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        // Unlike getItemNode, this subscript-assign node is not shared, so
                        // writeMember and writeArrayElement each keep their own instance.
                        writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObject.PInteropSubscriptAssignNode) PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                        state_ = state = state | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Follows the same check-the-bit-or-specialize pattern as the other array messages,
             * using bit 6.
             */
            @Override
            public void removeArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) receiverObject;
                long state = state_;
                if ((state & 0b1000000) != 0) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // Invalidates compiled code before specializing, so that compiled code built after
                // bit 6 is set takes the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver, index);
            }

        }

    }

}
