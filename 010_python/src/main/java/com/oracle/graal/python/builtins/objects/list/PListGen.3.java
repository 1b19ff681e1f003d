/*
 * Answers the interop messages for a PList receiver: member invocation, execution, member listing
 * and removal, instantiation and date checks. Each message passes the call to the matching method
 * on the receiver, together with helper nodes and profiles kept in this object's fields. Every
 * message except isExecutable first tests its own bit in the shared state_ mask. If the bit is
 * set, the stored helpers go straight to the receiver. Otherwise the caller leaves compiled code,
 * and a locked _AndSpecialize method creates and inserts the helpers, sets the bit, releases the
 * lock and then makes the same receiver call.
 */
package com.oracle.graal.python.builtins.objects.list;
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
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PList.class)
final class PListGen {

    /**
     * Resolved once per class load; isDateNode_AndSpecialize uses it to build a dispatched
     * PythonObjectLibrary for isDate instead of resolving the library on each specialization.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PList.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {


        /**
         * One instance serves one call site. Its child nodes are inserted lazily under getLock()
         * the first time each message runs, so a message that is never sent never allocates its
         * helpers.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends InteropLibrary {

            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bitmask of the messages whose helpers are in place. 0x40000 marks
             * hasMemberWriteSideEffects, 0x80000 invokeMember, 0x100000 execute, 0x200000
             * getMembers, 0x400000 removeMember, 0x800000 isInstantiable, 0x1000000 instantiate,
             * 0x2000000 isDate and 0x4000000 asDate. Bits are only ever ORed in here, never
             * cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared with getMembers. Its creator checks for null first, so an instance already
             * present is reused rather than replaced.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Filled only by hasMemberWriteSideEffectsNode_AndSpecialize, and only when it is
             * still null.
             */
            @Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Created on getMembers specialization only if null, so it can be shared with other
             * users of the field.
             */
            @Child private GetClassNode getClassThis;
            /**
             * readTypeNode and isSubtypeNode are passed to both isDate and asDate on their fast
             * paths, so the null checks during isDate specialization keep a single instance for
             * both messages.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Handed to the receiver's asDate on the asDate fast path.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Each of instantiate, invokeMember and execute keeps its own PExecuteNode field, so
             * specializing one of them does not affect the others' nodes.
             */
            @Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            /**
             * Both date profiles are shared by isDate and asDate. They are created only if null,
             * so branch counts collected by one message carry over to the other.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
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
            @Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;

    /**
     * Specializes the member-write side-effect query. keyInfoNode is inserted only if absent, then
     * bit 0x40000 is published. The lock is released before the receiver call, so that call runs
     * unlocked. Setting hasLock to false first stops the finally block from unlocking a second
     * time. If the node creation throws, the finally block still unlocks.
     */
    private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String member) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            long state = state_;
            if (this.keyInfoNode == null) {
                this.keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
            }
            // The bit is set only after the node is stored, so any reader that sees the bit finds
            // the node in place. Example: with state_ at 0x80000 the new value is 0xC0000.
            state_ = state = state | 0x40000L;
            lock.unlock();
            hasLock = false;
            return receiver.hasMemberWriteSideEffects(member, this.keyInfoNode);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public Object invokeMember(Object receiverObj, String name, Object... args) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnknownIdentifierException, com.oracle.truffle.api.interop.UnsupportedTypeException  {
        // Assertions run only when enabled. Without them, a wrong receiver type fails on the cast
        // below with a ClassCastException.
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        // Confirms this library has been adopted into a node tree, which super.insert on the slow
        // path relies on.
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // Example: with state_ at 0xC0000, 0xC0000 & 0x80000 is 0x80000, which is non-zero, so the
        // stored helpers are used. With state_ at 0x40000 the result is 0, and the call falls
        // through to specialization.
        if ((state_ & 0x80000L) != 0L /* is-active invokeMember(String, Object[], LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) {
            return receiver.invokeMember(name, args, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
        }
        // state_ and the profiles are compilation-final, so compiled code that assumed the bit was
        // clear must be discarded before the fields change. Otherwise that code would keep taking
        // the slow path or read stale nulls.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return invokeMemberNode_AndSpecialize(receiver, name, args);
    }

    /**
     * Every invokeMember helper is created fresh here, without null checks, because none of these
     * fields is used by any other message in this class.
     */
    private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name, Object[] args) throws com.oracle.truffle.api.interop.UnknownIdentifierException, com.oracle.truffle.api.interop.UnsupportedMessageException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            long state = state_;
            this.invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
            this.invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
            this.invokeMemberNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
            this.invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
            this.invokeMemberNode__profileMember_ = ConditionProfile.create();
            this.invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
            // Setting the bit is the last step under the lock, after all six helper fields are
            // assigned. A reader that sees 0x80000 therefore never gets a null helper.
            state_ = state = state | 0x80000L;
            // The lock is dropped before delegating. An UnknownIdentifierException or
            // UnsupportedMessageException thrown by the receiver then propagates, and the finally
            // block does not unlock again.
            lock.unlock();
            hasLock = false;
            return receiver.invokeMember(name, args, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean isExecutable(Object receiverObj) {
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // No state bit is tested here. The receiver library is read straight from
        // receiverPythonObjectLibrary_ on every call, so this message has no slow path of its own.
        PythonObjectLibrary isExecutableNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
        return receiver.isExecutable(isExecutableNode__dataModelLibrary__);
    }

    @Override
    public Object execute(Object receiverObj, Object... args) throws com.oracle.truffle.api.interop.UnsupportedTypeException, com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnsupportedMessageException  {
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // Bit 0x100000 guards only executeNode__executeNode_. Once it is set, the call goes to the
        // receiver with no locking.
        if ((state_ & 0x100000L) != 0L /* is-active execute(Object[], PExecuteNode) */) {
            return receiver.execute(args, this.executeNode__executeNode_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeNode_AndSpecialize(receiver, args);
    }

    /**
     * Same locked sequence as the other specializations: insert the node, set the bit, unlock,
     * then call the receiver unlocked.
     */
    private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws com.oracle.truffle.api.interop.UnsupportedMessageException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            long state = state_;
            this.executeNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
            state_ = state = state | 0x100000L;
            lock.unlock();
            hasLock = false;
            return receiver.execute(args, this.executeNode__executeNode_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * The fast path combines helpers owned by getMembers with the shared getClassThis and
     * getItemNode fields, plus the receiver library field.
     */
    @Override
    public Object getMembers(Object receiverObj, boolean includeInternal) throws com.oracle.truffle.api.interop.UnsupportedMessageException  {
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // Example: with state_ at 0x180000, masking with 0x200000 gives 0, so
        // getMembersNode_AndSpecialize runs first.
        if ((state_ & 0x200000L) != 0L /* is-active getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
            PythonObjectLibrary getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
            return receiver.getMembers(includeInternal, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return getMembersNode_AndSpecialize(receiver, includeInternal);
    }

    private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            long state = state_;
            // The local starts as null and is then taken from receiverPythonObjectLibrary_. No
            // library node is inserted for it here, unlike the other helpers.
            com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary getMembersNode__dataModelLibrary__ = null;
            this.getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
            this.getMembersNode__castToList_ = super.insert(CastToListExpressionNode.CastToListInteropNode.create());
            // getClassThis and getItemNode are created only when still null, so an instance
            // already stored in either field is kept.
            if (this.getClassThis == null) {
                this.getClassThis = super.insert(GetClassNode .create());
            }
            getMembersNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
            if (this.getItemNode == null) {
                this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
            }
            this.getMembersNode__lenNode_ = super.insert(SequenceNodes.LenNode.create());
            this.getMembersNode__getMroNode_ = super.insert(TypeNodes.GetMroNode.create());
            // The bit is published only after all five getMembers helpers are in their fields, so
            // the fast path never passes a null helper.
            state_ = state = state | 0x200000L;
            lock.unlock();
            hasLock = false;
            return receiver.getMembers(includeInternal, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersNode__dataModelLibrary__, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Being void, the fast path must return right after delegating. Falling through would run
     * specialization and delete the member a second time.
     */
    @Override
    public void removeMember(Object receiverObj, String name) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.UnknownIdentifierException  {
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // The fast path passes eight collaborators: two key helpers, the receiver library, an
        // inherited-attribute lookup, the attribute and item delete nodes, and the attribute-error
        // profile.
        if ((state_ & 0x400000L) != 0L /* is-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, LookupInheritedAttributeNode.Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
            PythonObjectLibrary removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
            receiver.removeMember(name, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
            return ;
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        removeMemberNode_AndSpecialize(receiver, name);
    }

    /**
     * Unlike getMembersNode_AndSpecialize, this method declares the receiver's checked exceptions,
     * because the receiver call made after unlocking can throw them straight to the interop
     * caller.
     */
    private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name) throws com.oracle.truffle.api.interop.UnsupportedMessageException, com.oracle.truffle.api.interop.UnknownIdentifierException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            long state = state_;
            com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
            this.removeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
            this.removeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
            removeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
            this.removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
            this.removeMemberNode__deleteAttributeNode_ = super.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
            this.removeMemberNode__delItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
            // attrErrorProfile is a child node, so it is inserted like the other helpers, unlike
            // the ConditionProfile fields, which are assigned plainly.
            this.removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
            state_ = state = state | 0x400000L;
            lock.unlock();
            hasLock = false;
            receiver.removeMember(name, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean isInstantiable(Object receiverObj) {
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // Bit 0x800000 guards only the IsTypeNode. The answer itself comes from the receiver's
        // isInstantiable.
        if ((state_ & 0x800000L) != 0L /* is-active isInstantiable(IsTypeNode) */) {
            return receiver.isInstantiable(this.isInstantiableNode__isTypeNode_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return isInstantiableNode_AndSpecialize(receiver);
    }

    /**
     * The IsTypeNode is created unconditionally, since no other message in this class reads that
     * field.
     */
    private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            long state = state_;
            this.isInstantiableNode__isTypeNode_ = super.insert(TypeNodes.IsTypeNode.create());
            state_ = state = state | 0x800000L;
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
    public Object instantiate(Object receiverObj, Object... args) throws com.oracle.truffle.api.interop.UnsupportedTypeException, com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnsupportedMessageException  {
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // Bit 0x1000000 is tested separately from execute's 0x100000, so instantiate specializes
        // on its first use even after execute is already active.
        if ((state_ & 0x1000000L) != 0L /* is-active instantiate(Object[], PExecuteNode) */) {
            return receiver.instantiate(args, this.instantiateNode__executeNode_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return instantiateNode_AndSpecialize(receiver, args);
    }

    /**
     * Inserts instantiate's own PExecuteNode, sets the bit, releases the lock and calls the
     * receiver unlocked, so any exception from the receiver passes through without a second
     * unlock.
     */
    private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] args) throws com.oracle.truffle.api.interop.UnsupportedMessageException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            long state = state_;
            this.instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
            state_ = state = state | 0x1000000L;
            lock.unlock();
            hasLock = false;
            return receiver.instantiate(args, this.instantiateNode__executeNode_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean isDate(Object receiverObj) {
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // Bit 0x2000000 guards the isDate helpers. readTypeNode, isSubtypeNode and both profiles
        // passed here are the same fields that asDate passes.
        if ((state_ & 0x2000000L) != 0L /* is-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
            return receiver.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return isDateNode_AndSpecialize(receiver);
    }

    /**
     * The dispatched library is always newly inserted. The four shared members are created only
     * when still null, so a specialization that has already stored them leaves them in place.
     */
    private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            long state = state_;
            // createDispatched(3) builds a PythonObjectLibrary that serves several receiver types
            // through one node, with a limit of 3.
            this.isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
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
            // Example: with state_ at 0x0 the mask becomes 0x2000000. A later isDate then tests
            // 0x2000000 & 0x2000000, which is non-zero, and skips the lock.
            state_ = state = state | 0x2000000L;
            lock.unlock();
            hasLock = false;
            return receiver.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * This library itself is handed to the receiver's asDate as its InteropLibrary argument, so
     * interop calls the receiver makes on itself go through this same instance and its stored
     * helpers.
     */
    @Override
    public LocalDate asDate(Object receiverObj) throws com.oracle.truffle.api.interop.UnsupportedMessageException  {
        assert receiverObj instanceof PList : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PList receiver = (PList)receiverObj;
        // Bit 0x4000000 is tested separately from isDate's 0x2000000. asDate has its own plib
        // field but shares readTypeNode, isSubtypeNode and the profiles with isDate.
        if ((state_ & 0x4000000L) != 0L /* is-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
            // Assigning this to a local gives the receiver call its InteropLibrary argument
            // without inserting a new node.
            com.oracle.truffle.api.interop.InteropLibrary asDateNode__lib__ = this;
            return receiver.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return asDateNode_AndSpecialize(receiver);
    }

    }
    }
}
