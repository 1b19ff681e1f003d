/*
 * Implements the Truffle InteropLibrary messages for PGenerator receivers by forwarding each
 * message to the matching PGenerator method, along with helper nodes and profiles that the Cached
 * library node keeps. Each message that needs helpers tests its own bit in the shared state_ word.
 * When the bit is clear, the call leaves compiled code and a lock-protected specialize method
 * creates and adopts the helpers, sets the bit, releases the lock and then makes the same
 * delegated call. Helpers used by more than one message are created once and reused. These include
 * the type-read, subtype and module profiles shared by isDate and asDate. isExecutable needs no
 * helper and always delegates directly.
 */
package com.oracle.graal.python.builtins.objects.generator;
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

@GeneratedBy(PGenerator.class)
final class PGeneratorGen {

    /**
     * Resolved once for the whole class; the isDate and asDate specializations use it to build
     * their own dispatched PythonObjectLibrary children.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PGenerator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PGenerator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to getMembers, removeMember and isExecutable,
             * instead of a per-message library field.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set recording which messages have their helpers ready: 0x40000 invokeMember,
             * 0x80000 execute, 0x100000 getMembers, 0x200000 removeMember, 0x400000
             * isInstantiable, 0x800000 instantiate, 0x1000000 isDate, 0x2000000 asDate. Bits are
             * only ORed in, under the lock. Being volatile, a thread that reads a set bit also
             * sees the helper fields written before it. Being compilation-final, compiled code
             * treats the tests as constants.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared subscript node, created by the getMembers specialization only while still
             * null and passed to PGenerator.getMembers.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared class-lookup node, created on first need by the getMembers specialization and
             * never replaced afterwards.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Created by whichever of the isDate or asDate specializations runs first and reused
             * by the other; that is why both check for null before creating it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Both module profiles are shared between isDate and asDate in the same way as
             * readTypeNode and isSubtypeNode, so each branch keeps one profile across both
             * messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Used only by asDate, but still created only while null, so a repeated specialization
             * keeps the adopted node.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * The invokeMemberNode__ fields are all created together in
             * invokeMemberNode_AndSpecialize and are read only after bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Execute helper for the execute message, separate from the ones that invokeMember and
             * instantiate use.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * The getMembersNode__ fields are created together in getMembersNode_AndSpecialize and
             * guarded by bit 0x100000.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * The removeMemberNode__ fields are created together in removeMemberNode_AndSpecialize
             * and guarded by bit 0x200000.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Type check handed to PGenerator.isInstantiable once bit 0x400000 is set.
             */
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            /**
             * Execute helper for instantiate, distinct from the execute and invokeMember helpers
             * even though it has the same type.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * isDate and asDate each own a separate dispatched PythonObjectLibrary, unlike the
             * shared read, subtype and profile fields.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;

            /**
             * On the fast path (bit 0x40000 set), forwards the member name, the arguments and six
             * cached helpers to PGenerator.invokeMember, whose checked exceptions propagate
             * unchanged. Example: with state_ at 0, the test 0 & 0x40000 gives 0, so the slow path
             * runs. Afterwards state_ is 0x40000 and later calls pass the test.
             */
            @Override
            public Object invokeMember(Object receiver, String member,
                    Object... args) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                // The cast below relies on this export being used only for PGenerator receivers;
                // the assertions check that, and check that the node has been adopted into a tree.
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                // The volatile field is read once into a local so each call loads it a single
                // time.
                long state = state_;
                if ((state & 0x40000L) != 0L) {
                    return generator.invokeMember(member, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Compiled code has treated state_ and the child fields as constants, so it
                    // must be discarded before the specialization changes them.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(generator, member, args);
                }
            }

            /**
             * Runs under the node's lock. It creates each helper and adopts it through insert so
             * it becomes a child of this node. It publishes bit 0x40000 only after all helpers are
             * stored, so a reader that sees the bit finds them set.
             */
            private Object invokeMemberNode_AndSpecialize(
                    PythonAbstractObject generator, String member,
                    Object[] args) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                // Records whether the lock is still held, so the finally block releases it only if
                // an exception struck before the explicit unlock.
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    invokeMemberNode__lookupGetattributeNode_ = (LookupInheritedAttributeNode.Dynamic)super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = (CallBinaryMethodNode)super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = (PythonAbstractObject.PExecuteNode)super.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = (IsBuiltinClassProfile)super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x40000L;
                    // The lock is released before the delegated call, so that call never runs
                    // while holding it; hasLock then stops finally from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return generator.invokeMember(member, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * On the fast path (bit 0x100000 set), the data-model library comes from
             * receiverPythonObjectLibrary_, and the class and subscript nodes are the shared
             * getClassThis and getItemNode rather than getMembers-only fields.
             */
            @Override
            public Object getMembers(Object receiver,
                    boolean includeInternal) throws UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return generator.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(generator, includeInternal);
                }
            }

            /**
             * Creates the keys, list-cast, length and MRO helpers every time. It fills the shared
             * class and subscript nodes only if they are missing, then sets bit 0x100000 and
             * delegates without the lock.
             */
            private Object getMembersNode_AndSpecialize(
                    PythonAbstractObject generator,
                    boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = (LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode)super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = (CastToListExpressionNode.CastToListInteropNode)super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // Shared child: created only when no earlier specialization has set it, so an
                    // adopted node already in use is never swapped out.
                    if (this.getClassThis == null) {
                        this.getClassThis = (GetClassNode)super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode =  (PythonAbstractObject.PInteropSubscriptNode)super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = (SequenceNodes.LenNode)super.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = (TypeNodes.GetMroNode)super.insert(TypeNodes.GetMroNode.create());
                    // Set after every helper above is stored, so the fast path never sees a
                    // getMembers helper still null.
                    state_ = state = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return generator.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * On the fast path (bit 0x200000 set), passes PGenerator.removeMember the item and
             * attribute key helpers, an inherited-attribute lookup, both delete nodes and an
             * attribute-error profile. Its declared UnsupportedMessageException and
             * UnknownIdentifierException reach the caller unchanged.
             */
            @Override
            public void removeMember(Object receiver,
                    String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    generator.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(generator, member);
                }
            }

            /**
             * Same lock, create, publish, unlock and delegate sequence as the other
             * specializations, for the seven removeMember helpers and bit 0x200000.
             */
            private void removeMemberNode_AndSpecialize(
                    PythonAbstractObject generator, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess)super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess)super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = (LookupInheritedAttributeNode.Dynamic)super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = (PythonAbstractObject.PInteropDeleteAttributeNode)super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = (PythonAbstractObject.PInteropDeleteItemNode)super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = (IsBuiltinClassProfile)super.insert(IsBuiltinClassProfile.create());
                    // Bit published only after all six inserted helpers are stored.
                    state_ = state = state | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    generator.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached helper and no state bit, so it has a single path and never leaves
             * compiled code.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return generator.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            /**
             * On the fast path (bit 0x80000 set), hands the arguments and the single cached
             * execute helper to PGenerator.execute. Example: if state_ already holds 0x40000 from
             * invokeMember, the first execute call finds 0x40000 & 0x80000 = 0 and specializes,
             * leaving state_ at 0xC0000.
             */
            @Override
            public Object execute(Object receiver,
                    Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x80000L) != 0L) {
                    return generator.execute(arguments, executeNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(generator, arguments);
                }
            }

            /**
             * Needs only one helper, but still takes the lock so that inserting the child and
             * setting bit 0x80000 never race with another specialization writing state_.
             */
            private Object executeNode_AndSpecialize(
                    PythonAbstractObject generator,
                    Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    executeNode__executeNode_ = (PythonAbstractObject.PExecuteNode)super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return generator.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * On the fast path (bit 0x400000 set), delegates to PGenerator.isInstantiable with the
             * cached type check.
             */
            @Override
            public boolean isInstantiable(Object receiver) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x400000L) != 0L) {
                    return generator.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(generator);
                }
            }

            /**
             * Creates the type-check helper and sets bit 0x400000 under the lock, then answers
             * without holding it.
             */
            private boolean isInstantiableNode_AndSpecialize(
                    PythonAbstractObject generator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    isInstantiableNode__isTypeNode_ = (TypeNodes.IsTypeNode)super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state = state | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return generator.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * On the fast path (bit 0x800000 set), passes the arguments and instantiate's own
             * execute helper to PGenerator.instantiate.
             */
            @Override
            public Object instantiate(Object receiver,
                    Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x800000L) != 0L) {
                    return generator.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(generator, arguments);
                }
            }

            /**
             * Creates instantiate's execute helper and sets bit 0x800000 under the lock, then
             * delegates after unlocking.
             */
            private Object instantiateNode_AndSpecialize(
                    PythonAbstractObject generator,
                    Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    instantiateNode__executeNode_ = (PythonAbstractObject.PExecuteNode)super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return generator.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * On the fast path (bit 0x1000000 set), delegates to PGenerator.isDate with its own
             * dispatched library plus the attribute-read, subtype and two module profiles shared
             * with asDate.
             */
            @Override
            public boolean isDate(Object receiver) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x1000000L) != 0L) {
                    return generator.isDate(isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(generator);
                }
            }

            /**
             * Unlike the single-helper specializations, only the plib field is always replaced;
             * the shared fields are filled only while null, so running after asDate reuses its
             * nodes.
             */
            private boolean isDateNode_AndSpecialize(
                    PythonAbstractObject generator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // LibraryFactory.createDispatched(3) yields a PythonObjectLibrary that
                    // dispatches on the receiver with a cache limit of 3; insert adopts it as this
                    // node's child.
                    isDateNode__plib_ = (PythonObjectLibrary)super.insert((PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode)super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode)super.insert(IsSubtypeNode.create());
                    }
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Set after the shared fields are guaranteed non-null, because the fast path
                    // reads them directly from this node.
                    state_ = state = state | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return generator.isDate(isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * On the fast path (bit 0x2000000 set), delegates to PGenerator.asDate with its own
             * dispatched library, the shared read, subtype and profile fields, the int-cast node
             * and this node itself as the interop library. Exceptions from asDate propagate
             * unchanged.
             */
            @Override
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                    // This node itself serves as the InteropLibrary argument, so no extra library
                    // object has to be created or cached.
                    InteropLibrary asDateNode__lib__ = this;
                    return generator.asDate(asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(generator);
                }
            }

            /**
             * Fills the shared fields only while null and always creates a fresh plib. Example: if
             * isDate ran first, state_ is 0x1000000 and ends as 0x3000000, with only plib and
             * castToIntNode newly created here.
             */
            private LocalDate asDateNode_AndSpecialize(
                    PythonAbstractObject generator) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = (PythonObjectLibrary)super.insert((PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode)super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode)super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = (CastToJavaIntExactNode)super.insert(CastToJavaIntExactNode.create());
                    }
                    // Same value the fast path uses, so both paths hand asDate the same library.
                    asDateNode__lib__ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Published after castToIntNode and both profiles are certain to be set, since
                    // the fast path reads them without null checks.
                    state_ = state = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return generator.asDate(asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
