/*
 * Adapts a Python array object to Truffle's interop protocol by forwarding each interop message to
 * the matching PArray method, along with the helper nodes and profiles that method needs. Each
 * message first tests its own bit in the shared state_ word. If the bit is set, it calls straight
 * into PArray with the cached children. If not, it leaves compiled code and takes a lock. Under
 * that lock it inserts the children, records the bit and releases the lock before delegating.
 * Several messages share the same keyInfoNode, getClassThis and getItemNode children, so whichever
 * message specializes first creates them and later ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.array;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.IndexNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder whose only content is the interop export for PArray.
 */
@GeneratedBy(PArray.class)
final class PArrayGen {

    /**
     * Registers an InteropLibrary implementation for PArray receivers; only its cached variant is
     * declared.
     */
    @GeneratedBy(PArray.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached variant: one instance per call site, holding per-message child nodes that are
         * filled in the first time each message runs there.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed as the data-model library to isExecutable and getMembers; it is only read in
             * these methods.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of specialized messages; for example 0x1000 means isMemberReadable's
             * children are ready. It is compilation-final, so compiled code folds it as a
             * constant, and each bit flip is preceded by an invalidation that forces
             * recompilation.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Subscript node used by getMembers; it is created only if still null, so it can be
             * shared with other users of this field.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key-info node shared by the seven member-query messages (readable through write side
             * effects); the first of them to specialize creates it.
             */
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Class-lookup node shared with other users; getMembers creates it only when it is
             * still null.
             */
            @Node.Child
            private GetClassNode getClassThis;
            /**
             * Length node owned solely by the isArrayElementInsertable path, set under bit 0x400.
             */
            @Node.Child
            private SequenceStorageNodes.LenNode isArrayElementInsertableNode__lenNode_;
            /**
             * Length node for isArrayElementRemovable; it is set together with the normalize node
             * under bit 0x800.
             */
            @Node.Child
            private SequenceStorageNodes.LenNode isArrayElementRemovableNode__lenNode_;
            /**
             * Index-normalizing node handed to PArray.isArrayElementRemovable alongside its length
             * node.
             */
            @Node.Child
            private IndexNodes.NormalizeIndexCustomMessageNode isArrayElementRemovableNode__normalize_;
            /**
             * First of six invokeMember children, all assigned together under bit 0x80000 and
             * always passed as a group.
             */
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            /**
             * Condition profiles are plain objects rather than child nodes, so they are assigned
             * directly without insert and kept compilation-final.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileMember_;
            /**
             * Node-based profile for the attribute-error check, so unlike the two condition
             * profiles above it is adopted through insert.
             */
            @Node.Child
            private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Execute node used only by the execute message; it is distinct from the invokeMember
             * executor, even though both have the same type.
             */
            @Node.Child
            private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * First of four getMembers-only children, set under bit 0x200000 together with the
             * shared getClassThis and getItemNode.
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
             * Slow path for the insertable-element check: it creates the length node, sets bit
             * 0x400 and delegates.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PArray array, long index) {
                // Locking serializes concurrent specializations of this node, so two threads
                // cannot insert children or write state_ over each other.
                Lock lock = getLock();
                // Tracks ownership so the finally block unlocks only if the early unlock below was
                // never reached, for example when node creation throws.
                boolean hasLock = true;
                lock.lock();
                // Read after acquiring the lock, so bits recorded by another thread that
                // specialized first are kept when this bit is OR-ed in.
                long state = state_;
                try {
                    isArrayElementInsertableNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    // The child is assigned before the bit is published, so a fast-path reader
                    // that sees the bit also finds the node in place.
                    state_ = state |= 0x400L;
                    // The lock covers only the setup; the delegated call below runs without it.
                    lock.unlock();
                    hasLock = false;
                    return array.isArrayElementInsertable(index, isArrayElementInsertableNode__lenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the element at the given index can be removed; the fast path is
             * taken once bit 0x800 shows both children exist.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                // Receiver type and adoption are checked only when assertions are enabled; the
                // cast below relies on the first check holding.
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x800L) != 0L) {
                    return array.isArrayElementRemovable(index, isArrayElementRemovableNode__lenNode_, isArrayElementRemovableNode__normalize_);
                }
                // Leaves compiled code and discards it, because the specialization below changes
                // state_, which compiled code treats as constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isArrayElementRemovableNode_AndSpecialize(array, index);
            }

            /**
             * Slow path for removability. Both children are created on every run; this happens
             * once per node, because afterwards the bit routes calls to the fast path.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PArray array, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isArrayElementRemovableNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    isArrayElementRemovableNode__normalize_ = super.insert(IndexNodes.NormalizeIndexCustomMessageNode.create());
                    state_ = state |= 0x800L;
                    lock.unlock();
                    hasLock = false;
                    return array.isArrayElementRemovable(index, isArrayElementRemovableNode__lenNode_, isArrayElementRemovableNode__normalize_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached nodes, so it has no state bit or specialization path and delegates
             * directly.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).hasMembers();
            }

            /**
             * Checks whether a member name is readable, using the shared key-info node once bit
             * 0x1000 is set.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x1000L) != 0L) {
                    return array.isMemberReadable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberReadableNode_AndSpecialize(array, name);
            }

            /**
             * Creates keyInfoNode only if no other member query has already done so. For example,
             * if isMemberModifiable specialized first (state 0x2000), this run reuses its node and
             * leaves state at 0x3000.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject array, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x1000L;
                    lock.unlock();
                    hasLock = false;
                    return array.isMemberReadable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Modifiability check for a member name, gated on bit 0x2000 and backed by the same
             * keyInfoNode as the other member queries.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x2000L) != 0L) {
                    return array.isMemberModifiable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberModifiableNode_AndSpecialize(array, name);
            }

            /**
             * Slow path for modifiability; it follows the same null-guarded creation of the shared
             * node as the readable case.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject array, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x2000L;
                    lock.unlock();
                    hasLock = false;
                    return array.isMemberModifiable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks whether a new member of this name could be inserted, gated on bit 0x4000.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x4000L) != 0L) {
                    return array.isMemberInsertable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInsertableNode_AndSpecialize(array, name);
            }

            /**
             * Slow path for member insertability; the shared key-info node is created only when it
             * is still missing.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject array, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x4000L;
                    lock.unlock();
                    hasLock = false;
                    return array.isMemberInsertable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the named member can be invoked, gated on bit 0x8000.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x8000L) != 0L) {
                    return array.isMemberInvocable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberInvocableNode_AndSpecialize(array, name);
            }

            /**
             * Slow path for invocability; it differs from its siblings only in the bit it records
             * and the PArray method it calls.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject array, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return array.isMemberInvocable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks whether the named member can be removed, gated on bit 0x10000.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x10000L) != 0L) {
                    return array.isMemberRemovable(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMemberRemovableNode_AndSpecialize(array, name);
            }

            /**
             * Slow path for member removability, again reusing or creating the shared keyInfoNode.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject array, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return array.isMemberRemovable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks whether reading the named member may have side effects, gated on bit 0x20000.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x20000L) != 0L) {
                    return array.hasMemberReadSideEffects(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberReadSideEffectsNode_AndSpecialize(array, name);
            }

            /**
             * Slow path for read side effects; it has the same setup as the other keyInfoNode
             * users.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject array, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return array.hasMemberReadSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks whether writing the named member may have side effects, gated on bit 0x40000,
             * the last keyInfoNode user.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x40000L) != 0L) {
                    return array.hasMemberWriteSideEffects(name, keyInfoNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasMemberWriteSideEffectsNode_AndSpecialize(array, name);
            }

            /**
             * Slow path for write side effects; after it runs, all seven member queries share a
             * single key-info node.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject array, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
                    }
                    state_ = state |= 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return array.hasMemberWriteSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invokes a named member with the given arguments; the checked interop exceptions
             * thrown by PArray.invokeMember propagate unchanged to the caller.
             */
            @Override
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x80000L) != 0L) {
                    return array.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(array, name, arguments);
            }

            /**
             * Slow path for invokeMember. All six children are created fresh and then bit 0x80000
             * is set; none are shared, so there is no null check.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject array, String name, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state |= 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return array.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Executability depends only on the data-model library field, so no state bit is
             * consulted.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                return array.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            /**
             * Executes the array as a callable with the given arguments, gated on bit 0x100000 and
             * its own execute node.
             */
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    return array.execute(arguments, executeNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(array, arguments);
            }

            /**
             * Slow path for execute: it creates the execute node, publishes bit 0x100000 and runs
             * the call after releasing the lock.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject array, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state |= 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return array.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Lists member names; includeInternal is passed through to PArray.getMembers together
             * with eight helpers, two of them shared fields.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    // The data-model library is read from the receiver field on each call rather
                    // than cached in a getMembers-specific field.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return array.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(array, includeInternal);
            }

            /**
             * Slow path for getMembers. The four getMembers-only children are always created,
             * while getClassThis and getItemNode are created only if some earlier specialization
             * has not already filled them.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject array, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Declared before the field read so it can be passed to getMembers in the same
                    // argument order as the fast path.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // Bit 0x200000 is set only after all six children are in place, so the fast
                    // path never sees a partly filled set.
                    state_ = state |= 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    return array.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
