/*
 * Implements the Truffle interop messages for Python int objects (PInt) by forwarding each message
 * to a method on the receiver, together with helper nodes cached in this library instance. Each
 * message has a fast path and a slow path. The fast path tests the message's own bit in the shared
 * state_ word and, if it is set, calls the receiver with the nodes already created. Otherwise
 * execution leaves compiled code, and the slow path, holding the node lock, creates and inserts
 * those nodes, sets the bit, releases the lock and makes the same call. Some helpers, such as the
 * attribute reader, subtype check and the two module profiles, are shared between messages and are
 * created only while still null, so whichever message specializes first creates them and later
 * ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.ints;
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

@GeneratedBy(PInt.class)
final class PIntGen {

    /**
     * Resolved once when the class loads; the isDate and asDate slow paths use it to create their
     * dispatched PythonObjectLibrary children.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the InteropLibrary export for PInt receivers; the Cached class below keeps its helper
     * nodes and specialization state inside the AST that adopts it.
     */
    @GeneratedBy(PInt.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached interop library whose messages each specialize once, on first use, and afterwards
         * reuse the same child nodes on every call.
         */
        @GeneratedBy(PInt.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to isExecutable, getMembers and removeMember; the
             * specialization paths below only read this field and never create it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One bit per message, from 0x40000 (1 << 18) for invokeMember up to 0x4000000 (1 <<
             * 26) for isTime. It is volatile, so a thread that sees a bit set also sees the child
             * fields written before that bit was published. CompilationFinal lets compiled code
             * fold the value as a constant, which is why every change goes through
             * transferToInterpreterAndInvalidate first.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created by the getMembers slow path only if still null, so an instance that already
             * exists is kept rather than replaced.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Class lookup handed to the receiver by getMembers; it is also created only while
             * null.
             */
            @Node.Child private GetClassNode getClassThis;

            /**
             * Shared by isDate, asDate and isTime; whichever slow path runs first creates it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;

            /**
             * Shared in the same way as readTypeNode and also created only if null.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * ConditionProfile is not a Node, so it is a plain CompilationFinal field rather than
             * an inserted child. Both profiles are shared by the date and time messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;

            /**
             * Used only by asDate, which passes it to the receiver for its integer conversions.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;

            /**
             * The six invokeMember helpers below are created together and published under bit
             * 0x40000; no other message uses them.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * execute keeps its own PExecuteNode, separate from the ones held for invokeMember and
             * instantiate, so each message specializes independently.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * getMembers helpers, published under bit 0x100000 together with the shared
             * getClassThis and getItemNode.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * removeMember helpers, published under bit 0x200000.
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
             * isDate and asDate each hold their own dispatched PythonObjectLibrary, and isTime
             * reads a third field, so one message's library never replaces another's.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            @Override
            public Object invokeMember(Object receiver_, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                // With assertions disabled, a receiver that is not a PInt fails at the cast below
                // with a ClassCastException instead.
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                // The volatile field is read once into a local, so the bit test and the call work
                // from one consistent snapshot.
                long state = state_;
                // Example: on a fresh library state_ is 0, so 0 & 0x40000 == 0 and the call goes
                // to the slow path. After that path has run, state_ holds 0x40000 and every later
                // call takes this branch.
                if ((state & 0x40000L) != 0L) {
                    return receiver.invokeMember(member, arguments, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                }
                // Leaves compiled code and invalidates it, so a recompilation sees the new state_
                // value and the nodes inserted by the slow path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return invokeMemberNode_AndSpecialize(receiver, member, arguments);
            }

            /**
             * Slow path for invokeMember. It runs in the interpreter, installs the helpers while
             * holding the node lock, and then performs the call itself so that the first
             * invocation still returns a result.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is re-read after locking, so bits that another thread set in the meantime
                // are kept when the new bit is ORed in.
                long state = state_;
                try {
                    {
                        // super.insert adopts the new node as a child of this library; a
                        // Node.Child field must only hold adopted nodes.
                        this.invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    }
                    {
                        this.invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    }
                    {
                        this.invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    }
                    {
                        this.invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    }
                    {
                        this.invokeMemberNode__profileMember_ = ConditionProfile.create();
                    }
                    {
                        this.invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    }
                    // The bit is set and written to the volatile field only after every helper is
                    // stored, so no thread can see the bit while a helper is still null.
                    state |= 0x40000L;
                    state_ = state;
                    // The lock is released before the receiver runs, so Python-level attribute
                    // lookup and calls made by the receiver do not hold it.
                    lock.unlock();
                    // Clearing the flag stops the finally block from unlocking a second time once
                    // the lock has been released here.
                    hasLock = false;
                    return receiver.invokeMember(member, arguments, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Unlocks only when something threw before the explicit release, for example
                    // during node creation; state_ then keeps its old value and the next call
                    // tries the slow path again.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no specialization bit: it answers directly from the receiver, using the
             * data-model library field.
             */
            @Override
            public boolean isExecutable(Object receiver_) {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                // dataModel
                PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.isExecutable(isExecutableNode__dataModelLibrary__);
            }

            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                long state = state_;
                // Bit 0x80000 belongs to execute. Combined with invokeMember's bit, a library that
                // has run both holds 0xC0000.
                if ((state & 0x80000L) != 0L) {
                    {
                        return receiver.execute(arguments, this.executeNode__executeNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(receiver, arguments);
            }

            /**
             * Same lock, publish and release sequence as invokeMember, installing only the execute
             * node before the first call.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        this.executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    }
                    state |= 0x80000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(arguments, this.executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                long state = state_;
                // Bit 0x100000; the receiver builds the member list from the helpers cached for
                // this message.
                if ((state & 0x100000L) != 0L) {
                    // dataModel
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMembersNode_AndSpecialize(receiver, includeInternal);
            }

            /**
             * Slow path for getMembers. Shared nodes are created only when missing, while the
             * nodes owned by this message are always created anew.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // dataModel
                    PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
                    {
                        this.getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    }
                    {
                        this.getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    }
                    {
                        // The null check keeps an existing class-lookup node in place instead of
                        // replacing an adopted child.
                        if (this.getClassThis == null) {
                            this.getClassThis = super.insert(GetClassNode.create());
                        }
                    }
                    {
                        getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    }
                    {
                        if (this.getItemNode == null) {
                            this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                        }
                    }
                    {
                        this.getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
                    }
                    {
                        this.getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
                    }
                    // Once published, the fast path passes these same fields, including the shared
                    // getClassThis and getItemNode.
                    state |= 0x100000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                long state = state_;
                // Bit 0x200000; the receiver uses the item key and attribute key helpers to decide
                // how the named member is removed.
                if ((state & 0x200000L) != 0L) {
                    // dataModel
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(member, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
                    // The explicit return ends the fast path, so the slow path below runs only
                    // when the bit is clear.
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver, member);
                return;
            }

            /**
             * Slow path for removeMember. It installs the seven nodes this message owns, then
             * releases the lock before the receiver may raise UnknownIdentifierException or
             * UnsupportedMessageException.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // dataModel
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    {
                        // Created unconditionally; these removal helpers are not shared with any
                        // other message.
                        this.removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    }
                    {
                        this.removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    }
                    {
                        removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    }
                    {
                        this.removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    }
                    {
                        this.removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    }
                    {
                        this.removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    }
                    {
                        this.removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    }
                    state |= 0x200000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(member, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public boolean isInstantiable(Object receiver_) {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                long state = state_;
                if ((state & 0x400000L) != 0L) {
                    return receiver.isInstantiable(this.isInstantiableNode__isTypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(receiver);
            }

            /**
             * Installs only the IsTypeNode before calling the receiver; the locking is the same as
             * for the other messages.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        this.isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
                    }
                    state |= 0x400000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isInstantiable(this.isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object instantiate(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                long state = state_;
                // Bit 0x800000. instantiate keeps its own execute node, so specializing execute
                // does not affect it.
                if ((state & 0x800000L) != 0L) {
                    return receiver.instantiate(arguments, this.instantiateNode__executeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(receiver, arguments);
            }

            /**
             * Slow path that creates the instantiate node, publishes bit 0x800000 and calls the
             * receiver without holding the lock.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        this.instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    }
                    state |= 0x800000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(arguments, this.instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x1000000; the receiver checks whether it should be reported as a date using the
             * attribute reader, subtype check and two module profiles.
             */
            public boolean isDate(Object receiver_) {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                long state = state_;
                // The local plib shadows the field of the same name only to pass it on; both refer
                // to the same object.
                if ((state & 0x1000000L) != 0L) {
                    // plib
                    PythonObjectLibrary isDateNode__plib_ = this.isDateNode__plib_;
                    return receiver.isDate(isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(receiver);
            }

            /**
             * Slow path for isDate. Apart from its own library, every helper is shared with asDate
             * and isTime and is created only if still null.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // plib
                    PythonObjectLibrary isDateNode__plib_ = null;
                    {
                        // A dispatched library with a cache limit of 3, stored in both the local
                        // and the field so the first call and later fast-path calls use the same
                        // instance.
                        isDateNode__plib_ = this.isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    }
                    {
                        if (this.readTypeNode == null) {
                            this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                        }
                    }
                    {
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                    }
                    {
                        // Profiles are set only once, so counts gathered through isDate carry over
                        // when asDate or isTime use the same profile.
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                    }
                    {
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                    }
                    // After both isDate and asDate have run, state_ holds 0x1000000 | 0x2000000 =
                    // 0x3000000.
                    state |= 0x1000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isDate(isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x2000000; converts the receiver to a LocalDate, or throws
             * UnsupportedMessageException as declared.
             */
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                    // plib
                    PythonObjectLibrary asDateNode__plib_ = this.asDateNode__plib_;
                    // Passes this library as the InteropLibrary argument, so the receiver can send
                    // further interop messages through the same cached instance.
                    InteropLibrary asDateNode__lib__ = this;
                    return receiver.asDate(asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(receiver);
            }

            /**
             * Slow path for asDate. It installs its own dispatched library and the integer-cast
             * node, and reuses any shared helpers already created.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // plib
                    PythonObjectLibrary asDateNode__plib_ = null;

                    // lib
                    InteropLibrary asDateNode__lib__ = null;
                    {
                        // A separate dispatched library with limit 3, kept apart from isDate's so
                        // each message has its own library child.
                        asDateNode__plib_ = this.asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    }
                    {
                        if (this.readTypeNode == null) {
                            this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                        }
                    }
                    {
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                    }
                    {
                        // Created only if null; asDate is the only message here that uses it.
                        if (this.castToIntNode == null) {
                            this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                        }
                    }
                    {
                        // The same object as the fast path's lib argument, so both paths give the
                        // receiver an identical library.
                        asDateNode__lib__ = this;
                    }
                    {
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                    }
                    {
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                    }
                    // Published only after castToIntNode and both profiles are non-null, because
                    // the fast path passes them without checking.
                    state |= 0x2000000L;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x4000000, the highest bit used here. The check uses isTimeNode__plib_ together
             * with the helpers shared with isDate and asDate.
             */
            public boolean isTime(Object receiver_) {
                assert receiver_ instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PInt receiver = (PInt) receiver_;
                long state = state_;
                // Example: if asDate has already specialized, the shared helpers exist, but the
                // isTime bit is still clear, so the first isTime call still takes the slow path.
                if ((state & 0x4000000L) != 0L) {
                    // plib
                    PythonObjectLibrary isTimeNode__plib_ = this.isTimeNode__plib_;
                    return receiver.isTime(isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // The same invalidation as in the other messages, so compiled code is rebuilt once
                // isTime has specialized.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(receiver);
            }

        }

    }

}
