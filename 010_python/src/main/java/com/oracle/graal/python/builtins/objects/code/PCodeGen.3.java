/*
 * Answers Truffle interop messages for PCode receivers by handing each one to the matching PCode
 * method along with helper nodes and profiles that are created on first use. Each message except
 * isExecutable tests its own bit in the shared volatile state_ word. When the bit is set, the call
 * goes straight to the receiver with the cached children. When it is clear, the code drops to the
 * interpreter, takes the tree lock, creates and adopts the helpers, publishes the bit, releases
 * the lock and then makes the same call. Helpers that several messages share are created only when
 * still null, so whichever of those messages specializes first creates them.
 */
package com.oracle.graal.python.builtins.objects.code;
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
import java.util.concurrent.locks.Lock;

@GeneratedBy(PCode.class)
final class PCodeGen {

    /**
     * Resolved once per class load. isDate uses it to build its own dispatched PythonObjectLibrary
     * child.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary for PCode receivers; its Cached inner class carries the
     * per-call-site nodes that each message needs.
     */
    @GeneratedBy(PCode.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based InteropLibrary for PCode. Each instance keeps its helpers as adopted children
         * or CompilationFinal profiles, so compiled code can treat them as constants once their
         * state bit is set.
         */
        @GeneratedBy(PCode.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to isExecutable, getMembers and removeMember. Those
             * calls read it as it stands, with no state check and no creation step in this class.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // Each set bit marks a specialization whose cached nodes are already initialized.
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared subscript helper; getMembers creates it only if it is null, so any earlier
             * instance is kept.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Used by hasMemberWriteSideEffects; created under bit 0x20000 only when it is null.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Class lookup for getMembers, also kept if already present rather than replaced.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Read, subtype and the two profile fields below serve isDate; each is created only
             * when still null, so they persist once made.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * ConditionProfile is not a Node, so these are plain CompilationFinal fields assigned
             * directly instead of being adopted through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Group of six helpers for invokeMember, all filled together before bit 0x40000 is
             * set; the fast path passes all six in this order.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Execute helper used by execute once bit 0x80000 is set; instantiate keeps a separate
             * instance in its own field.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * Four helpers for getMembers, filled before bit 0x100000 is published.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * Six helpers for removeMember, all set before bit 0x200000.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Type check used by isInstantiable after bit 0x400000 is set.
             */
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Dispatched library built in isDate's slow path from PYTHON_OBJECT_LIBRARY_ with a
             * limit of 3.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;

            @Override
            public boolean hasMemberWriteSideEffects(Object receiverObject, String memberName) {
                // The check runs only with assertions enabled; without them, a wrong receiver
                // fails at the cast below with ClassCastException.
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                // The slow path adopts children with insert and takes the tree lock, both of which
                // need this node to be part of an AST.
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                // Reads the volatile word once, so the test and the branch it selects rely on a
                // single snapshot.
                long state = state_;
                // Bit 0x20000 (bit 17) means keyInfoNode is ready. The other messages use bits 18
                // to 24: 0x40000, 0x80000 and so on up to 0x1000000.
                if ((state & 0x20000L) != 0L) {
                    return receiver.hasMemberWriteSideEffects(memberName, keyInfoNode);
                } else {
                    // Invalidates any compiled code that assumed this bit was clear, then
                    // continues in the interpreter, where new children may be inserted.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(receiver, memberName);
                }
            }

            /**
             * Slow path for hasMemberWriteSideEffects: runs under the lock, creates the key-info
             * helper if needed, sets the bit, and answers the query after unlocking.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String memberName) {
                // Lock shared by the AST this node belongs to; it serializes specialization when
                // several threads reach the slow path together.
                Lock lock = getLock();
                // Records whether finally still owes an unlock. It is cleared right after the
                // explicit unlock, so the lock is released exactly once whether the delegated call
                // returns or throws.
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A node already stored, for example by a thread that specialized while this
                    // one waited on the lock, is kept rather than replaced.
                    if (this.keyInfoNode == null) {
                        this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    // The volatile write happens after the child is stored, so a thread that sees
                    // the bit also sees the non-null node.
                    state_ = state = state | 0x20000L;
                    // Released before delegating, so the receiver call runs without holding the
                    // tree lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver.hasMemberWriteSideEffects(memberName, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object invokeMember(Object receiverObject, String memberName, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                // With bit 0x40000 set, all six invokeMember helpers were stored before the bit
                // was published and are passed in the fixed order the receiver expects.
                if ((state & 0x40000L) != 0L) {
                    return receiver.invokeMember(memberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                                    invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else {
                    // First call or after invalidation: leave compiled code and build the helpers
                    // before forwarding.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(receiver, memberName, arguments);
                }
            }

            /**
             * Creates the invokeMember helper group under the lock, publishes bit 0x40000,
             * unlocks, and then performs the member invocation itself.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // These children are created without null checks, so every pass through this
                    // method replaces any earlier instances of the group.
                    this.invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // Two fresh profiles record which branches the receiver takes, so compiled
                    // code sees only the branches that were used.
                    this.invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    this.invokeMemberNode__profileMember_ = ConditionProfile.create();
                    this.invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Set only after all six fields are assigned; the fast path never sees a
                    // partly built group.
                    state_ = state = state | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.invokeMember(memberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                                    invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object receiverObject) {
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                // No specialization bit guards this message; it reads the field directly and lets
                // the receiver decide executability.
                PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                return receiver.isExecutable(dataModelLibrary);
            }

            @Override
            public Object execute(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                // Bit 0x80000 marks executeNode__executeNode_ as created; arguments are passed
                // through unchanged.
                if ((state & 0x80000L) != 0L) {
                    return receiver.execute(arguments, executeNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Inserts a fresh execute helper under the lock, sets bit 0x80000, and runs the call
             * after unlocking.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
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

            @Override
            public Object getMembers(Object receiverObject, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                // With bit 0x100000 set, the receiver gets the keys, list-cast, class, data-model
                // library, subscript, length and MRO helpers in that order.
                if ((state & 0x100000L) != 0L) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_,
                                    getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver, includeInternal);
                }
            }

            /**
             * Fills the getMembers helpers. getClassThis and getItemNode are reused if present;
             * the other three are always replaced.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is assigned from the field before use, so the receiver
                    // gets whatever receiverPythonObjectLibrary_ holds at that moment.
                    PythonObjectLibrary dataModelLibrary = null;
                    this.getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    this.getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // getClassThis is shared state, so an existing instance is kept.
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    // getItemNode is likewise reused when already present.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    this.getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    this.getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // Publishes getMembers readiness only after all four of its own helpers are
                    // stored.
                    state_ = state = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_,
                                    getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object receiverObject, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                // Bit 0x200000 guards the removeMember helpers; the call returns nothing, so the
                // branch just returns after delegating.
                if ((state & 0x200000L) != 0L) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_,
                                    removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The specializing path also performs the removal, so the first call is not
                    // lost.
                    removeMemberNode_AndSpecialize(receiver, memberName);
                    return;
                }
            }

            /**
             * Creates the key helpers, the delete-attribute and delete-item helpers, the
             * inherited-attribute lookup and the error profile, publishes bit 0x200000, then
             * removes the member outside the lock.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    this.removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The data-model library is read between the key helpers and the delete
                    // helpers; it is passed along, not stored.
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    this.removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    this.removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Once set, later removals skip the lock and take the fast branch above.
                    state_ = state = state | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(memberName, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_,
                                    removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public boolean isInstantiable(Object receiverObject) {
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                // Bit 0x400000 means the type-check child exists.
                if ((state & 0x400000L) != 0L) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Inserts the type-check node, sets bit 0x400000 and forwards the query once the lock
             * is released.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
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

            @Override
            public Object instantiate(Object receiverObject, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                // Bit 0x800000 guards the execute helper held only for instantiate, separate from
                // the one execute uses.
                if ((state & 0x800000L) != 0L) {
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Creates instantiate's own execute helper, sets bit 0x800000, and runs the
             * instantiation without the lock.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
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

            public boolean isDate(Object receiverObject) {
                assert receiverObject instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode receiver = (PCode) receiverObject;
                long state = state_;
                // Bit 0x1000000 (bit 24) marks that the dispatched library and the four date
                // helpers are in place.
                if ((state & 0x1000000L) != 0L) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Slow path for isDate. The dispatched library is always replaced, while the read,
             * subtype and profile fields are kept if another call already created them.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A dispatched library with limit 3 specializes on up to three receiver shapes
                    // before falling back to an uncached dispatch.
                    this.isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Both module profiles are created once and then reused, so branch data
                    // gathered earlier is not thrown away.
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Published after all five inputs are non-null, matching what the fast path
                    // passes to the receiver.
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
        }
    }
}
