/*
 * Answers Truffle interop messages for a PBaseSetIterator receiver by handing each one to the
 * receiver's own method, along with helper nodes and profiles held in this library's fields. All
 * messages except isExecutable test their own bit in state_ first. If the bit is set, the receiver
 * is called at once with the stored helpers. If it is clear, execution drops to the interpreter,
 * and under the node lock the helpers are created and inserted, the bit is published, the lock is
 * released, and only then is the receiver called. Some helpers are shared between messages and are
 * created only when still null.
 */
package com.oracle.graal.python.builtins.objects.iterator;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.util.concurrent.locks.Lock;

/**
 * Groups the interop export for PBaseSetIterator together with the library factory that the date
 * messages need.
 */
@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {
    /**
     * Resolved once per class load. isDate and asDate use it to build a dispatched
     * PythonObjectLibrary with a limit of 3, so each call site caches up to three receiver kinds
     * before it falls back to a generic dispatch.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports InteropLibrary for PBaseSetIterator receivers. The cached library below carries the
     * message implementations.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached, node-based InteropLibrary. It is a Truffle node, so helpers must be adopted
         * through insert before use, and every message asserts that this library itself has been
         * adopted. Its fields fill in lazily, one message at a time, as messages are first called.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed to isExecutable, getMembers and removeMember exactly as stored. No method
             * here assigns it.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Holds one activation bit per message: 0x40000 invokeMember, 0x80000 execute,
             * 0x100000 getMembers, 0x200000 removeMember, 0x400000 isInstantiable, 0x800000
             * instantiate, 0x1000000 isDate, 0x2000000 asDate. Bits are only ever ORed in. For
             * example, invokeMember and then execute turn 0 into 0x40000 and then into 0xC0000.
             * Being volatile and compilation-final, it is read once per call on the fast path and
             * treated as a constant by compiled code.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * getItemNode and getClassThis are filled in by getMembers only when null, so later
             * sharing with other messages keeps a single instance.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Child private GetClassNode getClassThis;
            /**
             * readTypeNode, isSubtypeNode and the two module profiles are shared by isDate and
             * asDate. Whichever of the two specializes first creates them, and the other reuses
             * them.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Needed only by asDate. Like the other shared helpers, it is created only when null.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * The invokeMember helpers are created together, and all of them exist before bit
             * 0x40000 is set.
             */
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * execute, instantiate and invokeMember each keep their own PExecuteNode, so one call
             * site's profiling does not mix with another's.
             */
            @Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * isDate and asDate each get a separate dispatched PythonObjectLibrary, even though
             * they share the attribute, subtype and profile helpers.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;

            /**
             * Fast path: if the invokeMember bit is set, the member call goes straight to the
             * receiver with the cached lookup, call, execute and profile helpers.
             */
            @Override
            public Object invokeMember(Object receiverObj, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                // state_ is read into a local once, so the bit test sees a single consistent
                // snapshot of the volatile field.
                long state = state_;
                if ((state & 0x40000L) != 0 /* is-active invokeMember(String, Object[], Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) {
                    return receiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Invalidates any compiled code before specializing. Without this, compiled
                    // code would keep treating the fields about to change as constants.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(receiver, member, arguments);
                }
            }

            /**
             * Creates the invokeMember helpers under the lock, publishes the bit, then calls the
             * receiver outside the lock. Exceptions thrown by the receiver propagate unchanged to
             * the caller.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Each helper goes through insert so it becomes a child of this node. A node
                    // used without adoption would fail the receiver's own adoption checks.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    invokeMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
                    invokeMemberNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    // The bit is set only after every helper field is assigned. A thread that sees
                    // the bit on the fast path therefore never passes a null helper.
                    state |= 0x40000L/* activate invokeMember(String, Object[], Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */;
                    state_ = state;
                    // The lock is released before the receiver call, so Python-level code run by
                    // the member never holds the lock. hasLock is cleared so the finally block
                    // does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Releases the lock only when an exception occurs before the explicit unlock,
                    // for example while creating a helper node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no specialization and no state bit, since it only passes the stored
             * PythonObjectLibrary to the receiver.
             */
            @Override
            public boolean isExecutable(Object receiverObj) {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            /**
             * Same two-path shape as invokeMember, guarded by bit 0x80000. Here the receiver's
             * call logic needs only one PExecuteNode.
             */
            @Override
            public Object execute(Object receiverObj, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                long state = state_;
                if ((state & 0x80000L) != 0 /* is-active execute(Object[], PExecuteNode) */) {
                    return receiver.execute(arguments, executeNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Inserts a fresh PExecuteNode, sets bit 0x80000, and runs the call outside the lock.
             * Any UnsupportedMessageException from the receiver reaches the caller.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    executeNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                    state |= 0x80000L/* activate execute(Object[], PExecuteNode) */;
                    state_ = state;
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
             * getMembers is guarded by bit 0x100000. The fast path builds the member list from
             * keys lookup, list cast, class, subscript, length and MRO helpers.
             */
            @Override
            public Object getMembers(Object receiverObj, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                long state = state_;
                // getClassThis and getItemNode are read from the shared fields rather than from
                // getMembers-only fields, so they must already be non-null by the time this bit is
                // set.
                if ((state & 0x100000L) != 0 /* is-active getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver, includeInternal);
                }
            }

            /**
             * Creates the getMembers helpers. It reuses getClassThis and getItemNode when an
             * earlier specialization already created them, and always creates fresh keys, cast,
             * length and MRO nodes.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert((LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create()));
                    getMembersNode__castToList_ = super.insert((CastToListExpressionNode.CastToListInteropNode.create()));
                    // The null check keeps one shared GetClassNode instead of replacing a node
                    // that may already be in use.
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert((GetClassNode.create()));
                    }
                    // The local starts as null and is then bound to the stored library, matching
                    // what the fast path passes.
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    getMembersNode__lenNode_ = super.insert((SequenceNodes.LenNode.create()));
                    getMembersNode__getMroNode_ = super.insert((TypeNodes.GetMroNode.create()));
                    state |= 0x100000L/* activate getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0x200000. Deletion has no return value, so both paths simply call the
             * receiver, and its UnknownIdentifierException or UnsupportedMessageException
             * propagates.
             */
            @Override
            public void removeMember(Object receiverObj, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                long state = state_;
                if ((state & 0x200000L) != 0 /* is-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(receiver, member);
                }
            }

            /**
             * Creates the key and deletion helpers that the receiver uses to delete either an item
             * or an attribute, then calls removeMember outside the lock.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Bound to the stored PythonObjectLibrary before use, as in getMembers.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    removeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    removeMemberNode__deleteAttributeNode_ = super.insert((PythonAbstractObject.PInteropDeleteAttributeNode.create()));
                    removeMemberNode__delItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    // Created before the bit is set, like every other removeMember helper.
                    removeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    state |= 0x200000L/* activate removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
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
             * Guarded by bit 0x400000. The receiver decides instantiability using only an
             * IsTypeNode.
             */
            public boolean isInstantiable(Object receiverObj) {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                long state = state_;
                // On the fast path the stored IsTypeNode is non-null, because its bit is set only
                // after insertion.
                if ((state & 0x400000L) != 0 /* is-active isInstantiable(IsTypeNode) */) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Inserts the IsTypeNode, publishes bit 0x400000, and evaluates the receiver outside
             * the lock.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    isInstantiableNode__isTypeNode_ = super.insert((TypeNodes.IsTypeNode.create()));
                    state |= 0x400000L/* activate isInstantiable(IsTypeNode) */;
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
             * Guarded by bit 0x800000. It mirrors execute but asks the receiver to instantiate
             * with its own PExecuteNode.
             */
            @Override
            public Object instantiate(Object receiverObj, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                long state = state_;
                if ((state & 0x800000L) != 0 /* is-active instantiate(Object[], PExecuteNode) */) {
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Same locking order as the other specializers: create, set the bit, unlock, call. The
             * finally block unlocks only if that sequence failed before the explicit unlock.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    instantiateNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                    state |= 0x800000L/* activate instantiate(Object[], PExecuteNode) */;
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
             * Guarded by bit 0x1000000. The receiver tests for a date using the dispatched
             * library, the attribute reader, the subtype check and the two module profiles.
             */
            public boolean isDate(Object receiverObj) {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                long state = state_;
                if ((state & 0x1000000L) != 0 /* is-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates the dispatched library unconditionally and the shared date helpers only when
             * missing. If asDate specialized first, it has already supplied them.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Each call of this specializer inserts a new dispatched library with a limit
                    // of 3 kinds of receiver.
                    this.isDateNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // ConditionProfile instances are not nodes, so they are assigned directly
                    // without insert. Compiled code treats them as constants because the fields
                    // are compilation-final.
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state |= 0x1000000L/* activate isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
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
             * Guarded by bit 0x2000000. Besides the isDate helpers, the receiver needs an exact
             * int cast and an InteropLibrary to read the date.
             */
            public LocalDate asDate(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator receiver = (PBaseSetIterator) receiverObj;
                long state = state_;
                if ((state & 0x2000000L) != 0 /* is-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // This cached library itself is the InteropLibrary passed in, so any interop
                    // messages the receiver sends back go through the same specialized node.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates the helpers asDate needs, reusing readTypeNode, isSubtypeNode, castToIntNode
             * and the profiles when they already exist, then calls the receiver outside the lock.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Starts null and is bound to this library once the helpers are in place, the
                    // same value the fast path uses.
                    InteropLibrary asDateNode__lib__ = null;
                    this.asDateNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // castToIntNode is used only by asDate, but it follows the same create-if-null
                    // rule as the shared helpers.
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    asDateNode__lib__ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state |= 0x2000000L/* activate asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // Exceptions from the receiver, such as UnsupportedMessageException when the
                    // object is not a date, propagate after the lock has already been released.
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
