/*
 * Implements the interop messages for a Python string by passing each call on to the matching
 * PString method, together with helper nodes and profiles kept in the library instance. Each
 * message follows the same two-path pattern. If the message's bit in the state_ word is set, the
 * fast path reuses the nodes already cached. Otherwise a slow path deoptimizes, creates and
 * inserts the nodes under the library lock, sets the bit, releases the lock and makes the call.
 * Some nodes and profiles serve several messages and are created only once, by whichever message
 * needs them first.
 */
package com.oracle.graal.python.builtins.objects.str;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteItemNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes.LenNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetMroNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsTypeNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode.Dynamic;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode.CastToListInteropNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.concurrent.locks.Lock;

// Interop library export for PString with its cached dispatch methods for members, removal,
// instantiation and the date, time and time zone checks.
@GeneratedBy(PString.class)
final class PStringGen {
    /**
     * Resolved once per class, so that every cached instance can create dispatched
     * PythonObjectLibrary children for the date and time messages without looking up the factory
     * again.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Registers the InteropLibrary implementation for PString receivers; the calls themselves are
     * handled by the nested cached library.
     */
    @GeneratedBy(PString.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library instance that is adopted into a node tree. It holds one group of child
         * nodes per exported message, and the active bits in state_ decide which groups are ready
         * to use.
         */
        @GeneratedBy(PString.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Receiver-specific PythonObjectLibrary that getMembers and removeMember pass to
             * PString as the data-model library, instead of creating a separate child for it.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set recording which messages have been specialized. It is compilation-final, so
             * compiled code treats it as a constant and must deoptimize before the word changes.
             * It is volatile, so a thread that sees a bit set also sees the nodes inserted before
             * that bit was written.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Shared by getMembers and any other message that needs item access; created only when
             * it is still null.
             */
            @Child private PInteropSubscriptNode getItemNode;
            /**
             * Class lookup used by getMembers; guarded by a null check so it is inserted at most
             * once per instance.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Shared by isDate, asDate, isTime, asTime and isTimeZone; whichever of them
             * specializes first creates it.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Both module profiles are shared plain fields rather than children, because
             * ConditionProfile is not a node and needs no adoption.
             */
            @CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Integer conversion needed only by asDate and asTime, so it is created lazily by
             * whichever of the two runs first.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Nodes private to the getMembers message; they are inserted again each time that
             * message specializes.
             */
            @Child private LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListInteropNode getMembersNode__castToList_;
            @Child private LenNode getMembersNode__lenNode_;
            @Child private GetMroNode getMembersNode__getMroNode_;
            /**
             * Nodes private to removeMember, covering item deletion, attribute deletion and the
             * attribute-error check.
             */
            @Child private KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private Dynamic removeMemberNode__getDelItemNode_;
            @Child private PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Child private IsTypeNode isInstantiableNode__isTypeNode_;
            @Child private PExecuteNode instantiateNode__executeNode_;
            /**
             * Each date and time message keeps its own dispatched PythonObjectLibrary, so their
             * cached receiver specializations do not compete for a shared limit.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;

            /**
             * Slow path for getMembers. It installs the key, list-cast, length and MRO nodes,
             * publishes bit 0x00020000 and then asks the receiver for its members.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                // The lock serializes specialization with other slow paths of this instance. Each
                // guarded fast path checks a bit first and never takes the lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Starts as null and is filled from the receiver library field, so the call
                    // below always receives the same library that removeMember uses.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListInteropNode.create());
                    // getClassThis and getItemNode may already exist if another message installed
                    // them, so they are only inserted when missing.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(GetMroNode.create());
                    // The bit is written after every node is in place, so a concurrent fast-path
                    // reader never finds the bit set while a node it needs is still null.
                    state_ = state = state | 0x00020000;
                    // The lock is released before the receiver call so that Python-level code run
                    // during getMembers cannot reenter specialization and deadlock while it is
                    // held.
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    // Only unlocks here if an exception occurred before the explicit unlock, such
                    // as a failing node creation, so the lock is never released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                // Library contract: this export only accepts PString receivers, and the cached
                // instance must already be adopted before it is used.
                assert receiver_ instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString)receiver_;
                int state = state_;
                // Fast path: bit 0x00040000 means every removeMember node was inserted, so they
                // can be passed as they are without null checks.
                if ((state & 0x00040000) != 0/* is-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                }
                // Reaching here means the bit is clear, so compiled code that assumed the message
                // is unused is invalidated before the tree is modified.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver, member);
            }

            /**
             * Installs all six removeMember helpers, marks the message active and then performs
             * the delete. Exceptions for unknown or unsupported members come from
             * PString.removeMember and pass straight through.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after the last insert, which keeps the fast path's
                    // assumption that all six children are non-null.
                    state_ = state = state | 0x00040000;
                    lock.unlock();
                    hasLock = false;
                    // Runs outside the lock. If it throws, the finally block sees hasLock false
                    // and does nothing more.
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Decides whether the string can be instantiated, with the decision made by PString
             * using a type-check node cached here.
             */
            public boolean isInstantiable(Object receiver_) {
                assert receiver_ instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString)receiver_;
                int state = state_;
                // Bit 0x00080000 guards the single IsTypeNode child used by this message.
                if ((state & 0x00080000) != 0/* is-active isInstantiable(IsTypeNode) */) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver);
            }

            /**
             * Slow path that creates the IsTypeNode, publishes the bit and evaluates
             * instantiability without holding the lock.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(IsTypeNode.create());
                    state_ = state = state | 0x00080000;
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
             * Calls the receiver with the given argument array through a cached execute node.
             * Arity and type errors are raised by PString.instantiate.
             */
            @Override
            public Object instantiate(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString)receiver_;
                int state = state_;
                // Bit 0x00100000 means the execute node exists, so the variadic arguments are
                // forwarded without being copied.
                if ((state & 0x00100000) != 0/* is-active instantiate(Object[], PExecuteNode) */) {
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver, arguments);
            }

            /**
             * Slow path for instantiate. Only the execute node is private to this message, so it
             * is inserted unconditionally before the bit is set.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PExecuteNode.create());
                    state_ = state = state | 0x00100000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Date check that combines a dispatched Python library, attribute reading, a subtype
             * test and two module profiles shared with the other time-related messages.
             */
            public boolean isDate(Object receiver_) {
                assert receiver_ instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString)receiver_;
                int state = state_;
                // Bit 0x00200000 guarantees that isDateNode__plib_ and all the shared nodes and
                // profiles passed here are non-null.
                if ((state & 0x00200000) != 0/* is-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver);
            }

            /**
             * Creates this message's own dispatched library and fills in any of the shared nodes
             * and profiles that no earlier date or time message has created yet.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // createDispatched(3) builds a library that caches up to three receiver
                    // specializations before it falls back to a generic dispatch.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are reused if present, so the branch statistics are pooled across
                    // isDate, asDate, isTime, asTime and isTimeZone.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is published after the shared fields are set. A later fast-path call
                    // can therefore read readTypeNode, isSubtypeNode and both profiles directly.
                    state_ = state = state | 0x00200000;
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
             * Converts the receiver to a LocalDate. UnsupportedMessageException propagates when
             * PString.asDate rejects the value.
             */
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString)receiver_;
                int state = state_;
                if ((state & 0x00400000) != 0/* is-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // This cached library passes itself as the InteropLibrary argument, so no
                    // extra interop child is kept for this message.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver);
            }

            /**
             * Slow path for asDate. Compared with isDate it also makes sure castToIntNode exists,
             * because the conversion needs integer field values.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Kept null until the assignment below; after that it is always this library,
                    // the same value the fast path uses.
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asDateNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 0x00400000 marks asDate as active; the fast path then relies on
                    // castToIntNode being present.
                    state_ = state = state | 0x00400000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Time check built like isDate, but with its own dispatched library child and active
             * bit 0x00800000.
             */
            public boolean isTime(Object receiver_) {
                assert receiver_ instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString)receiver_;
                int state = state_;
                if ((state & 0x00800000) != 0/* is-active isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(receiver);
            }

            /**
             * Installs isTimeNode__plib_ and any missing shared nodes or profiles, then delegates
             * to PString.isTime outside the lock.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // A separate dispatched library with a limit of three, independent of the
                    // libraries used by isDate and asDate.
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
                    state_ = state = state | 0x00800000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the receiver to a LocalTime, using the shared integer cast node and this
             * library as the interop helper.
             */
            public LocalTime asTime(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString)receiver_;
                int state = state_;
                if ((state & 0x01000000) != 0/* is-active asTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // As in asDate, the interop library argument is this cached instance itself.
                    InteropLibrary asTimeNode__lib__ = this;
                    return receiver.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(receiver);
            }

            /**
             * Slow path for asTime. It reuses castToIntNode if asDate created it first, otherwise
             * it creates it here before setting bit 0x01000000.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    InteropLibrary asTimeNode__lib__ = null;
                    asTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Assigned after the shared nodes are checked; the order does not matter,
                    // because the value is always this instance.
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x01000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Time zone check that, unlike isDate and isTime, also passes a dedicated
             * InteropLibrary child, isTimeZoneNode__lib_.
             */
            @Override
            public boolean isTimeZone(Object receiver_) {
                assert receiver_ instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString)receiver_;
                int state = state_;
                // Bit 0x02000000 guarantees that both isTimeZoneNode__plib_ and
                // isTimeZoneNode__lib_ were inserted.
                if ((state & 0x02000000) != 0/* is-active isTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return receiver.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                // Deoptimizes first, so the installation of the time zone nodes and the setting of
                // the bit happen in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(receiver);
            }

        }
    }
}
