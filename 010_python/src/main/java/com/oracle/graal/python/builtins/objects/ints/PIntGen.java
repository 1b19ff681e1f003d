/*
 * Connects Python integer objects (PInt) to Truffle's interop and Python object library systems.
 * It also supplies a cached InteropLibrary that passes each interop message on to the receiver's
 * own method, together with helper nodes. A cached instance starts with no helpers. The first call
 * of a message leaves compiled code, takes the node lock, creates and adopts that message's helper
 * child nodes, and sets that message's bit in state_. It then releases the lock and runs the
 * operation, and later calls that see the bit go straight to the receiver. One
 * PythonObjectLibrary, built in the constructor, is handed to every forwarded message, and
 * readMember and readArrayElement share the getItemNode and toForeign children.
 */
package com.oracle.graal.python.builtins.objects.ints;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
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
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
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
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PInt.class)
final class PIntGen {

    /**
     * Factories are resolved once, when the class initializes. In this code,
     * DYNAMIC_DISPATCH_LIBRARY_ is used only by the assertion in accepts, and
     * PYTHON_OBJECT_LIBRARY_ builds the receiver library in the Cached constructor.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    static {
        // Registration runs in the static initializer, so both exports are known to the library
        // system once PIntGen is loaded, and lookups of either library for a PInt receiver can
        // find them.
        LibraryExport.register(PInt.class,
                        new InteropLibraryExports(),
                        new PythonObjectLibraryExports());
    }

    /**
     * This is a static holder for the exports, with no instances.
     */
    private PIntGen() {
    }

    /**
     * This is the InteropLibrary export for receivers of class PInt. The false argument to the
     * LibraryExport constructor marks it as not a default export.
     */
    @GeneratedBy(PInt.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PInt.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PInt;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PInt;
            return new Cached(receiver);
        }

        @GeneratedBy(PInt.class)
        private static final class Cached extends InteropLibrary {

            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit layout: 0b01 side-effecting toDisplayString, 0b10 non-side-effecting
             * toDisplayString, 0b100 writeMember, 0b1000 readMember, 0b10000 readArrayElement,
             * 0b100000 writeArrayElement. Bits are only ever added, under the lock. It is volatile
             * so that fast paths, which read it without the lock, see the bits set by another
             * thread.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Whichever of readMember or readArrayElement specializes first creates this child,
             * and the other reuses it; toForeign is shared the same way.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * This child is set only when toDisplayString is first called with sideEffects true;
             * the non-side-effecting path needs no helper.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The five writeMember helper children starting here, plus the attribute error
             * profile, are created together in writeMemberNode_AndSpecialize and are non-null only
             * after bit 0b100 is set.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The readMember-specific helpers are created together with the shared getItemNode and
             * toForeign when bit 0b1000 is first set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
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
            @Node.Child private InteropLibrary asShortNode__asShort0_interop_;
            @Node.Child private InteropLibrary fitsInFloatNode__fitsInFloat0_interop_;
            @Node.Child private InteropLibrary asFloatNode__asFloat0_interop_;
            @Node.Child private InteropLibrary fitsInDoubleNode__fitsInDouble0_interop_;
            @Node.Child private InteropLibrary asDoubleNode__asDouble0_interop_;

            Cached(Object receiver) {
                // insert adopts the library as a child of this node, so it sits in the node tree
                // and can specialize itself. The cast relies on createCached having been given a
                // PInt.
                this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create((PInt) receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PInt) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                boolean accepts = receiver instanceof PInt;
                if (!accepts) {
                    return false;
                }
                accepts = receiverPythonObjectLibrary_.accepts(receiver);
                if (!accepts) {
                    return false;
                }
                return accepts;
            }

            @Override
            public Object toDisplayString(Object receiverObject, boolean sideEffects) {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiverObject;
                long state = state_;
                if ((state & 0b11) != 0 /* any toDisplayString specialization active */) {
                    if ((state & 0b01) != 0 /* sideEffecting */ && sideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10) != 0 /* nonSideEffecting */ && !sideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffects);
                    }
                }
                // This leaves compiled code and invalidates it, because state_ and the child
                // fields are compilation-final; code compiled later sees the new bits and
                // children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver, sideEffects);
            }

            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffects) {
                // The lock keeps concurrent first calls from inserting children or writing state_
                // at the same time. state_ is read again here because another thread may have
                // changed it before the lock was taken.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (sideEffects) {
                        // The display call node is created only on this path. Its bit is written
                        // after the child is stored, so a lock-free reader that sees 0b01 also
                        // finds the node.
                        toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        // The compound assignment updates the local copy and the field in one
                        // step, keeping bits that are already set.
                        state_ = state |= 0b01;
                        // The lock is released before the actual display call, so user-level code
                        // it runs does not hold the node lock. Clearing hasLock stops the finally
                        // block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffects) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver, sideEffects});
                    }
                    // No helper is needed for the non-side-effecting variant, so only the bit is
                    // added before the call.
                    state_ = state |= 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffects);
                } finally {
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
                } else if ((state & 0b11 & (state & 0b11) - 1) == 0 /* exactly one toDisplayString specialization active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public void writeMember(Object receiverObject, String memberName, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiverObject;
                long state = state_;
                if ((state & 0b100) != 0) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeMember(memberName, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver, memberName, value);
            }

            /**
             * All writeMember helpers are created unconditionally in a single locked step, and the
             * bit is set only after the last one is stored. A thread on the fast path therefore
             * never sees the bit while any of these children is still null.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state |= 0b100;
                    lock.unlock();
                    hasLock = false;
                    // The operation runs after the unlock. If it throws, the state bit and
                    // children are already in place, and the finally block skips unlocking because
                    // hasLock is false.
                    receiver.writeMember(memberName, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiverObject, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiverObject;
                long state = state_;
                if ((state & 0b1000) != 0) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readMember(memberName, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver, memberName);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // shared with readArrayElement, so only created once
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The null check keeps a toForeign node that readArrayElement has already
                    // adopted, rather than replacing it with a second node.
                    if (toForeign == null) {
                        toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The bit is set only after both the readMember-specific children and the
                    // shared children are stored.
                    state_ = state |= 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readMember(memberName, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object receiverObject) {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiverObject;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiverObject;
                long state = state_;
                if ((state & 0b10000) != 0) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, getItemNode, toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver, index);
            }

            /**
             * This creates only the shared children that are still missing. For example, after
             * readMember has run, both are non-null, so this method just sets bit 0b10000 and
             * performs the read.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The nodes are checked under the lock, so even if readMember and
                    // readArrayElement specialize at the same time, only one getItemNode and one
                    // toForeign are created.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (toForeign == null) {
                        toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    state_ = state |= 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiverObject, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiverObject;
                long state = state_;
                if ((state & 0b100000) != 0) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                    return;
                }
                // As with the other messages, compiled code is invalidated before the locked
                // specializer creates the child and sets the bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver, index, value);
            }
        }
    }
}
