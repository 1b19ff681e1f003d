/*
 * Routes interop messages sent to a PythonClass receiver to the matching PythonClass method,
 * passing it cached helper nodes and profiles. Every message except isExecutable tests its own bit
 * in the shared state_ word. When the bit is set, the fast path calls the receiver with the
 * helpers it already has. When it is clear, execution drops to the interpreter, and a specialize
 * method creates the helpers under the node lock, sets the bit, releases the lock and then makes
 * the same call. Some helpers are shared by getMembers, isDate and asDate, and whichever of those
 * messages runs first creates them.
 */
package com.oracle.graal.python.builtins.objects.type;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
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
 * Holds the resolved PythonObjectLibrary factory and the InteropLibrary export for PythonClass
 * receivers; the outer class keeps no per-call state of its own.
 */
@GeneratedBy(PythonClass.class)
final class PythonClassGen {
    /**
     * Resolved once when the class is initialised. isDate and asDate each call createDispatched(3)
     * on it, which gives a library that dispatches on whatever receiver it is handed, with a limit
     * of three cached receiver kinds.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary for PythonClass receivers; the nested Cached node carries the
     * helper nodes and the specialization state used by the messages.
     */
    @com.oracle.truffle.api.dsl.GeneratedBy(PythonClass.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each message below first asserts that the receiver is a PythonClass and that this node
         * has been adopted into a tree, because insert and getLock are used during specialization.
         * With assertions disabled, a wrong receiver fails at the cast instead.
         */
        @com.oracle.truffle.api.dsl.GeneratedBy(PythonClass.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Read as the data-model library by isExecutable, getMembers and removeMember; both
             * the fast paths and the specialize paths read this same field.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of messages whose helpers are ready: 0x40000 invokeMember, 0x80000 execute,
             * 0x100000 getMembers, 0x200000 removeMember, 0x400000 isInstantiable, 0x800000
             * instantiate, 0x1000000 isDate, 0x2000000 asDate. Bits are only ever added, and only
             * while the lock is held. Compiled code treats the value as a constant, so it must be
             * invalidated before a bit changes. Example: once invokeMember and execute have each
             * run, state_ is 0x40000 | 0x80000 = 0xC0000, and both take the fast path.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * getItemNode and getClassThis are used here only by getMembers, but like the other
             * shared helpers they are created only while still null.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private GetClassNode getClassThis;
            /**
             * readTypeNode and isSubtypeNode are shared by isDate and asDate; whichever of the two
             * specializes first creates them, and the other reuses them.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Both module profiles are shared instances between isDate and asDate, so the branch
             * counts one message records are also seen by the other.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Used only by asDate, which needs an exact int cast that isDate does not.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Fields with a message prefix such as invokeMemberNode__ belong to that message alone
             * and are assigned without a null check when it specializes.
             */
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
            /**
             * Each date message keeps its own dispatched library, even though their other helpers
             * are shared.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;

            /**
             * Takes the fast path once bit 0x40000 is set; until then, the first call builds the
             * six invokeMember helpers.
             */
            @Override
            public Object invokeMember(Object receiver_, String name, Object... args) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                // The volatile field is read once into a local, and the bit test uses this copy.
                long state_0 = state_;
                if ((state_0 & 0x40000L) != 0 /* is-state_0 invokeMember(PythonClass, String, Object[], LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) {
                    return receiver.invokeMember(name, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                }
                // Reached only before invokeMember has specialized: leaves compiled code and
                // invalidates it, so the recompiled code sees the new bit and the helper fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(receiver, name, args);
            }

            /**
             * Creates every invokeMember helper under the lock, sets the bit, unlocks and then
             * performs the real call. Any exception from the receiver propagates to the caller
             * unchanged.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name, Object[] args) throws UnknownIdentifierException, UnsupportedMessageException {
                // Holding this lock keeps two threads from inserting helpers into the same node at
                // the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read while the lock is held, so the new bit is ORed into the latest value and
                // any bits other messages set in the meantime are kept.
                long state_0 = state_;
                try {
                    // super.insert adopts each created node as a child of this library node, so it
                    // becomes part of the same tree before it is used.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is written only after every helper field is assigned. Because state_
                    // is volatile, a thread that sees the bit also sees the assigned helpers.
                    state_ = state_0 = state_0 | 0x40000L /* add-state-bit invokeMember(PythonClass, String, Object[], LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */;
                    // Released before the receiver call so that the call does not run with the
                    // lock held; clearing hasLock stops the finally block from unlocking a second
                    // time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(name, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Unlocks only if something threw before the explicit unlock, such as a
                    // failing create or insert.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keeps no state bit and no helpers; every call passes the data-model library field
             * straight to the receiver.
             */
            @Override
            public boolean isExecutable(Object receiver_) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                return receiver.isExecutable(dataModelLibrary);
            }

            /**
             * Ready once bit 0x80000 is set; before that, the first call creates its single
             * PExecuteNode.
             */
            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                long state_0 = state_;
                // This bit covers execute only. instantiate keeps its own PExecuteNode under
                // 0x800000, so specializing one of them does not make the other ready.
                if ((state_0 & 0x80000L) != 0 /* is-state_0 execute(PythonClass, Object[], PExecuteNode) */) {
                    return receiver.execute(args, executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver, args);
            }

            /**
             * Follows the same lock, insert, set-bit, unlock and call sequence as invokeMember,
             * but with one helper.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state_0 = state_0 | 0x80000L /* add-state-bit execute(PythonClass, Object[], PExecuteNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Ready under bit 0x100000; the receiver gets the keys, list-cast, class, subscript,
             * length and MRO helpers along with the data-model library.
             */
            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                long state_0 = state_;
                // getClassThis and getItemNode are the shared fields here; the other helpers carry
                // the getMembers prefix.
                if ((state_0 & 0x100000L) != 0 /* is-state_0 getMembers(PythonClass, boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver, includeInternal);
            }

            /**
             * Creates the getMembers-only helpers unconditionally and the two shared ones only if
             * missing, then sets the bit and calls the receiver outside the lock.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    // Starts null and is then filled from the field, so the specialize call uses
                    // the same library the fast path reads.
                    PythonObjectLibrary dataModelLibrary = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // Shared helper: an existing node is kept rather than replaced.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    // Same rule as getClassThis: the subscript node is created only once.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // Set after the shared and per-message helpers are all in place, so the fast
                    // path never reads an unset field.
                    state_ = state_0 = state_0 | 0x100000L /* add-state-bit getMembers(PythonClass, boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Ready under bit 0x200000; the receiver gets two key helpers, a lookup node,
             * delete-attribute and delete-item nodes and an error profile.
             */
            @Override
            public void removeMember(Object receiver_, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x200000L) != 0 /* is-state_0 removeMember(PythonClass, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, LookupInheritedAttributeNode.Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    receiver.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    // Returns here so that the specialize call below runs only while the bit is
                    // still clear.
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver, name);
            }

            /**
             * Builds the seven removeMember helpers under the lock, sets the bit and calls the
             * receiver after unlocking; exceptions from the receiver propagate.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    // Two separate key helpers are created, one for item access and one for
                    // attribute access, and both are passed to the receiver.
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Every removeMember helper is assigned before this write, which keeps the
                    // rule that a set bit implies ready fields.
                    state_ = state_0 = state_0 | 0x200000L /* add-state-bit removeMember(PythonClass, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, LookupInheritedAttributeNode.Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Ready under bit 0x400000; the only cached helper is a type check node.
             */
            public boolean isInstantiable(Object receiver_) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x400000L) != 0 /* is-state_0 isInstantiable(PythonClass, IsTypeNode) */) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver);
            }

            /**
             * Creates the IsTypeNode, sets the bit and then asks the receiver, with the lock
             * already released.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state_0 = state_0 | 0x400000L /* add-state-bit isInstantiable(PythonClass, IsTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Ready under bit 0x800000, using its own PExecuteNode rather than the one execute
             * uses.
             */
            @Override
            public Object instantiate(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                long state_0 = state_;
                // Passes the argument array through unchanged; argument checks and arity errors
                // come from the receiver.
                if ((state_0 & 0x800000L) != 0 /* is-state_0 instantiate(PythonClass, Object[], PExecuteNode) */) {
                    return receiver.instantiate(args, instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver, args);
            }

            /**
             * Same sequence as executeNode_AndSpecialize, but it fills
             * instantiateNode__executeNode_ and sets 0x800000.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state_0 = state_0 | 0x800000L /* add-state-bit instantiate(PythonClass, Object[], PExecuteNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(args, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Ready under bit 0x1000000. If asDate has already specialized, the attribute read
             * node, the subtype node and both profiles already exist, and only the dispatched
             * library is new.
             */
            public boolean isDate(Object receiver_) {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                long state_0 = state_;
                // Passes the dispatched library, the shared attribute read and subtype nodes and
                // the two shared module profiles.
                if ((state_0 & 0x1000000L) != 0 /* is-state_0 isDate(PythonClass, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver);
            }

            /**
             * Creates isDate's own library, fills in any missing shared helpers, sets the bit and
             * calls the receiver after unlocking.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    // Not shared, so it is assigned without a null check; it dispatches with a
                    // limit of three receiver kinds.
                    isDateNode__plib_ = super.insert(PythonClassGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // Shared with asDate: created only if that message has not created it already.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are created only once, so isDate and asDate keep reading the same
                    // two instances.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Example: on a fresh node, state_ goes from 0 to 0x1000000; if asDate ran
                    // first, it goes from 0x2000000 to 0x3000000.
                    state_ = state_0 = state_0 | 0x1000000L /* add-state-bit isDate(PythonClass, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Ready under bit 0x2000000. It needs everything isDate needs, plus an int cast and an
             * InteropLibrary.
             */
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver = (PythonClass) receiver_;
                long state_0 = state_;
                if ((state_0 & 0x2000000L) != 0 /* is-state_0 asDate(PythonClass, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // The InteropLibrary handed over is this node itself, so interop calls the
                    // receiver makes through it run on this same Cached node and its state.
                    InteropLibrary lib = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver);
            }

            /**
             * Creates asDate's own library, fills in any missing shared helpers including the int
             * cast, sets the bit and calls the receiver with the lock released.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    // Starts null and is set to this node below, matching the fast path, which
                    // also passes this.
                    InteropLibrary lib = null;
                    asDateNode__plib_ = super.insert(PythonClassGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Only asDate uses the cast, but the null check still keeps an existing node
                    // from being replaced.
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // No new node is created or inserted for the InteropLibrary argument; the
                    // current node is reused.
                    lib = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Example: if isDate has already specialized, state_ goes from 0x1000000 to
                    // 0x1000000 | 0x2000000 = 0x3000000, and both date messages then take their
                    // fast paths.
                    state_ = state_0 = state_0 | 0x2000000L /* add-state-bit asDate(PythonClass, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
