/*
 * Implements the cached InteropLibrary messages for PythonNativeVoidPtr receivers by forwarding
 * each message to the matching receiver method, together with helper nodes kept in fields of the
 * nested Cached library. Except for isExecutable, each message shown checks one bit of state_ for
 * its fast path. When that bit is clear, the call leaves compiled code, takes the node lock,
 * inserts the helper nodes, sets the bit, and then calls the receiver with the lock released. Some
 * nodes and profiles are shared between messages and are created only while still null, so
 * whichever message specializes first creates them and later ones reuse them. isExecutable has no
 * bit and uses the receiver PythonObjectLibrary field directly.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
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
 * Generated library class for the native void pointer type: cached interop message dispatch for
 * member access, execution, instantiation and the date and time checks, each specialising its
 * nodes on first use.
 */
@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {
    /**
     * Resolved once per class. isDate and asDate each build their own dispatched
     * PythonObjectLibrary from it when they specialize, instead of using
     * receiverPythonObjectLibrary_.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the InteropLibrary implementation for PythonNativeVoidPtr receivers; every message
     * shown here is handled by the nested Cached library.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library for one exact receiver class. Each message first asserts that the
         * receiver's class equals receiverClass_ and that the library is adopted into a node tree.
         * It then casts with castExact so compiled code may assume the exact type. Helper nodes
         * are inserted as children lazily, on the first call of each message.
         */
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Data model library handed to isExecutable, getMembers and removeMember. The methods
             * shown only read this field and never assign it.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact class every receiver must have. The asserts compare getClass() against it, and
             * castExact relies on it.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;
            /**
             * Bits recording which messages have installed their nodes: 0x40000 invokeMember,
             * 0x80000 execute, 0x100000 getMembers, 0x200000 removeMember, 0x400000
             * isInstantiable, 0x800000 instantiate, 0x1000000 isDate, 0x2000000 asDate, 0x4000000
             * isTime. Because the field is compilation-final, compiled code treats it as a
             * constant, so every change is preceded by transferToInterpreterAndInvalidate.
             * Volatile makes a bit written under the lock visible to fast paths that read without
             * it.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Created only when still null during getMembers specialization, so a node that is
             * already installed is kept rather than replaced.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Class lookup node for getMembers. Like getItemNode, it is created only if null and
             * then kept.
             */
            @Node.Child
            private GetClassNode getClassThis;
            /**
             * Shared by the isDate, asDate and isTime fast paths. The isDate and asDate
             * specializations create it only when null, so all of them end up using one instance.
             */
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Shared in the same way as readTypeNode and passed next to it in every date and time
             * call.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Profile shared by the date and time messages. Because they share it, branch outcomes
             * recorded through one message also shape what the others see.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            /**
             * Second shared profile, always passed right after dateTimeModuleProfile.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            /**
             * Integer cast node used only by asDate. It is created when null and otherwise reused.
             */
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            /**
             * The six invokeMember fields are filled together under the lock and passed, in this
             * field order, to receiver.invokeMember.
             */
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Profiles are plain objects rather than nodes, so the specializer assigns them
             * directly without insert.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child
            private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Kept separate from instantiateNode__executeNode_, although both are PExecuteNode, so
             * execute and instantiate each specialize their own node.
             */
            @Node.Child
            private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * The four getMembers nodes are passed to receiver.getMembers together with
             * getClassThis, the data model library and getItemNode.
             */
            @Node.Child
            private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child
            private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child
            private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child
            private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * The six removeMember nodes are set together before bit 0x200000 and passed along
             * with the data model library.
             */
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child
            private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Type test node passed to receiver.isInstantiable.
             */
            @Node.Child
            private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            /**
             * Execute node used only by instantiate.
             */
            @Node.Child
            private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Each date and time message owns a separate dispatched library, while the read,
             * subtype, cast and profile members are shared.
             */
            @Node.Child
            private PythonObjectLibrary isDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary asDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Installs the invokeMember nodes, sets bit 0x40000 and then performs the call. If
             * node creation throws before the unlock, the finally block still releases the lock.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name,
                    Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                // The lock comes from Node.getLock and is taken before state_ is read. Every
                // specializer shown follows this order, so two threads specializing different
                // messages cannot both start from the old value and erase each other's bit.
                Lock lock = getLock();
                // hasLock tells the finally block whether it still owns the lock. It is cleared
                // right after the early unlock, so the lock is released exactly once whether the
                // receiver call returns or throws.
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Each node passes through insert so it is adopted as a child of this library
                    // before any call uses it.
                    invokeMemberNode__lookupGetattributeNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = (CallBinaryMethodNode) super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = (PythonAbstractObject.PExecuteNode) super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // The bit is written only after all six fields hold their nodes, so a reader
                    // that sees 0x40000 finds every node in place. The compound assignment updates
                    // the local and the field at once; for example, a state of 0x80000 becomes
                    // 0xC0000.
                    state_ = state |= 0x40000L;
                    // The lock is dropped before calling the receiver, so it guards only node
                    // installation and is not held while the member call runs.
                    lock.unlock();
                    hasLock = false;
                    // UnknownIdentifierException and UnsupportedMessageException from the receiver
                    // pass through the finally block, which skips the unlock because hasLock is
                    // already false.
                    return receiver.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no specialization, so there is no state bit and no slow path; the receiver
             * library field is passed straight to receiver.isExecutable.
             */
            @Override
            public boolean isExecutable(Object receiverObject) {
                // These asserts run only when assertions are enabled. They reject a receiver of a
                // different class and a library that has not been adopted.
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                return receiver.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public Object execute(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                // state_ is read once into a local so the check works on a single snapshot of the
                // volatile field.
                long state = state_;
                if ((state & 0x80000L) != 0L) {
                    return receiver.execute(arguments, executeNode__executeNode_);
                }
                // Compiled code that assumed the bit was clear must be discarded. After that, a
                // recompilation sees the new bit and uses the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver, arguments);
            }

            /**
             * Inserts one PExecuteNode, sets bit 0x80000 and executes with it, using the same lock
             * discipline as the other specializers.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver,
                    Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = (PythonAbstractObject.PExecuteNode) super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards includeInternal unchanged, along with the key lookup, list cast, class,
             * data model library, subscript, length and MRO nodes, in the order
             * receiver.getMembers takes them.
             */
            @Override
            public Object getMembers(Object receiverObject, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    // The data model library is read from the shared receiver field on every call;
                    // it is not stored per message.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver, includeInternal);
            }

            /**
             * The parameter named internal carries the caller's includeInternal flag.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver,
                    boolean internal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The local starts as null and is then set from the field, so the slow path
                    // passes the same library as the fast path.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = (LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode) super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = (CastToListExpressionNode.CastToListInteropNode) super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // getClassThis and getItemNode are shared fields and are kept if already
                    // present, whereas the per-message getMembers nodes are always freshly
                    // inserted.
                    if (getClassThis == null) {
                        getClassThis = (GetClassNode) super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = (SequenceNodes.LenNode) super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = (TypeNodes.GetMroNode) super.insert(TypeNodes.GetMroNode.create());
                    // Example: if only execute has specialized, state is 0x80000, and 0x80000 &
                    // 0x100000 is 0, so this path runs and leaves state at 0x180000; later
                    // getMembers calls then take the fast path.
                    state_ = state |= 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(internal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path returns explicitly after forwarding, so the specialization below runs
             * only while bit 0x200000 is clear.
             */
            @Override
            public void removeMember(Object receiverObject, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    receiver.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver, name);
            }

            /**
             * Installs the removeMember nodes and sets bit 0x200000. Receiver exceptions propagate
             * after the finally block, without a second unlock.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver,
                    String name) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // Taken from the shared field after the key nodes are created, matching what
                    // the fast path reads.
                    removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = (PythonAbstractObject.PInteropDeleteAttributeNode) super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = (PythonAbstractObject.PInteropDeleteItemNode) super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // All seven arguments are in place before the bit is published, so the fast
                    // path never sees a null node for this message.
                    state_ = state |= 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The result comes from receiver.isInstantiable using one IsTypeNode that is installed
             * on the first call.
             */
            public boolean isInstantiable(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x400000L) != 0L) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver);
            }

            /**
             * Inserts the IsTypeNode, sets bit 0x400000 and answers the first query with the lock
             * already released.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = (TypeNodes.IsTypeNode) super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state |= 0x400000L;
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
             * Same shape as execute but with its own node and bit 0x800000, so specializing one of
             * them leaves the other on its slow path.
             */
            @Override
            public Object instantiate(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x800000L) != 0L) {
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver, arguments);
            }

            /**
             * Installs instantiate's PExecuteNode, sets bit 0x800000 and calls
             * receiver.instantiate outside the lock.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver,
                    Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = (PythonAbstractObject.PExecuteNode) super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x800000L;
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
             * Passes its own dispatched library plus the shared read and subtype nodes and both
             * profiles to receiver.isDate.
             */
            public boolean isDate(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x1000000L) != 0L) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver);
            }

            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // createDispatched(3) yields a library that caches up to three receiver kinds
                    // before becoming generic. It is inserted fresh, while the shared members
                    // below are reused if present.
                    isDateNode__plib_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // These null checks keep nodes that asDate's specialization may already have
                    // created, so both messages work on the same instances.
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are created only once across isDate and asDate, keeping their
                    // branch counts in one place.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Set only after every argument is ready; for example, a prior state of
                    // 0x2000000 from asDate becomes 0x3000000.
                    state_ = state |= 0x1000000L;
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
             * Besides the shared nodes, passes castToIntNode and this cached library itself as the
             * InteropLibrary argument; the receiver returns a java.time LocalDate.
             */
            public LocalDate asDate(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                    // Aliasing this keeps the fast path's arguments identical to those the slow
                    // path passes.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver);
            }

            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is set to this before the call, so both paths hand the
                    // receiver the same library.
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is shared through its field even though only asDate passes it
                    // in the code shown.
                    if (castToIntNode == null) {
                        castToIntNode = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    }
                    asDateNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 0x2000000 is separate from isDate's 0x1000000, so each message gets its
                    // own dispatched library even though the other members are shared.
                    state_ = state |= 0x2000000L;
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
             * Uses its own dispatched library with the shared read, subtype and profile members.
             * While bit 0x4000000 is clear, it invalidates and calls isTimeNode_AndSpecialize.
             */
            public boolean isTime(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x4000000L) != 0L) {
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                // Like the other messages, it leaves compiled code before specializing because
                // state_ is compilation-final.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(receiver);
            }

        }
    }


}
