/*
 * Routes interop messages sent to memory views to their PMemoryView handlers. Each message tests
 * its own bit in a shared state word. When the bit is set, it forwards straight to the PMemoryView
 * method with the cached helper nodes. On the first call the bit is clear, so the code leaves
 * compiled code, takes the library lock, inserts the helper nodes as children, sets the bit and
 * only then delegates. Several helpers are created only while their field is still null: the class
 * and subscript nodes, the type-read, subtype and int-cast nodes, and the two module profiles.
 * Those instances are therefore shared by every message that uses them, whichever specializes
 * first. The bits used here run from bit 18 (invokeMember) to bit 26 (isTime), one per message.
 */
package com.oracle.graal.python.builtins.objects.memoryview;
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

/**
 * Holds the resolved PythonObjectLibrary factory and the nested InteropLibrary export for
 * PMemoryView receivers.
 */
@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {
    /**
     * Resolved once when the class loads; isDate and asDate build their own dispatched
     * PythonObjectLibrary instances from it, each with a limit of 3.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * InteropLibrary export for PMemoryView; the nested Cached class carries the per-site
     * specialization state and helper nodes.
     */
    @GeneratedBy(PMemoryView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached library bound to one exact receiver class. Every message asserts that class and
         * adoption before casting, so an instance must only ever see receivers of receiverClass_
         * and must sit in a node tree.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Exact runtime class accepted by this instance; castExact relies on it so compiled
             * code needs no type check for the cast.
             */
            private final Class<? extends PMemoryView> receiverClass_;

            /**
             * PythonObjectLibrary for the receiver, handed on as the data-model library by
             * isExecutable, getMembers and removeMember.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Bit set of messages that have specialized. It is volatile so a reader sees bits
             * written under the lock, and compilation-final so compiled code folds each bit test
             * to a constant. Example: once execute and getMembers have specialized, bits 19 and 20
             * are set, giving 0x180000 = 1572864.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Subscript node used by getMembers; it is created only while null, so one instance is
             * kept once installed.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Class lookup node used by getMembers; like getItemNode it is installed once and then
             * reused.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Condition profiles shared by isDate, asDate and isTime; each specializer creates
             * them only while null and passes the same instances on.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;

            /**
             * Helpers for invokeMember, installed together by invokeMemberNode_AndSpecialize and
             * meaningful only once bit 18 is set.
             */
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Specializing path for invokeMember. Under the lock it installs the attribute lookup
             * and call nodes, the execute node, two condition profiles and the AttributeError
             * profile. It then sets bit 18 (0x40000 = 262144) and delegates. Each node goes
             * through this.insert, so it is adopted into this library's tree.
             */
            private Object invokeMemberNode_AndSpecialize(PythonAbstractObject memoryView, String member, Object[] arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                // The lock serializes specialization, so two threads cannot race to install
                // different nodes into the same fields.
                Lock lock = getLock();
                lock.lock();
                // State is re-read after locking, so bits another thread set meanwhile are kept
                // when the new bit is OR-ed in.
                long state = state_;
                try {
                    invokeMemberNode__lookupGetattributeNode_ = this.insert(LookupInheritedAttributeNode.Dynamic.create());
                    invokeMemberNode__callGetattributeNode_ = this.insert(CallBinaryMethodNode.create());
                    invokeMemberNode__executeNode_ = this.insert(PythonAbstractObject.PExecuteNode.create());
                    invokeMemberNode__profileGetattribute_ = ConditionProfile.create();
                    invokeMemberNode__profileMember_ = ConditionProfile.create();
                    invokeMemberNode__attributeErrorProfile_ = this.insert(IsBuiltinClassProfile.create());
                    // The bit is written after every field is assigned. Because state_ is
                    // volatile, a reader that sees the bit also sees the installed nodes.
                    state_ = state = state | 0b100_0000_0000_0000_0000;
                } finally {
                    // Unlocking in finally releases the lock even if a create or insert throws;
                    // the bit then stays clear and the next call retries specialization.
                    lock.unlock();
                }
                // Delegation runs after unlocking, so the lock is not held while the member call
                // executes.
                return memoryView.invokeMember(member, arguments, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
            }

            /**
             * Execute node for the execute message, valid once bit 19 is set.
             */
            @Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;

            /**
             * Helpers for getMembers: key lookup, list cast, length and MRO nodes, installed
             * together when bit 20 is set.
             */
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;

            /**
             * Helpers for removeMember, installed together when bit 21 is set.
             */
            @Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;

            /**
             * Type check node for isInstantiable, valid once bit 22 is set.
             */
            @Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;

            /**
             * Execute node for instantiate (bit 23), kept apart from the one the execute message
             * uses.
             */
            @Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;

            /**
             * Dispatched library for isDate (bit 24), separate from the receiver library.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;

            /**
             * Read-attribute and subtype nodes shared by isDate, asDate and isTime; the
             * specializers create them only while null.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;

            /**
             * Dispatched library for asDate (bit 25), a different instance from the one isDate
             * uses.
             */
            @Child private PythonObjectLibrary asDateNode__plib_;
            /**
             * Exact int cast used by asDate, created only while null.
             */
            @Child private CastToJavaIntExactNode castToIntNode;

            /**
             * Dispatched library for isTime (bit 26).
             */
            @Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Has no specialization bit: it casts the receiver and forwards at once, with the
             * receiver library as its only helper.
             */
            @Override
            public boolean isExecutable(Object receiverValue) {
                // These asserts catch a library cached for one receiver class being called with
                // another, and use before the node is adopted.
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                return memoryView.isExecutable(receiverPythonObjectLibrary_);
            }

            /**
             * Takes the fast path when bit 19 (0x80000 = 524288) is set. Example: with only
             * invokeMember specialized, state is 0x40000 and 0x40000 & 0x80000 == 0, so the first
             * execute goes to the specializer.
             */
            @Override
            public Object execute(Object receiverValue, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                // Read once into a local, so the bit test and the chosen branch work from the same
                // value.
                long state = state_;
                if ((state & 0b1000_0000_0000_0000_0000) != 0) {
                    return memoryView.execute(arguments, executeNode__executeNode_);
                } else {
                    // Drops back to the interpreter and invalidates compiled code that assumed the
                    // bit was clear, since the specializer changes child nodes and state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeNode_AndSpecialize(memoryView, arguments);
                }
            }

            /**
             * Specializing path for execute: it installs one execute node, sets bit 19 under the
             * lock, then runs the call.
             */
            private Object executeNode_AndSpecialize(PythonAbstractObject memoryView, Object[] arguments) throws UnsupportedMessageException {

                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    executeNode__executeNode_ = this.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0b1000_0000_0000_0000_0000;
                } finally {
                    lock.unlock();
                }
                return memoryView.execute(arguments, executeNode__executeNode_);
            }

            /**
             * Fast path on bit 20 (0x100000 = 1048576). It passes the shared getClassThis and
             * getItemNode along with the four getMembers-only nodes.
             */
            @Override
            public Object getMembers(Object receiverValue, boolean includeInternal) throws UnsupportedMessageException {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                long state = state_;
                if ((state & 0b1_0000_0000_0000_0000_0000) != 0) {
                    return memoryView.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, receiverPythonObjectLibrary_, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(memoryView, includeInternal);
                }
            }

            /**
             * Specializing path for getMembers. getClassThis and getItemNode are created only
             * while null, so instances already installed are kept. The four getMembers-only nodes
             * are replaced on each run.
             */
            private Object getMembersNode_AndSpecialize(PythonAbstractObject memoryView, boolean includeInternal) {

                Lock lock = getLock();
                lock.lock();
                long state = state_;
                // Local copy of the receiver library, taken under the lock and passed to the
                // delegate after unlocking.
                PythonObjectLibrary dataModelLibrary = null;
                try {
                    getMembersNode__keysNode_ = this.insert(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create());
                    getMembersNode__castToList_ = this.insert(CastToListExpressionNode.CastToListInteropNode.create());
                    if (getClassThis == null) {
                        getClassThis = this.insert(GetClassNode.create());
                    }
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = this.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    getMembersNode__lenNode_ = this.insert(SequenceNodes.LenNode.create());
                    getMembersNode__getMroNode_ = this.insert(TypeNodes.GetMroNode.create());
                    state_ = state = state | 0b1_0000_0000_0000_0000_0000;
                } finally {
                    lock.unlock();
                }
                // Runs the real lookup with the nodes just installed and the local library copy.
                return memoryView.getMembers(includeInternal, getMembersNode__keysNode_, getMembersNode__castToList_, getClassThis, dataModelLibrary, getItemNode, getMembersNode__lenNode_, getMembersNode__getMroNode_);
            }

            /**
             * Fast path on bit 21 (0x200000 = 2097152). The void message returns right after
             * delegating, so it never reaches the specializing branch.
             */
            @Override
            public void removeMember(Object receiverValue, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                long state = state_;
                if ((state & 0b10_0000_0000_0000_0000_0000) != 0) {
                    memoryView.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, receiverPythonObjectLibrary_, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(memoryView, member);
                }
            }

            /**
             * Specializing path for removeMember. It installs the item and attribute key nodes,
             * the inherited attribute lookup, both delete nodes and the AttributeError profile. It
             * then sets bit 21 and removes the member.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject memoryView, String member) throws UnsupportedMessageException, UnknownIdentifierException {

                Lock lock = getLock();
                lock.lock();
                long state = state_;
                PythonObjectLibrary dataModelLibrary = null;
                try {
                    removeMemberNode__getItemKey_ = this.insert(PythonAbstractObject.KeyForItemAccess.create());
                    removeMemberNode__getAttributeKey_ = this.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = this.insert(LookupInheritedAttributeNode.Dynamic.create());
                    removeMemberNode__deleteAttributeNode_ = this.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                    removeMemberNode__delItemNode_ = this.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                    removeMemberNode__attrErrorProfile_ = this.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0b10_0000_0000_0000_0000_0000;
                } finally {
                    lock.unlock();
                }
                // Exceptions from the removal come after the lock is released and the bit is set,
                // so a failed removal does not undo specialization.
                memoryView.removeMember(member, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
            }

            /**
             * Fast path on bit 22 (0x400000 = 4194304); the only helper is the type check node.
             */
            public boolean isInstantiable(Object receiverValue) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                long state = state_;
                if ((state & 0b100_0000_0000_0000_0000_0000) != 0) {
                    return memoryView.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(memoryView);
                }
            }

            /**
             * Specializing path for isInstantiable: it installs the type check node and sets bit
             * 22 before asking the memory view.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject memoryView) {

                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    isInstantiableNode__isTypeNode_ = this.insert(TypeNodes.IsTypeNode.create());
                    state_ = state = state | 0b100_0000_0000_0000_0000_0000;
                } finally {
                    lock.unlock();
                }
                return memoryView.isInstantiable(isInstantiableNode__isTypeNode_);
            }

            /**
             * Fast path on bit 23 (0x800000 = 8388608), using the execute node dedicated to
             * instantiate.
             */
            @Override
            public Object instantiate(Object receiverValue, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                long state = state_;
                if ((state & 0b1000_0000_0000_0000_0000_0000) != 0) {
                    return memoryView.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(memoryView, arguments);
                }
            }

            /**
             * Specializing path for instantiate: it installs its own execute node and sets bit 23,
             * then delegates with the arguments.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject memoryView, Object[] arguments) throws UnsupportedMessageException {

                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    instantiateNode__executeNode_ = this.insert(PythonAbstractObject.PExecuteNode.create());
                    state_ = state = state | 0b1000_0000_0000_0000_0000_0000;
                } finally {
                    lock.unlock();
                }
                return memoryView.instantiate(arguments, instantiateNode__executeNode_);
            }

            /**
             * Fast path on bit 24 (0x1000000 = 16777216). It hands the memory view its dispatched
             * library, the shared read-type and subtype nodes and both shared profiles.
             */
            public boolean isDate(Object receiverValue) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                long state = state_;
                if ((state & 0b1_0000_0000_0000_0000_0000_0000) != 0) {
                    return memoryView.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(memoryView);
                }
            }

            /**
             * Specializing path for isDate. It always creates a fresh dispatched library with
             * limit 3. The shared read-type, subtype and profile fields are filled only while
             * empty, so isDate, asDate and isTime end up using the same instances whichever of the
             * first two specializes first.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject memoryView) {

                Lock lock = getLock();
                lock.lock();
                long state = state_;
                try {
                    isDateNode__plib_ = this.insert(PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = this.insert(IsSubtypeNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0b1_0000_0000_0000_0000_0000_0000;
                } finally {
                    lock.unlock();
                }
                return memoryView.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
            }

            /**
             * Fast path on bit 25 (0x2000000 = 33554432). It also passes this library as lib, so
             * the delegate can send further interop messages through the same cached instance.
             */
            public LocalDate asDate(Object receiverValue) throws UnsupportedMessageException {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                long state = state_;
                if ((state & 0b10_0000_0000_0000_0000_0000_0000) != 0) {
                    InteropLibrary lib = this;
                    return memoryView.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(memoryView);
                }
            }

            /**
             * Specializing path for asDate. It adds the int cast node to the shared set, still
             * only when null, and captures this as lib under the lock before setting bit 25.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject memoryView) throws UnsupportedMessageException {

                Lock lock = getLock();
                lock.lock();
                long state = state_;
                InteropLibrary lib = null;
                try {
                    asDateNode__plib_ = this.insert(PMemoryViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = this.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = this.insert(CastToJavaIntExactNode.create());
                    }
                    lib = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0b10_0000_0000_0000_0000_0000_0000;
                } finally {
                    lock.unlock();
                }
                return memoryView.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
            }

            /**
             * Fast path on bit 26 (0x4000000 = 67108864). Only the dispatched library is its own;
             * the read-type and subtype nodes and both profiles are the shared fields also used by
             * isDate and asDate.
             */
            public boolean isTime(Object receiverValue) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiverValue, receiverClass_);
                long state = state_;
                if ((state & 0b100_0000_0000_0000_0000_0000_0000) != 0) {
                    return memoryView.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(memoryView);
                }
            }

        }
    }
}
