/*
 * Answers interop queries on PBuiltinIterator receivers (member listing and removal,
 * instantiation, date and time checks and conversions) by forwarding each message to the
 * receiver's method of the same name, together with the helper nodes that method takes. Helper
 * nodes are created lazily. The first call of a message finds its bit in the shared state_ word
 * clear, drops to the interpreter, takes the library lock, inserts its nodes, sets the bit, and
 * only then calls the receiver. Later calls see the bit set and go straight to the receiver with
 * the stored nodes. Some nodes and profiles are shared between messages and are created only by
 * whichever message needs them first.
 */
package com.oracle.graal.python.builtins.objects.iterator;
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

/**
 * Generated library exports for PBuiltinIterator. The cached interop library dispatches calls on a
 * PBuiltinIterator receiver and specializes its nodes on first use.
 */
@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {
    /**
     * Resolved once per class load. The date and time specializations call createDispatched on it
     * to get their own PythonObjectLibrary child nodes.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of the InteropLibrary for PBuiltinIterator. Only its cached variant is shown, and
     * that variant holds all the node state.
     */
    @GeneratedBy(PBuiltinIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library bound to one exact receiver class, as the asserts at the top of every
         * message check. Its child nodes and profiles live for as long as this node stays in the
         * tree.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed to getMembers and removeMember as their data-model library instead of
             * creating a fresh one. No code in this class assigns it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class this cached library accepts. castExact uses it so compiled code
             * can treat the receiver as that exact type.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;

            /**
             * Bit set of active specializations; bits 0x100000 through 0x8000000 each mark one
             * message as specialized. It is volatile so that a bit written under the lock is seen
             * by threads reading it without the lock on the fast path. It is CompilationFinal so
             * compiled code folds it to a constant, and every change must be preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by getMembers with the getClassThis field below. It is created only if still
             * null, so a later specialization reuses the same node.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private GetClassNode getClassThis;
            /**
             * readTypeNode, isSubtypeNode, castToIntNode and the two condition profiles are shared
             * by the date and time messages. Whichever message specializes first creates them, and
             * the others keep the existing instance.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Fields prefixed getMembersNode__ belong only to the getMembers specialization. Its
             * specialize path overwrites them without a null check.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * Fields prefixed removeMemberNode__ serve only removeMember and are inserted together
             * when that message first specializes.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Each date or time message gets its own dispatched PythonObjectLibrary. They are not
             * shared like readTypeNode, because each specialize path inserts a new one
             * unconditionally.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;

            @Override
            public Object getMembers(Object receiverObject, boolean includeInternal) throws UnsupportedMessageException {
                // Checks that the caller used this cached library only with the receiver class it
                // was created for; a receiver of a different exact class would break the castExact
                // below.
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator receiver = (PBuiltinIterator) CompilerDirectives.castExact(receiverObject, receiverClass_);
                // The state is read once into a local so the test below works on one consistent
                // snapshot.
                long state = state_;
                // Fast path: bit 0x100000 means the getMembers nodes already exist, so the
                // receiver is called directly with them.
                if ((state & 0x100000L) != 0 /* is-active getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                }
                // Invalidates any compiled code that assumed the bit was clear, so after the slow
                // path sets it, recompilation sees the new state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver, includeInternal);
            }

            /**
             * Slow path for getMembers. It creates the helper nodes under the lock, publishes bit
             * 0x100000 and then computes the result with those nodes. For example, if state_ is 0,
             * it becomes 0x100000. A later removeMember specialization then makes it 0x300000.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver,
                            boolean includeInternal) {
                // The lock guards node insertion and the state write against concurrent
                // specialization. hasLock records whether the finally block still has to release
                // it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is re-read under the lock so that bits set by another message in the
                // meantime are kept when this one ORs in its own bit.
                long state = state_;
                try {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    // super.insert adopts the new node as a child of this library, which is needed
                    // before the node can execute.
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // getClassThis may already exist if another path created it; only a missing
                    // node is created.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // The bit is written only after every node it guards is assigned, so a thread
                    // that reads the bit on the fast path never finds a null helper.
                    state |= 0x100000L /* add-active getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */;
                    state_ = state;
                    // The lock is released before calling into the receiver, so Python-level work
                    // done by getMembers does not run while holding the library lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    // Reached with the lock still held only if node creation or insertion throws
                    // before the explicit unlock; this prevents the lock from leaking.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * removeMember follows the same pattern with bit 0x200000. Its checked exceptions come
             * from the receiver call and propagate unchanged.
             */
            @Override
            public void removeMember(Object receiverObject, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator receiver = (PBuiltinIterator) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Fast path: all seven removeMember helpers exist once bit 0x200000 is set, so
                // they are passed straight to the receiver.
                if ((state & 0x200000L) != 0 /* is-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver, member);
            }

            /**
             * Slow path for removeMember. None of its nodes are shared, so it inserts all of them
             * unconditionally and then sets bit 0x200000.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver,
                            String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // This stays null only until it is set from receiverPythonObjectLibrary_ a few
                    // lines below. It is kept as a local because the receiver call takes it as a
                    // plain argument.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // After this, state_ holds 0x200000 together with whatever bits were already
                    // set; for example, 0x100000 becomes 0x300000.
                    state |= 0x200000L /* add-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers the instantiable query through the receiver, using a single type-check node
             * guarded by bit 0x400000.
             */
            @Override
            public boolean isInstantiable(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator receiver = (PBuiltinIterator) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Fast path: with bit 0x400000 set, isInstantiableNode__isTypeNode_ is non-null
                // and is passed directly.
                if ((state & 0x400000L) != 0 /* is-active isInstantiable(IsTypeNode) */) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver);
            }

            /**
             * Creates the type-check node under the lock, sets bit 0x400000 and answers the query
             * after unlocking.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state |= 0x400000L /* add-active isInstantiable(IsTypeNode) */;
                    state_ = state;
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
             * The arguments array is passed unchanged to the receiver, which does the actual
             * execution through the PExecuteNode guarded by bit 0x800000.
             */
            @Override
            public Object instantiate(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator receiver = (PBuiltinIterator) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x800000L) != 0 /* is-active instantiate(PExecuteNode) */) {
                    // Fast path: bit 0x800000 guarantees the execute node has been inserted.
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver, arguments);
            }

            /**
             * Slow path for instantiate. It inserts the execute node, sets bit 0x800000, unlocks,
             * and then lets the receiver run with the given arguments.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver,
                            Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state |= 0x800000L /* add-active instantiate(PExecuteNode) */;
                    state_ = state;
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
             * The date check uses bit 0x1000000. It shares the attribute-read node, the subtype
             * node and both condition profiles with the other date and time messages.
             */
            @Override
            public boolean isDate(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator receiver = (PBuiltinIterator) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Fast path: the shared nodes and profiles were created either here or by an
                // earlier date or time specialization, and isDateNode__plib_ was inserted here.
                if ((state & 0x1000000L) != 0 /* is-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver);
            }

            /**
             * Slow path for isDate. It creates its own dispatched library and fills in only those
             * shared helpers that are still null.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // createDispatched(3) yields a library that caches up to three receiver types
                    // before falling back to uncached dispatch.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // If isTime or asDate specialized first, this node already exists and is
                    // reused, so all date and time messages read types through the same child.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // ConditionProfile is not a Node, so it is assigned directly without insert.
                    // It is CompilationFinal, which is why it is only set here on the interpreter
                    // path.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Only bit 0x1000000 is added. The shared helpers created here are not tied to
                    // a bit of their own, and other messages test for null before creating them.
                    state |= 0x1000000L /* add-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    state_ = state;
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
             * Conversion to LocalDate uses bit 0x2000000. Besides the shared date helpers, it also
             * uses the int-cast node and this library itself.
             */
            @Override
            public LocalDate asDate(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator receiver = (PBuiltinIterator) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x2000000L) != 0 /* is-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // The cached library itself is handed to the receiver as its InteropLibrary,
                    // so no separate interop node is created for asDate.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver);
            }

            /**
             * Slow path for asDate. It mirrors isDate, and also creates the shared int-cast node
             * if it is missing and passes this library as the interop argument.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver)
                            throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // This local starts null and is set to this before use, matching the value the
                    // fast path passes.
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is shared with asTime. Whichever conversion specializes first
                    // creates it.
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
                    // Adds bit 0x2000000. A receiver that has already specialized isDate then has
                    // 0x3000000 set in the date range.
                    state |= 0x2000000L /* add-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    state_ = state;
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
             * The time check uses bit 0x4000000. Its structure and shared helpers match isDate,
             * but it has its own dispatched library, isTimeNode__plib_.
             */
            @Override
            public boolean isTime(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator receiver = (PBuiltinIterator) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Fast path: the bit guarantees isTimeNode__plib_ and the shared date and time
                // helpers are all present.
                if ((state & 0x4000000L) != 0 /* is-active isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(receiver);
            }

            /**
             * Slow path for isTime. It inserts its dispatched library, creates any shared helper
             * still null, sets bit 0x4000000 and answers after unlocking.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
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
                    state |= 0x4000000L /* add-active isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    state_ = state;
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
             * Conversion to LocalTime uses bit 0x8000000, with the same helper set and
             * this-as-interop argument as asDate but its own dispatched library,
             * asTimeNode__plib_.
             */
            @Override
            public LocalTime asTime(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator receiver = (PBuiltinIterator) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // As in asDate, the cached library is passed as its own interop argument to the
                // receiver's conversion.
                if ((state & 0x8000000L) != 0 /* is-active asTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    InteropLibrary asTimeNode__lib__ = this;
                    return receiver.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                // With bit 0x8000000 clear, compiled code is invalidated before the asTime nodes
                // are specialized.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(receiver);
            }

        }
    }
}
