/*
 * Answers Truffle interop messages for a Python function object (execute, instantiate, member
 * listing and removal, instantiability, date and time queries) by forwarding each one to a method
 * on the receiver together with helper nodes held as children of a cached library. Most messages
 * have a fast path that tests one bit of a shared state word. When that bit is clear, the message
 * leaves compiled code and calls a locked companion method that creates and adopts the helper
 * nodes, sets the bit and then makes the same call. Some helper nodes and profiles serve more than
 * one message and are created at most once, guarded by null checks. The library expects to be
 * adopted into a node tree and to receive only objects of the exact class it was bound to.
 */
package com.oracle.graal.python.builtins.objects.function;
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

@GeneratedBy(PFunction.class)
final class PFunctionGen {

    /**
     * Resolved once per class and used by the date specializations to create dispatched
     * PythonObjectLibrary instances, so each instance can handle receivers of different classes.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports InteropLibrary for PFunction; the nested Cached class holds the per-call-site state.
     */
    @GeneratedBy(PFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance serves one call site and one receiver class; its child nodes are created
         * lazily the first time each message is sent.
         */
        @GeneratedBy(PFunction.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The receiver's own PythonObjectLibrary, read but never assigned in the code here;
             * isExecutable, getMembers and removeMember pass it on unchanged.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Shared with getMembers; created only if still null, so a node that another
             * specialization already inserted is reused rather than replaced.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Class lookup node shared in the same null-guarded way as getItemNode.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Shared by the isDate, asDate and isTime paths; whichever specializes first creates
             * it and the others reuse it.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * CompilationFinal profiles are folded as constants once compiled; like readTypeNode,
             * they are shared across the date and time paths and created only when null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Needed only by asDate, which converts attribute values to exact Java ints.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Six fields prefixed invokeMemberNode__ are filled together in one locked block
             * before the invokeMember state bit is set, so a set bit implies all six are non-null.
             */
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Each execute, instantiate and invokeMember path owns a separate PExecuteNode, so
             * their specializations do not share profiling.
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
             * Each date or time query gets its own dispatched PythonObjectLibrary instead of
             * reusing receiverPythonObjectLibrary_, because the dispatched kind can handle objects
             * of any class.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            @Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Bit set of active specializations, one bit per message (for example 0x80000 for
             * execute and 0x100000 for getMembers). Bits are only ever ORed in, under the lock.
             * Being volatile lets a reader see a set bit only after the fields written before it.
             * Being CompilationFinal means compiled code treats it as constant, which is why each
             * slow path invalidates before changing it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Exact receiver class this instance was created for; the asserts and castExact in
             * every message rely on it.
             */
            private final Class<? extends PFunction> receiverClass_;

            /**
             * Creates all invokeMember helpers under the lock, sets bit 0x40000, releases the lock
             * and then invokes the member, so Python code run by the call never runs while the
             * lock is held.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject function, String name, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Taking a snapshot of state_ after locking makes the OR below start from the
                // latest bits written by any other specializing thread.
                long state = state_;
                try {
                    // super.insert adopts the new node as a child of this library; without
                    // adoption the node would have no parent and could not be rewritten or reach
                    // the enclosing root.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.create());
                    // Setting the bit after all fields are assigned ensures a fast path that sees
                    // the bit never reads a null helper. For example, state 0x80000 becomes
                    // 0x80000 | 0x40000 = 0xC0000.
                    state_ = state = state | 0x40000L /* add-active invokeMemberNode(PFunction, String, Object[], LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */;
                    // The lock is released before the call, and hasLock becomes false so the
                    // finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return function.invokeMember(name, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                                    invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Only reached with the lock still held if node creation throws, so the lock
                    // is released on that failure path as well.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit and no specializing companion; it reads
             * receiverPythonObjectLibrary_ directly on every call.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                // Fails under assertions if the library is used with a receiver of another class
                // or before it is adopted; release builds skip both checks.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact tells the compiler the precise runtime class, letting calls on
                // function be bound statically.
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return function.isExecutable(isExecutableNode__dataModelLibrary__);

            }

            /**
             * First call: the bit is clear, so it invalidates and specializes. Later calls: bit
             * 0x80000 is set, so it calls function.execute with the cached PExecuteNode and never
             * takes the lock.
             */
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                // The state word is read once into a local so the test below and the call see one
                // consistent snapshot.
                final long state = state_;
                if ((state & 0x80000L) != 0 /* is-active executeNode(PFunction, Object[], PExecuteNode) */) {
                    return function.execute(arguments, executeNode__executeNode_);
                }
                // Discards any compiled code that assumed the bit was clear before the state
                // changes, and continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(function, arguments);
            }

            /**
             * Declares only UnsupportedMessageException, yet the public execute may throw
             * UnsupportedTypeException and ArityException; both must come unchecked from
             * function.execute if they occur.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject function, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A fresh PExecuteNode is inserted even if one was created before, since this
                    // runs only while the bit is clear.
                    executeNode__executeNode_ = super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x80000L /* add-active executeNode(PFunction, Object[], PExecuteNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passes eight helpers plus includeInternal to function.getMembers; the cached library
             * field stands in for the data-model library argument.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                final long state = state_;
                // Bit 0x100000 guarantees that keysNode, castToList, lenNode, getMroNode,
                // getClassThis and getItemNode were all assigned before it was set.
                if ((state & 0x100000L) != 0 /* is-active getMembersNode(PFunction, boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return function.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(function, includeInternal);
            }

            /**
             * Builds the getMembers helpers once, reusing getClassThis and getItemNode if another
             * specialization has already inserted them.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject function, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then set from the cached library field; it is passed
                    // on unchanged and never inserted as a child.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // The null guard keeps a node already adopted by another path from being
                    // replaced, which would orphan references other specializations hold.
                    if (getClassThis == null) {
                        getClassThis = super.insert(com.oracle.graal.python.nodes.object.GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = super.insert(com.oracle.graal.python.builtins.objects.common.SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(com.oracle.graal.python.builtins.objects.type.TypeNodes.GetMroNode.create());
                    // From state 0x80000 after an execute, this gives 0x180000; each bit is tested
                    // on its own, so the order in which messages specialize does not matter.
                    state_ = state = state | 0x100000L /* add-active getMembersNode(PFunction, boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode,
                                    getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns nothing; on the fast path the explicit return stops control from falling
             * into the specializing branch after a successful removal.
             */
            @Override
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                final long state = state_;
                // Bit 0x200000 is set only after all six removeMember helpers are inserted.
                if ((state & 0x200000L) != 0 /* is-active removeMemberNode(PFunction, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, LookupInheritedAttributeNode.Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    function.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_,
                                    removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(function, name);
            }

            /**
             * Declares UnknownIdentifierException as well, since function.removeMember is called
             * inside the try and its exceptions pass through after the lock has already been
             * released.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject function, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Same pattern as in getMembers: taken from the cached field, not created
                    // here.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess.create());
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.create());
                    // Marks removeMember active; later calls skip node creation and the lock.
                    state_ = state = state | 0x200000L /* add-active removeMemberNode(PFunction, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, LookupInheritedAttributeNode.Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    function.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_,
                                    removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Whether the function counts as instantiable is decided by function.isInstantiable
             * using the cached IsTypeNode.
             */
            @Override
            public boolean isInstantiable(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                final long state = state_;
                if ((state & 0x400000L) != 0 /* is-active isInstantiableNode(PFunction, IsTypeNode) */) {
                    return function.isInstantiable(isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(function);
            }

            /**
             * Creates the IsTypeNode, sets bit 0x400000 and calls function.isInstantiable outside
             * the lock.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert(com.oracle.graal.python.builtins.objects.type.TypeNodes.IsTypeNode.create());
                    state_ = state = state | 0x400000L /* add-active isInstantiableNode(PFunction, IsTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Mirrors execute but uses bit 0x800000 and its own PExecuteNode, which
             * function.instantiate receives.
             */
            @Override
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                final long state = state_;
                if ((state & 0x800000L) != 0 /* is-active instantiateNode(PFunction, Object[], PExecuteNode) */) {
                    return function.instantiate(arguments, instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(function, arguments);
            }

            /**
             * Same lock, set-bit, unlock-then-call sequence as executeNode_AndSpecialize.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject function, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert(com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0x800000L /* add-active instantiateNode(PFunction, Object[], PExecuteNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers via function.isDate using the shared readTypeNode, isSubtypeNode and two
             * module profiles.
             */
            @Override
            public boolean isDate(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                final long state = state_;
                if ((state & 0x1000000L) != 0 /* is-active isDateNode(PFunction, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    // The two profiles are the same objects asDate and isTime receive, so branch
                    // statistics gathered by one query also shape the others.
                    return function.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(function);
            }

            /**
             * Always creates a new dispatched library for isDate but fills shared nodes only where
             * they are still null.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Dispatched rather than cached, so the library can handle any receiver class
                    // that function.isDate passes to it.
                    isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // asDate or isTime may already have created this node; reusing it keeps a
                    // single adopted instance.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // ConditionProfile is not a node, so it needs no insert; the field is assigned
                    // directly.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 0x1000000 is set last, after every argument of function.isDate is
                    // non-null.
                    state_ = state = state | 0x1000000L /* add-active isDateNode(PFunction, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs more helpers than isDate, because it also converts values with castToIntNode
             * and passes this library itself to function.asDate.
             */
            @Override
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                final long state = state_;
                if ((state & 0x2000000L) != 0 /* is-active asDateNode(PFunction, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // The library passes itself as the InteropLibrary argument, so function.asDate
                    // can send further interop messages through this same cached instance.
                    InteropLibrary asDateNode__lib__ = this;
                    return function.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(function);
            }

            /**
             * Creates the dispatched library and castToIntNode, then fills the shared nodes and
             * profiles only where they are missing.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject function) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Set to this below; the null start only matters if an exception is thrown
                    // before that assignment.
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Only asDate uses this node, but it is still null-guarded like the shared
                    // fields.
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
                    // Sets bit 0x2000000, after which the asDate fast path reads every shared
                    // field without null checks.
                    state_ = state = state | 0x2000000L /* add-active asDateNode(PFunction, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return function.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x4000000 and calls function.isTime with the same shared nodes and profiles
             * as isDate.
             */
            @Override
            public boolean isTime(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                final long state = state_;
                if ((state & 0x4000000L) != 0 /* is-active isTimeNode(PFunction, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return function.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                // When the bit is clear, execution drops to the interpreter, and
                // isTimeNode_AndSpecialize creates the helpers and sets the bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(function);
            }

        }
    }
}
