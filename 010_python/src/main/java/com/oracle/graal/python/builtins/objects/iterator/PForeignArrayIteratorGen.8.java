/*
 * Answers Truffle interop messages for PForeignArrayIterator receivers by forwarding each message
 * to the matching method on the receiver, together with helper nodes and profiles cached in the
 * library instance. Each stateful message tests its own bit in the shared state_ word. When the
 * bit is set, it calls the receiver at once with the cached helpers. When the bit is clear, it
 * drops to the interpreter, builds the helpers under the library lock, sets the bit, releases the
 * lock and only then calls the receiver. Some helpers are plain shared fields, so whichever
 * message specializes first creates them and later messages reuse them.
 */
package com.oracle.graal.python.builtins.objects.iterator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteItemNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes.LenNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetMroNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsTypeNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode.CastToListInteropNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the interop export of PForeignArrayIterator; it has no instance state of its own,
 * only the static library factory and the nested export classes.
 */
@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Resolved once per class load so every cached library can create PythonObjectLibrary
     * instances from the same factory without repeated lookups.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary for PForeignArrayIterator; the nested Cached class holds the
     * per-call-site state that the messages below specialize on.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance lives in an AST per call site; its child nodes are adopted through insert
         * so they take part in node rewriting and compilation.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Read by isExecutable, getMembers and removeMember and passed through as the
             * data-model library; nothing shown here assigns it.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Shared between messages: getMembers creates it only if it is still null, so an
             * existing instance is reused rather than replaced.
             */
            @Child private PInteropSubscriptNode getItemNode;
            /**
             * Also shared and created lazily by getMembers with the same null check, so one
             * GetClassNode serves every message that needs it.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Shared by isDate and asDate; whichever of them specializes first creates it and the
             * other keeps that instance.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Subtype checker shared by isDate and asDate under the same create-if-null rule as
             * readTypeNode.
             */
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * ConditionProfile is not a Node, so it is held as a compilation-final field instead
             * of a child; it is shared by isDate and asDate.
             */
            @CompilationFinal private ConditionProfile dateTimeModuleProfile;
            /**
             * Second profile shared by isDate and asDate, created once by whichever of the two
             * specializes first.
             */
            @CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Exact int cast used only by asDate; it is still created with the create-if-null
             * pattern, like the other shared helpers.
             */
            @Child private CastToJavaIntExactNode castToIntNode;

            /**
             * Fields from here down belong to a single message each, named after that message; its
             * specialize method overwrites them unconditionally and does not check for null.
             */
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PExecuteNode invokeMemberNode__executeNode_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Kept separate from the invokeMember and instantiate execute nodes, so each message
             * builds and profiles its own calls.
             */
            @Child private PExecuteNode executeNode__executeNode_;
            @Child private LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListInteropNode getMembersNode__castToList_;
            @Child private LenNode getMembersNode__lenNode_;
            @Child private GetMroNode getMembersNode__getMroNode_;
            /**
             * The removeMember helpers are passed to the receiver in a fixed order; adding or
             * reordering one means changing both the fast path and the specialize method.
             */
            @Child private KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Child private PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Child private IsTypeNode isInstantiableNode__isTypeNode_;
            @Child private PExecuteNode instantiateNode__executeNode_;

            /**
             * Each date message gets its own dispatched PythonObjectLibrary, so the receivers seen
             * by isDate do not fill the dispatch cache of asDate.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;

            /**
             * Bit set of the messages that have been specialized: bits 0x40000 through 0x2000000
             * mark invokeMember, execute, getMembers, removeMember, isInstantiable, instantiate,
             * isDate and asDate. It is volatile, and bits are only ever added, so a reader that
             * sees a bit also sees the helper fields that were written before that bit.
             */
            @CompilationFinal private volatile long state_;

            /**
             * Fast path: if invokeMember is already specialized, the six cached helpers go
             * straight to the receiver. Otherwise control moves to the interpreter so that
             * compiled code assuming the old state is discarded.
             */
            @Override
            public Object invokeMember(Object receiver_, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                // Both checks are plain assertions, so they cost nothing unless assertions are
                // enabled. They guard the cast below and require that this library is already
                // adopted into an AST.
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                // The volatile field is read once into a local so that the bit test and the field
                // reads that follow work from one consistent snapshot.
                long state = state_;
                if ((state & 0x40000L) != 0 /* is-active invokeMember(String, Object[], Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) {
                    return receiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else {
                    // Must come before any node is inserted; otherwise compiled code that assumed
                    // the old state would keep running after the tree changes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.invokeMemberNode_AndSpecialize(receiver, member, arguments);
                }
            }

            /**
             * Holds the library lock only while building nodes and publishing the state bit. The
             * lock is released before the receiver runs Python code, so a long or re-entrant call
             * does not block other threads that specialize this library.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // insert adopts each new node as a child of this library, giving it a parent
                    // in the AST before it is executed.
                    invokeMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = super.insert(PExecuteNode.create());
                    // Profiles are created directly rather than inserted because they are not
                    // nodes.
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is written only after all six helper fields are assigned. A thread
                    // that later sees the bit in execute's fast path therefore never reads a null
                    // helper.
                    state_ = state = state | 0x40000L /* add-active invokeMember(String, Object[], Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */;
                    // The lock is released explicitly before the call, and hasLock is cleared so
                    // the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    // Exceptions from the receiver, such as UnknownIdentifierException, pass
                    // through unchanged, because the finally block only unlocks if the lock is
                    // still held.
                    return receiver.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } finally {
                    // Reached with the lock still held only if node creation throws before the
                    // explicit unlock; this guarantees the lock is never left taken.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no specialization bit and no lazy setup; it always forwards with whatever
             * receiverPythonObjectLibrary_ holds at the time of the call.
             */
            @Override
            public boolean isExecutable(Object receiver_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                return receiver.isExecutable(dataModelLibrary__);
            }

            /**
             * Same two-phase scheme as invokeMember, but execute depends on a single PExecuteNode
             * guarded by bit 0x80000.
             */
            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                if ((state & 0x80000L) != 0 /* is-active execute(Object[], PExecuteNode) */) {
                    return receiver.execute(arguments, executeNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.executeNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Only one node is needed, so the critical section is just one insert followed by
             * setting the state bit.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    executeNode__executeNode_ = super.insert(PExecuteNode.create());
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
             * getMembers mixes its own helpers with the shared getClassThis and getItemNode
             * fields, and reads the data-model library field again on every fast-path call.
             */
            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                // Once bit 0x100000 is set, getClassThis and getItemNode are known to be non-null
                // because the specialize method filled them before setting the bit.
                if ((state & 0x100000L) != 0 /* is-active getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */) {
                    PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, this.getClassThis, dataModelLibrary__, this.getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.getMembersNode_AndSpecialize(receiver, includeInternal);
                }
            }

            /**
             * Creates the four helpers private to getMembers and fills the two shared fields only
             * if another message has not already done so.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject receiver, boolean includeInternal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Starts as null and is then read from the field inside the lock, so the
                    // receiver call below uses the value seen under the lock.
                    PythonObjectLibrary dataModelLibrary__ = null;
                    getMembersNode__keysNode_ = super.insert(LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = super.insert(CastToListInteropNode.create());
                    // This null check keeps a GetClassNode that was inserted earlier, so a second
                    // specialization does not orphan a child that is already adopted.
                    this.getClassThis = this.getClassThis != null ? this.getClassThis : super.insert(GetClassNode.create());
                    dataModelLibrary__ = receiverPythonObjectLibrary_;
                    this.getItemNode = this.getItemNode != null ? this.getItemNode : super.insert(PInteropSubscriptNode.create());
                    getMembersNode__lenNode_ = super.insert(LenNode.create());
                    getMembersNode__getMroNode_ = super.insert(GetMroNode.create());
                    // Published last, after the shared fields, so the fast path can use
                    // this.getClassThis and this.getItemNode without a null check.
                    state_ = state = state | 0x100000L /* add-active getMembers(boolean, LookupAndCallUnaryDynamicNode, CastToListInteropNode, GetClassNode, PythonObjectLibrary, PInteropSubscriptNode, LenNode, GetMroNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, this.getClassThis, dataModelLibrary__, this.getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns nothing. Like the other messages it forwards to the receiver, here with two
             * key helpers, a delitem lookup, two delete nodes and an AttributeError profile.
             */
            @Override
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                // Bit 0x200000 guards all seven removeMember helper fields; the data-model library
                // is read fresh from its field each time.
                if ((state & 0x200000L) != 0 /* is-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary dataModelLibrary__ = receiverPythonObjectLibrary_;
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    this.removeMemberNode_AndSpecialize(receiver, member);
                }
            }

            /**
             * Order of the receiver's parameters: item-key helper, attribute-key helper,
             * data-model library, delitem lookup, attribute delete, item delete, error profile;
             * the inserts below create them in that same order.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = super.insert(KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = super.insert(KeyForAttributeAccess.create());
                    dataModelLibrary__ = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = super.insert(PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = super.insert(PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0x200000L /* add-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    // The receiver's declared exceptions propagate to the caller after the lock
                    // has been released.
                    receiver.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isInstantiable needs only an IsTypeNode, which the receiver uses to decide its
             * answer.
             */
            @Override
            public boolean isInstantiable(Object receiver_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                if ((state & 0x400000L) != 0 /* is-active isInstantiable(IsTypeNode) */) {
                    return receiver.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.isInstantiableNode_AndSpecialize(receiver);
                }
            }

            /**
             * Inserts the IsTypeNode and sets bit 0x400000; every later call then takes the fast
             * path with no lock.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    isInstantiableNode__isTypeNode_ = super.insert(IsTypeNode.create());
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
             * Uses its own PExecuteNode, separate from the one used by execute, guarded by bit
             * 0x800000.
             */
            @Override
            public Object instantiate(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                if ((state & 0x800000L) != 0 /* is-active instantiate(Object[], PExecuteNode) */) {
                    return receiver.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.instantiateNode_AndSpecialize(receiver, arguments);
                }
            }

            /**
             * Creates the instantiate execute node under the lock, then calls the receiver without
             * holding it.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiver, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    instantiateNode__executeNode_ = super.insert(PExecuteNode.create());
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
             * Fast path needs five helpers; four of them are shared with asDate, so the bit
             * 0x1000000 alone decides whether they are ready for this message.
             */
            @Override
            public boolean isDate(Object receiver_) {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                // If asDate specialized first, the shared fields already exist, but isDate still
                // specializes once to create its own dispatched library.
                if ((state & 0x1000000L) != 0 /* is-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiver.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.isDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Creates a dispatched PythonObjectLibrary with a cache limit of 3 receivers; beyond
             * that the library falls back to uncached dispatch.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    isDateNode__plib_ = super.insert(PForeignArrayIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // Keeps any type reader or subtype node that asDate has already adopted;
                    // replacing them would leave children that are still in use without a field.
                    this.readTypeNode = this.readTypeNode != null ? this.readTypeNode : super.insert(ReadAttributeFromObjectNode.create());
                    this.isSubtypeNode = this.isSubtypeNode != null ? this.isSubtypeNode : super.insert(IsSubtypeNode.create());
                    this.dateTimeModuleProfile = this.dateTimeModuleProfile != null ? this.dateTimeModuleProfile : ConditionProfile.create();
                    this.timeModuleProfile = this.timeModuleProfile != null ? this.timeModuleProfile : ConditionProfile.create();
                    state_ = state = state | 0x1000000L /* add-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    // Passes the just-written fields instead of locals so the receiver gets the
                    // same instances the fast path will use afterward.
                    return receiver.isDate(isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passes this library itself as the InteropLibrary argument, so the receiver sends any
             * further interop messages through this same cached instance.
             */
            @Override
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator receiver = (PForeignArrayIterator) receiver_;
                long state = state_;
                // Bit 0x2000000 means the dispatched library, the cast node and both profiles are
                // all set; lib__ needs no setup because it is always this.
                if ((state & 0x2000000L) != 0 /* is-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    InteropLibrary lib__ = this;
                    return receiver.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.asDateNode_AndSpecialize(receiver);
                }
            }

            /**
             * Mirrors isDate's setup and adds the int cast node; both date messages share the type
             * reader, subtype node and both module profiles.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Initialized to null and then set to this inside the lock, so fast and slow
                    // paths hand the receiver the same library.
                    InteropLibrary lib__ = null;
                    asDateNode__plib_ = super.insert(PForeignArrayIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    this.readTypeNode = this.readTypeNode != null ? this.readTypeNode : super.insert(ReadAttributeFromObjectNode.create());
                    this.isSubtypeNode = this.isSubtypeNode != null ? this.isSubtypeNode : super.insert(IsSubtypeNode.create());
                    // The only place the int cast is created; isDate never needs it, but the
                    // create-if-null check still keeps an earlier instance.
                    this.castToIntNode = this.castToIntNode != null ? this.castToIntNode : super.insert(CastToJavaIntExactNode.create());
                    lib__ = this;
                    this.dateTimeModuleProfile = this.dateTimeModuleProfile != null ? this.dateTimeModuleProfile : ConditionProfile.create();
                    this.timeModuleProfile = this.timeModuleProfile != null ? this.timeModuleProfile : ConditionProfile.create();
                    // Set after every field the fast path reads, so asDate's fast path never sees
                    // a partly built set of helpers.
                    state_ = state = state | 0x2000000L /* add-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    // UnsupportedMessageException from the receiver reaches the caller unchanged;
                    // the lock is already released at this point.
                    return receiver.asDate(asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
