/*
 * Implements the interop messages execute, getMembers, removeMember, isInstantiable, instantiate,
 * isDate, asDate, isTime and asTime for set receivers by forwarding each one to the PBaseSet
 * method of the same name, together with the helper nodes that method takes. Each message is
 * guarded by its own bit in the shared state_ word. When the bit is set, the stored helpers are
 * passed straight through. Otherwise the call leaves compiled code, creates and adopts the helpers
 * under the node lock, sets the bit and then runs the receiver method. Helpers used by several
 * messages are created only while still null; the others belong to one message.
 */
package com.oracle.graal.python.builtins.objects.set;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.concurrent.locks.Lock;

/**
 * Groups the library factory and the InteropLibrary export used for PBaseSet receivers.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {

    /**
     * Resolved once per class load; the date and time messages draw their dispatched
     * PythonObjectLibrary instances from it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Carries the InteropLibrary implementation that is bound to PBaseSet receivers.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node that answers interop messages for one exact receiver class, keeping per-message
         * helper nodes as adopted children so they are compiled together with it.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library argument to getMembers and removeMember; both the
             * fast and the specializing paths read it from this field.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class this node serves; the asserts compare against it, and castExact
             * uses it so compiled code can treat the receiver as that exact type.
             */
            private final Class<? extends PBaseSet> receiverClass_;
            /**
             * Bit mask of the messages that have been specialized. Because it is
             * compilation-final, compiled code folds it to a constant. It is volatile so a bit set
             * under the lock by one thread becomes visible to others.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared between getMembers and any other user; getMembers creates it only if it is
             * still null.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Class lookup node shared like getItemNode and created lazily under the same null
             * check.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Shared by isDate, asDate, isTime and asTime, so whichever of them specializes first
             * creates it and the rest reuse it.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Shared by the four date and time messages in the same way as readTypeNode.
             */
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Branch profile shared by the date and time messages; it is a plain profile rather
             * than a child node, so it is assigned without insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            /**
             * Second branch profile shared by the date and time messages, also created once and
             * reused.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Integer cast shared by asDate and asTime, created by whichever of them specializes
             * first.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Belongs to execute only; instantiate keeps its own PExecuteNode in
             * instantiateNode__executeNode_, so the two messages never share one.
             */
            @Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * This helper and the three below belong to getMembers and are replaced each time that
             * message specializes.
             */
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * These six helpers serve removeMember alone: key computation for item and attribute
             * access, the inherited delete-item lookup, the two delete nodes and the
             * attribute-error profile.
             */
            @Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Type check used only by isInstantiable.
             */
            @Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Each date or time message has its own dispatched PythonObjectLibrary, even though
             * they share the attribute and subtype helpers.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;

            /**
             * Fast path: if bit 0x00080000 is set, the receiver runs with the stored execute node.
             * Otherwise the node specializes first.
             */
            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                // Holds only under assertions; it checks that the caller picked this node for the
                // same exact receiver class it was built for.
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                // The state is read once into a local so the bit test sees one consistent value.
                long state = state_;
                if ((state & 0x00080000L) != 0 /* is-state_0 executeNode(Object, Object[], PExecuteNode) */) {
                    return receiver.execute(args, this.executeNode__executeNode_);
                }
                // Drops compiled code before the state changes, so the next compilation sees the
                // new bit instead of keeping a stale constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver, args);
            }

            /**
             * Under the node lock, creates and adopts the execute helper, sets the execute bit and
             * then calls the receiver after releasing the lock.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // insert adopts the new node into this node's tree, which the compiled fast
                    // path needs before it uses the field.
                    this.executeNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                    // The bit is set only after the helper is stored, so a thread that sees the
                    // bit also finds the helper in place.
                    state_ = state = state | 0x00080000 /* add-state_0 executeNode(Object, Object[], PExecuteNode) */;
                    // The lock is released before the receiver runs, since executing the Python
                    // object can run arbitrary code that may re-enter interop on this node.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, this.executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for getMembers under bit 0x00100000. For example, with state_ equal to
             * 0x00180000, getMembers and execute both take their fast paths.
             */
            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x00100000L) != 0 /* is-state_0 getMembers(Object, boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    // The data-model library comes from the receiver library field rather than
                    // from a node made for this message.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver, includeInternal);
            }

            /**
             * Builds the getMembers helpers under the lock. Shared nodes are created only if
             * absent, while the helpers that belong to getMembers are always made afresh.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    this.getMembersNode__keysNode_ = super.insert((LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create()));
                    this.getMembersNode__castToList_ = super.insert((CastToListExpressionNode.CastToListInteropNode.create()));
                    // The null check keeps a class node already adopted by another specialization
                    // instead of replacing it.
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert((GetClassNode.create()));
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Same reuse rule for the subscript node shared with other messages.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.getMembersNode__lenNode_ = super.insert((SequenceNodes.LenNode.create()));
                    this.getMembersNode__getMroNode_ = super.insert((TypeNodes.GetMroNode.create()));
                    // For example, a state of 0x00080000 becomes 0x00180000, so the next
                    // getMembers call takes the fast path.
                    state_ = state = state | 0x00100000 /* add-state_0 getMembers(Object, boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for removeMember under bit 0x00200000. A state of 0x00180000 masks to 0
             * here, so the first removeMember call still goes through specialization.
             */
            @Override
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x00200000L) != 0 /* is-state_0 removeMember(Object, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(member, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
                    // Returns right away so the specialization below is not run a second time
                    // after a successful fast-path call.
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver, member);
            }

            /**
             * Creates all six removeMember helpers under the lock, records bit 0x00200000 and then
             * deletes the member with the lock already released.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    this.removeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    this.removeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.removeMemberNode__getDelItemNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    this.removeMemberNode__deleteAttributeNode_ = super.insert((PythonAbstractObject.PInteropDeleteAttributeNode.create()));
                    this.removeMemberNode__delItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    this.removeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    // Continuing the example, 0x00180000 becomes 0x00380000 once removeMember has
                    // specialized.
                    state_ = state = state | 0x00200000 /* add-state_0 removeMember(Object, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(member, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isInstantiable under bit 0x00400000, passing the type check node.
             */
            @Override
            public boolean isInstantiable(Object receiver_) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x00400000L) != 0 /* is-state_0 isInstantiable(Object, IsTypeNode) */) {
                    return receiver.isInstantiable(this.isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver);
            }

            /**
             * Creates the type check node, sets the isInstantiable bit and asks the receiver
             * outside the lock.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.isInstantiableNode__isTypeNode_ = super.insert((TypeNodes.IsTypeNode.create()));
                    state_ = state = state | 0x00400000 /* add-state_0 isInstantiable(Object, IsTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isInstantiable(this.isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for instantiate under bit 0x00800000. It uses its own execute helper, so
             * specializing instantiate does not affect execute, and the reverse also holds.
             */
            @Override
            public Object instantiate(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x00800000L) != 0 /* is-state_0 instantiate(Object, Object[], PExecuteNode) */) {
                    return receiver.instantiate(args, this.instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver, args);
            }

            /**
             * Creates the instantiate helper, records bit 0x00800000 and runs the receiver after
             * releasing the lock.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.instantiateNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                    state_ = state = state | 0x00800000 /* add-state_0 instantiate(Object, Object[], PExecuteNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(args, this.instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isDate under bit 0x01000000. It combines its own dispatched library
             * with the attribute reader, subtype check and two profiles it shares with the other
             * date and time messages.
             */
            @Override
            public boolean isDate(Object receiver_) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x01000000L) != 0 /* is-state_0 isDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver);
            }

            /**
             * Specializes isDate. The shared helpers are created only if no other date or time
             * message has created them yet.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The argument 3 is the dispatch limit handed to createDispatched, so the
                    // library caches at most that many receiver specializations before switching
                    // to a generic form.
                    this.isDateNode__plib_ = super.insert((PBaseSetGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // Profiles are plain objects assigned without insert. Reusing one instance
                    // keeps branch statistics shared across the four messages.
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x01000000 /* add-state_0 isDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asDate under bit 0x02000000. The node passes itself as the
             * InteropLibrary, so the receiver's asDate can send further interop messages to the
             * same receiver through this node.
             */
            @Override
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x02000000L) != 0 /* is-state_0 asDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver);
            }

            /**
             * Specializes asDate. It also creates the shared integer cast if absent, and it uses
             * this node as the interop library argument.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asDateNode__lib__ = null;
                    this.asDateNode__plib_ = super.insert((PBaseSetGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // The node stands in as the interop library because it already serves this
                    // exact receiver class.
                    asDateNode__lib__ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // For example, after isDate has set 0x01000000, adding asDate makes that part
                    // of the state 0x03000000.
                    state_ = state = state | 0x02000000 /* add-state_0 asDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isTime under bit 0x04000000, using the same shared helpers as isDate
             * with its own dispatched library.
             */
            @Override
            public boolean isTime(Object receiver_) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x04000000L) != 0 /* is-state_0 isTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(receiver);
            }

            /**
             * Specializes isTime in the same way as isDate, reusing any attribute, subtype or
             * profile helpers that are already present.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A separate dispatched library with the same limit of 3, so isTime keeps its
                    // receiver cache apart from isDate's.
                    this.isTimeNode__plib_ = super.insert((PBaseSetGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // For example, a state of 0x01000000 becomes 0x05000000 once isTime has
                    // specialized as well.
                    state_ = state = state | 0x04000000 /* add-state_0 isTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asTime under bit 0x08000000. It mirrors asDate, passing this node as
             * the interop library along with the shared integer cast.
             */
            @Override
            public LocalTime asTime(Object receiver_) throws UnsupportedMessageException {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet receiver = (PBaseSet) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x08000000L) != 0 /* is-state_0 asTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // The same self-reference as in asDate, so nested interop calls on the
                    // receiver stay on this node.
                    InteropLibrary asTimeNode__lib__ = this;
                    return receiver.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // Leaves compiled code before asTime specializes, matching the other messages.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(receiver);
            }

        }
    }
}
