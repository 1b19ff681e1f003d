/*
 * Exposes the Python zip iterator object to Truffle's library system, through an uncached
 * implementation of the Python object library and a cached implementation of the interop library.
 * The uncached methods cast the receiver and forward each message to the receiver's own method,
 * passing uncached helper nodes. The cached interop library lazily creates its helper child nodes
 * the first time each message is used. It records which paths are active as bits in one state
 * word. Fast paths test a bit and call straight through; otherwise they leave compiled code and
 * take the locked specialize path that inserts the nodes and sets the bit.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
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
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PZip.class)
final class PZipGen {

    /**
     * Resolved once per class load; only the acceptance assertion in the cached interop library
     * uses it, to check that zip receivers never ask for dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(
                    DynamicDispatchLibrary.class);

    /**
     * Its uncached instance is handed to every class and dict operation on the receiver, so those
     * calls work without a cached node tree.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(
                    DynamicObjectLibrary.class);

    /**
     * Serves two roles: its uncached instance is passed to the iterator lookup, and its create
     * call builds the receiver-specific library that the cached interop node keeps as a child.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(
                    PythonObjectLibrary.class);

    @GeneratedBy(PZip.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each override first asserts that the receiver is accepted, then casts it and delegates
         * with uncached helpers. The boundary annotation keeps these bodies out of partially
         * evaluated code, so fetching uncached instances on every call costs nothing there.
         */
        @GeneratedBy(PZip.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The iterator lookup is defined on the abstract object type, so this cast is
                // looser than the PythonObject casts below; this library itself is passed along as
                // the receiver's own library.
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.getIteratorWithState(state, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(),
                                PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The class and dict operations need PythonObject, which stores them through the
                // dynamic object library passed with each call.
                PythonObject receiver_ = (PythonObject) receiver;
                receiver_.setLazyPythonClass(cls, (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                return receiver_.hasDict((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                return receiver_.getDict((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                receiver_.setDict(dict, (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                receiver_.deleteDict((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }

    /**
     * Registers PZip as an interop receiver, choosing between a shared uncached library and a
     * per-site cached node that specializes as messages arrive.
     */
    @GeneratedBy(PZip.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PZip.class, false);
        }

        /**
         * Builds a new instance on each call; it holds no receiver state, so the receiver is only
         * checked by assertion.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PZip;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * The cached library is tied to this receiver through the Python object library created in
         * its constructor, which is what its accepts check relies on.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PZip;
            return new Cached(receiver);
        }

        /**
         * Each message with helper nodes has a fast path, guarded by a bit in state_, and a locked
         * specialize method that inserts the nodes and sets that bit. Fields named after a message
         * belong to that message only.
         */
        @GeneratedBy(PZip.class)
        private static final class Cached extends InteropLibrary {

    @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
    /**
     * Bit 0b1 is side-effecting display, 0b10 non-side-effecting display, 0b100 writeMember,
     * 0b1000 readMember, 0b10000 readArrayElement. Compiled code treats it as a constant, and
     * volatile makes children inserted before a bit is set visible to any thread that then reads
     * the bit.
     */
    @CompilerDirectives.CompilationFinal private volatile long state_;
    /**
     * This node and toForeign are read by both readMember and readArrayElement, so they are
     * created lazily and only when still null.
     */
    @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
    @Node.Child private PTypeToForeignNode toForeign;
    @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
    @Node.Child private GetClassNode getClassThis;
    @Node.Child private ReadAttributeFromObjectNode readTypeNode;
    @Node.Child private IsSubtypeNode isSubtypeNode;
    @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
    @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
    @Node.Child private CastToJavaIntExactNode castToIntNode;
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


            /**
             * The library is created for this exact receiver and adopted through insert, so it
             * becomes a child node of this library.
             */
            Cached(Object receiverCached) {
                    PZip receiver_ = (PZip) receiverCached;
                    this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver_));
            }

            /**
             * Rejects non-zip receivers first, then defers to the receiver-bound Python object
             * library. A different zip object that library does not accept makes the caller use
             * another cached instance.
             */
            @Override
            public boolean accepts(Object receiver) {
                // Holds only when assertions are enabled; a zip receiver that reports a dynamic
                // dispatch target would contradict this static export.
                assert !(receiver instanceof PZip) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PZip)) {
                    return false;
                }
                // Without this check, a receiver the bound library cannot serve would still reach
                // the fast paths that reuse that library.
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * Two specializations exist, chosen by allowSideEffects. Both can be active at once,
             * so each fast-path branch checks its own bit and the matching flag value.
             */
            @Override
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                    assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) receiver;
                    long state = state_;
                    // A quick test for "no display specialization yet", which skips both branch
                    // checks on the first call.
                    if ((state & 0b11L) != 0L) {
                        if ((state & 0b1L) != 0L && allowSideEffects) {
                            return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                        } else if ((state & 0b10L) != 0L && !allowSideEffects) {
                            return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                        }
                    }
                    // Reaching here means the needed path is not yet active, so compiled code is
                    // deoptimized before the node tree changes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return toDisplayStringAndSpecialize(receiver_, allowSideEffects);
            }

            /**
             * Runs in the interpreter under the node's lock, so two threads cannot both insert
             * children or lose each other's state bits.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-reading under the lock picks up bits set by another thread since the fast
                    // path read.
                    long state = state_;
                    if (allowSideEffects) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        state_ = state = state | 0b1L;
                        // The lock is released before running the display call, so Python code
                        // started by it cannot hold the lock; hasLock stops the finally block from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (allowSideEffects) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver, allowSideEffects});
                    }
                    // The non-side-effecting path needs no child node, so setting the bit is the
                    // whole specialization.
                    state_ = state = state | 0b10L;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                } finally {
                    // Releases the lock only if an exception was thrown before an explicit unlock,
                    // such as during node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the two display bits alone; the other message bits do not affect
             * the result.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L & ((state & 0b11L) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Once bit 0b100 is set, every write goes directly to the receiver with the stored
             * nodes and the receiver-bound library; the first write takes the specialize path.
             */
            @Override
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                    assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) receiver;
                    long state = state_;
                    if ((state & 0b100L) != 0L) {
                        PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        receiver_.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                        return;
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeMemberNode_AndSpecialize(receiver_, member, value);
            }

            /**
             * Creates all five helper nodes for writing, because the receiver's writeMember takes
             * them together. The bit is set only after every insert, so a fast path that sees the
             * bit never finds a null child.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    // The receiver library is reused rather than created again, because it was
                    // bound once in the constructor.
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0b100L;
                    lock.unlock();
                    hasLock = false;
                    // The actual write runs after unlocking, like the display call, so attribute
                    // setters that run Python code do not execute under the lock.
                    receiver.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for attribute and item reads; it needs bit 0b1000 because it uses the
             * lookup, call and key nodes that only the specialize step creates.
             */
            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                    assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) receiver;
                    long state = state_;
                    if ((state & 0b1000L) != 0L) {
                        PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        return receiver_.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberNode_AndSpecialize(receiver_, member);
            }

            /**
             * Inserts the getattribute lookup and call nodes and the two key nodes on every
             * specialization. The shared nodes are created only if readArrayElement has not done
             * so already.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // shared with other messages, so only created once
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Set last, after all children, so that the volatile write publishes the
                    // finished node set to any thread that checks the bit.
                    state_ = state = state | 0b1000L;
                    lock.unlock();
                    hasLock = false;
                    // The first read is performed here, with the nodes just inserted, so the
                    // caller gets a result without going back through the fast path.
                    return receiver.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper nodes and so has no state bit; it always asks the receiver through
             * the bound Python object library.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                    assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) receiver;
                    PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver_.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            /**
             * Uses bit 0b10000 and the same getItemNode and toForeign children as readMember, plus
             * the receiver-bound library for the subscript.
             */
            @Override
            public Object readArrayElement(Object receiver, long idx) throws UnsupportedMessageException, InvalidArrayIndexException {
                    assert receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) receiver;
                    long state = state_;
                    // Only this bit is tested, so the shared nodes must already be present
                    // whenever it is set, whichever message created them first.
                    if ((state & 0b10000L) != 0L) {
                        PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        return receiver_.readArrayElement(idx, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readArrayElementNode_AndSpecialize(receiver_, idx);
            }

        }
    }

}
