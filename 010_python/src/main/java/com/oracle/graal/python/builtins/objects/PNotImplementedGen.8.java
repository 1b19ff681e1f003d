/*
 * Answers Truffle interop messages (execute, members, instantiation, date and time checks) for
 * PNotImplemented receivers by forwarding each message to the matching PNotImplemented method,
 * along with helper nodes cached in this library instance. Each message owns one bit in the shared
 * state_ word. The public method tests that bit and takes the fast path when it is set. Otherwise
 * it leaves compiled code and calls its _AndSpecialize helper. The helper creates and adopts the
 * nodes under the node lock, sets the bit, releases the lock and then performs the call. Nodes
 * used by several messages are created only once, by whichever message runs first.
 */
package com.oracle.graal.python.builtins.objects;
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

@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {
    /**
     * Resolved once per class so that the date and time specializations can build their own
     * dispatched PythonObjectLibrary instances from it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports InteropLibrary for PNotImplemented. Only the cached variant appears here, and every
     * message it overrides casts the receiver to PNotImplemented.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * A cached library node. Its children persist between calls, so each message pays for node
         * creation only on its first use through this instance.
         */
        @GeneratedBy(PNotImplemented.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed through as the data-model library to isExecutable, getMembers and
             * removeMember. It is only read here, and no specialization path in this class creates
             * or assigns it.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Holds one bit per specialized message. The bits shown are 0x40000 (invokeMember),
             * 0x80000 (execute), 0x100000 (getMembers), 0x200000 (removeMember), 0x400000
             * (isInstantiable), 0x800000 (instantiate), 0x1000000 (isDate), 0x2000000 (asDate) and
             * 0x4000000 (isTime). Bits are only ever OR-ed in, never cleared. Because the field is
             * compilation-final, compiled code treats it as a constant, so every change must be
             * preceded by an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared child: getMembers creates it only when it is still null, so it can be reused
             * by any other specialization that needs it.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared with the same create-if-null rule as getItemNode. getMembers passes it along
             * to look up the receiver's class.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Shared by isDate, asDate and isTime. Whichever of them specializes first creates it,
             * and the others reuse that instance.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * These two profiles are shared across the date and time messages, so branch counts
             * gathered by isDate also influence asDate and isTime on the same instance.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Created only by asDate's specialization, and only when it is still null.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * The fields prefixed with a message name belong to that message alone. They are
             * always overwritten by its _AndSpecialize helper and never null-checked.
             */
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Separate from invokeMemberNode__executeNode_ and instantiateNode__executeNode_, so
             * each message profiles its own execution calls.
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
             * isDate, asDate and isTime each get their own dispatched library. This keeps their
             * receiver caches apart even though they share the read, subtype and profile nodes.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            @Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Slow path for invokeMember. It builds the six helper nodes, marks bit 0x40000 and
             * then delegates the call, so later calls can reuse these nodes.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject notImplemented, String name, Object[] args) throws UnknownIdentifierException, UnsupportedMessageException {
                // The node lock serializes specialization, so two threads cannot insert children
                // or update state_ at the same moment.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read after locking, so the bits another thread set while this one waited are
                // kept when this thread ORs in its own bit.
                long state = state_;
                try {
                    // insert adopts each new node into this node's tree. Simply assigning the
                    // field would leave the child unadopted.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Updates the local copy and the field together. For example, a state of
                    // 0x80000 (execute already active) becomes 0xC0000.
                    state_ = state = state | 0x40000L;
                    // Unlocks before the delegate call, so the user's Python code does not run
                    // while holding the specialization lock. Clearing hasLock stops the finally
                    // block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return notImplemented.invokeMember(name, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // The lock is still held here only if node creation or the state update threw
                    // an exception. In that case the bit was never set, and the next call will try
                    // to specialize again.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no state bit or cached nodes of its own, so it delegates directly with the
             * library field.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                PythonObjectLibrary dataModelLibrary;
                dataModelLibrary = this.receiverPythonObjectLibrary_;
                return notImplemented.isExecutable(dataModelLibrary);
            }

            /**
             * Runs the fast path once bit 0x80000 is set. The first call on an instance always
             * goes through executeNode_AndSpecialize.
             */
            @Override
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                long state = state_;
                if ((state & 0x80000L) != 0L /* is-active executeNode(PExecuteNode) */) {
                    return notImplemented.execute(args, executeNode__executeNode_);
                } else {
                    // Leaving compiled code and invalidating it is required before state_ changes,
                    // because compiled code has folded the old value of state_ as a constant.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(notImplemented, args);
                }
            }
            /**
             * Creates the single PExecuteNode that execute needs. It then follows the same lock,
             * set bit, unlock and call sequence as the other helpers.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject notImplemented, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented.execute(args, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Both paths call getMembers with the same seven helpers. The fast path reads them
             * from fields, and the slow path creates them first.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                long state = state_;
                // Only bit 0x100000 is tested. The shared getClassThis and getItemNode fields are
                // non-null whenever this bit is set, because its specializer fills them before
                // setting the bit.
                if ((state & 0x100000L) != 0L /* is-active getMembersNode(LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    PythonObjectLibrary dataModelLibrary;
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    return notImplemented.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(notImplemented, includeInternal);
                }
            }
            /**
             * Always replaces the message-private nodes. It creates getClassThis and getItemNode
             * only when no other specialization has created them yet, so an existing shared
             * instance is kept.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject notImplemented, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // The null check makes the shared node a create-once child. A second message
                    // that needs it reuses this instance instead of replacing it.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    // Reads the same library field as the fast path, so both paths hand the
                    // identical instance to getMembers.
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // For example, if execute is already active, the state goes from 0x80000 to
                    // 0x180000. Later getMembers calls then skip this helper.
                    state_ = state = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns nothing, but the exceptions thrown by PNotImplemented.removeMember pass
             * through unchanged on both paths.
             */
            @Override
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                long state = state_;
                // The fast path requires bit 0x200000. The six removal nodes it uses are written
                // only by removeMemberNode_AndSpecialize, just before that bit is set.
                if ((state & 0x200000L) != 0L /* is-active removeMemberNode(KeyForItemAccess, KeyForAttributeAccess, LookupInheritedAttributeNode.Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary dataModelLibrary;
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    notImplemented.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(notImplemented, name);
                }
            }
            /**
             * Builds the key, lookup, delete and error-profile nodes used for removal. Unlike
             * getMembers, none of these nodes are shared, so each one is created unconditionally.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject notImplemented, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    // Any exception thrown here escapes after the lock is already released, and
                    // the state bit stays set.
                    notImplemented.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates with an IsTypeNode that is cached under bit 0x400000.
             */
            @Override
            public boolean isInstantiable(Object receiver) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                long state = state_;
                if ((state & 0x400000L) != 0L /* is-active isInstantiableNode(IsTypeNode) */) {
                    return notImplemented.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(notImplemented);
                }
            }
            /**
             * Creates only the type-check node, then sets bit 0x400000 before delegating.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject notImplemented) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state = state | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has the same structure as execute, but uses its own execute node, which is cached
             * under bit 0x800000.
             */
            @Override
            public Object instantiate(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                long state = state_;
                if ((state & 0x800000L) != 0L /* is-active instantiateNode(PExecuteNode) */) {
                    return notImplemented.instantiate(args, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(notImplemented, args);
                }
            }
            /**
             * Uses a PExecuteNode that is distinct from execute's node, even though it is built
             * the same way.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject notImplemented, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented.instantiate(args, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The first call specializes. After that, isDate reuses its dispatched library
             * together with the read, subtype and profile nodes it shares with asDate and isTime.
             */
            @Override
            public boolean isDate(Object receiver) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                long state = state_;
                // The shared nodes named in this condition are guaranteed to be present once bit
                // 0x1000000 is set, because the specializer fills any that are null before setting
                // it.
                if ((state & 0x1000000L) != 0L /* is-active isDateNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return notImplemented.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(notImplemented);
                }
            }
            /**
             * Always creates a new dispatched library for isDate. It creates the shared
             * attribute-read and subtype nodes and the two profiles only if no date or time
             * message has done so yet.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject notImplemented) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // createDispatched(3) gives a library that caches up to three receiver classes
                    // before it falls back to its uncached form.
                    isDateNode__plib_ = super.insert(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // If asDate specialized first, this node already exists and is reused, so both
                    // messages read through the same node.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Keeping the existing profile preserves the branch history recorded by
                    // earlier date or time calls on this instance.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the LocalDate built by PNotImplemented.asDate. Any
             * UnsupportedMessageException it throws propagates unchanged.
             */
            @Override
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                long state = state_;
                if ((state & 0x2000000L) != 0L /* is-active asDateNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    InteropLibrary lib;
                    // Passes this cached library itself as the InteropLibrary argument rather than
                    // creating a second library.
                    lib = this;
                    return notImplemented.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(notImplemented);
                }
            }
            /**
             * Adds castToIntNode to the shared date set. For example, if isDate ran first, only
             * asDate's own library and castToIntNode are new here. The read node, subtype node and
             * both profiles are reused.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject notImplemented) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary lib = null;
                    asDateNode__plib_ = super.insert(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is shared through the same create-if-null rule, although in
                    // this class only asDate creates it.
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
                    // Sets bit 0x2000000 only after every node passed to asDate exists, so the
                    // fast path never sees a null helper.
                    state_ = state = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Follows the same pattern as isDate. Bit 0x4000000 guards the fast path, which uses
             * its own dispatched library together with the shared read, subtype and profile nodes.
             */
            @Override
            public boolean isTime(Object receiver) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                long state = state_;
                if ((state & 0x4000000L) != 0L /* is-active isTimeNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return notImplemented.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // On the first call, or on any call made before the bit is set, execution
                    // falls back to the interpreter and specialization runs before isTime is
                    // answered.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(notImplemented);
                }
            }
        }
    }
}
