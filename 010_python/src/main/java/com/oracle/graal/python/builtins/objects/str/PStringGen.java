/*
 * Registers PString's exports for InteropLibrary and PythonObjectLibrary, and supplies the cached
 * InteropLibrary that serves foreign-language access to a Python string. Most cached messages test
 * one bit of a shared state word. When the bit is set, the message forwards straight to the
 * matching PString or PythonAbstractObject method, passing child nodes that were inserted earlier.
 * Otherwise it drops out of compiled code into an AndSpecialize helper. Under the tree lock, that
 * helper inserts the needed nodes, sets the bit and releases the lock, and only then performs the
 * operation. The receiver's PythonObjectLibrary, built once in the constructor, is passed as the
 * data model library to member reads and writes and to array element writes and removals.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PString.class)
final class PStringGen {

    /**
     * Each library factory is resolved once, when the class initializes. The dispatch factory
     * feeds the assertion in accepts, and the PythonObjectLibrary factory builds the
     * receiver-bound library in the Cached constructor.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    static {
        // Runs during class initialization, so the exports are registered for PString before any
        // library lookup for that class can use them. The array pairs the receiver class with one
        // export object per library.
        LibraryExport.register(PString.class, new LibraryExport[]{new InteropLibraryExports(), new PythonObjectLibraryExports()});
    }

    /**
     * The private constructor stops other classes from creating instances; the class only holds
     * static state and nested types.
     */
    private PStringGen() {
    }

    /**
     * Answers InteropLibrary messages for PString receivers. It hands out either a
     * receiver-independent uncached instance or a cached instance bound to the receiver it was
     * created for.
     */
    @GeneratedBy(PString.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PString.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The receiver is used only for this assertion, so the same kind of uncached instance
            // serves every PString. A wrong type is caught only when assertions are enabled.
            assert receiver instanceof PString;
            return new Uncached();
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PString;
            // The cached variant needs the receiver because its constructor builds a
            // PythonObjectLibrary specialized for that object.
            return new Cached(receiver);
        }

        /**
         * Cached InteropLibrary node whose fast paths depend on bits in state_: 0b1 side-effecting
         * and 0b10 plain toDisplayString, 0b100 writeMember, 0b1000 readMember, 0b10000
         * readArrayElement, 0b100000 writeArrayElement, 0b1000000 removeArrayElement. A set bit
         * promises that the fields its fast path reads are non-null.
         */
        @GeneratedBy(PString.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Built once in the constructor and never replaced. It guards accepts, and the member
             * and element operations pass it as their data model library.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            // Each bit marks one specialization that has been activated.
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * This field has no message prefix, so it is not owned by one specialization.
             * readMember inserts it only while it is still null.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Inserted together with bit 0b1. It stays null while only the non-side-effecting
             * display form has been used.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * A field whose name starts with a message name belongs to that message's
             * specialization. It stays null until that message's AndSpecialize helper inserts it,
             * always before the matching bit is set.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PTypeToForeignNode readMemberNode__toForeign_;
            @Node.Child private CastToJavaStringNode readArrayElementNode__cast_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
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
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;
            @Node.Child private StringNodes.StringMaterializeNode asStringNode__stringMaterializeNode_;

            /**
             * Casts the receiver and inserts a PythonObjectLibrary cached for it. insert adopts
             * the library as a child, so it joins this node tree and can be specialized and
             * compiled with it.
             */
            Cached(Object originalReceiver) {
                PString receiver = (PString) originalReceiver;
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // A PString that also declared dynamic dispatch would contradict this static
                // export. The check runs only with assertions enabled, through an uncached
                // dispatch library.
                assert !(receiver instanceof PString) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected." ;
                if (!(receiver instanceof PString)) {
                    return false;
                }
                // The type check alone is not enough, because the fast paths reuse the cached
                // PythonObjectLibrary for every receiver they get. If that library refuses the
                // object, this node refuses it too, and the caller must get another library
                // instance.
                if(!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiverObject, boolean sideEffecting) {
                assert receiverObject instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString) receiverObject;
                // The state is read once, so both branch tests use one consistent value even if
                // another thread is specializing.
                int state = state_;
                if ((state & 0b11) != 0) {
                    // A set bit only helps when the call's sideEffecting value matches it. For
                    // example, with state 0b10 and sideEffecting true, neither branch is taken,
                    // and specialization adds 0b1, giving 0b11.
                    if ((state & 0b1) != 0 && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if ((state & 0b10) != 0 && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    }
                }
                // state_ is compilation-final, so compiled code treats it as a constant. That code
                // must be invalidated before the state changes, or the old compiled guard would
                // keep missing the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver, sideEffecting);
            }

            /**
             * Specialization runs under the tree's lock so that two threads cannot insert nodes or
             * write state_ at the same moment. The state is re-read after locking because another
             * thread may have added bits while this one waited.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (sideEffecting) {
                        // The child must be inserted before bit 0b1 is published, because the fast
                        // path reads this field as soon as it sees the bit.
                        toDisplayString_sideEffecting_toDisplayCallnode_ = (PythonAbstractObject.ToDisplaySideEffectingNode) super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        // This assignment updates both the local copy and the field, so the OR
                        // keeps any bits already present.
                        state_ = state |= 0b1;
                        // The lock is released before the display call, so Python code run by that
                        // call does not run while holding it. Clearing hasLock stops the finally
                        // block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffecting) {
                        throw new UnsupportedSpecializationException(this, new Node[] { null, null }, new Object[] { receiver, sideEffecting });
                    }
                    // The non-side-effecting form needs no child node, so specializing it only
                    // records bit 0b10.
                    state_ = state |= 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost is reported from the two toDisplayString bits alone. x & (x - 1) clears the
             * lowest set bit, so it is zero exactly when one bit is set. For example, 0b10 & 0b01
             * = 0 gives MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives POLYMORPHIC.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & ((state & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public void writeMember(Object receiverObject, String memberName, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString) receiverObject;
                int state = state_;
                // Bit 0b100 guarantees that every writeMember helper node is present, because the
                // helper sets the bit only after inserting all of them. The cached library is
                // passed in the data model position.
                if ((state & 0b100) != 0) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeMember(memberName, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                // No nodes exist yet on this path, so compiled code is invalidated and the nodes
                // are built before the first write.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver, memberName, value);
            }

            /**
             * Inserts a fresh set of helper nodes, replacing any earlier ones, publishes bit 0b100
             * and performs the write outside the lock. Exceptions thrown by the write propagate
             * unchanged, since the finally block sees hasLock is false.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    writeMemberNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    writeMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    writeMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    writeMemberNode__writeNode_ = (PythonAbstractObject.PInteropSetAttributeNode) super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    writeMemberNode__attrErrorProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after all five nodes are inserted, which upholds the
                    // promise the fast path relies on.
                    state |= 0b100;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeMember(memberName, value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiverObject, String memberName) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString) receiverObject;
                int state = state_;
                // The fast path passes the shared getItemNode rather than a readMember-prefixed
                // field, along with the cached library as the data model library.
                if ((state & 0b1000) != 0) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.readMember(memberName, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, readMemberNode__toForeign_, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver, memberName);
            }

            /**
             * Follows the same lock, insert, publish, unlock, then call order as the other
             * helpers, so bit 0b1000 never becomes visible before its nodes exist.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String memberName) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    readMemberNode__lookupGetattributeNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    readMemberNode__callGetattributeNode_ = (CallBinaryMethodNode) super.insert(CallBinaryMethodNode.create());
                    readMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    readMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // An instance inserted earlier is kept rather than replaced, so any holder of
                    // the existing child keeps a valid node.
                    if (this.getItemNode == null) {
                        this.getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    readMemberNode__toForeign_ = (PTypeToForeignNode) super.insert(PTypeToForeignNode.create());
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The bit is published only when every node the fast path passes is non-null,
                    // getItemNode included.
                    state |= 0b1000;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The result is returned from inside the try. The finally block then sees
                    // hasLock as false and leaves the already released lock alone.
                    return receiver.readMember(memberName, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, readMemberNode__toForeign_, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses no specialization state and no child nodes; the answer comes straight from the
             * string object.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).hasArrayElements();
            }

            @Override
            public Object readArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString) receiverObject;
                int state = state_;
                // Unlike the other element operations, reading needs only a string cast node and
                // takes no data model library.
                if ((state & 0b10000) != 0) {
                    return receiver.readArrayElement(index, readArrayElementNode__cast_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver, index);
            }

            /**
             * Inserts the cast node, sets 0b10000, unlocks and then reads, in the same order as
             * the other helpers. Any index error from the read surfaces after the lock is already
             * released.
             */
            private Object readArrayElementNode_AndSpecialize(PString receiver, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    readArrayElementNode__cast_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    state |= 0b10000;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readArrayElement(index, readArrayElementNode__cast_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiverObject, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverObject instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString) receiverObject;
                int state = state_;
                // Bit 0b100000 means the subscript assignment node exists. The cached library goes
                // in as the data model library.
                if ((state & 0b100000) != 0) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver, index, value);
            }

            /**
             * Builds the single node this operation owns, publishes its bit and performs the write
             * outside the lock.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                    // The library comes from the constructor and is not created here; the
                    // subscript assignment node is the only new child.
                    writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    writeArrayElementNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    state |= 0b100000;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void removeArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString receiver = (PString) receiverObject;
                int state = state_;
                // Bit 0b1000000 means the delete-item node is in place. The removal then delegates
                // to the receiver together with the cached library.
                if ((state & 0b1000000) != 0) {
                    PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
                    return;
                }
                // Otherwise compiled code is discarded and the removal specializes first, as the
                // other messages do.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver, index);
            }

        }
    }
}
