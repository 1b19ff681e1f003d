/*
 * Implements, for PBaseSetIterator receivers, PythonObjectLibrary dict access and the
 * InteropLibrary messages toDisplayString, writeMember, readMember, hasArrayElements and
 * readArrayElement, each by forwarding to the iterator or to PythonAbstractObject.ToDisplayString
 * along with helper nodes. The uncached PythonObjectLibrary forwards straight to PythonObject
 * methods using the uncached DynamicObjectLibrary. The cached InteropLibrary keeps one long state_
 * bitset, one bit per specialization. Each fast path tests its bit. If the bit is clear, it leaves
 * compiled code, takes the node lock, inserts helper nodes, sets the bit, unlocks and only then
 * runs the operation. readMember and readArrayElement share the getItemNode and toForeign
 * children, and every cached message passes the same receiverPythonObjectLibrary_ built in the
 * constructor.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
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

@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {
    /**
     * Resolved once per class load; used only for the accepts assertion that no exported receiver
     * uses dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Its uncached instance is handed to every PythonObject dict call below, so those calls never
     * specialize on the object's shape.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Used by the cached InteropLibrary constructor to build a PythonObjectLibrary specialized to
     * the first receiver it sees.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds only an uncached PythonObjectLibrary implementation, whose four dict methods each cast
     * the receiver and delegate with no per-call state.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Every method is a TruffleBoundary, so compiled callers see an opaque call rather than
         * inlining the dict logic.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Uncached extends PythonObjectLibrary {
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                // The check only runs with assertions enabled; in production a wrong receiver
                // fails at the cast on the next line with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                // Passing the uncached DynamicObjectLibrary lets this method serve any receiver
                // without cached nodes.
                return pythonObject.hasDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Returns whatever PythonObject.getDict yields for the receiver, using the same
             * uncached object library as hasDict.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                return pythonObject.getDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Replaces the receiver's dict with the given PDict through PythonObject.setDict; no
             * check is made here on the argument.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                pythonObject.setDict(dict, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Delegates dict removal to PythonObject.deleteDict with the uncached object library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                pythonObject.deleteDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }

    /**
     * Export of InteropLibrary for PBaseSetIterator, supplying an uncached instance on demand and
     * a Cached node per call site.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers the export for the PBaseSetIterator receiver class, and not as a default
            // export.
            super(InteropLibrary.class, PBaseSetIterator.class, false);
        }

        /**
         * Builds a new uncached library on every call; it carries nothing tied to the receiver,
         * which is checked only by assertion.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PBaseSetIterator;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * Each cached library is bound to the receiver it was created for, because the constructor
         * specializes receiverPythonObjectLibrary_ on it.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PBaseSetIterator;
            return new Cached(receiver);
        }

        /**
         * Node-based implementation whose children are created lazily and tracked by state_. Bits
         * 0 and 1 are the two toDisplayString cases, bit 2 is writeMember, bit 3 is readMember and
         * bit 4 is readArrayElement.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Only ever gains bits, always while the lock is held. It is CompilationFinal, so
             * compiled code treats it as constant and must be invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Shared by readMember and readArrayElement; whichever specializes first creates it,
             * and the other reuses it because of the null check.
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
             * The cast fails with ClassCastException for a receiver of another class; createCached
             * only asserts the type beforehand.
             */
            Cached(Object originalReceiver) {
                PBaseSetIterator receiver = (PBaseSetIterator) originalReceiver;
                // insert adopts the library as a child node, so it takes part in this node's tree
                // and rewriting.
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            /**
             * Returns true only if the receiver is a PBaseSetIterator and the nested
             * PythonObjectLibrary also accepts it. A receiver that the inner library rejects
             * therefore makes callers pick another cached instance.
             */
            @Override
            public boolean accepts(Object receiver) {
                // Asserts that a PBaseSetIterator receiver reports no dynamic dispatch target; a
                // non-null dispatch class would conflict with this static export.
                assert !(receiver instanceof PBaseSetIterator) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PBaseSetIterator)) {
                    return false;
                }
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * Fast path for two specializations chosen by the sideEffects flag. A call whose
             * flag's bit is not yet set falls through to specialization.
             */
            @Override
            public Object toDisplayString(Object receiver, boolean sideEffects) {
                assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Example: with state 0b10 and sideEffects true, bit 0 is clear, so neither branch
                // matches and control reaches the deoptimizing path below.
                if ((state & 0b11) != 0L) {
                    if ((state & 0b1) != 0L && sideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(iterator, sideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10) != 0L && !sideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(iterator, sideEffects);
                    }
                }
                // Must precede specialization because changing CompilationFinal fields without
                // invalidating would leave compiled code using stale state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(iterator, sideEffects);
            }

            /**
             * Picks the specialization under the lock. The side-effecting case needs a
             * ToDisplaySideEffectingNode child, while the non-side-effecting case needs none and
             * only sets its bit.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject iterator, boolean sideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The child is inserted before the bit is published, so a fast-path reader
                    // that sees bit 0 always finds the node present.
                    if (sideEffects) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        state_ = state = state | 0b1;
                        // The lock is released before the display call so that evaluating Python
                        // code for the string does not run while holding the node lock.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(iterator, sideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffects) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{iterator, sideEffects});
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(iterator, sideEffects);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only bits 0 and 1 count here, so the other messages' bits never change the reported
             * cost. Example: state 0b11101 masks to 0b01 and is MONOMORPHIC, and 0b00011 is
             * POLYMORPHIC.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11) == 0b01 || (state & 0b11) == 0b10) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Once bit 2 is set, delegates to PBaseSetIterator.writeMember with the cached key,
             * write and attribute-error helpers. Checked exceptions from the iterator propagate
             * unchanged.
             */
            @Override
            public void writeMember(Object receiver, String key, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Only one specialization exists, so a set bit is enough to take the fast path
                // with the children already inserted.
                if ((state & 0b100) != 0L) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    iterator.writeMember(key, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(iterator, key, value);
            }

            /**
             * Creates all five writeMember helpers in one locked step. Any previously inserted
             * ones are replaced, since there are no null checks here as there are for the shared
             * read children.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject iterator, String key, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after every helper field is assigned, keeping the fast
                    // path from reading an unset child.
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    // The write runs after unlocking. An exception from it leaves bit 2 set, so
                    // later calls take the fast path directly.
                    iterator.writeMember(key, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Once bit 3 is set, reads a member through the iterator's readMember. Results are
             * converted for foreign callers with the shared toForeign node.
             */
            @Override
            public Object readMember(Object receiver, String key) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                // Bit 3 is independent of bit 4, so readMember must specialize once even if
                // readArrayElement already created getItemNode and toForeign.
                if ((state & 0b1000) != 0L) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return iterator.readMember(key, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(iterator, key);
            }

            /**
             * Inserts the getattribute lookup, the call node and the two key helpers, then adds
             * the shared subscript and conversion nodes only if still missing.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject iterator, String key) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The null check keeps a node already adopted by readArrayElement rather than
                    // replacing it, so both messages use one instance.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Published last, after all children the fast path passes to
                    // iterator.readMember are in place.
                    state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return iterator.readMember(key, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no specialization state; it forwards to the iterator with the cached
             * PythonObjectLibrary on every call.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                // The same library instance is reused across all messages, which is why accepts
                // requires that it accepts the receiver.
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return iterator.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            /**
             * Once bit 4 is set, reads the element at the given long index via the iterator.
             * Out-of-range and unsupported cases surface as the declared interop exceptions.
             */
            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = state_;
                if ((state & 0b10000) != 0L) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Uses the same getItemNode and toForeign children as readMember, relying on
                    // readArrayElementNode_AndSpecialize or readMemberNode_AndSpecialize having
                    // inserted them.
                    return iterator.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(iterator, index);
            }

            /**
             * Needs only the shared subscript and conversion children plus the receiver library,
             * so specialization just ensures those two exist.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject iterator, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Either specialize method may run first; the null checks make creation of the
                    // shared children happen once, under the lock.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    // After this, later calls skip the lock entirely and read the children through
                    // the fast path.
                    state_ = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    // Runs outside the lock, so a slow element read cannot block other threads
                    // specializing this node.
                    return iterator.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
