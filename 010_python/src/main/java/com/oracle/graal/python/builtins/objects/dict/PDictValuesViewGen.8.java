/*
 * Adapts dict values views to the InteropLibrary protocol by forwarding each interop message
 * (executable checks, execution, member listing and removal, instantiation, date and time queries)
 * to the receiver's own method, together with helper nodes and condition profiles. Most messages
 * test one bit of state_; while it is clear, the call leaves compiled code and enters a matching
 * _AndSpecialize method. That method takes the lock, creates and adopts the helpers, sets the bit,
 * releases the lock and then makes the call. Later calls see the bit and pass the cached helpers
 * straight through. Some helpers are shared between messages and created only when still null.
 */
package com.oracle.graal.python.builtins.objects.dict;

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

@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {

    /**
     * Resolved once, when the class is initialized; the date and time specializations use it to
     * build dispatched PythonObjectLibrary children instead of resolving the library on every
     * specialization.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached InteropLibrary implementation for PDictValuesView receivers; every message
     * casts its receiver to that type and delegates to it.
     */
    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to isExecutable, getMembers and removeMember, so
             * those three messages share one PythonObjectLibrary.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // bit set of the specializations that have been activated so far
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * getMembers shares this with any other user of the field, so its specialization
             * creates it only when it is still null. That way an already adopted node is never
             * replaced.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Created only if null, for the same sharing reason as getItemNode, and passed to
             * getMembers as the class lookup for the receiver.
             */
            @Child private GetClassNode getClassThis;
            /**
             * The date and time messages share this node and isSubtypeNode. Each of those
             * specializations creates the node only when it is missing.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Shared with timeModuleProfile by isDate, asDate and isTime. Whichever of these
             * specializes first creates both profiles, and the later ones reuse them, so branch
             * statistics build up across all three messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Only asDate needs this exact int cast. It is still created only when null, so it
             * follows the same rule as the other shared date and time helpers.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * The helpers from here to the attribute-error profile belong to invokeMember alone.
             * They are filled in one batch, and bit 0x40000 is set only after all of them exist.
             */
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * execute's own execute node, separate from the ones used by invokeMember and
             * instantiate, so each message keeps its own call-site specialization.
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
             * Each date or time message gets its own dispatched library, unlike the shared
             * type-check helpers, so their receiver caches don't compete.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            @Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Installs every invokeMember helper at once and then performs the call. The state is
             * read after the lock is taken, so a bit that another thread set for a different
             * message is kept. For example, 0x80000 becomes 0xC0000.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {

                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // insert adopts the new node into this node's tree. A node stored without
                    // adoption would have no parent and could not be used as a child.
                    this.invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    this.invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    this.invokeMemberNode__profileMember_ = ConditionProfile.create();
                    this.invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Updates the local copy and the volatile field together. The volatile write
                    // makes the helper fields assigned above visible to any thread that later sees
                    // the bit.
                    state_ = state |= 0x40000;
                    // The lock is released before the receiver call, because that call may run
                    // arbitrary Python code and re-enter this node. Holding the lock across it
                    // would serialize or block those nested calls.
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(memberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // hasLock is false once the explicit unlock has run. This finally block
                    // therefore unlocks only when something threw before that point, and never
                    // unlocks twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object receiverObject) {
                // Checked only when assertions are enabled. assertAdopted verifies that this
                // cached node has been inserted into a tree before use.
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                // isExecutable has no state bit: it always delegates at once, using the shared
                // data-model library.
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver_.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public Object execute(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                long state = state_;
                // Fast path: once bit 0x80000 is set, the execute node is known to be adopted and
                // is used directly.
                if ((state & 0x80000) != 0) {
                    return receiver_.execute(arguments, executeNode__executeNode_);
                } else {
                    // Discards compiled code that assumed this path was never taken, so the next
                    // compilation includes the newly created child node.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver_, arguments);
                }
            }

            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {

                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Always creates a new node: the slow path runs only while the bit is clear,
                    // and the lock stops two threads from both installing it.
                    this.executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x80000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getMembers(Object receiverObject, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                long state = state_;
                // Bit 0x100000 guards every getMembers helper, including the shared getClassThis
                // and getItemNode, which are guaranteed non-null once it is set.
                if ((state & 0x100000) != 0) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver_.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver_, includeInternal);
                }
            }

            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {

                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then taken from the shared library field, so the call
                    // below uses the same library as the fast path.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    this.getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    this.getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // Reuses an existing getClassThis if another specialization has already
                    // adopted one, rather than orphaning it.
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Length and MRO nodes are private to getMembers and are created on every
                    // specialization without a null check.
                    this.getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    this.getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    state_ = state |= 0x100000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object receiverObject, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                long state = state_;
                // When bit 0x200000 is set, all six removal helpers and the attribute-error
                // profile are present. The receiver chooses between item deletion and attribute
                // deletion using the two key nodes.
                if ((state & 0x200000) != 0) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver_.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(receiver_, memberName);
                }
            }

            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {

                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Filled from the shared library field after the key nodes are created. It is
                    // never null when removeMember is called.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    this.removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    this.removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state |= 0x200000;
                    lock.unlock();
                    hasLock = false;
                    // The result is void, so any failure reaches the caller only as
                    // UnsupportedMessageException or UnknownIdentifierException. The finally block
                    // still releases the lock if creating the nodes threw.
                    receiver.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isInstantiable(Object receiverObject) {
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                long state = state_;
                // Bit 0x400000 marks the type-check node as ready. Before that, the first call
                // creates it under the lock.
                if ((state & 0x400000) != 0) {
                    return receiver_.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver_);
                }
            }

            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {

                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Only a type check is needed, so this specialization adds just one child.
                    this.isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state |= 0x400000;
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
            public Object instantiate(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                long state = state_;
                // instantiate uses its own execute node under bit 0x800000. execute specializing
                // first does not make this path ready.
                if ((state & 0x800000) != 0) {
                    return receiver_.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver_, arguments);
                }
            }

            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {

                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A separate PExecuteNode from execute's node, so execution and instantiation
                    // each keep their own specialization state.
                    this.instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x800000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isDate(Object receiverObject) {
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                long state = state_;
                // Bit 0x1000000 means isDateNode__plib_ and the shared type and profile helpers
                // are all set. The receiver uses them to decide whether it counts as a date.
                if ((state & 0x1000000) != 0) {
                    return receiver_.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver_);
                }
            }

            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {

                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // createDispatched(3) builds a library that dispatches on the receiver and
                    // caches at most three receiver kinds before falling back to a generic form.
                    this.isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are not nodes, so they are plain assignments without insert. The
                    // null check keeps branch counts already gathered by isTime or asDate.
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x1000000;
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
             * Along with the shared type helpers, asDate needs the int cast and this
             * InteropLibrary itself. Its bit is 0x2000000.
             */
            @Override
            public LocalDate asDate(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                long state = state_;
                if ((state & 0x2000000) != 0) {
                    // Passes this node as the InteropLibrary, so the receiver can send further
                    // interop messages through the same cached node.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver_.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiver_);
                }
            }

            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {

                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Null at first, then set to this. It is the same object the fast path passes,
                    // so both paths call the receiver in the same way.
                    InteropLibrary asDateNode__lib__ = null;
                    this.asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is created only here among the shown methods. The null check
                    // still keeps a node that an earlier specialization adopted.
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asDateNode__lib__ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x2000000;
                    lock.unlock();
                    hasLock = false;
                    // Runs after the lock is released and may throw UnsupportedMessageException.
                    // The finally block then does nothing, because hasLock is already false.
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTime(Object receiverObject) {
                assert receiverObject instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiverObject;
                long state = state_;
                // Bit 0x4000000 guards isTime. It uses its own dispatched library plus the type
                // helpers and profiles shared with isDate and asDate.
                if ((state & 0x4000000) != 0) {
                    // Shares readTypeNode, isSubtypeNode and both module profiles with the date
                    // messages. Each of these is set once specialization finishes, whichever
                    // message specialized first.
                    return receiver_.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(receiver_);
                }
            }

        }
    }
}
