/*
 * Binds Truffle interop messages on a scandir iterator object to that object's own methods, and
 * supplies each message with the helper nodes and profiles it needs. Each message first tests its
 * own bit in a shared state word; when the bit is set, it calls straight through with the stored
 * helpers. When the bit is clear, it leaves compiled code, takes the node lock, creates and adopts
 * the helpers, sets the bit and then makes the same call. Some helpers, such as the type-reading
 * and subtype nodes, are shared between isDate and asDate, and whichever of the two specializes
 * first builds them once.
 */
package com.oracle.graal.python.builtins.objects.posix;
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
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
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
 * Holder for the library factory and for the interop export for PScandirIterator receivers; it has
 * no instance members of its own.
 */
@GeneratedBy(PScandirIterator.class)
final class PScandirIteratorGen {

    /**
     * Factory for the dispatched PythonObjectLibrary children that isDate and asDate use; it is
     * resolved once when the class loads and is shared by every instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary messages for PScandirIterator receivers, through a cached library
     * that holds nodes for one call site.
     */
    @GeneratedBy(PScandirIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached InteropLibrary for one call site; its fields fill in lazily as each message is
         * first used, then stay fixed for compiled code.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to isExecutable, getMembers and removeMember.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set recording which messages have built their helpers, one bit per message, from
             * 0x40000 for invokeMember up to 0x2000000 for asDate. It is written only while the
             * lock is held, and it is volatile so that a thread that reads a set bit also sees the
             * helpers stored before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Subscript node passed to getMembers; it is created only while still null, so one
             * instance is kept once made.
             */
            @Node.Child private PInteropSubscriptNode getItemNode;
            /**
             * Class lookup node passed to getMembers; it is created once on first need and then
             * reused.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Attribute reader shared by isDate and asDate; whichever message specializes first
             * creates it, and the other reuses it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Subtype check, shared between isDate and asDate in the same way as the attribute
             * reader.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Branch profiles shared by isDate and asDate, each created once, so both messages
             * record into the same counts.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Exact-int cast, passed only to asDate and created lazily on its first use.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Helpers for invokeMember; they are created together and passed in this order to the
             * receiver's invokeMember.
             */
            @Node.Child private Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Execute node for the execute message; instantiate keeps its own separate node in
             * instantiateNode__executeNode_.
             */
            @Node.Child private PExecuteNode executeNode__executeNode_;
            /**
             * Helpers for getMembers, created on its first call alongside the class and subscript
             * nodes.
             */
            @Node.Child private LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private LenNode getMembersNode__lenNode_;
            @Node.Child private GetMroNode getMembersNode__getMroNode_;
            /**
             * Helpers for removeMember, all created in one pass on its first call.
             */
            @Node.Child private KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Type check node, used only by isInstantiable.
             */
            @Node.Child private IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PExecuteNode instantiateNode__executeNode_;
            /**
             * Separate dispatched PythonObjectLibrary children for isDate and asDate; each message
             * builds its own, although the other helpers they use are shared.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;

            /**
             * Forwards invokeMember to the receiver once its helpers exist; the assertion only
             * checks that this cached library is used with the receiver kind it was made for.
             */
            @Override
            public Object invokeMember(Object receiverObject, String name, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                long state = state_;
                // A set 0x40000 bit means all six invokeMember helpers were built; compiled code
                // treats the state as a constant, so this test folds away after specialization.
                if ((state & 0x40000L) != 0L) {
                    return receiver.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                }
                // Drops compiled code before the cached fields change, because state_ and the
                // profiles are compilation-final and compiled code would otherwise keep their old
                // values.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(receiver, name, arguments);
            }

            /**
             * Builds the invokeMember helpers under the node lock, then performs the call.
             * Example: with state_ at 0x80000 after execute specialized, this stores 0xC0000, so
             * both fast paths stay valid.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reads the state under the lock, so bits that other messages set in the meantime
                // are kept when this message ORs in its own bit.
                long state = state_;
                try {
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after every helper is stored; the volatile write lets a
                    // reader that sees the bit also see the helpers.
                    state_ = state = state | 0x40000L;
                    // The lock is released before the receiver call, so a long or re-entrant
                    // Python call does not hold the node lock; setting hasLock to false stops the
                    // finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Reached with the lock still held only if creating or inserting a helper
                    // threw; the exception then propagates with the lock released and the bit left
                    // clear, so the next call takes the specializing path again.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no specialization: it always forwards with the stored data-model library, so
             * it has no state bit.
             */
            @Override
            public boolean isExecutable(Object receiverObject) {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            /**
             * Follows the same pattern as invokeMember, using bit 0x80000 and a single execute
             * node.
             */
            @Override
            public Object execute(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                long state = state_;
                if ((state & 0x80000L) != 0L) {
                    return receiver.execute(arguments, executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver, arguments);
            }

            /**
             * Creates the execute node, sets bit 0x80000 and calls the receiver outside the lock.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PExecuteNode.create());
                    state_ = state = state | 0x80000L;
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
             * Uses bit 0x100000 and passes eight helpers to the receiver, including the data-model
             * library, the class node and the subscript node.
             */
            @Override
            public Object getMembers(Object receiverObject, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver, includeInternal);
            }

            /**
             * getClassThis and getItemNode are kept if they already exist, while the keys,
             * list-cast, length and MRO nodes are always created anew here.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then set from the cached field, so the receiver gets
                    // the same value it gets on the fast path.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListInteropNode.create());
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(GetMroNode.create());
                    // Example: if only invokeMember had run before, the state goes from 0x40000 to
                    // 0x140000.
                    state_ = state = state | 0x100000L;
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
             * Checks bit 0x200000; because the method returns void, the fast path returns
             * explicitly after the call.
             */
            @Override
            public void removeMember(Object receiverObject, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver, name);
            }

            /**
             * Creates all seven removeMember node helpers anew, with no null checks, and reads the
             * data-model library from its field, then calls the receiver outside the lock.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x200000L;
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
             * Uses bit 0x400000 and a single type-check node.
             */
            @Override
            public boolean isInstantiable(Object receiverObject) {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                long state = state_;
                if ((state & 0x400000L) != 0L) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver);
            }

            /**
             * Builds the type-check node, sets the bit and asks the receiver outside the lock.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(IsTypeNode.create());
                    state_ = state = state | 0x400000L;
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
             * Uses bit 0x800000 with its own execute node, separate from the one the execute
             * message uses.
             */
            @Override
            public Object instantiate(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                long state = state_;
                if ((state & 0x800000L) != 0L) {
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver, arguments);
            }

            /**
             * Mirrors the execute specialization, but stores into instantiateNode__executeNode_
             * and sets bit 0x800000.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PExecuteNode.create());
                    state_ = state = state | 0x800000L;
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
             * Uses bit 0x1000000; apart from its library, its helpers are the ones shared with
             * asDate.
             */
            @Override
            public boolean isDate(Object receiverObject) {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                long state = state_;
                if ((state & 0x1000000L) != 0L) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver);
            }

            /**
             * Builds the isDate helpers; the shared nodes and profiles are created only if asDate
             * has not already made them, so both messages keep using the same instances.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A new dispatched library is made every time this path runs, unlike the
                    // shared nodes below, which are null-checked.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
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
                    state_ = state = state | 0x1000000L;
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
             * Uses bit 0x2000000 and passes this cached library itself as the interop library
             * argument.
             */
            @Override
            public LocalDate asDate(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver = (PScandirIterator) receiverObject;
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                    // The interop library given to the receiver is this same cached instance, so
                    // the receiver works with the library that received the message.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver);
            }

            /**
             * Builds the asDate helpers, reusing any read-type, subtype and profile objects that
             * isDate created, and adds the exact-int cast.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Stays null until it is set to this below, so the receiver sees the same
                    // value it sees on the fast path.
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // The cast node is created only on the first asDate specialization and kept
                    // afterwards.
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
                    // Example: after isDate has set 0x1000000, this yields 0x3000000, and both
                    // date messages are then on their fast paths.
                    state_ = state = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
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
