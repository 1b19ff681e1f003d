/*
 * Lets PSentinelIterator objects answer two Truffle libraries: PythonObjectLibrary dict messages
 * and InteropLibrary messages. The PythonObjectLibrary export forwards each dict operation to the
 * receiver as a PythonObject, passing an uncached DynamicObjectLibrary. The InteropLibrary export
 * hands out per-receiver Cached instances that track their activated specializations in the bit
 * set state_. Each specialized message first tests its bit and, if it is set, calls the receiver's
 * own method with the cached child nodes. Otherwise it leaves compiled code and, under the node
 * lock, inserts the needed helper nodes, sets the bit, releases the lock and then makes the same
 * call. readMember and readArrayElement share the getItemNode and toForeign children.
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

@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {

    /**
     * Library factories are resolved once per class load and reused to obtain cached or uncached
     * library instances for receivers.
     */
    private static final LibraryFactory<com.oracle.truffle.api.library.DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(com.oracle.truffle.api.library.DynamicDispatchLibrary.class);
    private static final LibraryFactory<com.oracle.truffle.api.object.DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(com.oracle.truffle.api.object.DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds an Uncached PythonObjectLibrary implementation whose dict methods cast the receiver to
     * PythonObject and delegate to it. Each delegation passes the uncached DynamicObjectLibrary,
     * because an uncached library has no node tree in which cached children could be adopted.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PSentinelIterator.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * TruffleBoundary keeps these uncached delegations out of partially evaluated code.
             * Receivers are only validated by the assert, so with assertions disabled a wrong
             * receiver surfaces as a ClassCastException at the cast.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(java.lang.Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0ValueReceiver_ = (PythonObject) arg0Value;
                // Answers whether the object currently has a dict, by asking the PythonObject
                // through the uncached dynamic object library.
                return arg0ValueReceiver_.hasDict(PSentinelIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(java.lang.Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0ValueReceiver_ = (PythonObject) arg0Value;
                // Returns whatever PDict the PythonObject reports for itself, read through the
                // uncached dynamic object library.
                return arg0ValueReceiver_.getDict(PSentinelIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(java.lang.Object arg0Value, PDict arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0ValueReceiver_ = (PythonObject) arg0Value;
                // The receiver's setDict takes the new dict first and the library second, the
                // reverse of this method's argument order.
                arg0ValueReceiver_.setDict(arg1Value, PSentinelIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(java.lang.Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0ValueReceiver_ = (PythonObject) arg0Value;
                // Removes the dict association from the PythonObject through the uncached dynamic
                // object library.
                arg0ValueReceiver_.deleteDict(PSentinelIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }

    /**
     * InteropLibrary export for PSentinelIterator that produces either an uncached instance or a
     * Cached instance bound to one receiver.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers this export for InteropLibrary with PSentinelIterator as receiver class;
            // the false argument marks it as not a default export.
            super(InteropLibrary.class, PSentinelIterator.class, false);
        }

        @Override
        protected InteropLibrary createUncached(java.lang.Object receiverValue) {
            assert receiverValue instanceof PSentinelIterator;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(java.lang.Object receiverValue) {
            assert receiverValue instanceof PSentinelIterator;
            return new Cached(receiverValue);
        }

        /**
         * Cached InteropLibrary for PSentinelIterator receivers. Bits in state_ used by the shown
         * messages: 1 for side-effecting toDisplayString, 2 for non-side-effecting
         * toDisplayString, 4 for writeMember, 8 for readMember and 0x10 for readArrayElement.
         * Child fields stay null until the specialization that needs them is first activated.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Set once in the constructor. Passed as the data model library to writeMember,
             * readMember, hasArrayElements and readArrayElement, and consulted by accepts.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /** Bit set of the specializations that have been activated so far. */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; whichever of them specializes first
             * inserts it and the other reuses it.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way as getItemNode; converts values read by readMember and
             * readArrayElement.
             */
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
            /**
             * Inserted only when toDisplayString is first specialized with a true side-effects
             * flag.
             */
            @Node.Child
            private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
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
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Casting here throws ClassCastException for any receiver other than a
             * PSentinelIterator. The cached PythonObjectLibrary is created for this receiver and
             * adopted with insert so that it becomes a child of this node.
             */
            Cached(Object originalReceiver) {
                PSentinelIterator receiver = (PSentinelIterator) originalReceiver;
                receiverPythonObjectLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // Asserts that PSentinelIterator receivers are not redirected through
                // DynamicDispatchLibrary, since this export dispatches on the receiver class
                // directly.
                assert !(receiver instanceof PSentinelIterator)
                        || ((DynamicDispatchLibrary) (Object) PSentinelIteratorGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached())
                        .dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A receiver is accepted only if it is a PSentinelIterator and the cached
                // PythonObjectLibrary also accepts it. Anything the delegate rejects is rejected
                // here too, so the caller picks another library instance.
                if (!(receiver instanceof PSentinelIterator)) {
                    return false;
                }
                if (!receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object arg0Value_, boolean arg1Value) {
                assert arg0Value_ instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                // The cached instance must be adopted into a node tree before use, since
                // specialization inserts children and takes the tree's lock.
                assert assertAdopted();
                PSentinelIterator arg0Value = (PSentinelIterator) arg0Value_;
                // The volatile field is read once so that all bit tests in this call see the same
                // snapshot.
                long state = state_;
                // Fast path whenever either toDisplayString bit is set. Example: state 0b101 with
                // arg1Value true has bit 1 set and calls doSideEffecting directly; the same state
                // with arg1Value false lacks bit 2 and falls through.
                if ((state & 3L) != 0L) {
                    if ((state & 1L) != 0L && arg1Value) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value,
                                toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 2L) != 0L && !arg1Value) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                    }
                }
                // A missing specialization invalidates compiled code that assumed the old state
                // before specializing in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Runs under the node lock so that concurrent first calls do not insert children or
             * update state_ at the same time. A true flag activates bit 1 with a fresh
             * ToDisplaySideEffectingNode; a false flag activates bit 2 and needs no child.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject arg0Value, boolean arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (arg1Value) {
                        toDisplayString_sideEffecting_toDisplayCallnode_ = (PythonAbstractObject.ToDisplaySideEffectingNode) super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        // Updates the local copy and the volatile field together; the bit is
                        // published before the lock is released, so later calls take the fast
                        // path.
                        state_ = state |= 1L;
                        // The lock is released before the specialization runs so that the call
                        // does not run while holding it. Clearing hasLock stops the finally block
                        // from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value,
                                toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (arg1Value) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null},
                                new Object[]{arg0Value, arg1Value});
                    }
                    state_ = state |= 2L;
                    lock.unlock();
                    hasLock = false;
                    // Non-side-effecting display needs no child node, so only bit 2 is recorded
                    // before the call.
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the two toDisplayString bits only: none set is UNINITIALIZED, one
             * set is MONOMORPHIC, both set is POLYMORPHIC.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so the result is zero only when exactly
                // one bit is set. Example: state 1 gives 1 & 0 = 0, MONOMORPHIC; state 3 gives 3 &
                // 2 = 2, POLYMORPHIC.
                if ((state & 3L & (state & 3L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value)
                    throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Value_ instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator arg0Value = (PSentinelIterator) arg0Value_;
                long state = state_;
                // Bit 4 means the write helpers exist, so the receiver's writeMember runs with
                // them and with the receiver-specific PythonObjectLibrary as the data model
                // library.
                if ((state & 4L) != 0L) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__setItemNode_,
                            writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_,
                            writeMemberNode__getItemKey_, writeMemberNode__writeNode_,
                            writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Creates and adopts all five write helpers, sets bit 4, then releases the lock and
             * performs the write. Exceptions from the receiver's writeMember propagate to the
             * caller after the bit is already set.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value,
                    Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    writeMemberNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    // The data model library is the one created for this receiver in the
                    // constructor, not a new instance.
                    writeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    writeMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    writeMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    writeMemberNode__writeNode_ = (PythonAbstractObject.PInteropSetAttributeNode) super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    writeMemberNode__attrErrorProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // Bit 4 is set only after every helper has been inserted, so a fast-path
                    // caller that sees the bit finds all of them non-null.
                    state_ = state |= 4L;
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

            @Override
            public Object readMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException,
                    UnknownIdentifierException {
                assert arg0Value_ instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator arg0Value = (PSentinelIterator) arg0Value_;
                long state = state_;
                // Bit 8 guarantees that the four read helpers and the shared getItemNode and
                // toForeign children have been inserted.
                if ((state & 8L) != 0L) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return arg0Value.readMember(arg1Value, readMemberNode__lookupGetattributeNode_,
                            readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_,
                            readMemberNode__getAttributeKey_, getItemNode, toForeign,
                            readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Inserts the four readMember-only helpers unconditionally, but creates the shared
             * children only when readArrayElement has not done so already. Then it sets bit 8 and
             * reads the member outside the lock.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value)
                    throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    readMemberNode__lookupGetattributeNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    readMemberNode__callGetattributeNode_ = (CallBinaryMethodNode) super.insert(CallBinaryMethodNode.create());
                    readMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    readMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // getItemNode and toForeign are shared with readArrayElement
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    // The null check keeps a single toForeign instance for both read messages.
                    if (toForeign == null) {
                        toForeign = (PTypeToForeignNode) super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    // Set after all helpers, including the shared ones, are in place, so the fast
                    // path never sees a null child.
                    state_ = state |= 8L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readMember(arg1Value, readMemberNode__lookupGetattributeNode_,
                            readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_,
                            readMemberNode__getAttributeKey_, getItemNode, toForeign,
                            readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object arg0Value_) {
                assert arg0Value_ instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator arg0Value = (PSentinelIterator) arg0Value_;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                return arg0Value.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object arg0Value_, long arg1Value) throws UnsupportedMessageException,
                    InvalidArrayIndexException {
                assert arg0Value_ instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator arg0Value = (PSentinelIterator) arg0Value_;
                long state = state_;
                // Bit 0x10 means the shared getItemNode and toForeign children exist; they may
                // have been created by readMember rather than by this message.
                if ((state & 0x10L) != 0L) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary__, getItemNode,
                            toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Specializes the element read by ensuring the shared children exist, recording bit
             * 0x10, and then performing the read without the lock. InvalidArrayIndexException and
             * UnsupportedMessageException from the receiver pass through unchanged.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value)
                    throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    // Reuses the subscript node if readMember already inserted it, so both
                    // messages share one child.
                    if (getItemNode == null) {
                        getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (toForeign == null) {
                        toForeign = (PTypeToForeignNode) super.insert(PTypeToForeignNode.create());
                    }
                    // Published before unlocking, so later element reads take the fast path with
                    // the same shared children.
                    state_ = state |= 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary__, getItemNode,
                            toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
