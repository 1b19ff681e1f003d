/*
 * Exposes a PSentinelIterator to other languages through the Truffle InteropLibrary, forwarding
 * each interop message to the matching method on the receiver along with the helper nodes and
 * profiles that method needs. Each message has a state bit in one volatile long. The fast path
 * runs only when its bit is set. Otherwise the code invalidates compiled code and, under the AST
 * lock, inserts the message's children, sets the bit and calls the receiver. Some children are
 * shared between messages, and getMembers and the date messages create them only if still null.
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {
    /**
     * Resolved once per class and used by isDate and asDate to build dispatched
     * PythonObjectLibrary children.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Binds InteropLibrary messages for PSentinelIterator receivers; the cached variant below
     * holds the per-call-site nodes and profiles.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /*
         * Cached dispatch: each exported message checks its state bit, runs the specialized
         * path when it is set, and otherwise adopts the needed nodes under the lock.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Handed to isExecutable, getMembers and removeMember as their data-model library;
             * none of the specialize methods here assigns it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Holds one bit per message (0x40000 for invokeMember up to 0x2000000 for asDate, each
             * a single bit). Volatile, so a thread that sees a bit set also sees the child fields
             * written before it. Compilation-final, so compiled code can fold the bit test.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared child, together with getClassThis; getMembers inserts it only when null, so a
             * node already created for another message is reused.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private GetClassNode getClassThis;
            /**
             * readTypeNode, isSubtypeNode and the two module profiles are shared by isDate and
             * asDate; whichever message specializes first creates them and the other keeps them.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Used only by asDate, but still created behind a null check like the other shared
             * fields.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Children passed only to invokeMember; all six are created together before bit
             * 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * Children used only by getMembers, which also passes the shared getClassThis and
             * getItemNode.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * Children used only by removeMember, all created together before bit 0x200000 is set.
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
             * isDate and asDate each get their own dispatched library even though both use the
             * same factory.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;

            @Override
            public Object invokeMember(Object receiverObj, String member, Object... args)
                            throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                // The library must be adopted into an AST before messages run, because the
                // specialize paths call insert and getLock on it.
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                // A single read of the volatile field, so the bit test and the branch use the same
                // snapshot.
                long state = state_;
                // When bit 0x40000 is set, every invokeMember child has already been stored, so
                // the fields can be passed straight through.
                if ((state & 0x40000L) != 0L) {
                    return receiver.invokeMember(member, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                                    invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                }
                // Compiled code folded the bit as clear, so it must be discarded before the
                // compilation-final fields are changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(receiver, member, args);
            }

            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object[] args) throws UnknownIdentifierException, UnsupportedMessageException {
                // getLock returns the lock guarding this AST, which serialises all specialize
                // paths of this node.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read again under the lock so bits set by other threads are kept. For example,
                // with execute already specialized (0x80000), OR-ing in 0x40000 stores 0xC0000.
                long state = state_;
                try {
                    // Fresh children are created even if a racing thread specialized first; the
                    // new ones replace the old before the bit is published.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is written after all child fields, so a reader that sees it finds
                    // the fields non-null.
                    state_ = state |= 0x40000L;
                    // The lock is released before the receiver runs, so Python code executed by
                    // the call never holds the AST lock. hasLock is cleared so the finally block
                    // does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(member, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                                    invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Unlocks only when an exception escaped before the explicit unlock, for
                    // example from node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object receiverObj) {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = null;
                // isExecutable has no state bit or children of its own and only forwards the
                // data-model library field.
                isExecutableNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                return receiver.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public Object execute(Object receiverObj, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                long state = state_;
                // Bit 0x80000 marks that executeNode__executeNode_ has been inserted.
                if ((state & 0x80000L) != 0L) {
                    return receiver.execute(args, executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver, args);
            }

            /**
             * Slow path for execute: inserts the execute node, publishes bit 0x80000 and then
             * calls the receiver outside the lock.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // Combined with the value read under the lock so other messages' bits stay
                    // set.
                    state_ = state |= 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getMembers(Object receiverObj, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    // The local only aliases the field, keeping the same argument shape as the
                    // specialize path.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_,
                                    getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver, includeInternal);
            }

            /**
             * Creates the getMembers children and fills in the shared getClassThis and getItemNode
             * if no message has created them yet.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // Kept if already present so a node another message depends on is not
                    // replaced.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Length and MRO nodes are created for every specialization, unlike the two
                    // shared nodes above.
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // Published only after the shared nodes are known to be non-null, because the
                    // fast path passes them without checks.
                    state_ = state |= 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_,
                                    getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object receiverObj, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                long state = state_;
                // removeMember returns nothing, so the fast path ends with an explicit return to
                // skip the specialize call.
                if ((state & 0x200000L) != 0L) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_,
                                    removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The specialize path runs the removal itself, so this first call still performs
                // the deletion.
                removeMemberNode_AndSpecialize(receiver, member);
            }

            /**
             * Inserts the key, lookup, delete and error-profile children, publishes bit 0x200000
             * and then performs the removal outside the lock.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state |= 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    // Exceptions such as UnknownIdentifierException propagate to the caller; the
                    // lock is already released by then.
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_,
                                    removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public boolean isInstantiable(Object receiverObj) {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                long state = state_;
                // Bit 0x400000 guards the single type-check node.
                if ((state & 0x400000L) != 0L) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver);
            }

            /**
             * Specialize path for isInstantiable; it creates one node, so the publish-and-call
             * steps match execute.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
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

            @Override
            public Object instantiate(Object receiverObj, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                long state = state_;
                // Bit 0x800000 marks that instantiate has its own execute node, separate from the
                // one used by execute.
                if ((state & 0x800000L) != 0L) {
                    return receiver.instantiate(args, instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver, args);
            }

            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A separate PExecuteNode instance from execute's, so each message keeps its
                    // own cached state.
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(args, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public boolean isDate(Object receiverObj) {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                long state = state_;
                // Bit 0x1000000 also implies the shared date fields are non-null, because isDate's
                // specialize path fills any that were missing.
                if ((state & 0x1000000L) != 0L) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver);
            }

            /**
             * Creates isDate's own dispatched library and the shared type-read, subtype and
             * module-profile members if asDate has not already done so.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // createDispatched builds a library that selects its implementation from each
                    // receiver at run time, caching up to the given limit of 3 receiver kinds.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are plain fields, not children, so they are assigned without
                    // insert.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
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
             * asDate also needs the date-check helpers, so it reuses the same shared fields as
             * isDate and adds the int cast node.
             */
            public LocalDate asDate(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator receiver = (PSentinelIterator) receiverObj;
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                    // The receiver gets this library itself, so its nested interop calls go
                    // through the same cached instance.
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
                    // Initialised to null and set to this below, so the slow path passes the same
                    // library as the fast path.
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // The int cast node is created only here but still checked for null, so a node
                    // that is already present is kept.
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
                    // Publishes bit 0x2000000 after the dispatched library, the shared nodes, the
                    // cast node and both profiles are all in place.
                    state_ = state |= 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    // Called outside the lock; an UnsupportedMessageException from the receiver
                    // propagates with the bit already set, so later calls take the fast path.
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
