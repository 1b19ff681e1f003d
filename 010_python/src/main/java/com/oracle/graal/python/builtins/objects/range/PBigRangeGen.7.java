/*
 * Answers Truffle interop messages for PBigRange receivers: execute, getMembers, removeMember,
 * isInstantiable, instantiate, isDate, asDate, isTime and asTime. Each public message in the
 * Cached library first tests its own bit in state_. If the bit is set, it hands the call to the
 * matching PBigRange method together with the child nodes already stored in fields. If the bit is
 * clear, it leaves compiled code and calls a locked specializer, which creates those nodes, sets
 * the bit and then makes the same call. The date and time messages share several nodes and
 * profiles, so whichever of them is specialized first creates them and the others reuse them.
 */
package com.oracle.graal.python.builtins.objects.range;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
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
import java.time.LocalTime;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBigRange.class)
final class PBigRangeGen {

    /**
     * Resolved once for the whole class; the isDate, asDate and isTime specializers use it to
     * build dispatched PythonObjectLibrary instances.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the InteropLibrary export for PBigRange; the Cached class below does the actual
     * dispatch.
     */
    @GeneratedBy(PBigRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based cached library for one exact receiver class. Its child fields stay null until
         * the specializer of a message that needs them runs.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to getMembers and removeMember. The specializers
             * read it but never assign it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            /**
             * Created only when still null, so it keeps the instance from the first specialization
             * that needs it.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Created only when null, like getClassThis, so one instance serves every later use.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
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
            /**
             * Shared by isDate, asDate, isTime and asTime; whichever of them specializes first
             * creates it and the others keep that instance.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two condition profiles are plain objects, not nodes, so they are assigned
             * directly instead of through insert. CompilationFinal lets compiled code treat them
             * as constants once they are set. Like readTypeNode, they are shared by the four date
             * and time messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;

            /**
             * One bit per message: 0x80000 execute, 0x100000 getMembers, 0x200000 removeMember,
             * 0x400000 isInstantiable, 0x800000 instantiate, 0x1000000 isDate, 0x2000000 asDate,
             * 0x4000000 isTime and 0x8000000 asTime. Bits are only ever ORed in, never cleared.
             * Volatile makes a bit written under the lock visible to other threads.
             * CompilationFinal lets compiled code fold the bit test to a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * The exact receiver class this instance accepts; every message asserts it and then
             * casts with castExact.
             */
            private final Class<? extends PBigRange> receiverClass_;

            /**
             * Fast path: once bit 0x80000 is set, the call goes straight to PBigRange.execute with
             * the cached execute node. Otherwise it falls through to the specializer.
             */
            public Object execute(Object receiverObject, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                // The library is only valid for receivers of exactly receiverClass_; a subclass
                // instance would trip this assertion.
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact tells the compiler the receiver's precise class, so the calls below do
                // not need a type check.
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                if ((state_ & 0x80000L) != 0L /* is-active executeNode */) {
                    return receiver_.execute(args, executeNode__executeNode_);
                } else {
                    // Changing state_ and the child nodes must not happen in compiled code. This
                    // call drops to the interpreter and invalidates any compiled code that assumed
                    // the old state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver_, args);
                }
            }

            /**
             * Specializer for execute: installs the execute node and sets bit 0x80000 under the
             * lock, then performs the call.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws UnsupportedMessageException {
                Lock lock_ = getLock();
                // Tracks whether the lock is still held, so the finally block releases it only
                // when an exception is thrown before the explicit unlock.
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    long state = state_;
                    // insert adopts the new node as a child of this library, which is needed
                    // before the node can be executed.
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // The bit is set only after the node is stored, so the fast path never sees
                    // the bit while the field is still null.
                    state_ = state = state | 0x80000L /* add-active executeNode */;
                    // The lock is released before delegating, so the possibly long or reentrant
                    // receiver call runs without holding it.
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver.execute(args, executeNode__executeNode_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * For example, the first call with state_ at 0 finds bit 0x100000 clear and
             * specializes; state_ then holds 0x100000 and later calls take this branch.
             */
            public Object getMembers(Object receiverObject, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                if ((state_ & 0x100000L) != 0L /* is-active getMembers(Object, boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    // A local copy of the data-model library field, passed in the same argument
                    // position that the specializer fills.
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    return receiver_.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver_, includeInternal);
                }
            }

            /**
             * Creates the key lookup, list cast, length and MRO nodes anew each time it runs.
             * getClassThis and getItemNode are created only if they are absent.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary dataModelLibrary = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    state_ = state = state | 0x100000L /* add-active getMembers(Object, boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Delegates to PBigRange.removeMember once bit 0x200000 is set.
             * UnknownIdentifierException and UnsupportedMessageException from the receiver
             * propagate unchanged.
             */
            public void removeMember(Object receiverObject, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                if ((state_ & 0x200000L) != 0L /* is-active removeMember(Object, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    receiver_.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(receiver_, member);
                    return;
                }
            }

            /**
             * Installs the seven nodes removeMember needs, then sets bit 0x200000. The data-model
             * library comes from the existing field rather than a new node.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary dataModelLibrary = null;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x200000L /* add-active removeMember(Object, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                    lock_.unlock();
                    hasLock_ = false;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Fast path uses the cached type-check node once bit 0x400000 is set.
             */
            public boolean isInstantiable(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                if ((state_ & 0x400000L) != 0L /* is-active isInstantiable(Object, IsTypeNode) */) {
                    return receiver_.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Specializer for isInstantiable: creates the type-check node, sets bit 0x400000 and
             * then asks the receiver.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    long state = state_;
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state = state | 0x400000L /* add-active isInstantiable(Object, IsTypeNode) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Uses its own execute node, separate from the one execute uses, guarded by bit
             * 0x800000.
             */
            public Object instantiate(Object receiverObject, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                if ((state_ & 0x800000L) != 0L /* is-active instantiate(Object, Object[], PExecuteNode) */) {
                    return receiver_.instantiate(args, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver_, args);
                }
            }

            /**
             * Creates the instantiate-specific execute node even when execute has already created
             * one.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws UnsupportedMessageException {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    long state = state_;
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x800000L /* add-active instantiate(Object, Object[], PExecuteNode) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver.instantiate(args, instantiateNode__executeNode_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Once bit 0x1000000 is set, delegates to PBigRange.isDate with the dispatched
             * library, the shared attribute-read and subtype nodes, and both module profiles.
             */
            public boolean isDate(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                if ((state_ & 0x1000000L) != 0L /* is-active isDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver_.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver_);
                }
            }

            /**
             * For example, if state_ is 0 and isDate is the first date or time message, this
             * creates readTypeNode, isSubtypeNode and both profiles, and state_ becomes 0x1000000.
             * A later asDate specialization finds them non-null, reuses them and raises state_ to
             * 0x3000000.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    long state = state_;
                    // createDispatched(3) builds a library that caches dispatch for up to 3
                    // receiver classes. Each date or time message gets its own instance.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // The null check keeps one shared instance when asDate, isTime or asTime
                    // created it first.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are created once and shared, so their recorded branch counts
                    // combine across all four date and time messages.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x1000000L /* add-active isDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Once bit 0x2000000 is set, delegates to PBigRange.asDate, which may throw
             * UnsupportedMessageException.
             */
            public LocalDate asDate(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                if ((state_ & 0x2000000L) != 0L /* is-active asDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // Passes this same cached library as the interop library argument, so the
                    // receiver's conversion can send further interop messages through it.
                    InteropLibrary lib = this;
                    return receiver_.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Specializer for asDate. Besides the shared nodes, it also creates the exact-int cast
             * node if it is absent.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    long state = state_;
                    // Starts as null and is set to this before the call, so the interop library
                    // argument always refers to this cached node.
                    InteropLibrary lib = null;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Shared with asTime: whichever of the two specializes first creates the cast
                    // node.
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    lib = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Only asDate's bit is added, so isDate or isTime still run their own
                    // specializer on their first call even when the shared nodes already exist.
                    state_ = state = state | 0x2000000L /* add-active asDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Once bit 0x4000000 is set, delegates to PBigRange.isTime with the same shared nodes
             * and profiles that isDate uses.
             */
            public boolean isTime(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                if ((state_ & 0x4000000L) != 0L /* is-active isTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver_.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Mirrors isDateNode_AndSpecialize, but stores its own dispatched library and sets bit
             * 0x4000000.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                try {
                    long state = state_;
                    isTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x4000000L /* add-active isTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Once bit 0x8000000 is set, delegates to PBigRange.asTime with the shared nodes, the
             * exact-int cast node and this library.
             */
            public LocalTime asTime(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBigRange receiver_ = CompilerDirectives.castExact(receiverObject, receiverClass_);
                // As in asDate, this library is passed as the interop argument so the receiver can
                // send further messages through the same node.
                if ((state_ & 0x8000000L) != 0L /* is-active asTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    InteropLibrary lib = this;
                    return receiver_.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // Leaves compiled code before the asTime specialization runs, the same way as
                    // the other messages.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(receiver_);
                }
            }

        }
    }
}
