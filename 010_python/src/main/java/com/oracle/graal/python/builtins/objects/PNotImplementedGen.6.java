/*
 * Implements the Truffle InteropLibrary messages for PNotImplemented receivers as a cached node
 * that specializes itself on first use. Each message tests its own bit in the shared state_ word.
 * If the bit is set, it calls the receiver's method directly with child nodes cached earlier. If
 * not, it drops to the interpreter, takes the node lock, creates and adopts the children it needs,
 * sets the bit and only then makes the call. The receiver's PythonObjectLibrary is created once in
 * the constructor and passed to most messages, while getItemNode and toForeign are shared by
 * readMember and readArrayElement.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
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

@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {

    /**
     * Resolved once when the class loads; used only by the assertion in accepts, to check that a
     * PNotImplemented receiver reports no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory the constructor uses to create the receiver-specific PythonObjectLibrary that every
     * message below reuses.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);


    /**
     * Export of InteropLibrary for PNotImplemented; its Cached node below carries the
     * per-call-site state and children.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * A per-call-site node. Children stay null until the message that needs them first runs,
         * so an unused message costs only an empty field.
         */
        @GeneratedBy(PNotImplemented.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created once in the constructor and never replaced. It is handed to messages as
             * their data-model library, and it also decides whether accepts returns true, so both
             * see the same receiver shape.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active specializations: bit 0 is side-effecting toDisplayString, 1
             * non-side-effecting toDisplayString, 2 writeMember, 3 readMember, 4 readArrayElement,
             * 5 writeArrayElement, 6 removeArrayElement. Bits are only ever OR-ed in, so compiled
             * code can treat a read as constant until the next invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; whichever specializes first creates it,
             * and the other reuses it through its null check.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared converter like getItemNode, created lazily by the same two specialize methods
             * under the same null check.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Set only when bit 0 is added, that is, the first time toDisplayString runs with side
             * effects allowed.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The five writeMember children are created together in writeMemberNode_AndSpecialize
             * before bit 2 is published, so the fast path never sees one of them null.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The four readMember children are always created fresh when bit 3 is added;
             * getItemNode and toForeign complete the set.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Only child specific to writeArrayElement; created before bit 5 is set.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            /**
             * Passed to receiver.removeArrayElement on the fast path guarded by bit 6.
             */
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
             * The cast throws ClassCastException for any other receiver type, so callers must pass
             * an object that accepts would admit. Inserting the library adopts it as a child of
             * this node.
             */
            Cached(Object originalReceiver) {
                PNotImplemented receiver = (PNotImplemented) originalReceiver;
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            /**
             * Returns true only when the receiver is a PNotImplemented and the library cached in
             * the constructor also accepts it. For example, any other Python object type yields
             * false, so dispatch picks a different export instead of reusing this node.
             */
            @Override
            public boolean accepts(Object receiver) {
                // Checked only when assertions are enabled. Non-PNotImplemented receivers
                // short-circuit the condition and pass.
                assert !(receiver instanceof PNotImplemented)
                    || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";

                if (!(receiver instanceof PNotImplemented)) {
                    return false;
                }
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            /**
             * The fast path picks a specialization only when its bit is set and the flag matches.
             * For example, with state 0b01 and allowSideEffects false, neither branch applies, so
             * the call falls through to specialization, which adds bit 1 and leaves state 0b11.
             */
            @Override
            public Object toDisplayString(Object arg0Value, boolean arg1Value) {
                assert arg0Value instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) arg0Value;
                {
                    long s = this.state_;
                    // Mask 0b11 covers both toDisplayString bits. If neither is set, the nested
                    // checks are skipped at once.
                    if ((s & 0b11L) != 0L /* is-active ToDisplayString(PNotImplemented, boolean, ToDisplaySideEffectingNode) || ToDisplayString(PNotImplemented, boolean) */) {
                        if (((s & 0b01L) != 0L /* is-active ToDisplayString(PNotImplemented, boolean, ToDisplaySideEffectingNode) */) && arg1Value == true) {
                            return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, arg1Value, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                        }
                        if (((s & 0b10L) != 0L /* is-active ToDisplayString(PNotImplemented, boolean) */) && arg1Value == false) {
                            return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, arg1Value);
                        }
                    }
                }
                // The state is about to change, so compiled code that assumed the old state_ is
                // invalidated before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver, arg1Value);
            }


            /**
             * Runs under the node lock so that concurrent first calls on the same node do not
             * interleave child insertion with state updates. The boolean argument alone chooses
             * which bit to add.
             */
            @SuppressWarnings("static-method")
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = this.state_;
                    if (allowSideEffects == true) {
                        // The side-effecting display node is inserted before bit 0 is published,
                        // so a later fast-path call always finds it non-null.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        s |= 0b01L /* add-active ToDisplayString(PNotImplemented, boolean, ToDisplaySideEffectingNode) */;
                        this.state_ = s;
                        // The lock is released before doing the actual work, which may run
                        // arbitrary Python code, so that work never runs while holding the lock.
                        // Clearing hasLock stops the finally block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (allowSideEffects == false) {
                        // The non-side-effecting variant needs no child, so only the state bit is
                        // recorded.
                        s |= 0b10L /* add-active ToDisplayString(PNotImplemented, boolean) */;
                        this.state_ = s;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver, allowSideEffects);
                    }
                } finally {
                    // Unlocks here only when an exception was raised before the explicit unlock in
                    // the chosen branch.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Considers only the two toDisplayString bits; the other messages' bits do not affect
             * the reported cost. For example, s = 0b100 masks to 0 and gives UNINITIALIZED, s =
             * 0b01 gives MONOMORPHIC, and s = 0b11 gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                long s = this.state_;
                if ((s & 0b11L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else if (((s & 0b11L) & ((s & 0b11L) - 1L)) == 0L /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Has a single specialization guarded by bit 2. Once that bit is set, every call
             * forwards straight to the receiver with the cached children.
             */
            @Override
            public void writeMember(Object arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Value instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) arg0Value;
                {
                    long s = this.state_;
                    if ((s & 0b0100L) != 0L /* is-active writeMember(PNotImplemented, String, Object, PInteropSubscriptAssignNode, PythonObjectLibrary, KeyForAttributeAccess, KeyForItemAccess, PInteropSetAttributeNode, IsBuiltinClassProfile) */) {
                        {
                            // The data-model library is the constructor's receiver library, not a
                            // separate child, so it is always non-null here.
                            PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            receiver.writeMember(arg1Value, arg2Value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                            return;
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // First call or invalidated state: install the children, then perform the write.
                writeMemberNode_AndSpecialize(receiver, arg1Value, arg2Value);
            }


            /**
             * Replaces all five writeMember children unconditionally and then performs the write.
             * Exceptions thrown by receiver.writeMember propagate after the lock has already been
             * released.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = this.state_;
                    {
                        PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                        {
                            this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                            writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                            this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                            this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                            this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                            // State is written only after every child has been inserted, so a
                            // reader that sees bit 2 also sees the children.
                            s |= 0b0100L /* add-active writeMember(PNotImplemented, String, Object, PInteropSubscriptAssignNode, PythonObjectLibrary, KeyForAttributeAccess, KeyForItemAccess, PInteropSetAttributeNode, IsBuiltinClassProfile) */;
                            this.state_ = s;
                            lock.unlock();
                            hasLock = false;
                            // Runs outside the lock, so an exception thrown here reaches the
                            // finally block with hasLock false and no second unlock.
                            receiver.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                            return;
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 3. It passes the shared getItemNode and toForeign together
             * with the four readMember-specific children.
             */
            @Override
            public Object readMember(Object arg0Value, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) arg0Value;
                {
                    long s = this.state_;
                    if ((s & 0b01000L) != 0L /* is-active readMember(PNotImplemented, String, LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */) {
                        {
                            PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            return receiver.readMember(arg1Value, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver, arg1Value);
            }


            /**
             * Always recreates the four readMember-specific children. The shared getItemNode and
             * toForeign are created only when still null, because readArrayElement may already
             * have installed them.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = this.state_;
                    {
                        PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                        {
                            this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                            this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                            this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                            this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                            // The null check keeps an already-adopted subscript node that
                            // readArrayElement may be using, rather than replacing it.
                            if (this.getItemNode == null) {
                                this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                            }
                            if (this.toForeign == null) {
                                this.toForeign = super.insert(PTypeToForeignNode.create());
                            }
                            readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            // Bit 3 is published only after all six children are in place, which
                            // the fast path relies on.
                            s |= 0b01000L /* add-active readMember(PNotImplemented, String, LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, KeyForItemAccess, KeyForAttributeAccess, PInteropSubscriptNode, PTypeToForeignNode, PythonObjectLibrary) */;
                            this.state_ = s;
                            lock.unlock();
                            hasLock = false;
                            return receiver.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign, readMemberNode__dataModelLibrary__);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Takes no state bit and has no specialize step; it always delegates directly with the
             * receiver library from the constructor.
             */
            @Override
            public boolean hasArrayElements(Object arg0Value) {
                assert arg0Value instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) arg0Value;
                {
                    PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
                }
            }

            /**
             * Fast path guarded by bit 4. It reuses getItemNode and toForeign, which readMember
             * may have created first.
             */
            @Override
            public Object readArrayElement(Object arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0Value instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) arg0Value;
                {
                    long s = this.state_;
                    if ((s & 0b010000L) != 0L /* is-active readArrayElement(PNotImplemented, long, PythonObjectLibrary, PInteropSubscriptNode, PTypeToForeignNode) */) {
                        {
                            PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            return receiver.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Reached on the first call or after the state was invalidated; specialization
                // installs any missing shared nodes.
                return readArrayElementNode_AndSpecialize(receiver, arg1Value);
            }


            /**
             * Creates getItemNode and toForeign only if readMember has not already created them,
             * then sets bit 4 and reads the element outside the lock.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = this.state_;
                    {
                        PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                        readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        {
                            // Either order of first use works. Whichever of readMember or
                            // readArrayElement runs first creates these nodes, and the other keeps
                            // them.
                            if (this.getItemNode == null) {
                                this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                            }
                            if (this.toForeign == null) {
                                this.toForeign = super.insert(PTypeToForeignNode.create());
                            }
                            s |= 0b010000L /* add-active readArrayElement(PNotImplemented, long, PythonObjectLibrary, PInteropSubscriptNode, PTypeToForeignNode) */;
                            this.state_ = s;
                            lock.unlock();
                            hasLock = false;
                            return receiver.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 5. It forwards the index and value to the receiver with the
             * cached assignment node.
             */
            @Override
            public void writeArrayElement(Object arg0Value, long arg1Value, Object arg2Value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert arg0Value instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) arg0Value;
                {
                    long s = this.state_;
                    if ((s & 0b0100000L) != 0L /* is-active writeArrayElement(PNotImplemented, long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */) {
                        {
                            PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            receiver.writeArrayElement(arg1Value, arg2Value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                            return;
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver, arg1Value, arg2Value);
            }


            /**
             * Inserts a fresh assignment node, sets bit 5 and performs the write after releasing
             * the lock.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s = this.state_;
                    {
                        PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
                        writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        {
                            this.writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                            // Setting bit 5 after the insert guarantees that the fast path never
                            // receives a null set-item node.
                            s |= 0b0100000L /* add-active writeArrayElement(PNotImplemented, long, Object, PythonObjectLibrary, PInteropSubscriptAssignNode) */;
                            this.state_ = s;
                            lock.unlock();
                            hasLock = false;
                            receiver.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                            return;
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 6. On a miss, the state is invalidated and specialization
             * is handed the receiver and index.
             */
            @Override
            public void removeArrayElement(Object arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0Value instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) arg0Value;
                {
                    long s = this.state_;
                    if ((s & 0b01000000L) != 0L /* is-active removeArrayElement(PNotImplemented, long, PythonObjectLibrary, PInteropDeleteItemNode) */) {
                        {
                            PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            // Passes the receiver library and the cached delete-item node; any
                            // exception the receiver raises propagates unchanged to the interop
                            // caller.
                            receiver.removeArrayElement(arg1Value, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
                            return;
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeArrayElementNode_AndSpecialize(receiver, arg1Value);
            }

        }

    }
}
