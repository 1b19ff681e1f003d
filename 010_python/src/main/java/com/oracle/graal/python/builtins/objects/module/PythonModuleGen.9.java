/*
 * Exports Truffle interop messages for PythonModule receivers through a cached InteropLibrary
 * whose overrides each forward to the PythonModule method of the same name, passing in helper
 * nodes and profiles that the receiver method uses. Apart from isExecutable, each message tests
 * its own bit in the volatile state_ word. When the bit is clear, the message leaves compiled code
 * and calls a matching _AndSpecialize method, which creates and adopts the helpers under the
 * library lock, sets the bit and then forwards the call. Once the bit is set, later calls go
 * straight to the receiver with the stored nodes. Some helpers, such as readTypeNode,
 * isSubtypeNode and the two module profiles, are shared between messages and are built only by
 * whichever message specializes first.
 */
package com.oracle.graal.python.builtins.objects.module;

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
 * Holds the PythonObjectLibrary factory and the InteropLibrary export used for PythonModule
 * receivers.
 */
@GeneratedBy(PythonModule.class)
final class PythonModuleGen {

    /**
     * Resolved once when the class loads; the isDate and asDate specializations use it to build
     * dispatched PythonObjectLibrary children with a cache limit of 3.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Supplies InteropLibrary behaviour for PythonModule by delegating each message to the module
     * object with cached helpers.
     */
    @GeneratedBy(PythonModule.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached, node-based library instance; its child nodes and profiles stay null until the
         * first call of the message that needs them.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data model library to isExecutable, getMembers and removeMember; the
             * specializations read it but never replace it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One bit per specialized message, for example 0x80000 for execute and 0x100000 for
             * getMembers. Bits are only ever added, under the lock. Because the field is
             * compilation-final, compiled code treats it as a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared with getMembers; created only if still null, so a later specialization reuses
             * the same instance.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Class lookup node used by getMembers; built lazily and kept once set.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isDate, asDate and isTime, whichever of them specializes first.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * This profile and timeModuleProfile are created once and then shared by the date and
             * time messages, so their branch statistics are pooled.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Only the asDate specialization creates this cast-to-int node.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Six invokeMember helpers, all filled in together when bit 0x40000 is set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Builds every invokeMember helper at once, publishes bit 0x40000 and then performs
             * the call. Exceptions from the receiver pass straight to the caller.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject object, String receiverMemberName, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                // The state is read only after the lock is taken, so two threads specializing
                // different messages cannot overwrite each other's bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                final long state = state_;
                try {
                    this.invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    this.invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    this.invokeMemberNode__profileMember_ = ConditionProfile.create();
                    this.invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is written after all helper fields are assigned. Because state_ is
                    // volatile, a thread that sees the bit also sees those fields.
                    state_ = state | 0x40000L;
                    // The lock is released before the receiver call, so it is not held while
                    // Python-level code runs.
                    lock.unlock();
                    hasLock = false;
                    return object.invokeMember(receiverMemberName, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_,
                                    invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Runs only when something failed before the explicit unlock, such as node
                    // creation throwing.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isExecutable(Object arg0) {
                // A PythonModule receiver is a precondition of every message here; it is checked
                // only when assertions are enabled.
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                // Cached library nodes must be adopted into a node tree before they are used.
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Has no specialization bit; the receiver's data model library is read directly on
                // every call.
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                return receiver.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public Object execute(Object arg0, Object... arg1) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Fast path: when bit 0x80000 is set, executeNode__executeNode_ is already
                // inserted and is reused.
                if ((state_ & 0x80000L) != 0) {
                    return receiver.execute(arg1, executeNode__executeNode_);
                } else {
                    // Compiled code assumed the bit was clear, so it is invalidated before the
                    // state changes; a recompilation then sees the new bit.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver, arg1);
                }
            }

            /**
             * Creates the PExecuteNode used for execute. It is separate from the one instantiate
             * uses, so the two messages specialize independently.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject object, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                final long state = state_;
                try {
                    this.executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // Example: with only getMembers specialized, state 0x100000 becomes 0x180000,
                    // and later execute calls take the fast path.
                    state_ = state | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return object.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getMembers(Object arg0, boolean arg1) throws UnsupportedMessageException {
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Example: a state of 0x80000 gives 0x80000 & 0x100000 = 0, so the first
                // getMembers call takes the else branch.
                if ((state_ & 0x100000L) != 0) {
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    // The receiver builds the member list using the keys lookup, the list cast,
                    // class and MRO lookup, the length node and the subscript node passed here.
                    return receiver.getMembers(arg1, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_,
                                    getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver, arg1);
                }
            }

            /**
             * Fills the getMembers helpers, reusing getClassThis and getItemNode if another
             * specialization already created them, then sets bit 0x100000.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject object, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                final long state = state_;
                try {
                    // Stays null only until it is assigned from the receiver library field below;
                    // it is a local, not a child node.
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    this.getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    this.getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    // The null check keeps an already adopted shared node instead of replacing it
                    // under a running fast path.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // Length and MRO nodes belong to getMembers alone, so they are assigned
                    // without a null check.
                    this.getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    this.getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    state_ = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return object.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, getMembersNode__dataModelLibrary__, getItemNode, getMembersNode__lenNode_,
                                    getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object arg0, String arg1) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Bit 0x200000 guards the eight removeMember helpers, which are all created
                // together.
                if ((state_ & 0x200000L) != 0) {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    // The receiver removes the key either as an item or as an attribute, using the
                    // two key nodes, the inherited delitem lookup and the two delete nodes.
                    // Failures surface as the declared exceptions.
                    receiver.removeMember(arg1, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_,
                                    removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(receiver, arg1);
                }
            }

            /**
             * Creates the removeMember helpers in one step under the lock, sets bit 0x200000, then
             * runs the removal outside the lock.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject object, String key) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                final long state = state_;
                try {
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    this.removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The data model library is passed through unchanged; only the nodes created
                    // here become new children.
                    removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    this.removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    this.removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // Set before the removal runs, so the nodes stay specialized even if this
                    // first call throws.
                    state_ = state | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    object.removeMember(key, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_,
                                    removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isInstantiable(Object arg0) {
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Bit 0x400000: the instantiability check needs only the type test node.
                if ((state_ & 0x400000L) != 0) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Inserts the IsTypeNode, sets bit 0x400000 and returns the receiver's answer.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                final long state = state_;
                try {
                    this.isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return object.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object instantiate(Object arg0, Object... arg1) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Bit 0x800000 guards instantiate's own PExecuteNode.
                if ((state_ & 0x800000L) != 0) {
                    return receiver.instantiate(arg1, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver, arg1);
                }
            }

            /**
             * Same shape as the execute specialization but with its own field and bit, so using
             * one message does not specialize the other.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject object, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                final long state = state_;
                try {
                    this.instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return object.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isDate(Object arg0) {
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Bit 0x1000000. Example: with state 0x180000, the test 0x180000 & 0x1000000 = 0,
                // so the call specializes and the state becomes 0x1180000.
                if ((state_ & 0x1000000L) != 0) {
                    // The receiver decides using its own library, the type attribute read, a
                    // subtype check and the two module profiles.
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Builds isDate's dispatched library and fills any shared date or time helper that is
             * still null, then sets bit 0x1000000.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                final long state = state_;
                try {
                    // Each call to createDispatched yields a new library instance, so isDate does
                    // not share its library with asDate.
                    this.isDateNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Both profiles are created here only if asDate or isTime has not already
                    // created them.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return object.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public LocalDate asDate(Object arg0) throws UnsupportedMessageException {
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Bit 0x2000000 guards asDate's own dispatched library together with the shared
                // read, subtype, cast and profile helpers.
                if ((state_ & 0x2000000L) != 0) {
                    // Passes this cached library as the interop library, so the receiver sends any
                    // further interop messages through the same instance.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Like the isDate specialization but also ensures castToIntNode exists, which only
             * asDate needs.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject object) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                final long state = state_;
                try {
                    // Assigned to this library further down before use; null only in the meantime.
                    InteropLibrary asDateNode__lib__ = null;
                    // A separate dispatched library from isDate's, with the same cache limit of 3.
                    this.asDateNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Created here only when still null, so a later repeat keeps the adopted node.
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
                    // Setting 0x2000000 leaves every other bit as read under the lock; for example
                    // 0x1180000 becomes 0x3180000.
                    state_ = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return object.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTime(Object arg0) {
                assert arg0 instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule receiver = (PythonModule) arg0;
                // Bit 0x4000000 guards isTime, which reuses the same shared read, subtype and
                // module-profile helpers as isDate.
                if ((state_ & 0x4000000L) != 0) {
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Specializes on the first call, as the date messages do, after leaving
                    // compiled code.
                    return isTimeNode_AndSpecialize(receiver);
                }
            }

        }
    }
}
