/*
 * Makes PList answer Truffle interop and PythonObjectLibrary messages by registering export
 * objects for its class, and supplies a per-call-site InteropLibrary node that forwards each
 * message to PList's own methods. Each message handled in the cached node first tests one bit of
 * state_. If the bit is set, it calls PList with child nodes that were inserted earlier. If not,
 * it leaves compiled code, takes the node lock, inserts the children, sets the bit, drops the lock
 * and then makes the same call. The receiver's PythonObjectLibrary, created in the constructor, is
 * shared by accepts and by the member read and write paths.
 */
package com.oracle.graal.python.builtins.objects.list;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.IndexNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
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
import com.oracle.graal.python.runtime.sequence.PSequence;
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

// Generated library exports for PList: the library factories and the cached interop library
// that handles member and array access.
@GeneratedBy(PList.class)
final class PListGen {
    /**
     * Library factories are resolved once, when the class initializes, so later lookups reuse the
     * same handles. The dispatch factory feeds the assertion in accepts, and the
     * PythonObjectLibrary factory builds the cached receiver library.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    static {
        // Registering both exports in the static initializer makes library lookups for a PList
        // receiver find these implementations once this class has been loaded.
        LibraryExport.register(PList.class, new InteropLibraryExports(), new PythonObjectLibraryExports());
    }

    /**
     * Only a holder for static state and nested classes, so it is never instantiated.
     */
    private PListGen() {
    }

    /**
     * Export object that builds InteropLibrary instances for PList receivers; the false passed to
     * the super constructor marks it as not a default export.
     */
    @GeneratedBy(PList.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            super(InteropLibrary.class, PList.class, false);
        }

        /**
         * Each call returns a new Uncached instance; the assertion on the receiver type is only
         * checked when assertions are enabled.
         */
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PList;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * The cached node is built from the first receiver seen at a call site, because its
         * constructor creates a PythonObjectLibrary specialized on that receiver.
         */
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PList;
            return new Cached(receiverValue);
        }

        /**
         * Cached node for one call site. Children that a message needs stay null until that
         * message's slow path inserts them, so a node that only ever answers readArrayElement
         * never allocates the member-access nodes.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Library for the receiver this node was created with; accepts delegates to it, and it
             * is also passed as the data model library to writeMember and readMember.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active paths: 0b1 side-effecting display, 0b10 non-side-effecting
             * display, 0b100 writeMember, 0b1000 readMember, 0b10000 readArrayElement. Compiled
             * code folds it as a constant, so every change happens only after
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared subscript child with no message prefix in its name; readMember inserts it
             * only when it is still null, so an existing instance is reused rather than replaced.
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
             * Fields prefixed with a message name belong to that message alone and are filled by
             * its AndSpecialize method under the lock.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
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
            @Node.Child private SequenceNodes.GetSequenceStorageNode readArrayElementNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.GetItemScalarNode readArrayElementNode__getItem_;
            @Node.Child private SequenceStorageNodes.SetItemScalarNode writeArrayElementNode__setItem_;
            @Node.Child private SequenceStorageNodes.DeleteItemNode removeArrayElementNode__delItem_;
            @Node.Child private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;
            @Node.Child private SequenceStorageNodes.LenNode isArrayElementModifiableNode__lenNode_;
            @Node.Child private IndexNodes.NormalizeIndexCustomMessageNode isArrayElementModifiableNode__normalize_;
            @Node.Child private SequenceStorageNodes.LenNode isArrayElementInsertableNode__lenNode_;
            @Node.Child private SequenceStorageNodes.LenNode isArrayElementRemovableNode__lenNode_;
            @Node.Child private IndexNodes.NormalizeIndexCustomMessageNode isArrayElementRemovableNode__normalize_;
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

            /**
             * The receiver library is passed through insert so it is adopted as a child of this
             * node, which its cached behaviour needs.
             */
            Cached(Object receiverValue) {
                PList receiver = (PList) receiverValue;
                this.receiverPythonObjectLibrary_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            /**
             * Returns true only when the value is a PList and the cached receiver library also
             * accepts it, so a receiver that library rejects makes callers pick another library
             * instance. The assertion checks that PList values do not also declare dynamic
             * dispatch, since that would route messages elsewhere.
             */
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof PList) || ((DynamicDispatchLibrary)(Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiverValue instanceof PList)) {
                    return false;
                } else if (!this.receiverPythonObjectLibrary_.accepts(receiverValue)) {
                    return false;
                }
                return true;
            }

            /**
             * Picks the display path from allowSideEffects and the state bits. For example, with
             * state 0b10 a call with allowSideEffects true fails both tests, reaches the slow
             * path, which adds bit 0b1, and leaves state 0b11 so later calls of either kind stay
             * fast.
             */
            public Object toDisplayString(Object receiverValue, boolean allowSideEffects) {
                assert receiverValue instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList receiver_ = (PList)receiverValue;
                long state = this.state_;
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 /* is-active toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */ && allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if ((state & 0b10) != 0 /* is-active toDisplayString(PythonAbstractObject, boolean) */ && !allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                    }
                }
                // Drops the current compiled code so that the state change made by the slow path
                // takes effect in the next compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver_, allowSideEffects);
            }

            /**
             * Takes the node lock so that concurrent first calls do not race on inserting children
             * and setting bits. The lock is released before the display call runs, and hasLock
             * lets the finally block unlock only when an exception was thrown while it was still
             * held.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver_, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (allowSideEffects) {
                        // The display child is inserted before its bit is set, so the fast path
                        // never reads a null child.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        this.state_ = state = state | 0b1 /* add-active toDisplayString(PythonAbstractObject, boolean, ToDisplaySideEffectingNode) */;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (!allowSideEffects) {
                        this.state_ = state = state | 0b10 /* add-active toDisplayString(PythonAbstractObject, boolean) */;
                        lock.unlock();
                        hasLock = false;
                        // This path needs no child node, so setting the bit is the only
                        // specialization work.
                        String result = PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                        return result;
                    }
                    // allowSideEffects is either true or false and each value returns in a branch
                    // above, so this throw only reports the receiver and flag if neither branch
                    // matched.
                    throw new UnsupportedSpecializationException(this, new com.oracle.truffle.api.nodes.Node[] {null, null}, new Object[] {receiver_, allowSideEffects});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the two display bits are counted, so member and array paths never change the
             * reported cost. x & (x - 1) clears the lowest set bit: for 0b01 it gives 0, which is
             * MONOMORPHIC, while for 0b11 it gives 0b10, which is POLYMORPHIC.
             */
            public NodeCost getCost() {
                long state = this.state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Once bit 0b100 is set, the member write goes straight to PList with the cached
             * children; exceptions thrown by PList.writeMember pass through unchanged.
             */
            public void writeMember(Object receiverValue, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverValue instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList receiver_ = (PList)receiverValue;
                long state = this.state_;
                if ((state & 0b100) != 0 /* is-active writeMember(PythonAbstractObject, String, Object, PInteropSubscriptAssignNode, PythonObjectLibrary, KeyForAttributeAccess, KeyForItemAccess, PInteropSetAttributeNode, IsBuiltinClassProfile) */) {
                    // The data model library is the same receiver library that was created in the
                    // constructor, not a separate child.
                    PythonObjectLibrary writeMemberDataModelLibrary_ = this.receiverPythonObjectLibrary_;
                    receiver_.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberDataModelLibrary_, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver_, member, value);
            }

            /**
             * All five children are inserted before bit 0b100 is published, because the fast path
             * uses them without null checks. The write itself runs after the lock is released.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary writeMemberDataModelLibrary_ = null;
                    this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberDataModelLibrary_ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    this.state_ = state = state | 0b100 /* add-active writeMember(PythonAbstractObject, String, Object, PInteropSubscriptAssignNode, PythonObjectLibrary, KeyForAttributeAccess, KeyForItemAccess, PInteropSetAttributeNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    receiver_.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberDataModelLibrary_, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for member reads when bit 0b1000 is set; getItemNode is handed to PList as
             * its subscript node.
             */
            public Object readMember(Object receiverValue, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverValue instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList receiver_ = (PList)receiverValue;
                long state = this.state_;
                if ((state & 0b1000) != 0 /* is-active readMember(PythonAbstractObject, String, Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */) {
                    PythonObjectLibrary readMemberDataModelLibrary_ = this.receiverPythonObjectLibrary_;
                    return receiver_.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.readMemberNode__toForeign_, readMemberDataModelLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                Object result = readMemberNode_AndSpecialize(receiver_, member);
                return result;
            }

            /**
             * Inserts the lookup, call, key, subscript and conversion children under the lock,
             * then sets bit 0b1000 and performs the first read outside the lock. If an insert
             * throws, the finally block releases the lock and state_ is left unchanged.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary readMemberDataModelLibrary_ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // Keeps an existing getItemNode, so a repeated specialization, for example by
                    // a second thread that waited on the lock, does not replace a child that may
                    // already be in use.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    this.readMemberNode__toForeign_ = super.insert(PTypeToForeignNode.create());
                    readMemberDataModelLibrary_ = this.receiverPythonObjectLibrary_;
                    this.state_ = state = state | 0b1000 /* add-active readMember(PythonAbstractObject, String, Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    Object result = receiver_.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.readMemberNode__toForeign_, readMemberDataModelLibrary_);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no child nodes or state bit, so it always answers directly from PList.
             */
            public boolean hasArrayElements(Object receiverValue) {
                assert receiverValue instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList receiver_ = (PList)receiverValue;
                return receiver_.hasArrayElements();
            }

            /**
             * Once bit 0b10000 is set, the read goes to PList with the storage and item children;
             * InvalidArrayIndexException from PList reaches the caller unchanged.
             */
            public Object readArrayElement(Object receiverValue, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverValue instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList receiver_ = (PList)receiverValue;
                long state = this.state_;
                if ((state & 0b10000) != 0 /* is-active readArrayElement(PSequence, long, GetSequenceStorageNode, GetItemScalarNode) */) {
                    Object result = receiver_.readArrayElement(index, this.readArrayElementNode__getSequenceStorageNode_, this.readArrayElementNode__getItem_);
                    return result;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                Object result = readArrayElementNode_AndSpecialize(receiver_, index);
                return result;
            }

            /**
             * The receiver is typed as PSequence here because the array read uses the sequence
             * storage nodes. Both children are inserted before the bit is set, and the read runs
             * after the lock is released.
             */
            private Object readArrayElementNode_AndSpecialize(PSequence receiver_, long index) throws InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.readArrayElementNode__getSequenceStorageNode_ = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                    this.readArrayElementNode__getItem_ = super.insert(SequenceStorageNodes.GetItemScalarNode.create());
                    this.state_ = state = state | 0b10000 /* add-active readArrayElement(PSequence, long, GetSequenceStorageNode, GetItemScalarNode) */;
                    lock.unlock();
                    hasLock = false;
                    Object result = receiver_.readArrayElement(index, this.readArrayElementNode__getSequenceStorageNode_, this.readArrayElementNode__getItem_);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
