/*
 * Implements the interop messages for PBuffer receivers and sends each one to the matching PBuffer
 * method, passing along the helper nodes that method needs. Each specialized message keeps one bit
 * in the shared state_ word. A fast path tests only that bit and calls the receiver with the nodes
 * already adopted. On the first call the bit is clear, so control leaves compiled code and enters
 * a locked specialize method that inserts the nodes, sets the bit and makes the same receiver
 * call. Nodes read by several messages, such as the class, type-read and subtype nodes and the two
 * module profiles, are created only when still null, so whichever message specializes first builds
 * them for the others.
 */
package com.oracle.graal.python.builtins.objects.memoryview;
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
import java.util.concurrent.locks.Lock;

/**
 * Holder type that exists only to nest the interop export for PBuffer; it has no instances or
 * state of its own, only the shared library factory below.
 */
@GeneratedBy(PBuffer.class)
final class PBufferGen {

    /**
     * Resolved once per class and used to create the dispatched PythonObjectLibrary instances that
     * isDate, asDate and isTime each keep as their own child.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary for PBuffer; only its nested cached library is shown, and every
     * message there sends work to a PBuffer method.
     */
    @GeneratedBy(PBuffer.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached interop library bound to one exact receiver class; each message asserts that
         * class, casts to PBuffer and either uses its already adopted nodes or specializes first.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Exact receiver class checked by every message's assert; castExact with it lets the
             * compiler treat the receiver as that exact type.
             */
            private final Class<? extends PBuffer> receiverClass_;
            /**
             * Library handed to the receiver as its data-model library by isExecutable, getMembers
             * and removeMember; no specialize method in this class assigns it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * getItemNode and getClassThis are shared children; getMembers creates each one only
             * if it is null, so an instance set earlier is kept.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Profiles shared by isDate, asDate and isTime; whichever of them specializes first
             * creates both, and the others reuse them, so branch counts from all three land in one
             * profile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Used only by asDate, which also hands the receiver this library itself; it is
             * created only when still null.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Fields named after one message (execute, getMembers, removeMember, isInstantiable,
             * instantiate) belong to that message alone and are inserted unconditionally by its
             * specialize method.
             */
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
             * Three separate dispatched libraries: isDate, asDate and isTime each insert their
             * own, so specializing one message never replaces another's library.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            /**
             * Bitset of active messages. A bit is only ever added, always while holding the lock,
             * and volatile publishes it to other threads. Because it is compilation-final,
             * compiled code folds each bit test to a constant and must be invalidated before a bit
             * changes.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Needs no specialization: it reads the receiver library field directly and sends the
             * query to PBuffer.isExecutable.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                // Assertions hold only when enabled; they catch a library used with a receiver of
                // another class, or before the library was adopted into a node tree.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact gives the compiler the exact receiver type, so the later calls on
                // receiver_ bind directly to PBuffer methods.
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                return receiver_.isExecutable(dataModelLibrary);
            }

            /**
             * Fast path once bit 0x80000 is set: runs the receiver's execute with the cached
             * PExecuteNode, otherwise specializes first. Exceptions from the receiver propagate
             * unchanged.
             */
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                // Each message masks only its own bit. Example: after execute, then getMembers
                // specialize, state_ is 0x80000 | 0x100000 = 0x180000, and both tests pass while
                // isInstantiable's 0x400000 test still fails.
                if ((state & 0x80000L) != 0L /* is-active execute(Object, Object[]) */) {
                    {
                        return receiver_.execute(arguments, executeNode__executeNode_);
                    }
                }
                // The state is about to change, so leave compiled code and discard it; otherwise
                // the compiled fast path would keep the old constant and never see the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver_, arguments);
            }

            /**
             * Specializes execute under the library's lock: adopts a new PExecuteNode, sets the
             * bit, releases the lock and then runs the same receiver call as the fast path.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver_, Object[] arguments) throws UnsupportedMessageException {
                // hasLock records whether the lock is still held, so the finally block releases it
                // only if an exception came before the explicit unlock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // insert adopts the node as a child of this library; the state read above is
                    // only OR-ed with the new bit, so bits set earlier are kept.
                    this.executeNode__executeNode_ = this.insert(PythonAbstractObject.PExecuteNode.create());
                    this.state_ = state |= 0x80000L /* set-active execute(Object, Object[]) */;
                    // The lock is released before the receiver call, so Python code run by execute
                    // never runs while holding it, and re-entrant or concurrent calls are not
                    // blocked.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member listing that passes the receiver eight helpers: key lookup, list cast, class,
             * data-model library, subscript, length and MRO nodes. All are set once bit 0x100000
             * is active.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x100000L) != 0L /* is-active getMembers(Object, boolean) */) {
                    {
                        // Local copy only names the argument; the same field is read on both the
                        // fast and the specialize path.
                        PythonObjectLibrary membersDataModelLibrary = this.receiverPythonObjectLibrary_;
                        return receiver_.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, membersDataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver_, includeInternal);
            }

            /**
             * Inserts the getMembers-only nodes, reuses getClassThis and getItemNode if another
             * path already set them, then sets the bit and calls the receiver without the lock.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver_, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // Per-message nodes are replaced unconditionally, while the shared ones just
                    // below are guarded by null checks so they are never swapped out once adopted.
                    this.getMembersNode__keysNode_ = this.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    this.getMembersNode__castToList_ = this.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    PythonObjectLibrary membersDataModelLibrary = null;
                    if (getClassThis == null) {
                        this.getClassThis = this.insert(GetClassNode.create());
                    }
                    membersDataModelLibrary = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        this.getItemNode = this.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    this.getMembersNode__lenNode_ = this.insert(SequenceNodes.LenNode.create());
                    this.getMembersNode__getMroNode_ = this.insert(TypeNodes.GetMroNode.create());
                    this.state_ = state |= 0x100000L /* set-active getMembers(Object, boolean) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, membersDataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Member removal that is guarded by bit 0x200000; on the fast path it returns right
             * after the receiver call. UnknownIdentifierException and UnsupportedMessageException
             * from the receiver reach the caller as is.
             */
            @Override
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                // Once set, all six removeMember nodes were inserted in the same locked block, so
                // none of the fields passed below is null.
                if ((state & 0x200000L) != 0L /* is-active removeMember(Object, String) */) {
                    {
                        PythonObjectLibrary removeDataModelLibrary = this.receiverPythonObjectLibrary_;
                        receiver_.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeDataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver_, member);
            }

            /**
             * Builds the key helpers, the inherited-attribute lookup, the delete nodes and the
             * AttributeError profile, then sets the bit and runs the removal without the lock.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // Item and attribute keys are built separately because the receiver may delete
                    // the member either as an item or as an attribute.
                    this.removeMemberNode__getItemKey_ = this.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.removeMemberNode__getAttributeKey_ = this.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    PythonObjectLibrary removeDataModelLibrary = null;
                    removeDataModelLibrary = this.receiverPythonObjectLibrary_;
                    this.removeMemberNode__getDelItemNode_ = this.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.removeMemberNode__deleteAttributeNode_ = this.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    this.removeMemberNode__delItemNode_ = this.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.removeMemberNode__attrErrorProfile_ = this.insert(IsBuiltinClassProfile.create());
                    this.state_ = state |= 0x200000L /* set-active removeMember(Object, String) */;
                    lock.unlock();
                    hasLock = false;
                    receiver_.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeDataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_,
                                    removeMemberNode__attrErrorProfile_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x400000; the receiver decides using the IsTypeNode alone.
             */
            public boolean isInstantiable(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                // A clear bit means the IsTypeNode field may still be null, so the call must go
                // through specialization first.
                if ((state & 0x400000L) != 0L /* is-active isInstantiable(Object) */) {
                    {
                        return receiver_.isInstantiable(isInstantiableNode__isTypeNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver_);
            }

            /**
             * Adopts a new IsTypeNode, records the bit and asks the receiver without holding the
             * lock.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.isInstantiableNode__isTypeNode_ = this.insert(TypeNodes.IsTypeNode.create());
                    this.state_ = state |= 0x400000L /* set-active isInstantiable(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses its own PExecuteNode field, separate from execute's, so specializing one of the
             * two messages does not activate or share state with the other.
             */
            @Override
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x800000L) != 0L /* is-active instantiate(Object, Object[]) */) {
                    {
                        return receiver_.instantiate(arguments, instantiateNode__executeNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver_, arguments);
            }

            /**
             * Same locked sequence as execute: insert the node, set bit 0x800000, unlock, then
             * call the receiver's instantiate.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver_, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.instantiateNode__executeNode_ = this.insert(PythonAbstractObject.PExecuteNode.create());
                    this.state_ = state |= 0x800000L /* set-active instantiate(Object, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Date check guarded by bit 0x1000000; passes its own dispatched library plus the
             * shared type-read, subtype and module profile nodes.
             */
            public boolean isDate(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x1000000L) != 0L /* is-active isDate(Object) */) {
                    {
                        return receiver_.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver_);
            }

            /**
             * Creates this message's library and any shared helper still missing, then sets the
             * bit and calls the receiver outside the lock.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // The argument 3 is the dispatch limit given to createDispatched for this
                    // library.
                    this.isDateNode__plib_ = this.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // Shared with asDate and isTime; the null check keeps a node that one of them
                    // already adopted instead of replacing it.
                    if (readTypeNode == null) {
                        this.readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                    }
                    // Profiles are plain objects, not child nodes, so they are assigned without
                    // insert.
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x1000000L /* set-active isDate(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Conversion to LocalDate guarded by bit 0x2000000; like the other messages it may
             * throw UnsupportedMessageException from the receiver.
             */
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x2000000L) != 0L /* is-active asDate(Object) */) {
                    {
                        // The receiver gets this cached library as its InteropLibrary argument, so
                        // any interop message it sends back on that argument goes through the same
                        // cached instance.
                        InteropLibrary interopLibrary = this;
                        return receiver_.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, interopLibrary, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver_);
            }

            /**
             * Sets up asDate's library, the shared helpers missing so far and castToIntNode, then
             * sets the bit and converts without holding the lock.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver_) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // A new dispatched library even if isDate already specialized, since each
                    // message keeps its own.
                    this.asDateNode__plib_ = this.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        this.readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is needed only by asDate, yet it is still guarded by a null
                    // check like the shared helpers.
                    if (castToIntNode == null) {
                        this.castToIntNode = this.insert(CastToJavaIntExactNode.create());
                    }
                    InteropLibrary interopLibrary = null;
                    // Matches the fast path, which also passes this object as the interop library.
                    interopLibrary = this;
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x2000000L /* set-active asDate(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, interopLibrary, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Time check guarded by bit 0x4000000; it mirrors isDate, using its own dispatched
             * library and the same shared helpers and profiles.
             */
            public boolean isTime(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer receiver_ = (PBuffer) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x4000000L) != 0L /* is-active isTime(Object) */) {
                    {
                        return receiver_.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(receiver_);
            }

            /**
             * Same order as isDate: new library, missing shared helpers, profiles, then the bit,
             * the unlock and the receiver call.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // Uses the same dispatch limit of 3 as isDate and asDate.
                    this.isTimeNode__plib_ = this.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        this.readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x4000000L /* set-active isTime(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
