/*
 * Implements Truffle's InteropLibrary messages for PIntRange receivers, so foreign code can
 * display the range, read and write its members, and read and write its elements. Each message
 * forwards to the matching method on the receiver and passes in the helper nodes that method
 * needs. A cached per-site library holds one long bitmask of enabled paths, plus child nodes that
 * are created the first time a path runs. Its first call on a path leaves compiled code, takes the
 * AST lock, inserts the helpers, sets the bit and then runs the operation. Later calls test the
 * bit and dispatch straight away.
 */
package com.oracle.graal.python.builtins.objects.range;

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
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library factories this export resolves once, together with the export class that
 * creates cached and uncached InteropLibrary instances for PIntRange.
 */
@GeneratedBy(PIntRange.class)
final class PIntRangeGen {

    /**
     * Used only inside an assertion in accepts, to check that PIntRange receivers do not opt into
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Creates the per-receiver PythonObjectLibrary that each cached instance keeps and passes to
     * PIntRange as its data-model library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Registers PIntRange as an InteropLibrary receiver, and builds either a shared uncached
     * library or a per-site cached one that specializes as it runs.
     */
    @GeneratedBy(PIntRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * The false flag passed to the superclass states that this export is not the default
         * export for the receiver class.
         */
        private InteropLibraryExports() {
            super(InteropLibrary.class, PIntRange.class, false);
        }

        /**
         * Only the type of the receiver is checked here, and nothing specific to the receiver is
         * kept in the returned instance.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof PIntRange;
            InteropLibrary uncached_ = new Uncached();
            return uncached_;
        }

        /**
         * Unlike createUncached, this passes the receiver so the constructor can build a
         * PythonObjectLibrary suited to it.
         */
        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof PIntRange;
            return new Cached(receiver_);
        }

        /**
         * A per-site library that grows its set of child nodes lazily, guarded by state_. Once a
         * bit is set it is never cleared, so the set of enabled paths only grows.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Shared by all messages in this class. It decides acceptance in accepts and is handed
             * to every receiver method as dataModelLibraryNode.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bitmask of enabled paths: 1 toDisplayString with side effects, 2 without, 4
             * writeMember, 8 readMember, 0x10 readArrayElement, 0x20 writeArrayElement. For
             * example, toDisplayString(false) followed by readMember leaves 2|8 = 10. Compiled
             * code folds the value as a constant, so every change goes through
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; whichever of them specializes first
             * creates it, and the other reuses it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Like getItemNode, this converts results for foreign callers and is shared between
             * the two read paths, created only when still null.
             */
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
             * Builds the receiver library in the constructor rather than lazily, because accepts
             * needs it from the very first call.
             */
            Cached(Object receiver_) {
                PIntRange receiver = (PIntRange) receiver_;
                // insert adopts the library as a child node of this one, which its own
                // specializations and the assertAdopted checks below depend on.
                this.receiverPythonObjectLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            /**
             * A receiver is accepted only if it is a PIntRange and the cached PythonObjectLibrary
             * accepts it too, so a site built for one receiver shape refuses receivers that
             * library cannot handle.
             */
            @Override
            public boolean accepts(Object receiver_) {
                // Runs only with assertions enabled. It fails if a PIntRange reports a dynamic
                // dispatch target, since this export is bound statically to the class.
                assert !(receiver_ instanceof PIntRange) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver_ instanceof PIntRange)) {
                    return false;
                }
                // Delegating here means that when the inner library rejects a receiver, this
                // cached instance is replaced rather than given an object it was not built for.
                if (!(this.receiverPythonObjectLibrary_.accepts(receiver_))) {
                    return false;
                }
                return true;
            }

            /**
             * Picks one of two display routines by the sideEffecting flag. Each one is enabled on
             * its own, so a site may hold either or both.
             */
            @Override
            public Object toDisplayString(Object receiverObject, boolean sideEffecting) {
                assert receiverObject instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiverObject_ = (PIntRange) receiverObject;
                // The state is read once into a local so that every bit test in this call sees the
                // same snapshot.
                long state = this.state_;
                // If neither display bit is set, or the bit for this flag value is not set yet,
                // the code falls through to specialization. For example, with state 2 and
                // sideEffecting true, the first inner test fails because 2 & 1 is 0.
                if ((state & 3L) != 0L) {
                    if ((state & 1L) != 0L && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiverObject_, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 2L) != 0L && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiverObject_, sideEffecting);
                    }
                }
                // Discards compiled code that assumed the old state before specializing, so the
                // new bit takes effect on the next compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiverObject_, sideEffecting);
            }

            /**
             * Called only from toDisplayString after the fast path has failed. It returns a
             * String, although the public method returns Object.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiverObject, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The AST lock serializes node insertion and state updates with other threads that
                // are specializing this same node.
                lock.lock();
                long state = this.state_;
                try {
                    if (sideEffecting) {
                        // Only the side-effecting routine needs a call node, so this path alone
                        // inserts one before setting bit 1.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = (PythonAbstractObject.ToDisplaySideEffectingNode) super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        this.state_ = state |= 1L;
                        // The lock is released before the operation runs, so the call itself does
                        // not hold the AST lock. Clearing hasLock keeps the finally block from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiverObject, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffecting) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiverObject, sideEffecting});
                    }
                    // The non-side-effecting routine takes no helper nodes, so only bit 2 is set.
                    this.state_ = state |= 2L;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiverObject, sideEffecting);
                } finally {
                    // Unlocks only if execution left the try block before one of the explicit
                    // unlock calls ran, for example because node creation threw.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the two display bits. Member and element bits do not change the
             * reported cost.
             */
            public NodeCost getCost() {
                long state = this.state_;
                // A state of 1 or 2 is a single bit, so x & (x-1) is 0 and the cost is
                // MONOMORPHIC. A state of 3 gives 3 & 2 = 2, which is POLYMORPHIC.
                if ((state & 3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                }
                // exactly one of the two toDisplayString specializations is active
                if ((state & 3L & (state & 3L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Delegates to PIntRange.writeMember with nodes for item assignment, attribute keys,
             * attribute setting and AttributeError profiling. The receiver decides whether the
             * name is treated as an item or an attribute.
             */
            @Override
            public void writeMember(Object receiverObject, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiverObject_ = (PIntRange) receiverObject;
                long state = this.state_;
                // Once bit 4 is set, every helper node below was inserted together, so none of
                // them can be null on this path.
                if ((state & 4L) != 0L) {
                    PythonObjectLibrary dataModelLibraryNode = receiverPythonObjectLibrary_;
                    receiverObject_.writeMember(member, value, writeMemberNode__setItemNode_, dataModelLibraryNode, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_,
                                    writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                // First use of writeMember at this site: leave compiled code and install the
                // helpers.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiverObject_, member, value);
            }

            /**
             * Inserts all write-member helpers in one step under the lock. dataModelLibraryNode is
             * not created here; it reuses the library the constructor made.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiverObject, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary dataModelLibraryNode = null;
                    // This node comes from the factory class rather than a static create method,
                    // unlike the other helpers here.
                    this.writeMemberNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    dataModelLibraryNode = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = (PythonAbstractObject.PInteropSetAttributeNode) super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after all five helpers exist, so a fast-path caller that
                    // sees bit 4 finds every field filled in.
                    this.state_ = state |= 4L;
                    // The lock is dropped before the user-visible write, which may raise a Python
                    // exception or run Python code.
                    lock.unlock();
                    hasLock = false;
                    receiverObject.writeMember(member, value, writeMemberNode__setItemNode_, dataModelLibraryNode, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_,
                                    writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates to PIntRange.readMember with nodes that look up and call the receiver's
             * attribute-access method, key helpers for items and attributes, subscript access and
             * foreign conversion.
             */
            @Override
            public Object readMember(Object receiverObject, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiverObject_ = (PIntRange) receiverObject;
                long state = this.state_;
                // Bit 8 implies that the four readMember-only nodes and the shared getItemNode and
                // toForeign were all created.
                if ((state & 8L) != 0L) {
                    PythonObjectLibrary dataModelLibraryNode = receiverPythonObjectLibrary_;
                    return receiverObject_.readMember(member, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_,
                                    readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, dataModelLibraryNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiverObject_, member);
            }

            /**
             * Unlike the write path, this checks the shared nodes for null first, because
             * readArrayElement may already have installed them.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiverObject, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary dataModelLibraryNode = null;
                    this.readMemberNode__lookupGetattributeNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = (CallBinaryMethodNode) super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // Keeps any instance that readArrayElement already adopted, so there is one
                    // subscript node per cached library, not one per message.
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The same create-if-null rule as for getItemNode, so both read paths share
                    // one conversion node.
                    if (this.toForeign == null) {
                        this.toForeign = (PTypeToForeignNode) super.insert(PTypeToForeignNode.create());
                    }
                    dataModelLibraryNode = this.receiverPythonObjectLibrary_;
                    // After this, a later readArrayElement specialization finds both shared nodes
                    // and only sets its own bit.
                    this.state_ = state |= 8L;
                    lock.unlock();
                    hasLock = false;
                    return receiverObject.readMember(member, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_,
                                    readMemberNode__getAttributeKey_, getItemNode, toForeign, dataModelLibraryNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit and no specialization: it only needs the receiver library, which
             * the constructor always creates.
             */
            @Override
            public boolean hasArrayElements(Object receiverObject) {
                assert receiverObject instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiverObject_ = (PIntRange) receiverObject;
                // The receiver uses the data-model library to answer, so the result follows
                // PythonObjectLibrary's view of the object, not a fixed value.
                PythonObjectLibrary dataModelLibraryNode = receiverPythonObjectLibrary_;
                return receiverObject_.hasArrayElements(dataModelLibraryNode);
            }

            /**
             * The long index goes to PIntRange.readArrayElement, which uses the shared subscript
             * node and converts the element with toForeign.
             */
            @Override
            public Object readArrayElement(Object receiverObject, long identifier) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiverObject_ = (PIntRange) receiverObject;
                long state = this.state_;
                // Bit 0x10 covers only this message. The nodes it depends on may have been created
                // by readMember, but they are present in either case.
                if ((state & 0x10L) != 0L) {
                    PythonObjectLibrary dataModelLibraryNode = receiverPythonObjectLibrary_;
                    return receiverObject_.readArrayElement(identifier, dataModelLibraryNode, getItemNode, toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiverObject_, identifier);
            }

            /**
             * Reuses getItemNode and toForeign if readMember has already created them, and
             * otherwise creates them here.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiverObject, long identifier) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary dataModelLibraryNode = null;
                    dataModelLibraryNode = this.receiverPythonObjectLibrary_;
                    // Creates the subscript node only if it is missing; otherwise the one
                    // readMember adopted stays in place.
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = (PTypeToForeignNode) super.insert(PTypeToForeignNode.create());
                    }
                    // With this bit set, a readMember specialization later on will also skip
                    // creating the two shared nodes.
                    this.state_ = state |= 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return receiverObject.readArrayElement(identifier, dataModelLibraryNode, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates to PIntRange.writeArrayElement with the data-model library and a
             * subscript-assignment node of its own. That node is separate from the one used by
             * writeMember.
             */
            @Override
            public void writeArrayElement(Object receiverObject, long identifier, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverObject instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PIntRange receiverObject_ = (PIntRange) receiverObject;
                long state = this.state_;
                // Bit 0x20 guarantees that writeArrayElementNode__setItemNode_ has been inserted.
                if ((state & 0x20L) != 0L) {
                    PythonObjectLibrary dataModelLibraryNode = receiverPythonObjectLibrary_;
                    receiverObject_.writeArrayElement(identifier, value, dataModelLibraryNode, writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiverObject_, identifier, value);
            }

            /**
             * Inserts the assignment node unconditionally, because no other message shares this
             * field.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiverObject, long identifier, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary dataModelLibraryNode = null;
                    dataModelLibraryNode = this.receiverPythonObjectLibrary_;
                    // This is a separate instance from writeMemberNode__setItemNode_, so each path
                    // keeps its own specialization state.
                    this.writeArrayElementNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    this.state_ = state |= 0x20L;
                    lock.unlock();
                    hasLock = false;
                    // Runs after the lock has been released. Any exception passes to the caller,
                    // and the finally block does not unlock again because hasLock is already
                    // false.
                    receiverObject.writeArrayElement(identifier, value, dataModelLibraryNode, writeArrayElementNode__setItemNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
