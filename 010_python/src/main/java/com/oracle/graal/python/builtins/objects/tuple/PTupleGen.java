/*
 * Exposes Python tuples to Truffle's interoperability protocol by registering InteropLibrary and
 * PythonObjectLibrary exports for PTuple when the class is loaded. The cached InteropLibrary
 * variant forwards each message to a PTuple method and passes it helper nodes that are created
 * lazily on first use. A volatile bit set records which operations have already been set up. Fast
 * paths test a bit and call straight through. Slow paths leave compiled code, take the library
 * lock, insert the helper nodes, set the bit, and release the lock before delegating. Several
 * messages share one PythonObjectLibrary, which the constructor adopts for the receiver the node
 * was created for.
 */
package com.oracle.graal.python.builtins.objects.tuple;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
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

/**
 * Holds only static state, namely the resolved library factories and the registration block; the
 * private constructor keeps it from being instantiated.
 */
@GeneratedBy(PTuple.class)
final class PTupleGen {

    /**
     * Factories are resolved once, when the class is initialized. DYNAMIC_DISPATCH_LIBRARY_ backs
     * the assertion in accepts, and PYTHON_OBJECT_LIBRARY_ creates the receiver-specific library
     * that Cached adopts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    private PTupleGen() {
    }

    static {
        // Runs during static initialization, so both exports for PTuple are registered as soon as
        // this class is loaded and before any library instance is created from them.
        LibraryExport.register(PTuple.class,
                        new InteropLibraryExports(),
                        new PythonObjectLibraryExports());
    }

    /**
     * Produces InteropLibrary instances for PTuple receivers. The uncached variant is built
     * without per-receiver state, and the cached variant is a node tied to the receiver given at
     * creation.
     */
    @GeneratedBy(PTuple.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PTuple.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PTuple;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            // The library system calls this factory with receivers of the exported class; the
            // Cached constructor then casts to PTuple without another check, so a wrong receiver
            // would fail there when assertions are off.
            assert receiverValue instanceof PTuple;
            return new Cached(receiverValue);
        }

        /**
         * Cached InteropLibrary node whose operations each specialize once and then stay on the
         * fast path. Its children are inserted with super.insert so that they are adopted into
         * this node's tree, which assertAdopted in every message expects.
         */
        @GeneratedBy(PTuple.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created in the constructor for the first receiver. accepts delegates to it, so this
             * node is reused only for tuples that library also accepts. writeMember, readMember
             * and writeArrayElement pass it on as their data model library instead of creating a
             * new one.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            // bit set of the specializations that are already active
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Not prefixed with an operation name, so it can be shared. readMember creates it only
             * when it is still null and otherwise reuses the existing child.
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
             * Each field prefixed with an operation name belongs to that operation alone. The
             * operation's slow path fills it in before setting its state bit, which is why the
             * fast path passes these fields without null checks.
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
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;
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
             * Casts the receiver and adopts a PythonObjectLibrary specialized for it; this is the
             * only child created eagerly.
             */
            Cached(Object receiverValue) {
                PTuple receiverCast = (PTuple) receiverValue;
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiverCast));
            }

            @Override
            public boolean accepts(Object receiver) {
                // The assertion confirms that PTuple receivers do not use dynamic dispatch,
                // because a dispatched receiver would have to be routed to another export rather
                // than this one.
                assert !(receiver instanceof PTuple) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Both checks must pass. The first one checks the Java class, and the second one
                // forwards to the adopted PythonObjectLibrary, so that library's own receiver
                // guards also limit reuse of this node.
                if (!(receiver instanceof PTuple)) {
                    return false;
                }
                if (!(this.receiverPythonObjectLibrary_.accepts(receiver))) {
                    return false;
                }
                return true;
            }

            /**
             * The display operation has two specializations, chosen by the allowSideEffects flag.
             * Each call takes the fast path only if the bit for its flag value is already set. For
             * example, with state 1, a call with false falls through to the slow path, which adds
             * bit 2 and leaves state at 3.
             */
            @Override
            public Object toDisplayString(Object arg0Value_, boolean arg1Value) {
                assert arg0Value_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value = (PTuple) arg0Value_;
                int state = state_;
                if ((state & 3) != 0) {
                    if ((state & 1) != 0 && arg1Value) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value,
                                        toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 2) != 0 && !arg1Value) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                    }
                }
                // Leaves compiled code and invalidates it, so that recompilation sees the new
                // state bits rather than the old constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Reads state_ again under the lock, because another thread may have added bits since
             * the unlocked read in the caller.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject arg0Value, boolean arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The side-effecting variant needs a display call node, so the node is
                    // inserted before bit 1 is published.
                    if (arg1Value) {
                        toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        state_ = state |= 1;
                        // The lock is released before delegating, so the delegated call never runs
                        // while holding it. Other threads specializing this node are not blocked
                        // for its duration, and a reentrant call on the same node finds the bit
                        // already set.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value,
                                        toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (arg1Value) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null},
                                        new Object[]{arg0Value, arg1Value});
                    }
                    // The non-side-effecting variant needs no child node; it records bit 2 and
                    // then calls the static method directly.
                    state_ = state |= 2;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts only the two display bits. (s & (s - 1)) is zero exactly when at most one bit
             * is set. For example, s=1 gives 1&0=0, which is monomorphic, and s=3 gives 3&2=2,
             * which is polymorphic. All other operations have a single specialization and do not
             * affect the cost.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 3) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & 3 & (state & 3) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Single specialization under bit 4. Once the bit is set, every member write goes
             * straight to PTuple.writeMember with the cached helper nodes and the shared receiver
             * library.
             */
            @Override
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Value_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value = (PTuple) arg0Value_;
                int state = state_;
                if ((state & 4) != 0) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__setItemNode_,
                                    writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_,
                                    writeMemberNode__getItemKey_, writeMemberNode__writeNode_,
                                    writeMemberNode__attrErrorProfile_);
                    return;
                }
                // The first call, or a call racing with the first one, ends up here to create the
                // helpers.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Creates all helpers for member writes together. The data model library is not a new
             * node; it is the receiver library adopted in the constructor.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value,
                            Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // state_ is volatile and written after all the inserts, so a thread that reads
                    // bit 4 also sees every inserted helper.
                    state_ = state |= 4;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__setItemNode_,
                                    writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_,
                                    writeMemberNode__getItemKey_, writeMemberNode__writeNode_,
                                    writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization under bit 8. The shared getItemNode is passed alongside the
             * readMember-specific helpers.
             */
            @Override
            public Object readMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value = (PTuple) arg0Value_;
                int state = state_;
                if ((state & 8) != 0) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return arg0Value.readMember(arg1Value, readMemberNode__lookupGetattributeNode_,
                                    readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_,
                                    readMemberNode__getAttributeKey_, getItemNode, readMemberNode__toForeign_,
                                    readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(arg0Value, arg1Value);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value)
                            throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The local starts as null and is replaced with the receiver library before
                    // use, matching the fast path's argument list.
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // Another specialization may already have created this shared child. Replacing
                    // it would discard an adopted node that other code may still be using, so the
                    // child is created only when absent.
                    if (getItemNode == null) {
                        getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    readMemberNode__toForeign_ = super.insert(PTypeToForeignNode.create());
                    readMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    // Set after the inserts for the same visibility reason as in writeMember.
                    state_ = state |= 8;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readMember(arg1Value, readMemberNode__lookupGetattributeNode_,
                                    readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_,
                                    readMemberNode__getAttributeKey_, getItemNode, readMemberNode__toForeign_,
                                    readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper nodes and no state bit; the answer comes directly from the tuple.
             */
            @Override
            public boolean hasArrayElements(Object receiverValue) {
                assert receiverValue instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple receiverCast = (PTuple) receiverValue;
                return receiverCast.hasArrayElements();
            }

            /**
             * Single specialization under bit 0x10. The long index is passed unchanged to
             * PTuple.readArrayElement, which declares InvalidArrayIndexException.
             */
            @Override
            public Object readArrayElement(Object arg0Value_, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0Value_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value = (PTuple) arg0Value_;
                int state = state_;
                if ((state & 0x10) != 0) {
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__getSequenceStorageNode_,
                                    readArrayElementNode__getItem_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * The parameter is typed as PSequence, a supertype of PTuple. The element is read
             * through the sequence's storage node followed by a scalar get-item node, and both are
             * inserted before bit 0x10 is set.
             */
            private Object readArrayElementNode_AndSpecialize(PSequence arg0Value, long arg1Value)
                            throws InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Both helpers are created together, so the fast path never sees one of them
                    // without the other.
                    readArrayElementNode__getSequenceStorageNode_ = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                    readArrayElementNode__getItem_ = super.insert(SequenceStorageNodes.GetItemScalarNode.create());
                    state_ = state |= 0x10;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__getSequenceStorageNode_,
                                    readArrayElementNode__getItem_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single specialization under bit 0x20. It passes the shared receiver library and the
             * set-item node used for element assignment.
             */
            @Override
            public void writeArrayElement(Object arg0Value_, long arg1Value, Object arg2Value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert arg0Value_ instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value = (PTuple) arg0Value_;
                int state = state_;
                if ((state & 0x20) != 0) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    arg0Value.writeArrayElement(arg1Value, arg2Value, writeArrayElementNode__dataModelLibrary__,
                                    writeArrayElementNode__setItemNode_);
                    return;
                }
                // Leaves compiled code before specializing, as the other operations do, so that
                // the new bit 0x20 is not hidden behind a constant-folded state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }
        }
    }
}
