/*
 * Implements the interop messages for dictionary items views by forwarding each one to the
 * matching method on the receiver, handing it the helper nodes and profiles that method needs.
 * Each message owns one bit in the shared state_ word. The fast path checks that bit and calls the
 * receiver with the cached helpers. When the bit is clear, execution drops to the interpreter and
 * a locked specialize method creates the helpers, sets the bit, releases the lock and then makes
 * the call. Several helpers are shared between messages, so a specialize method creates a shared
 * helper only when no earlier message has created it yet.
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.util.concurrent.locks.Lock;

/*
 * Interop library cache for dictionary items views: the per-receiver
 * specialization entry points for member access, execution, instantiation
 * and the date/time checks.
 */
@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {
    /**
     * Resolved once per class and used by the date and time specializations to build dispatched
     * PythonObjectLibrary children; every Cached instance shares this factory.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary for PDictView.PDictItemsView; its only shown content is the Cached
     * library below.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached InteropLibrary for one call site; it holds the lazily created helper nodes and
         * profiles and the bit set recording which messages have been specialized.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed as the data-model library to isExecutable, getMembers and removeMember; no
             * code here assigns it, so those calls receive whatever value it currently holds.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active specializations: invokeMember 0x40000, execute 0x80000, getMembers
             * 0x100000, removeMember 0x200000, isInstantiable 0x400000, instantiate 0x800000,
             * isDate 0x1000000, asDate 0x2000000, isTime 0x4000000. The code only ORs bits in, so
             * once execute and then getMembers are specialized the word holds 0x180000. It is
             * volatile and compilation-final, so compiled code treats it as a constant and is
             * invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by name between messages rather than prefixed per message; getMembers creates
             * it only if it is still null, so it is never replaced once set.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private GetClassNode getClassThis;
            /**
             * readTypeNode and isSubtypeNode are shared by isDate, asDate and isTime, and each
             * specializer creates them only when they are null.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * These two profiles are shared by the date and time checks in the same way and are
             * created at most once, so every one of those messages feeds the same branch
             * statistics.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Only asDate needs this cast node; it is created once and kept for every later asDate
             * call.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * This field and the five after it are private to invokeMember and are all created
             * together in its specializer.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * execute keeps its own PExecuteNode, separate from the ones used by invokeMember and
             * instantiate, so each message profiles its own calls.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * This field and the three after it are private to getMembers; getMembers also uses
             * the shared getClassThis and getItemNode.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * The six removeMember helpers are created together in one specializer, so either all
             * of them are set or removeMember's bit is still clear.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Only isInstantiable uses this node.
             */
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Each date/time message gets its own dispatched library child, even though the three
             * share the read, subtype and profile helpers.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Creates every invokeMember helper under the lock, marks bit 0x40000 active and
             * forwards the call. No public invokeMember in this class reads that bit, so each call
             * here creates fresh helper nodes.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                // hasLock records whether this method still holds the lock, so the finally block
                // releases it exactly once, both when a create or insert call throws and after the
                // normal early release.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read only after the lock is taken, so two threads specializing
                // different messages cannot lose each other's bits when they OR in their own.
                long state = state_;
                try {
                    // insert adopts the new node as a child of this library, which a helper node
                    // needs before it runs.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    invokeMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
                    invokeMemberNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    // The bit is published only after all helper fields are assigned, so a
                    // fast-path reader that sees the bit also finds the helpers in place.
                    state_ = state = state | 0x40000L /* add-active invokeMember(String, Object[], Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */;
                    // The lock is released before the receiver runs, because the receiver call may
                    // run arbitrary Python code and may reenter this library.
                    lock.unlock();
                    hasLock = false;
                    // Exceptions from the receiver, such as UnknownIdentifierException, pass
                    // straight to the caller; the bit stays set, so the finally block only has to
                    // skip the unlock.
                    return receiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // True only when something before the early unlock threw, such as a node
                    // creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no specialization bit: it forwards directly with the data-model library field
             * and never drops to the interpreter.
             */
            @Override
            public boolean isExecutable(Object receiver_) {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                // Read into a local so the receiver gets a single consistent reference for this
                // call.
                PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return receiver.isExecutable(dataModelLibrary__);
            }

            /**
             * Executes the items view through the receiver with a cached PExecuteNode,
             * specializing on the first call.
             */
            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                // Fast path once bit 0x80000 is set: the cached node is non-null because the
                // specializer assigns it before setting the bit.
                if ((state & 0x80000L) != 0L /* is-active execute(Object[], PExecuteNode) */) {
                    PythonAbstractObject.PExecuteNode executeNode__ = this.executeNode__executeNode_;
                    return receiver.execute(arguments, executeNode__);
                } else {
                    // Invalidates any compiled code that assumed the bit was clear, so the new
                    // state is seen when the method is recompiled.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Builds the execute helper under the lock, sets 0x80000, and runs the first call with
             * the freshly inserted node.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                    // Any bits already set by other messages are kept because the new bit is ORed
                    // into the value read under the lock.
                    state_ = state = state | 0x80000L /* add-active execute(Object[], PExecuteNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(arguments, executeNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Lists the view's members through the receiver, using the keys lookup, list cast,
             * class, subscript, length and MRO helpers.
             */
            @Override
            public Object getMembers(Object receiver_, boolean internal) throws UnsupportedMessageException {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                // The fast path passes the shared getClassThis and getItemNode, which its
                // specializer guarantees are set.
                if ((state & 0x100000L) != 0L /* is-active getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.getMembers(internal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(receiver, internal);
                }
            }

            /**
             * Creates the getMembers helpers under the lock, reusing the shared class and
             * subscript nodes if another specialization already inserted them.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean internal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then loaded from the field, mirroring the fast path so
                    // both paths pass the same library.
                    PythonObjectLibrary dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert((LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create()));
                    getMembersNode__castToList_ = super.insert((CastToListExpressionNode.CastToListInteropNode.create()));
                    // The null check keeps a node already inserted for this shared field, so no
                    // earlier adopted child is replaced.
                    if (getClassThis == null) {
                        getClassThis = super.insert((GetClassNode.create()));
                    }
                    dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The same reuse rule as getClassThis applies to the shared subscript node.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    getMembersNode__lenNode_ = super.insert((SequenceNodes.LenNode.create()));
                    getMembersNode__getMroNode_ = super.insert((TypeNodes.GetMroNode.create()));
                    // Bit 0x100000 is set only after the per-message and shared helpers are
                    // present.
                    state_ = state = state | 0x100000L /* add-active getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(internal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary__, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Deletes a member through the receiver, which gets item-key and attribute-key
             * helpers, a __delitem__ lookup, both delete nodes and an AttributeError profile.
             */
            @Override
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0x200000L) != 0L /* is-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    // The return keeps the fast path from falling through into specialization.
                    return;
                }
                // This point is reached only while bit 0x200000 is clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(receiver, member);
            }

            /**
             * Inserts all six removeMember helpers under the lock, sets 0x200000, releases the
             * lock and forwards the delete.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    removeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    // The data-model library is taken from the field here as well, so the first
                    // call and later calls use the same source.
                    dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    removeMemberNode__deleteAttributeNode_ = super.insert((PythonAbstractObject.PInteropDeleteAttributeNode.create()));
                    removeMemberNode__delItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    removeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    state_ = state = state | 0x200000L /* add-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers whether the view can be instantiated, delegating to the receiver with an
             * IsTypeNode.
             */
            public boolean isInstantiable(Object receiver_) {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                // Bit 0x400000 marks the IsTypeNode as created.
                if ((state & 0x400000L) != 0L /* is-active isInstantiable(IsTypeNode) */) {
                    TypeNodes.IsTypeNode isTypeNode__ = this.isInstantiableNode__isTypeNode_;
                    return receiver.isInstantiable(isTypeNode__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates the IsTypeNode under the lock, sets 0x400000 and returns the receiver's
             * answer.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = super.insert((TypeNodes.IsTypeNode.create()));
                    state_ = state = state | 0x400000L /* add-active isInstantiable(IsTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Instantiates through the receiver with a PExecuteNode that is separate from the ones
             * used by execute and invokeMember.
             */
            @Override
            public Object instantiate(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                // Bit 0x800000 guards the read of instantiateNode__executeNode_.
                if ((state & 0x800000L) != 0L /* is-active instantiate(Object[], PExecuteNode) */) {
                    PythonAbstractObject.PExecuteNode executeNode__ = this.instantiateNode__executeNode_;
                    return receiver.instantiate(arguments, executeNode__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Creates the instantiate helper under the lock, sets 0x800000 and performs the first
             * instantiation after releasing the lock.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
                    state_ = state = state | 0x800000L /* add-active instantiate(Object[], PExecuteNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks whether the view counts as a date by passing the receiver a dispatched
             * library, the attribute reader, the subtype check and the two module profiles.
             */
            public boolean isDate(Object receiver_) {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                // All five arguments are set once bit 0x1000000 is active: the library by this
                // message's specializer, and the shared nodes by whichever date/time specializer
                // ran first.
                if ((state & 0x1000000L) != 0L /* is-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates the isDate library unconditionally, but creates the shared reader, subtype
             * node and profiles only when they are missing, so asDate and isTime can share them.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // createDispatched builds a library that picks its implementation per
                    // receiver, with a limit of 3.
                    isDateNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    // Skipped when asDate or isTime already inserted this reader.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // Profiles are plain objects, not nodes, so they are assigned without insert.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x1000000L /* add-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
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
             * Converts the view to a LocalDate through the receiver, which also gets an exact int
             * cast and this interop library.
             */
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0x2000000L) != 0L /* is-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // This library itself is handed to the receiver as its InteropLibrary, so any
                    // interop calls the receiver makes on that argument come back through this
                    // Cached instance.
                    InteropLibrary lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Specializes asDate under the lock, reusing the read, subtype, cast and profile
             * helpers where they already exist, then sets 0x2000000.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then set to this, matching the reference the fast path
                    // passes.
                    InteropLibrary lib__ = null;
                    asDateNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // castToIntNode is only ever created here, so the null check just makes sure
                    // it is inserted at most once.
                    if (castToIntNode == null) {
                        castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Assigned before the bit is published so the first call passes the same
                    // library as later fast-path calls.
                    lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x2000000L /* add-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks whether the view counts as a time, using the same shared helpers as the date
             * checks.
             */
            public boolean isTime(Object receiver_) {
                assert receiver_ instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView receiver = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                // Fast path once bit 0x4000000 is set; it uses its own dispatched library and the
                // shared reader, subtype node and profiles.
                if ((state & 0x4000000L) != 0L /* is-active isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // Reached only while isTime's bit is clear; the specialize call sets up the
                    // helpers and answers this first query.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(receiver);
                }
            }

        }
    }
}
