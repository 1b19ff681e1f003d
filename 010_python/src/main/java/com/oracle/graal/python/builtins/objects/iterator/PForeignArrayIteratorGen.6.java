/*
 * Supplies the library exports that let PForeignArrayIterator objects answer Python data-model and
 * Truffle interop messages. The PythonObjectLibrary exports run uncached, behind a compilation
 * boundary. They cast the receiver and forward to PythonObject's dict accessors with an uncached
 * DynamicObjectLibrary. The interop exports hand out either an uncached instance or a Cached node
 * per receiver. The Cached node keeps a bit set in state_ recording which messages have been
 * specialized, plus the child nodes each message needs. Each specialized message checks its bit;
 * on first use it deoptimizes, creates its children under the tree lock, sets the bit and then
 * forwards to the matching method on the receiver.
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

@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Library factories are resolved once and shared by every export below. The uncached
     * DynamicObjectLibrary feeds the dict accessors, and the PythonObjectLibrary factory builds
     * the per-receiver data-model library used by Cached.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Exports the PythonObjectLibrary dict messages for the iterator type; its Uncached variant
     * handles them without caching any nodes.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each method asserts the receiver is accepted, casts it to PythonObject and forwards to
         * the matching dict accessor with the uncached DynamicObjectLibrary. The TruffleBoundary
         * keeps these calls out of compiled code, so they stay a plain call instead of being
         * inlined.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object arg0Value_) {
                // Checked only with assertions enabled; a receiver that is not a PythonObject
                // would otherwise fail at the cast below with a ClassCastException.
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                return arg0Value.hasDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                return arg0Value.getDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object arg0Value_, PDict arg1Value) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                arg0Value.setDict(arg1Value, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                arg0Value.deleteDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }
    }

    /**
     * Registers the interop messages for PForeignArrayIterator and chooses, per receiver, between
     * a shared uncached implementation and a Cached node that specializes lazily.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super (InteropLibrary.class, PForeignArrayIterator.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Both factories expect only PForeignArrayIterator receivers, which the assertion
            // checks when assertions are on. The uncached instance keeps no per-receiver state, so
            // the receiver is not passed to it.
            assert receiver instanceof PForeignArrayIterator;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PForeignArrayIterator;
            // The receiver is handed over so the Cached constructor can build a
            // PythonObjectLibrary specialized to it.
            return new Cached(receiver);
        }

        /**
         * Holds one child slot per node that an interop message needs; each slot stays null until
         * its message first runs. getItemNode and toForeign are shared between readMember and
         * readArrayElement.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Cached extends InteropLibrary {

            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active specializations: 0b1 side-effecting display string, 0b10
             * non-side-effecting display string, 0b100 writeMember, 0b1000 readMember, 0b10000
             * readArrayElement. It is written only while the tree lock is held in the specialize
             * methods, and each message reads it once into a local.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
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

            Cached(Object originalReceiver) {
                PForeignArrayIterator receiver = (PForeignArrayIterator) originalReceiver;
                // insert adopts the data-model library as a child of this node. Because it is
                // created for this particular receiver, accepts also consults it.
                this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // With assertions on, this rejects a PForeignArrayIterator that would also report
                // a dynamic dispatch target, because this export is bound to the class statically.
                assert !(receiver instanceof PForeignArrayIterator) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PForeignArrayIterator)) {
                    return false;
                }
                // The receiver must also be accepted by the per-receiver data-model library, which
                // keeps the library passed to writeMember, readMember and the array messages valid
                // for the receiver at hand.
                if (!(this.receiverPythonObjectLibrary_.accepts(receiver))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object arg0Value_, boolean arg1Value) {
                assert arg0Value_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                // With assertions on, checks that this cached library has been inserted into a
                // node tree before messages are sent to it.
                assert assertAdopted();
                PForeignArrayIterator arg0Value = (PForeignArrayIterator) arg0Value_;
                // One read of the volatile field gives both tests below the same snapshot.
                // Example: with state 0b10 and arg1Value false, the second branch calls
                // doNonSideEffecting directly. With state 0b10 and arg1Value true, neither branch
                // matches, so the slow path adds bit 0b1.
                long state = state_;
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0 && (arg1Value)) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0b10) != 0 && (!(arg1Value))) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                    }
                }
                // No active specialization fits these arguments, so compiled code is invalidated
                // and control returns to the interpreter before the node tree changes. Otherwise
                // compiled code would keep assuming the old state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Runs under the tree lock so concurrent threads neither insert the same child twice
             * nor lose a state bit. The lock is released before the conversion itself. hasLock
             * tells the finally block whether it still has to unlock, which matters if creating
             * the node throws.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject arg0Value, boolean arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if ((arg1Value)) {
                        // Only the side-effecting form needs a call node; it is created once here
                        // and reused on later fast-path calls.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert((PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create()));
                        state_ = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((arg1Value)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                    }
                    // When arg1Value is false no child node is needed, so only the bit is set.
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the two display-string bits decide the cost. State 0b01 gives state - 1 =
                // 0b00, so the mask is 0 and the result is MONOMORPHIC. State 0b11 gives 0b11 &
                // 0b10 = 0b10, so POLYMORPHIC. State 0b1001 gives 0b11 & 0b1000 = 0, so still
                // MONOMORPHIC. State 0b1100, with no display bit, reports UNINITIALIZED.
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // exactly one of the two toDisplayString specializations is active
                    if ((state & (0b11 & (state - 1))) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Value_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator arg0Value = (PForeignArrayIterator) arg0Value_;
                long state = state_;
                // On the fast path, the cached children and the per-receiver data-model library go
                // straight to the receiver's writeMember. These are the subscript-assign node, the
                // attribute and item key helpers, the set-attribute node and the AttributeError
                // class profile.
                if ((state & 0b100) != 0) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    arg0Value.writeMember(arg1Value, arg2Value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                // Either this is the first call or the bit is clear, so the method deoptimizes and
                // builds the children under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * All five children are created together because the single bit 0b100 guards all of
             * them. The data-model library is not created here; it is taken from the one built in
             * the constructor.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0b100;
                    // The lock is released before calling writeMember, so the tree lock is not
                    // held while the assignment runs. Clearing hasLock stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    arg0Value.writeMember(arg1Value, arg2Value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator arg0Value = (PForeignArrayIterator) arg0Value_;
                long state = state_;
                // Besides its own four children, readMember reuses getItemNode and toForeign,
                // which readArrayElement may already have created.
                if ((state & 0b1000) != 0) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return arg0Value.readMember(arg1Value, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(arg0Value, arg1Value);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) throws UnknownIdentifierException {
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
                    // getItemNode and toForeign are shared with readArrayElement, so each is
                    // created only if that message has not created it yet. Creating it again would
                    // replace a child that the other message's fast path passes to the receiver.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The bit is set only after every child readMember uses is in place. A thread
                    // that sees 0b1000 on the fast path therefore finds no null child.
                    state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readMember(arg1Value, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no child node or state bit: it only forwards the per-receiver data-model
             * library, so it never goes through a specialize step.
             */
            @Override
            public boolean hasArrayElements(Object arg0Value_) {
                assert arg0Value_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator arg0Value = (PForeignArrayIterator) arg0Value_;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return arg0Value.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object arg0Value_, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0Value_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator arg0Value = (PForeignArrayIterator) arg0Value_;
                long state = state_;
                // Bit 0b10000 guards readArrayElement. The long index is passed on unchanged; this
                // node performs no bounds check itself, and the receiver's method is the one that
                // declares InvalidArrayIndexException.
                if ((state & 0b10000) != 0) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(arg0Value, arg1Value);
            }

            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // The same sharing rule as in readMember applies. Whichever of the two
                    // messages specializes first creates getItemNode and toForeign, and the other
                    // finds them non-null and reuses them.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    state_ = state = state | 0b10000;
                    // Releasing the lock before the read lets the element lookup run without the
                    // tree lock. The finally block then sees hasLock false and does not unlock
                    // twice.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
