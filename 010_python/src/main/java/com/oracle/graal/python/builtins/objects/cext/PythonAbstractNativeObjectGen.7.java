/*
 * Connects native-backed Python objects to two Truffle libraries. The first is an uncached
 * PythonObjectLibrary whose methods cast the receiver and forward to the object's own methods,
 * passing uncached helper nodes and profiles. The second is a cached InteropLibrary node covering
 * toDisplayString and writeMember. That node keeps a bit set in state_ recording which paths have
 * run. On a miss it drops to the interpreter, takes the node lock, inserts the child nodes the
 * path needs, publishes the new bit, releases the lock and then performs the operation; later
 * calls with the bit set go straight to the object's method with the cached children.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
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
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library factories shared by both exports; each is resolved once when the class
 * initializes, not per call.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used to create the interop library for the wrapped object field, so the cached node's
     * acceptance also depends on that inner value.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * PythonObjectLibrary export for native objects; only its uncached variant appears here, and
     * every method of it forwards to the receiver.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each override is a TruffleBoundary, so calls are not inlined into compiled code, and
         * every helper is the shared uncached instance rather than a specialized child.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object arg0, PArguments.ThreadState arg1) {
                // The assertion only runs when Java assertions are enabled; without it a wrong
                // receiver fails at the cast below with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject thisReceiver = ((PythonAbstractObject) (receiver));
                // Passes this library itself as the receiver's library argument, so nested library
                // calls inside asSizeWithState also go through the uncached path.
                return thisReceiver.asSizeWithState(arg0, arg1, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(),
                                CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject thisReceiver = ((PythonAbstractObject) (receiver));
                // The two ConditionProfile.getUncached arguments fill two separate profile
                // parameters of asJavaDoubleWithState; uncached profiles record nothing, so
                // sharing them has no effect.
                return thisReceiver.asJavaDoubleWithState(arg0, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
                                CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject thisReceiver = ((PythonAbstractObject) (receiver));
                return thisReceiver.asJavaLongWithState(arg0, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(),
                                PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject thisReceiver = ((PythonAbstractObject) (receiver));
                // Type check is answered by the object using a same-type node and a subtype node,
                // both uncached.
                return thisReceiver.typeCheck(arg0, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject thisReceiver = ((PythonAbstractObject) (receiver));
                return thisReceiver.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject thisReceiver = ((PythonAbstractObject) (receiver));
                // The iterator lookup receives a fresh uncached object factory for building any
                // wrapper it returns, and a raise node for reporting failures.
                return thisReceiver.getIteratorWithState(arg0, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(),
                                PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The dict methods cast to PythonAbstractNativeObject, unlike the methods above
                // that only need PythonAbstractObject, because hasDict, setDict, deleteDict and
                // getDict are called on the native subtype.
                PythonAbstractNativeObject thisReceiver = ((PythonAbstractNativeObject) (receiver));
                return thisReceiver.hasDict();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject thisReceiver = ((PythonAbstractNativeObject) (receiver));
                // Declared to throw UnsupportedMessageException, so callers must handle a refusal
                // from the object's setDict.
                thisReceiver.setDict(arg0);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject thisReceiver = ((PythonAbstractNativeObject) (receiver));
                thisReceiver.deleteDict();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject thisReceiver = ((PythonAbstractNativeObject) (receiver));
                // getDict is given uncached raise, conversion and C API call nodes, matching the
                // parameters the object's getDict takes.
                return thisReceiver.getDict(PRaiseNode.getUncached(), CExtNodes.ToSulongNode.getUncached(), CExtNodesFactory.ToJavaNodeGen.getUncached(),
                                CExtNodes.PCallCapiFunction.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject thisReceiver = ((PythonAbstractNativeObject) (receiver));
                // isLazyPythonClass is answered by the object's isMetaObject check with an
                // uncached IsTypeNode, so both questions share one answer.
                return thisReceiver.isMetaObject(TypeNodes.IsTypeNode.getUncached());
            }
        }
    }

    /**
     * InteropLibrary export for native objects, producing either an uncached library or a Cached
     * node bound to one receiver.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers this export for InteropLibrary on PythonAbstractNativeObject.
            super(InteropLibrary.class, PythonAbstractNativeObject.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Only PythonAbstractNativeObject receivers are expected; the assert documents that
            // precondition without enforcing it in production.
            assert receiver instanceof PythonAbstractNativeObject;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PythonAbstractNativeObject;
            // Each cached library is built for a specific receiver, because its constructor
            // creates child libraries from that receiver and its wrapped object.
            return new Cached(receiver);
        }

        /**
         * Node-based interop implementation; children start null and are inserted lazily by the
         * specialize methods, guarded by bits in state_.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Created in the constructor for the receiver; used in accepts and as the data model
             * library for writeMember.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Created for the wrapped object field rather than for the wrapper, so accepts can
             * check that inner value too.
             */
            @Node.Child
            private InteropLibrary receiverObjectInteropLibrary_;
            /**
             * Bit 4 marks writeMember as specialized, alongside the two toDisplayString bits.
             * CompilationFinal lets compiled code treat it as constant, while volatile makes a bit
             * written under the lock visible to threads reading it without the lock.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child
            private PTypeToForeignNode toForeign;
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child
            private GetClassNode getClassThis;
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            @Node.Child
            private TypeNodes.IsTypeNode isType;
            @Node.Child
            private CExtNodes.GetTypeMemberNode getTypeMember;
            /**
             * Stays null until a toDisplayString call with a true argument specializes the
             * side-effecting path.
             */
            @Node.Child
            private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The writeMember children from here through the attribute-error profile are all
             * inserted together in writeMemberNode_AndSpecialize before bit 4 is set.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child
            private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child
            private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Node.Child
            private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child
            private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child
            private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child
            private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child
            private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child
            private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Node.Child
            private PythonObjectLibrary isDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary asDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child
            private InteropLibrary isIdenticalOrUndefined_pythonAbstractNativeObject_otherObjectLib_;
            @CompilerDirectives.CompilationFinal
            private ValueProfile isIdenticalNode__otherProfile_;
            @Node.Child
            private InteropLibrary isIdenticalNode__thisLib_;
            @Node.Child
            private InteropLibrary isIdenticalNode__otherObjLib_;
            @Node.Child
            private TypeNodes.IsTypeNode isMetaObjectNode__isType_;
            @Node.Child
            private PythonObjectLibrary isMetaInstanceNode__plib_;
            @Node.Child
            private IsSubtypeNode isMetaInstanceNode__isSubtype_;

            /**
             * Binds the node to one receiver by creating both receiver libraries up front; accepts
             * later compares new receivers against them.
             */
            Cached(Object receiver) {
                PythonAbstractNativeObject thisReceiver = (PythonAbstractNativeObject) receiver;
                receiverPythonObjectLibrary_ = insert(PYTHON_OBJECT_LIBRARY_.create(thisReceiver));
                // insert adopts the created library as a child of this node, which Truffle
                // requires for it to run in this tree.
                receiverObjectInteropLibrary_ = insert(INTEROP_LIBRARY_.create(thisReceiver.object));
            }

            @Override
            public boolean accepts(Object receiver) {
                // The assert requires that receivers of this type never report a dynamic dispatch
                // target, since this export is chosen statically.
                assert !(receiver instanceof PythonAbstractNativeObject)
                                || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A receiver is accepted only if it is of the exported type and both stored
                // libraries accept it; if any check fails, a different library instance must be
                // used.
                if (!(receiver instanceof PythonAbstractNativeObject)) {
                    return false;
                }
                if (!receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                // Checks the wrapped object field, so two wrappers whose inner values need
                // different libraries are not mixed in one cached node.
                if (!receiverObjectInteropLibrary_.accepts(((PythonAbstractNativeObject) receiver).object)) {
                    return false;
                }
                return true;
            }

            /**
             * Returns the receiver's display string, choosing the side-effecting or the
             * non-side-effecting path by the boolean argument. For example, with state 1 and
             * argument false neither fast check matches, so specialization adds bit 2 and state
             * becomes 3.
             */
            @Override
            public Object toDisplayString(Object receiver, boolean arg0) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                // assertAdopted checks, under assertions, that this node belongs to a tree before
                // its children are used.
                assert assertAdopted();
                PythonAbstractNativeObject thisReceiver = (PythonAbstractNativeObject) receiver;
                // Reads the volatile field once so both checks below test the same snapshot.
                long state = state_;
                // bit 1: side-effecting specialization, bit 2: non-side-effecting specialization
                if ((state & 3L) != 0L) {
                    // The side-effecting path is taken only when its bit is set and the caller
                    // allows side effects; the child it uses exists once that bit is set.
                    if ((state & 1L) != 0L && arg0) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(thisReceiver, arg0,
                                        toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    // The non-side-effecting path needs no child node, only its bit and a false
                    // argument.
                    if ((state & 2L) != 0L && !arg0) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(thisReceiver, arg0);
                    }
                }
                // Deoptimizes any compiled code that assumed the old state, so recompilation will
                // include the newly added path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(thisReceiver, arg0);
            }

            /**
             * Runs under the node lock so concurrent first calls do not insert the same child
             * twice or lose a bit update.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject thisReceiver, boolean arg0) {
                Lock lock = getLock();
                // Tracks whether this thread still holds the lock, so the finally block unlocks
                // only if the early unlock was not reached, including when an exception is thrown
                // first.
                boolean hasLock = true;
                lock.lock();
                // State is reread under the lock because another thread may have changed it since
                // the caller's read.
                long state = state_;
                try {
                    if (arg0) {
                        // Creates and adopts the side-effecting display node before the bit is
                        // published, so a reader that sees bit 1 finds the child already set.
                        toDisplayString_sideEffecting_toDisplayCallnode_ = insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        // Updates the local copy and the field together, keeping any bits set by
                        // earlier specializations.
                        state_ = state |= 1L;
                        // The lock is released before the display call, so running user-level code
                        // does not hold up other threads trying to specialize this node.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(thisReceiver, arg0,
                                        toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (arg0) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null},
                                        new Object[]{thisReceiver, arg0});
                    }
                    // Reached only with a false argument; records the non-side-effecting path
                    // without inserting any node.
                    state_ = state |= 2L;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(thisReceiver, arg0);
                } finally {
                    // Unlocks only on paths that left before the explicit unlock, so the lock is
                    // never released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the two toDisplayString bits only; bit 4 for writeMember is not
             * counted. For state 1: 1 & 0 is 0, so monomorphic; for state 3: 3 & 2 is 2, so
             * polymorphic.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                }
                // exactly one of the two specialization bits is set
                if ((state & 3L & (state & 3L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Writes a named member by delegating to the object with the cached attribute, item
             * and key nodes; the first call specializes and later calls reuse the children.
             */
            @Override
            public void writeMember(Object receiver, String arg0, Object arg1)
                            throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject thisReceiver = (PythonAbstractNativeObject) receiver;
                long state = state_;
                // Bit 4 means every writeMember child was already inserted, so none of the fields
                // passed below are null.
                if ((state & 4L) != 0L) {
                    // The receiver's PythonObjectLibrary from the constructor serves as the data
                    // model library; no extra library is created for writeMember.
                    PythonObjectLibrary dataModelLibrary = receiverPythonObjectLibrary_;
                    thisReceiver.writeMember(arg0, arg1, writeMemberNode__setItemNode_,
                                    dataModelLibrary, writeMemberNode__getAttributeKey_,
                                    writeMemberNode__getItemKey_, writeMemberNode__writeNode_,
                                    writeMemberNode__attrErrorProfile_);
                    // Returns right after the write; any exception thrown by the object's
                    // writeMember propagates to the caller unchanged.
                    return;
                }
                // First use, or use after invalidation, leaves compiled code before changing the
                // node tree.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(thisReceiver, arg0, arg1);
            }

            /**
             * Inserts all writeMember children under the lock, publishes bit 4 and then performs
             * the write that triggered specialization.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject thisReceiver, String arg0,
                            Object arg1) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    // Each child is created fresh and adopted with insert, so this node owns it
                    // and a later fast-path call reuses the same instance.
                    writeMemberNode__setItemNode_ = insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    dataModelLibrary = receiverPythonObjectLibrary_;
                    writeMemberNode__getAttributeKey_ = insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    writeMemberNode__getItemKey_ = insert(PythonAbstractObject.KeyForItemAccess.create());
                    writeMemberNode__writeNode_ = insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    writeMemberNode__attrErrorProfile_ = insert(IsBuiltinClassProfile.create());
                    // The bit is set only after every child field is assigned, so threads reading
                    // state_ without the lock never see bit 4 with a missing child.
                    state_ = state |= 4L;
                    // The lock is dropped before the write itself, so attribute setters invoked by
                    // the write run without the node lock held.
                    lock.unlock();
                    hasLock = false;
                    thisReceiver.writeMember(arg0, arg1, writeMemberNode__setItemNode_,
                                    dataModelLibrary, writeMemberNode__getAttributeKey_,
                                    writeMemberNode__getItemKey_, writeMemberNode__writeNode_,
                                    writeMemberNode__attrErrorProfile_);
                } finally {
                    // Releases the lock only if an exception occurred before the explicit unlock
                    // above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
