/*
 * Answers the interop messages for PZip receivers through a cached InteropLibrary node. The node
 * forwards each message to the matching receiver method, along with helper nodes and profiles it
 * keeps as children. Each message first tests its own bit in state_. While that bit is clear, the
 * call leaves compiled code and goes to a specializing method, which takes the node's lock,
 * creates the helpers, stores them in fields, sets the bit and then makes the call. Later calls
 * find the bit set, read the stored fields and delegate without locking. Some helpers are shared
 * between messages, so the first message to specialize creates them and the others reuse them.
 */
package com.oracle.graal.python.builtins.objects.iterator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteItemNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PKeyInfoNode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes.LenNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetMroNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsTypeNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode.CastToListInteropNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder tied to PZip; it contains one shared static factory and the nested export types.
 */
@GeneratedBy(PZip.class)
final class PZipGen {

    /**
     * Resolved once for the class and shared by every node; isDate and asDate use it to create
     * their dispatched PythonObjectLibrary children.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the InteropLibrary export for PZip; the nested Cached node holds all the message
     * logic.
     */
    @GeneratedBy(PZip.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Every public message asserts that the receiver is a PZip and that this node is adopted
         * into a tree before it reads any child field. Fields prefixed with a message name belong
         * to that message only. Unprefixed fields are shared and created lazily by whichever
         * message needs them first.
         */
        @GeneratedBy(PZip.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The specializing methods read this but never create it; its value is passed straight
             * through to isExecutable, getMembers and removeMember.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // each bit marks a specialization whose cached nodes are already initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Used by getMembers, which creates it only if it is still null and then keeps reusing
             * it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Created the first time hasMemberWriteSideEffects specializes, unless it already
             * exists.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Shared class lookup; getMembers creates it lazily and keeps it for all later calls.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isDate and asDate: whichever specializes first creates it, and the other
             * finds it non-null and reuses it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Shared by isDate and asDate under the same create-if-null rule as readTypeNode.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Shared by isDate and asDate; written once under the lock, then only read, which is
             * why it can be compilation-final.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Only asDate uses this; asDate creates it if no earlier call has.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * The invokeMemberNode__ fields are all set together by invokeMemberNode_AndSpecialize
             * before bit 0x40000 is published, and the fast path reads them together.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * A separate PExecuteNode instance from the ones held for invokeMember and
             * instantiate; it is set under bit 0x80000.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * getMembers helpers, set together under bit 0x100000.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * removeMember helpers, set together under bit 0x200000.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Set under bit 0x400000 by isInstantiableNode_AndSpecialize.
             */
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            /**
             * Set under bit 0x800000 by instantiateNode_AndSpecialize.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * isDate's own dispatched library; asDate keeps a separate one in the next field.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;

            /**
             * Creates keyInfoNode only if it is absent, records bit 0x20000 and then answers
             * through the receiver. It uses the same lock, publish and unlock sequence as every
             * other specializing method in this node.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // The current state is copied so the new bit is OR-ed onto bits that other
                    // messages already set. For example, if state_ is 0x40000, it becomes 0x60000.
                    long state = state_;
                    if ((this.keyInfoNode) == null) {
                        this.keyInfoNode = super.insert((PKeyInfoNode.create()));
                    }
                    state |= 0x20000L;
                    // The volatile write comes after the child is stored, so any thread that sees
                    // the bit also sees the initialized field.
                    state_ = state;
                    // The lock is dropped before calling into the receiver, so receiver code runs
                    // without holding the node lock; clearing hasLock stops the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    boolean result = receiver.hasMemberWriteSideEffects(name, this.keyInfoNode);
                    return result;
                } finally {
                    // This path is reached only when something throws before the explicit unlock,
                    // for example while a child node is being created, so the lock is never left
                    // held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path needs only one volatile read and a bit test once invokeMember has
             * specialized.
             */
            @Override
            public Object invokeMember(Object receiverObject, String name, Object... arg2Args) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                long state = state_;
                // A clear bit 0x40000 means the helpers do not exist yet. For example, with state
                // 0x20000, 0x20000 & 0x40000 is 0, so the call specializes.
                if (((state & 0x40000L) == 0L)) {
                    // Discards any compiled code for this node because its state is about to
                    // change, so recompiled code sees the new bit and fields.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(receiver, name, arg2Args);
                }
                // All six values were stored before bit 0x40000 was written, so none of them is
                // read before it is set.
                LookupInheritedAttributeNode.Dynamic lookupGetattributeNode = this.invokeMemberNode__lookupGetattributeNode_;
                CallBinaryMethodNode callGetattributeNode = this.invokeMemberNode__callGetattributeNode_;
                PExecuteNode executeNode = this.invokeMemberNode__executeNode_;
                ConditionProfile profileGetattribute = this.invokeMemberNode__profileGetattribute_;
                ConditionProfile profileMember = this.invokeMemberNode__profileMember_;
                IsBuiltinClassProfile attributeErrorProfile = this.invokeMemberNode__attributeErrorProfile_;
                // The receiver performs the member lookup and call itself; this node only supplies
                // the helpers and profiles.
                Object result = receiver.invokeMember(name, arg2Args, lookupGetattributeNode, callGetattributeNode, executeNode, profileGetattribute, profileMember, attributeErrorProfile);
                return result;
            }

            /**
             * Unlike the shared helpers, these six are created without a null check, because no
             * other message uses them.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name, Object[] arg2Args) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // super.insert adopts each child into this node's tree; ConditionProfile
                    // values are not nodes, so they are assigned directly.
                    LookupInheritedAttributeNode.Dynamic lookupGetattributeNode = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    this.invokeMemberNode__lookupGetattributeNode_ = lookupGetattributeNode;
                    CallBinaryMethodNode callGetattributeNode = super.insert((CallBinaryMethodNode.create()));
                    this.invokeMemberNode__callGetattributeNode_ = callGetattributeNode;
                    PExecuteNode executeNode = super.insert((PExecuteNode.create()));
                    this.invokeMemberNode__executeNode_ = executeNode;
                    ConditionProfile profileGetattribute = ConditionProfile.create();
                    this.invokeMemberNode__profileGetattribute_ = profileGetattribute;
                    ConditionProfile profileMember = ConditionProfile.create();
                    this.invokeMemberNode__profileMember_ = profileMember;
                    IsBuiltinClassProfile attributeErrorProfile = super.insert((IsBuiltinClassProfile.create()));
                    this.invokeMemberNode__attributeErrorProfile_ = attributeErrorProfile;
                    state |= 0x40000L;
                    state_ = state;
                    // By this point the state already records the specialization, so even if the
                    // receiver call throws, the next invokeMember takes the fast path.
                    lock.unlock();
                    hasLock = false;
                    Object result = receiver.invokeMember(name, arg2Args, lookupGetattributeNode, callGetattributeNode, executeNode, profileGetattribute, profileMember, attributeErrorProfile);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no specialization bit; each call passes the stored data-model library to the
             * receiver.
             */
            @Override
            public boolean isExecutable(Object receiverObject) {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                PythonObjectLibrary dataModelLibrary_ = this.receiverPythonObjectLibrary_;
                boolean result = receiver.isExecutable(dataModelLibrary_);
                return result;
            }

            @Override
            public Object execute(Object receiverObject, Object... arg1Args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                long state = state_;
                if (((state & 0x80000L) == 0L)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver, arg1Args);
                }
                PExecuteNode executeNode = this.executeNode__executeNode_;
                Object result = receiver.execute(arg1Args, executeNode);
                return result;
            }

            /**
             * Creates execute's own PExecuteNode, publishes bit 0x80000, then runs the call
             * outside the lock.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arg1Args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PExecuteNode executeNode = super.insert((PExecuteNode.create()));
                    this.executeNode__executeNode_ = executeNode;
                    state |= 0x80000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    Object result = receiver.execute(arg1Args, executeNode);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getMembers(Object receiverObject, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                long state = state_;
                if (((state & 0x100000L) == 0L)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver, includeInternal);
                }
                LookupAndCallUnaryDynamicNode keysNode = this.getMembersNode__keysNode_;
                CastToListInteropNode castToList = this.getMembersNode__castToList_;
                GetClassNode getClassNode = this.getClassThis;
                PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                PInteropSubscriptNode getItemNode__ = this.getItemNode;
                LenNode lenNode = this.getMembersNode__lenNode_;
                GetMroNode getMroNode = this.getMembersNode__getMroNode_;
                Object result = receiver.getMembers(includeInternal, keysNode, castToList, getClassNode, dataModelLibrary, getItemNode__, lenNode, getMroNode);
                return result;
            }

            /**
             * Reached when, for example, only invokeMember and execute have specialized: state is
             * 0x40000 | 0x80000 = 0xC0000, and 0xC0000 & 0x100000 is 0.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    LookupAndCallUnaryDynamicNode keysNode = super.insert((LookupAndCallUnaryDynamicNode.create()));
                    this.getMembersNode__keysNode_ = keysNode;
                    CastToListInteropNode castToList = super.insert((CastToListInteropNode.create()));
                    this.getMembersNode__castToList_ = castToList;
                    // Reuses the class lookup node if another path already created it; otherwise
                    // creates it and stores it for sharing.
                    GetClassNode getClassNode = this.getClassThis;
                    if ((getClassNode) == null) {
                        getClassNode = super.insert((GetClassNode.create()));
                        this.getClassThis = getClassNode;
                    }
                    // The data-model library is not created here; the existing field value is
                    // passed on as-is.
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = this.receiverPythonObjectLibrary_;

                    // The subscript node follows the same create-if-null rule, so only one
                    // instance ever sits in getItemNode after it is first set.
                    PInteropSubscriptNode getItemNode__ = this.getItemNode;
                    if ((getItemNode__) == null) {
                        getItemNode__ = super.insert((PInteropSubscriptNode.create()));
                        this.getItemNode = getItemNode__;
                    }
                    // The length and MRO helpers belong to getMembers alone, so they are always
                    // created fresh here.
                    LenNode lenNode = super.insert((LenNode.create()));
                    this.getMembersNode__lenNode_ = lenNode;
                    GetMroNode getMroNode = super.insert((GetMroNode.create()));
                    this.getMembersNode__getMroNode_ = getMroNode;
                    state |= 0x100000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    Object result = receiver.getMembers(includeInternal, keysNode, castToList, getClassNode, dataModelLibrary, getItemNode__, lenNode, getMroNode);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object receiverObject, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                long state = state_;
                if (((state & 0x200000L) == 0L)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(receiver, name);
                    // Without this return, the fast-path code below would delete the member a
                    // second time.
                    return;
                }
                KeyForItemAccess getItemKey = this.removeMemberNode__getItemKey_;
                KeyForAttributeAccess getAttributeKey = this.removeMemberNode__getAttributeKey_;
                PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                LookupInheritedAttributeNode.Dynamic getDelItemNode = this.removeMemberNode__getDelItemNode_;
                PInteropDeleteAttributeNode deleteAttributeNode = this.removeMemberNode__deleteAttributeNode_;
                PInteropDeleteItemNode delItemNode = this.removeMemberNode__delItemNode_;
                IsBuiltinClassProfile attrErrorProfile = this.removeMemberNode__attrErrorProfile_;
                receiver.removeMember(name, getItemKey, getAttributeKey, dataModelLibrary, getDelItemNode, deleteAttributeNode, delItemNode, attrErrorProfile);
            }

            /**
             * Creates the seven removeMember helpers in one locked step, publishes bit 0x200000,
             * then removes outside the lock. Any UnknownIdentifierException or
             * UnsupportedMessageException from the receiver propagates unchanged.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    KeyForItemAccess getItemKey = super.insert((KeyForItemAccess.create()));
                    this.removeMemberNode__getItemKey_ = getItemKey;
                    KeyForAttributeAccess getAttributeKey = super.insert((KeyForAttributeAccess.create()));
                    this.removeMemberNode__getAttributeKey_ = getAttributeKey;
                    // As in getMembers, the data-model library is only read here, never created.
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = this.receiverPythonObjectLibrary_;

                    LookupInheritedAttributeNode.Dynamic getDelItemNode = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    this.removeMemberNode__getDelItemNode_ = getDelItemNode;
                    PInteropDeleteAttributeNode deleteAttributeNode = super.insert((PInteropDeleteAttributeNode.create()));
                    this.removeMemberNode__deleteAttributeNode_ = deleteAttributeNode;
                    PInteropDeleteItemNode delItemNode = super.insert((PInteropDeleteItemNode.create()));
                    this.removeMemberNode__delItemNode_ = delItemNode;
                    IsBuiltinClassProfile attrErrorProfile = super.insert((IsBuiltinClassProfile.create()));
                    this.removeMemberNode__attrErrorProfile_ = attrErrorProfile;
                    state |= 0x200000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The finally block below does nothing on this path, because hasLock is
                    // already false.
                    receiver.removeMember(name, getItemKey, getAttributeKey, dataModelLibrary, getDelItemNode, deleteAttributeNode, delItemNode, attrErrorProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isInstantiable(Object receiverObject) {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                long state = state_;
                if (((state & 0x400000L) == 0L)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver);
                }
                IsTypeNode isTypeNode = this.isInstantiableNode__isTypeNode_;
                boolean result = receiver.isInstantiable(isTypeNode);
                return result;
            }

            /**
             * Creates the type-check node, publishes bit 0x400000 and answers outside the lock.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    IsTypeNode isTypeNode = super.insert((IsTypeNode.create()));
                    this.isInstantiableNode__isTypeNode_ = isTypeNode;
                    state |= 0x400000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    boolean result = receiver.isInstantiable(isTypeNode);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object instantiate(Object receiverObject, Object... arg1Args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                long state = state_;
                if (((state & 0x800000L) == 0L)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver, arg1Args);
                }
                PExecuteNode executeNode = this.instantiateNode__executeNode_;
                Object result = receiver.instantiate(arg1Args, executeNode);
                return result;
            }

            /**
             * Same sequence as executeNode_AndSpecialize, but stores into instantiate's field and
             * sets bit 0x800000.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arg1Args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PExecuteNode executeNode = super.insert((PExecuteNode.create()));
                    this.instantiateNode__executeNode_ = executeNode;
                    state |= 0x800000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    Object result = receiver.instantiate(arg1Args, executeNode);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isDate(Object receiverObject) {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                long state = state_;
                if (((state & 0x1000000L) == 0L)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver);
                }
                PythonObjectLibrary plib = this.isDateNode__plib_;
                ReadAttributeFromObjectNode readTypeNode = this.readTypeNode;
                IsSubtypeNode isSubtypeNode = this.isSubtypeNode;
                ConditionProfile dateTimeModuleProfile = this.dateTimeModuleProfile;
                ConditionProfile timeModuleProfile = this.timeModuleProfile;
                boolean result = receiver.isDate(plib, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                return result;
            }

            /**
             * Always creates a new library for isDate. The type reader, subtype check and both
             * module profiles are created only if asDate has not already made them.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // The library is created dispatched with 3 as its dispatch limit, then adopted
                    // as a child and stored in isDate's own field.
                    PythonObjectLibrary plib = (PythonObjectLibrary) (super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(3))));
                    this.isDateNode__plib_ = plib;
                    // If asDate specialized first, its reader is reused here instead of creating a
                    // second one.
                    ReadAttributeFromObjectNode readTypeNode = this.readTypeNode;
                    if ((readTypeNode) == null) {
                        readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        this.readTypeNode = readTypeNode;
                    }
                    IsSubtypeNode isSubtypeNode = this.isSubtypeNode;
                    if ((isSubtypeNode) == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                        this.isSubtypeNode = isSubtypeNode;
                    }
                    // Both module profiles follow the create-if-null rule, so isDate and asDate
                    // always profile with the same instances.
                    ConditionProfile dateTimeModuleProfile = this.dateTimeModuleProfile;
                    if ((dateTimeModuleProfile) == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                        this.dateTimeModuleProfile = dateTimeModuleProfile;
                    }
                    ConditionProfile timeModuleProfile = this.timeModuleProfile;
                    if ((timeModuleProfile) == null) {
                        timeModuleProfile = ConditionProfile.create();
                        this.timeModuleProfile = timeModuleProfile;
                    }
                    state |= 0x1000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    boolean result = receiver.isDate(plib, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public LocalDate asDate(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                PZip receiver = (PZip) receiverObject;
                assert assertAdopted();
                long state = state_;
                if (((state & 0x2000000L) == 0L)) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiver);
                }
                PythonObjectLibrary plib = this.asDateNode__plib_;
                ReadAttributeFromObjectNode readTypeNode = this.readTypeNode;
                IsSubtypeNode isSubtypeNode = this.isSubtypeNode;
                CastToJavaIntExactNode castToIntNode = this.castToIntNode;
                // The receiver gets this node itself, not a separate library, as its interop
                // library.
                InteropLibrary lib_ = this;
                ConditionProfile dateTimeModuleProfile = this.dateTimeModuleProfile;
                ConditionProfile timeModuleProfile = this.timeModuleProfile;
                LocalDate result = receiver.asDate(plib, readTypeNode, isSubtypeNode, castToIntNode, lib_, dateTimeModuleProfile, timeModuleProfile);
                return result;
            }

            /**
             * Always creates a new library for asDate. It also creates castToIntNode and any
             * shared helper that isDate has not already made.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Dispatched with 3 as its dispatch limit, like isDate's, but kept in asDate's
                    // own field.
                    PythonObjectLibrary plib = (PythonObjectLibrary) (super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(3))));
                    this.asDateNode__plib_ = plib;
                    ReadAttributeFromObjectNode readTypeNode = this.readTypeNode;
                    if ((readTypeNode) == null) {
                        readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        this.readTypeNode = readTypeNode;
                    }
                    IsSubtypeNode isSubtypeNode = this.isSubtypeNode;
                    if ((isSubtypeNode) == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                        this.isSubtypeNode = isSubtypeNode;
                    }
                    // castToIntNode has no other user, but it still follows the create-if-null
                    // rule.
                    CastToJavaIntExactNode castToIntNode = this.castToIntNode;
                    if ((castToIntNode) == null) {
                        castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                        this.castToIntNode = castToIntNode;
                    }
                    // The interop library argument is always this node, matching what the fast
                    // path passes.
                    InteropLibrary lib_ = null;
                    lib_ = this;

                    ConditionProfile dateTimeModuleProfile = this.dateTimeModuleProfile;
                    if ((dateTimeModuleProfile) == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                        this.dateTimeModuleProfile = dateTimeModuleProfile;
                    }
                    ConditionProfile timeModuleProfile = this.timeModuleProfile;
                    if ((timeModuleProfile) == null) {
                        timeModuleProfile = ConditionProfile.create();
                        this.timeModuleProfile = timeModuleProfile;
                    }
                    // Publishing bit 0x2000000 after every helper is stored keeps the fast path
                    // from reading a null field.
                    state |= 0x2000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The receiver's UnsupportedMessageException propagates as-is, but the bit
                    // stays set, so the next call goes straight to the fast path.
                    LocalDate result = receiver.asDate(plib, readTypeNode, isSubtypeNode, castToIntNode, lib_, dateTimeModuleProfile, timeModuleProfile);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
