/*
 * Registers PBaseException's implementations of the Truffle InteropLibrary and PythonObjectLibrary
 * messages, and builds the interop one as either an uncached or a cached library instance. The
 * cached instance keeps a single state_ word in which each message sets its own bit once it has
 * been specialized. On each call a message tests its bit; if the bit is clear, it drops out of
 * compiled code and enters a locked ...AndSpecialize method. That method inserts the child nodes
 * the message needs, sets the bit, releases the lock and then delegates to the matching method on
 * PBaseException or PythonAbstractObject. A few children, such as getItemNode and toForeign, are
 * shared between messages and created by whichever message specializes first.
 */
package com.oracle.graal.python.builtins.objects.exception;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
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
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {
    /**
     * Each factory is resolved once, when the class loads. The dynamic dispatch factory backs the
     * assertion in accepts, and the Python object factory builds the per-receiver library in the
     * Cached constructor.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    static {
        // Runs when the class is initialized, so library lookups for PBaseException receivers find
        // these exports instead of failing to resolve an implementation.
        LibraryExport.register(PBaseException.class, new LibraryExport[]{new InteropLibraryExports(), new PythonObjectLibraryExports()});
    }

    /**
     * Holder for static registration and nested export classes only; it is never instantiated.
     */
    private PBaseExceptionGen() {
    }

    @GeneratedBy(PBaseException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary for receivers of exactly PBaseException; the
            // false flag marks it as a non-default export.
            super(InteropLibrary.class, PBaseException.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PBaseException;
            InteropLibrary lib = new Uncached();
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PBaseException;
            return new Cached(receiverValue);
        }

        @GeneratedBy(PBaseException.class)
        private static final class Cached extends InteropLibrary {

            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit layout: 1 and 2 are the side-effecting and non-side-effecting toDisplayString
             * cases, 4 is writeMember, 8 is readMember, 0x10 is readArrayElement and 0x20 is
             * writeArrayElement. Each method reads the field into a local once, so all checks in a
             * call see the same snapshot.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; whichever specializes first creates it,
             * and the other reuses it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way as getItemNode; converts values read through readMember and
             * readArrayElement.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @CompilerDirectives.CompilationFinal private BranchProfile unsupportedProfile;
            @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;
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
            @Node.Child private PRaiseNode throwExceptionNode__raiseNode_;
            @Node.Child private ReadAttributeFromDynamicObjectNode getExceptionExitStatusNode__readNode_;

            /**
             * The receiver library is inserted as a child so that it is adopted into this node's
             * tree; accepts relies on it to decide whether this cached instance can serve another
             * receiver.
             */
            Cached(Object receiverValue) {
                PBaseException receiver_ = (PBaseException) receiverValue;
                receiverPythonObjectLibrary_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.create(receiver_)));
            }

            @Override
            public boolean accepts(Object receiver) {
                // Checked only with assertions enabled: a PBaseException must not redirect through
                // DynamicDispatchLibrary, because this export is registered statically for the
                // class.
                assert !(receiver instanceof PBaseException) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PBaseException)) {
                    return false;
                }
                if (!receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) (receiver);
                long state = state_;
                // bit 1: side-effecting specialization, bit 2: non-side-effecting specialization
                if ((state & 3L) != 0L) {
                    if ((state & 1L) != 0L && allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 2L) != 0L && !allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                    }
                }
                // state_ is compilation-final, so compiled code must be discarded before the
                // specialization method changes it; otherwise compiled code would keep the old bit
                // pattern.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver_, allowSideEffects);
            }

            /**
             * Holds the lock only while inserting nodes and updating state_, and releases it
             * before the delegated call so that call never runs under the lock. hasLock tells the
             * finally block whether it still has to unlock, for example when node creation throws.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver_, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is re-read under the lock so that concurrent specializations OR their
                // bits into the latest value instead of overwriting each other's bits.
                long state = state_;
                try {
                    if (allowSideEffects) {
                        // The call node is assigned before bit 1 is written to the volatile
                        // state_, so a fast-path reader that sees the bit also sees a non-null
                        // node.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create()));
                        this.state_ = state | 1L;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (!allowSideEffects) {
                        // The non-side-effecting case needs no child node, so only its bit is
                        // recorded.
                        this.state_ = state | 2L;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, receiver_, allowSideEffects);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the toDisplayString bits affect the reported cost; the member and array bits
             * are not counted here.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                }
                // exactly one of the two toDisplayString bits is set
                if ((state & 3L & (state & 3L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) (receiver);
                long state = state_;
                // Bit 4 means all writeMember children are already in place, so the call passes
                // them straight to the receiver.
                if ((state & 4L) != 0L) {
                    receiver_.writeMember(member, value, this.writeMemberNode__setItemNode_, this.receiverPythonObjectLibrary_, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                // First write on this node: drop out of compiled code and create the writeMember
                // children under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver_, member, value);
            }

            /**
             * Every child used here belongs to writeMember alone, so each is created without the
             * null check used for the shared children. All are inserted before bit 4 is published.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        this.writeMemberNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                        // Passes the same receiver library that accepts checks, rather than a new
                        // one, so member writes are resolved for the receiver this node was
                        // created for.
                        PythonObjectLibrary receiverPythonObjectLibrary_ = this.receiverPythonObjectLibrary_;
                        this.writeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                        this.writeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                        this.writeMemberNode__writeNode_ = super.insert((PythonAbstractObject.PInteropSetAttributeNode.create()));
                        this.writeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                        this.state_ = state | 4L;
                        lock.unlock();
                        hasLock = false;
                        receiver_.writeMember(member, value, this.writeMemberNode__setItemNode_, receiverPythonObjectLibrary_, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                        return;
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 8 guards the readMember specialization; besides its own children it uses the
             * shared getItemNode and toForeign.
             */
            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) (receiver);
                long state = state_;
                if ((state & 8L) != 0L) {
                    return receiver_.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, this.receiverPythonObjectLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver_, member);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        this.readMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                        this.readMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
                        this.readMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                        this.readMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                        // The null check keeps a node already created by readArrayElement instead
                        // of replacing it and leaving the other path with a different instance.
                        if (this.getItemNode == null) {
                            this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                        }
                        if (this.toForeign == null) {
                            this.toForeign = super.insert(PTypeToForeignNode.create());
                        }
                        PythonObjectLibrary receiverPythonObjectLibrary_ = this.receiverPythonObjectLibrary_;
                        // Set only after every child above is assigned, matching the order the
                        // fast path relies on.
                        this.state_ = state | 8L;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, receiverPythonObjectLibrary_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object receiver) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) (receiver);
                return receiver_.hasArrayElements(this.receiverPythonObjectLibrary_);
            }

            /**
             * Bit 0x10 guards reads by index; the index is forwarded unchanged, and the receiver
             * method decides whether an out-of-range index raises InvalidArrayIndexException.
             */
            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) (receiver);
                long state = state_;
                if ((state & 0x10L) != 0L) {
                    return receiver_.readArrayElement(index, this.receiverPythonObjectLibrary_, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver_, index);
            }

            /**
             * Creates the shared children only if readMember has not already created them, then
             * publishes bit 0x10 and performs the read outside the lock.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        PythonObjectLibrary receiverPythonObjectLibrary_ = this.receiverPythonObjectLibrary_;
                        if (this.getItemNode == null) {
                            this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                        }
                        if (this.toForeign == null) {
                            this.toForeign = super.insert(PTypeToForeignNode.create());
                        }
                        this.state_ = state | 0x10L;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.readArrayElement(index, receiverPythonObjectLibrary_, this.getItemNode, this.toForeign);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x20 guards indexed writes through the separate
             * writeArrayElementNode__setItemNode_ child. While that bit is clear, the call falls
             * through to the specialization step.
             */
            @Override
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException receiver_ = (PBaseException) (receiver);
                long state = state_;
                if ((state & 0x20L) != 0L) {
                    receiver_.writeArrayElement(index, value, this.receiverPythonObjectLibrary_, this.writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver_, index, value);
            }
        }
    }

}
