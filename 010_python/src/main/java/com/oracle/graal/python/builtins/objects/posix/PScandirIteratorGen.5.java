/*
 * Lets PScandirIterator objects answer Truffle library messages. A PythonObjectLibrary export
 * forwards dict queries and updates to PythonObject, without caching. An InteropLibrary export
 * builds a cached node that answers display-string, member read/write and array-element messages.
 * The cached node keeps a bit set in state_ that records which operations have been prepared. Its
 * fast path tests a bit and calls the receiver's own method with child nodes held in fields. Its
 * slow path takes the node lock, creates and inserts those children, sets the bit, releases the
 * lock and then runs the same call.
 */
package com.oracle.graal.python.builtins.objects.posix;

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
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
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

@GeneratedBy(PScandirIterator.class)
final class PScandirIteratorGen {
    /**
     * Used only in the assertion inside Cached.accepts, which checks that a PScandirIterator
     * receiver does not dispatch dynamically to some other export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Its uncached instance is fetched on each call and passed to every PythonObject dict method
     * in the uncached PythonObjectLibrary below.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Used by the Cached constructor to create a PythonObjectLibrary specialized for the receiver
     * that the node is built for.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports PythonObjectLibrary for PScandirIterator; the nested Uncached variant handles the
     * dict messages by delegating to the receiver as a PythonObject.
     */
    @GeneratedBy(PScandirIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each method is a TruffleBoundary, so compiled code calls it instead of inlining it. Each
         * casts the receiver to PythonObject and supplies the uncached DynamicObjectLibrary, so no
         * per-site state is kept.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                // The assertion runs only with assertions enabled; otherwise a wrong receiver
                // fails at the cast on the next line with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject typedReceiver = (PythonObject) receiver;
                return typedReceiver.hasDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject typedReceiver = (PythonObject) receiver;
                return typedReceiver.getDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject typedReceiver = (PythonObject) receiver;
                // Argument order differs from the other dict methods: the new dict comes first and
                // the object library second.
                typedReceiver.setDict(dict, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject typedReceiver = (PythonObject) receiver;
                typedReceiver.deleteDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }

    @GeneratedBy(PScandirIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        /**
         * Registers this export for the InteropLibrary message set on receivers of class
         * PScandirIterator; the false flag marks it as not a default export.
         */
        private InteropLibraryExports() {
            super(InteropLibrary.class, PScandirIterator.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PScandirIterator;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PScandirIterator;
            return new Cached(receiver);
        }

        /**
         * Specializing interop node for PScandirIterator. Each supported message lazily creates
         * its child nodes on first use and then reuses them. Fields named with a message prefix
         * belong to that message's delegation call.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Created once in the constructor for the receiver the node was built for. accepts
             * requires it to accept later receivers too, and it is passed as the data-model
             * library to member and array delegations.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set: 0b1 side-effecting display, 0b10 non-side-effecting display, 0b100
             * writeMember, 0b1000 readMember, 0b10000 readArrayElement. Being volatile and
             * compilation-final, compiled code treats it as a constant and must be invalidated
             * before it changes.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement together with toForeign; whichever message
             * specializes first creates them, and the other reuses them.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Holds the display call node used only when sideEffecting is true.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * These five children are replaced together on every writeMember slow path and passed
             * in this order to PScandirIterator.writeMember.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * These four children, plus the shared getItemNode and toForeign, are the inputs
             * readMember passes to the receiver's readMember.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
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
             * The cast rejects any receiver that is not a PScandirIterator with a
             * ClassCastException. insert adopts the created library as a child of this node.
             */
            Cached(Object originalReceiver) {
                PScandirIterator receiver = (PScandirIterator) originalReceiver;
                this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // With assertions on, verifies that a PScandirIterator receiver has no dynamic
                // dispatch target, since this export is chosen by class alone.
                assert !(receiver instanceof PScandirIterator) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PScandirIterator)) {
                    return false;
                }
                // A receiver of the right class is still refused if the cached PythonObjectLibrary
                // built for the original receiver does not accept it. The caller then needs a
                // different cached node.
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiver, boolean sideEffecting) {
                assert receiver instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator typedReceiver = (PScandirIterator) receiver;
                // Reads the volatile state once, so both checks below test the same snapshot.
                long state = this.state_;
                if ((state & 0b11) != 0L) {
                    // Fast path only when the bit for this sideEffecting value is set. Example:
                    // state 0b1 and sideEffecting false fails both tests and goes to the slow
                    // path, which adds 0b10.
                    if ((state & 0b1) != 0L && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(typedReceiver, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10) != 0L && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(typedReceiver, sideEffecting);
                    }
                }
                // Deoptimizes compiled code that assumed the current state, because the slow path
                // is about to change state_ and child fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(typedReceiver, sideEffecting);
            }

            /**
             * Slow path for toDisplayString. It prepares the branch for the given flag, records it
             * in state_ and returns that branch's result.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffecting) {
                // Node.getLock serializes concurrent specialization, so two threads cannot insert
                // children or update state_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (sideEffecting) {
                        // Each slow-path entry with sideEffecting true inserts a new display node,
                        // replacing any earlier one.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = this.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        this.state_ = state = state | 0b1;
                        // The lock is released before the display call, so code run while
                        // producing the string does not run under the specialization lock.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffecting) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver, sideEffecting});
                    }
                    // The non-side-effecting branch needs no child node; only the state bit is
                    // recorded.
                    this.state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                } finally {
                    // hasLock is cleared wherever the lock was already released, so an exception
                    // from node creation still unlocks exactly once and a later exception does not
                    // unlock twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = this.state_;
                if ((state & 0b11) == 0L) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so zero means one bit. Example: 0b10 &
                // 0b01 = 0 gives MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives POLYMORPHIC.
                if ((state & 0b11 & ((state & 0b11) - 1L)) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator typedReceiver = (PScandirIterator) receiver;
                long state = this.state_;
                // Bit 0b100 is set only after all five writeMember children have been inserted, so
                // the fields read here are non-null.
                if ((state & 0b100) != 0L) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Passes the receiver-specific PythonObjectLibrary as the data-model library;
                    // exceptions from the receiver's writeMember propagate unchanged.
                    typedReceiver.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(typedReceiver, member, value);
            }

            /**
             * Slow path for writeMember. It creates fresh children, records the bit and then
             * performs the write with them after releasing the lock.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    // Every run of this slow path replaces all writeMember children with new ones,
                    // including children created by an earlier run.
                    this.writeMemberNode__setItemNode_ = this.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = this.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = this.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = this.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = this.insert(IsBuiltinClassProfile.create());
                    // The bit is set before the lock is dropped and the write is attempted, so
                    // later calls take the fast path even if this write throws.
                    this.state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator typedReceiver = (PScandirIterator) receiver;
                long state = this.state_;
                // Bit 0b1000 guarantees the readMember children and the shared getItemNode and
                // toForeign have been created.
                if ((state & 0b1000) != 0L) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return typedReceiver.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(typedReceiver, member);
            }

            /**
             * Slow path for readMember. It creates the lookup, call and key children, ensures the
             * shared children exist, sets the bit and then reads the member.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = this.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = this.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = this.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = this.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The null checks keep a shared child created earlier by readArrayElement,
                    // instead of replacing it with a second instance.
                    if (this.getItemNode == null) {
                        this.getItemNode = this.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = this.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No state bit or specialization is needed: the query is answered directly by the
             * receiver using the cached PythonObjectLibrary.
             */
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert receiver instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator typedReceiver = (PScandirIterator) receiver;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return typedReceiver.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiver instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator typedReceiver = (PScandirIterator) receiver;
                long state = this.state_;
                // Bit 0b10000 is set only after getItemNode and toForeign exist, so the fast path
                // can pass them without null checks.
                if ((state & 0b10000) != 0L) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return typedReceiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(typedReceiver, index);
            }

            /**
             * Slow path for readArrayElement. It needs only the shared subscript and conversion
             * children and creates whichever of them is still missing.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = this.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = this.insert(PTypeToForeignNode.create());
                    }
                    // Recording the bit only after both shared children exist keeps the fast
                    // path's non-null guarantee when readMember has not run yet.
                    this.state_ = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    // The element read runs after the lock is released; an out-of-range index or
                    // unsupported read surfaces as the declared interop exceptions from the
                    // receiver's method.
                    return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
