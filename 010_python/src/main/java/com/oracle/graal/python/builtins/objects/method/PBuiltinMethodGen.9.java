/*
 * Answers Truffle interop messages for Python builtin-method objects by passing each message to
 * the matching method on the receiver, together with helper nodes that are created on first use
 * and cached. The messages covered are member listing and removal, instantiation, and date and
 * time checks and conversion. One Cached library instance per call site keeps all helper nodes as
 * children and records in the bit field state_ which messages are already set up. Each message
 * first checks its own state bit and calls straight through when the bit is set. Otherwise it
 * leaves compiled code and runs a specialize method, which creates the nodes under the library
 * lock, sets the bit and then makes the same call.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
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
import java.time.LocalTime;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {

    /**
     * Resolved once for the class and shared by every instance; the date and time specializations
     * use it to create dispatched PythonObjectLibrary children rather than ones cached for a fixed
     * receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Provides the InteropLibrary export for PBuiltinMethod; the exported behaviour itself lives
     * in the nested Cached class.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Handed to getMembers and removeMember as their data-model library. Neither
             * specialize method writes it; they only read whatever it currently holds.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Holds one bit per set-up message: 0x100000 getMembers, 0x200000 removeMember,
             * 0x400000 isInstantiable, 0x800000 instantiate, 0x1000000 isDate, 0x2000000 asDate,
             * 0x4000000 isTime, 0x8000000 asTime. It is CompilationFinal, so compiled code treats
             * it as a constant, and it is volatile, so a bit set under the lock can be seen by
             * other threads reading it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * This field and the unprefixed ones below are shared by several messages. They are
             * created only when still null, so a message specialized later reuses the node an
             * earlier one made.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Fields prefixed with a message name belong to that message alone. Its specialize
             * method replaces them each time it runs.
             */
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
            /**
             * Each date or time message gets its own PythonObjectLibrary child, so the four
             * messages do not share dispatch caches.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;

            /**
             * Fast path: when bit 0x100000 is set, every getMembers node has already been
             * inserted, and the call goes straight to the receiver with those cached children.
             */
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                // Receivers other than PBuiltinMethod are a caller error; with assertions off, the
                // cast two lines below would fail instead.
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                // Checks that this library node is adopted into a tree, which super.insert in the
                // specialize methods relies on.
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) receiver;
                // Reads the volatile field once, so the bit test uses a single value even if
                // another thread specializes at the same time.
                long state_ = this.state_;
                {
                    if ((state_ & 0x100000L) != 0) {
                        PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        return receiver_.getMembers(includeInternal, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                    }
                }
                // Invalidates compiled code before state_ changes, so that compiled code built on
                // the old, constant-folded state is thrown away and the new bit is picked up when
                // the code is compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver_, includeInternal);
            }

            /**
             * Slow path for getMembers. It builds the helper nodes, marks bit 0x100000 and
             * performs the real call. If two threads race, the lock serializes them, and the
             * second simply inserts fresh nodes again.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                // Every specialize method takes the same lock, so node insertion and the state_
                // update are never interleaved between threads.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    // The keys and list-cast nodes are inserted again unconditionally, replacing
                    // any earlier ones. GetClassNode and the subscript node below are shared and
                    // are kept if they already exist.
                    this.getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    this.getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    this.getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    this.getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    // The bit is published only after all fields are assigned, so a fast path that
                    // sees the bit never reads a null child.
                    state_ = state_ | 0x100000L;
                    this.state_ = state_;
                    // The lock is dropped before calling the receiver, so Python-level code run by
                    // getMembers does not hold the library lock. hasLock stops the finally block
                    // from unlocking a second time.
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
             * Fast path for removeMember under bit 0x200000. The receiver decides whether the name
             * is deleted as an item or an attribute and throws UnknownIdentifierException or
             * UnsupportedMessageException when it cannot.
             */
            @Override
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) receiver;
                long state_ = this.state_;
                {
                    if ((state_ & 0x200000L) != 0) {
                        PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        receiver_.removeMember(member, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
                        // removeMember returns void, so the fast path must return here explicitly,
                        // or it would fall through to the slow path and specialize again.
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver_, member);
            }

            @SuppressWarnings({"static-method", "unused"})
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    this.removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // Read at this point, after the lock is taken, so the value passed to the
                    // receiver matches what the fast path will later read.
                    removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    this.removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    this.removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state_ | 0x200000L;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    // Runs outside the lock. Exceptions thrown by the receiver propagate to the
                    // caller, and state_ keeps bit 0x200000, so the next call takes the fast path.
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isInstantiable(Object receiver) {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) receiver;
                long state_ = this.state_;
                {
                    if ((state_ & 0x400000L) != 0) {
                        return receiver_.isInstantiable(this.isInstantiableNode__isTypeNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver_);
            }

            @SuppressWarnings({"static-method", "unused"})
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    this.isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    state_ = state_ | 0x400000L;
                    this.state_ = state_;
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
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) receiver;
                long state_ = this.state_;
                {
                    if ((state_ & 0x800000L) != 0) {
                        return receiver_.instantiate(arguments, this.instantiateNode__executeNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver_, arguments);
            }

            @SuppressWarnings({"static-method", "unused"})
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    this.instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state_ | 0x800000L;
                    this.state_ = state_;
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
            public boolean isDate(Object receiver) {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) receiver;
                long state_ = this.state_;
                {
                    if ((state_ & 0x1000000L) != 0) {
                        return receiver_.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver_);
            }

            @SuppressWarnings({"static-method", "unused"})
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    // Unlike the shared fields, this child is replaced every time isDate
                    // specializes.
                    this.isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Profiles are not nodes, so they are assigned directly without super.insert.
                    // Sharing them means the datetime and time branch counts are merged across all
                    // four messages.
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state_ | 0x1000000L;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) receiver;
                long state_ = this.state_;
                {
                    if ((state_ & 0x2000000L) != 0) {
                        // Passing this instead of a new InteropLibrary means any callback shares
                        // this library's state and specializations.
                        InteropLibrary asDateNode__lib__ = this;
                        return receiver_.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver_);
            }

            @SuppressWarnings({"static-method", "unused"})
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    InteropLibrary asDateNode__lib__ = null;
                    this.asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is shared with asTime, and the null check keeps a node that
                    // asTime already inserted.
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Assigned inside the lock only to match the fast path; the value is always
                    // this.
                    asDateNode__lib__ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state_ | 0x2000000L;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    // Conversion failures from the receiver surface as UnsupportedMessageException
                    // after the lock has been released.
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTime(Object receiver) {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) receiver;
                long state_ = this.state_;
                {
                    if ((state_ & 0x4000000L) != 0) {
                        return receiver_.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(receiver_);
            }

            @SuppressWarnings({"static-method", "unused"})
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    // Replaced on every run of this method, like the other per-message library
                    // children.
                    this.isTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Setting bit 0x4000000 affects only isTime. isDate, asDate and asTime still
                    // each need their own bit before they take the fast path.
                    state_ = state_ | 0x4000000L;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiver_ = (PBuiltinMethod) receiver;
                long state_ = this.state_;
                {
                    if ((state_ & 0x8000000L) != 0) {
                        InteropLibrary asTimeNode__lib__ = this;
                        // The receiver gets the shared profiles, so time-module and
                        // datetime-module branch counts gathered here are merged with those from
                        // the date messages.
                        return receiver_.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                }
                // Before the first asTime call, or after the bit was never set, compiled code is
                // invalidated and the slow path does the setup.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(receiver_);
            }

        }
    }
}
