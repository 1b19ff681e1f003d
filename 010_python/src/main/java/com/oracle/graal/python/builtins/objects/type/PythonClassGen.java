/*
 * Exposes Python class objects to the Truffle interop protocol by registering library exports for
 * PythonClass and supplying a cached InteropLibrary that forwards each message to the
 * corresponding PythonClass method together with helper nodes. The cached library keeps a bit set
 * in state_ that records which operations have been used. Each operation first checks its bit on a
 * fast path. On a miss it deoptimizes, then under the node lock inserts the child nodes it needs,
 * sets its bit and calls the receiver. readMember and readArrayElement share the getItemNode and
 * toForeign children, so whichever of them specializes first creates them.
 */
package com.oracle.graal.python.builtins.objects.type;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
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
import com.oracle.truffle.api.source.SourceSection;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonClass.class)
final class PythonClassGen {

    /**
     * Library factories are resolved once when the class is initialized and reused for every
     * receiver: the dispatch check in accepts, nested PythonObjectLibrary creation and export
     * registration.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    static {
        // Registers both exports for PythonClass in this static initializer, which runs when the
        // class is loaded, so lookups of either library on a PythonClass receiver find these
        // implementations.
        LibraryExport.register(PythonClass.class, new InteropLibraryExports(),
                new PythonObjectLibraryExports());
    }

    /**
     * Holder for static state and nested export classes only; no instances are created.
     */
    private PythonClassGen() {
    }

    /**
     * Export of InteropLibrary for PythonClass receivers that hands out either a
     * receiver-independent uncached instance or a per-call-site cached instance.
     */
    @GeneratedBy(PythonClass.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PythonClass.class, false);
        }

        /**
         * The uncached variant is built without the receiver value, so it holds no
         * receiver-specific state; the assert only checks that the caller passed a PythonClass.
         */
        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PythonClass;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * Each cached library is tied to the receiver seen at creation through the nested
         * PythonObjectLibrary built in the Cached constructor.
         */
        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PythonClass;
            return new Cached(receiverValue);
        }

        /**
         * Node-based InteropLibrary whose message implementations delegate to PythonClass,
         * specializing lazily per message and inserting child nodes on first use.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Nested library created for the first receiver and passed as the data-model library
             * to every delegated operation; accepts also consults it, so this instance stays tied
             * to receivers that this nested library also accepts.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bits of active specializations: 0b1 side-effecting toDisplayString, 0b10
             * non-side-effecting toDisplayString, 0b100 writeMember, 0b1000 readMember, 0b10000
             * readArrayElement, 0b100000 writeArrayElement. Volatile so a thread that sees a bit
             * also sees the children inserted before it was set; compilation-final so compiled
             * code treats it as constant.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement, created by whichever specializes first,
             * hence the null checks before insertion.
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
            @CompilerDirectives.CompilationFinal private SourceSection src;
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
            @Node.Child private PythonObjectLibrary isMetaInstanceNode__plib_;
            @Node.Child private IsSubtypeNode isMetaInstanceNode__isSubtype_;


            /**
             * The cast fails fast if the receiver is not a PythonClass; the nested
             * PythonObjectLibrary is adopted as a child so it belongs to this node's tree.
             */
            Cached(Object receiverValue) {
                PythonClass receiver_ = (PythonClass) receiverValue;
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(receiver_));
            }

            /**
             * A receiver is accepted only if it is a PythonClass and the nested
             * PythonObjectLibrary also accepts it; otherwise the caller must pick another library
             * instance.
             */
            @Override
            public boolean accepts(Object receiverValue_) {
                // Assertion that PythonClass receivers never use dynamic dispatch, since this
                // export is bound statically to the class.
                assert !(receiverValue_ instanceof PythonClass) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiverValue_ instanceof PythonClass)) {
                    return false;
                }
                if (!this.receiverPythonObjectLibrary_.accepts(receiverValue_)) {
                    return false;
                }
                return true;
            }

            /**
             * Chooses between two display strategies based on allowSideEffects; each strategy has
             * its own state bit, so a call site can have one or both active.
             */
            @Override
            public Object toDisplayString(Object receiverValue, boolean allowSideEffects) {
                assert receiverValue instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver_ = (PythonClass) receiverValue;
                long state_ = this.state_;
                // Test of both display bits together, so the inner checks run only if at least one
                // strategy was already specialized.
                if ((state_ & 0b11) != 0 /* is-active toDisplayString */) {
                    if ((state_ & 0b1) != 0 /* is-active side-effecting toDisplayString */
 && allowSideEffects == true) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    // Example: with state_ 0b10 and allowSideEffects true, neither branch matches,
                    // so control falls through to specialization, which adds 0b1 and leaves state_
                    // at 0b11.
                    if ((state_ & 0b10) != 0 /* is-active non-side-effecting toDisplayString */ && allowSideEffects == false) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                    }
                }
                // Invalidates compiled code before state_ changes, because compiled code assumed
                // the old compilation-final value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver_, allowSideEffects);
            }

            /**
             * Runs in the interpreter only. It holds the node lock while inserting children and
             * publishing the bit, then releases it before calling into Python so user code never
             * runs under the lock.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver_, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    // The side-effecting strategy needs a child node for the display call, so the
                    // child is inserted before the bit is set and no fast-path reader finds the
                    // bit without the node.
                    if (allowSideEffects == true) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        this.state_ = state_ = state_ | 0b1 /* add-active side-effecting toDisplayString */;
                        // Unlocked here and hasLock cleared so the finally block does not unlock a
                        // second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (allowSideEffects == true) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver_, allowSideEffects);
                    }
                    // The non-side-effecting strategy needs no child node, so only the bit is
                    // published.
                    this.state_ = state_ = state_ | 0b10 /* add-active non-side-effecting toDisplayString */;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost comes from the two toDisplayString bits alone. The other operation bits do not
             * change it.
             */
            public NodeCost getCost() {
                long state_ = this.state_;
                // Example: state_ 0b100 (only writeMember) masks to 0, giving UNINITIALIZED;
                // state_ 0b01 gives 0b01 & 0b00 = 0, MONOMORPHIC; state_ 0b11 gives 0b11 & 0b10 =
                // 0b10, POLYMORPHIC.
                if ((state_ & 0b11) == 0b0) {
                    /* No specialization is active. */
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & 0b11 & (state_ - 0b1)) == 0) {
                    /* Only a single specialization is active. */
                    return NodeCost.MONOMORPHIC;
                }
                // Reached only when both display strategies are active.
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Delegates to PythonClass.writeMember with item and attribute key helpers, a setter
             * node, an attribute-error profile and the nested data-model library.
             */
            @Override
            public void writeMember(Object receiverValue, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverValue instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver_ = (PythonClass) receiverValue;
                long state_ = this.state_;
                // Fast path after the first call: all five writeMember children were inserted
                // before bit 0b100 was set.
                if ((state_ & 0b100) != 0 /* is-active writeMember */) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver_.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                // First call at this site: leave compiled code and specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(receiver_, member, value);
            }

            /**
             * Inserts every writeMember child unconditionally because none is shared with another
             * operation, then publishes the bit and performs the write with the lock released.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after every child is in place, so a concurrent fast path
                    // that observes it can use all of them.
                    this.state_ = state_ = state_ | 0b100 /* add-active writeMember */;
                    lock.unlock();
                    hasLock = false;
                    receiver_.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_, this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates to PythonClass.readMember with nodes for an inherited attribute lookup and
             * a binary method call, item and attribute key helpers, plus the shared subscript and
             * to-foreign nodes.
             */
            @Override
            public Object readMember(Object receiverValue, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverValue instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver_ = (PythonClass) receiverValue;
                long state_ = this.state_;
                // Fast path: readMember's own children and the shared getItemNode and toForeign
                // are guaranteed present once bit 0b1000 is set.
                if ((state_ & 0b1000) != 0 /* is-active readMember */) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver_.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiver_, member);
            }

            /**
             * Creates readMember's own four children each time it runs, but reuses the shared
             * children if readArrayElement already created them.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver_, String member) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // Null check keeps a single shared subscript node when readArrayElement
                    // specialized first.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Published after both shared and private children exist, so later fast-path
                    // calls never see a null child.
                    this.state_ = state_ = state_ | 0b1000 /* add-active readMember */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.readMember(member, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_, this.readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no specialization state; each call forwards directly to the receiver with the
             * nested data-model library and inserts no nodes.
             */
            @Override
            public boolean hasArrayElements(Object receiverValue) {
                assert receiverValue instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver_ = (PythonClass) receiverValue;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary_ = this.receiverPythonObjectLibrary_;
                return receiver_.hasArrayElements(hasArrayElementsNode__dataModelLibrary_);
            }

            /**
             * Reads an element by long index through the shared subscript node and converts the
             * result with the shared to-foreign node.
             */
            @Override
            public Object readArrayElement(Object receiverValue, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverValue instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver_ = (PythonClass) receiverValue;
                long state_ = this.state_;
                // Bit 0b10000 implies getItemNode and toForeign are present, whether readMember or
                // this method created them.
                if ((state_ & 0b10000) != 0 /* is-active readArrayElement */) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return receiver_.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(receiver_, index);
            }

            /**
             * Needs only the shared children, so it creates them if missing, sets its bit and then
             * reads the element outside the lock.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Same shared-node guard as in readMember specialization; the two operations
                    // together create at most one of each shared node.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    this.state_ = state_ = state_ | 0b10000 /* add-active readArrayElement */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.readArrayElement(index, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Writes an element by long index through PythonClass.writeArrayElement with the
             * nested data-model library and the subscript-assign child.
             */
            @Override
            public void writeArrayElement(Object receiverValue, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverValue instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass receiver_ = (PythonClass) receiverValue;
                long state_ = this.state_;
                // Fast path taken once bit 0b100000 is set.
                if ((state_ & 0b100000) != 0 /* is-active writeArrayElement */) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    receiver_.writeArrayElement(index, value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
                    return;
                }
                // First call at this site: leave compiled code, then specialize and perform the
                // write.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(receiver_, index, value);
            }

        }

    }
}
