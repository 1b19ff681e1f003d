/*
 * Registers PythonAbstractObject as an exporter of the Truffle InteropLibrary and
 * PythonObjectLibrary, and supplies the interop messages that foreign callers send to Python
 * objects. A Cached library is bound to one exact receiver class and holds one PythonObjectLibrary
 * for it, which every message passes to the matching PythonAbstractObject method as its data model
 * library. Each specializing message first tests its own bit in the shared state_ word. If the bit
 * is set, it calls the object method straight away with its cached child nodes. If not, it drops
 * to the interpreter, takes the node lock, inserts the children, sets the bit, unlocks, and then
 * makes the same call. readMember and readArrayElement share the getItemNode and toForeign
 * children, so whichever specializes first creates them.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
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

@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {

    /**
     * Used only in the assertion in accepts, to check that receivers of the exported class do not
     * also name a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Creates the per-receiver PythonObjectLibrary that each Cached instance holds from
     * construction onward and hands to the object methods.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs once, when this class is initialized, so that library lookups on
        // PythonAbstractObject instances find these two exports.
        LibraryExport.register(PythonAbstractObject.class, new InteropLibraryExports(), new PythonObjectLibraryExports());
    }

    /**
     * Holds only static members and nested types, so it is never instantiated.
     */
    private PythonAbstractObjectGen() {
    }

    @GeneratedBy(PythonAbstractObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PythonAbstractObject.class, false);
        }

        /**
         * Returns an Uncached library bound to the given receiver. The receiver's type is checked
         * only by the assertion, so callers must already pass a PythonAbstractObject.
         */
        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof PythonAbstractObject;
            InteropLibrary lib = new Uncached(receiverValue);
            return lib;
        }

        /**
         * Builds a Cached library for the receiver's exact class. Its messages assert that it has
         * been adopted into a node tree, so it must be inserted before use.
         */
        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PythonAbstractObject;
            return new Cached(receiverValue);
        }

        @GeneratedBy(PythonAbstractObject.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Exact class of the receiver seen at construction. accepts rejects every other class,
             * and the messages use castExact, so compiled code may assume this class.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;
            /**
             * Created and adopted once in the constructor and then reused by every message.
             * accepts also defers to it, so a receiver it refuses is refused here too.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active specializations. Being compilation-final, compiled code treats it
             * as a constant, so every change is preceded by transferToInterpreterAndInvalidate.
             * Being volatile, a bit written after its children were inserted is visible to other
             * threads.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement. Whichever of the two specializes first
             * creates it, and the other keeps that instance.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared in the same way as getItemNode: it is created by the first of readMember or
             * readArrayElement to specialize.
             */
            @Child private PTypeToForeignNode toForeign;
            @Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;

            @Child private GetClassNode getClassThis;
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;

            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Child private CastToJavaIntExactNode castToIntNode;

            /**
             * Inserted only when toDisplayString is first called with allowSideEffects true; it
             * stays null if only the false case is ever used.
             */
            @Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The writeMember children here are all inserted together in one locked step, the
             * first time writeMember specializes.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The readMember children here are assigned together when readMember specializes. They
             * are used together with the shared getItemNode and toForeign.
             */
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Passed to the object's writeArrayElement once bit 0b100000 is set.
             */
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;

            @Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Child private InteropLibrary asTimeZoneNode__lib_;
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Binds the library to its first receiver: that receiver's PythonObjectLibrary becomes
             * a child, and its exact class is recorded for accepts.
             */
            Cached(Object receiverValue) {
                super();
                PythonAbstractObject castReceiverValue_ = (PythonAbstractObject) receiverValue;
                // insert adopts the library node so that it belongs to this node's tree and can be
                // compiled together with it.
                this.receiverPythonObjectLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(castReceiverValue_));
                this.receiverClass_ = castReceiverValue_.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                // With assertions enabled, checks that a receiver of the expected class does not
                // also ask for dynamic dispatch, which this export does not handle.
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver_.getClass() != receiverClass_) {
                    return false;
                }
                if (!this.receiverPythonObjectLibrary_.accepts(receiver_)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object arg0Value, boolean arg1Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject arg0Value_ = CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state_0 = state_;
                // The mask 0b11 covers both toDisplayString cases, so a single test skips both
                // branches while neither case has been seen.
                if ((state_0 & 0b11) != 0 /* is-state_0 toDisplayString(PythonAbstractObject, boolean) */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 toDisplayString(PythonAbstractObject, boolean) == ToDisplayString(Node) */ && arg1Value == true) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value_, arg1Value, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 toDisplayString(PythonAbstractObject, boolean) == ToDisplayString() */ && arg1Value == false) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value_, arg1Value);
                    }
                }
                // Discards compiled code that assumed the old state before specializing, because
                // state_ is compilation-final and is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(arg0Value_, arg1Value);
            }

            /**
             * Runs under the node lock, so concurrent first calls cannot lose each other's bits.
             * The lock is released before the display call, so that call runs without holding it,
             * and hasLock stops the finally block from unlocking a second time.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject arg0Value, boolean arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    // The side-effecting case needs a ToDisplaySideEffectingNode child to make its
                    // call; the non-side-effecting case needs no child at all.
                    if (arg1Value == true) {
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        // The bit is written only after the child is inserted, so a fast path that
                        // sees 0b1 also finds the child in place.
                        state_0 = state_ = state_0 | 0b1 /* add-state_0 toDisplayString(PythonAbstractObject, boolean) == ToDisplayString(Node) */;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (arg1Value == false) {
                        state_0 = state_ = state_0 | 0b10 /* add-state_0 toDisplayString(PythonAbstractObject, boolean) == ToDisplayString() */;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0Value, arg1Value);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state_0 = state_;
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public void writeMember(Object arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject arg0Value_ = CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state_0 = state_;
                if ((state_0 & 0b100) != 0 /* is-state_0 writeMember(PythonAbstractObject, String, Object) */) {
                    // The data model library is the one held since construction, not a separate
                    // child, so no insertion is needed on this path.
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    arg0Value_.writeMember(arg1Value, arg2Value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(arg0Value_, arg1Value, arg2Value);
            }

            /**
             * Inserts all five writeMember children, picks up the held library, and sets 0b100,
             * all while holding the lock. It unlocks before calling writeMember, so that call runs
             * unlocked, and later calls find every child already in place on the fast path.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
                    // The bit is set only after every child exists, so a concurrent fast path
                    // never passes a null child.
                    state_0 = state_ = state_0 | 0b100 /* add-state_0 writeMember(PythonAbstractObject, String, Object) */;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object arg0Value, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject arg0Value_ = CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state_0 = state_;
                if ((state_0 & 0b1000) != 0 /* is-state_0 readMember(PythonAbstractObject, String) */) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return arg0Value_.readMember(arg1Value, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(arg0Value_, arg1Value);
            }

            /**
             * The readMember-only children are assigned unconditionally. getItemNode and
             * toForeign, in contrast, are created only if readArrayElement has not made them
             * already, so both messages keep using one instance of each.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // The null checks keep an existing shared child; replacing it would leave the
                    // other specialization with a node that is no longer adopted.
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    state_0 = state_ = state_0 | 0b1000 /* add-state_0 readMember(PythonAbstractObject, String) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readMember(arg1Value, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject arg0Value_ = CompilerDirectives.castExact(arg0Value, receiverClass_);
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                return arg0Value_.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject arg0Value_ = CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state_0 = state_;
                if ((state_0 & 0b10000) != 0 /* is-state_0 readArrayElement(PythonAbstractObject, long) */) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    return arg0Value_.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary__, getItemNode, toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(arg0Value_, arg1Value);
            }

            /**
             * Example: if readMember specialized earlier, state_ is 0b1000 and both shared
             * children exist. The null checks then create nothing, only 0b10000 is added, giving
             * 0b11000, and the same instances are reused.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = state_;
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = super.insert(PTypeToForeignNode.create());
                    }
                    // Setting the bit after the shared children are ensured means the fast path
                    // can rely on getItemNode and toForeign being non-null.
                    state_0 = state_ = state_0 | 0b10000 /* add-state_0 readArrayElement(PythonAbstractObject, long) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__dataModelLibrary__, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object arg0Value, long arg1Value, Object arg2Value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject arg0Value_ = CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state_0 = state_;
                if ((state_0 & 0b100000) != 0 /* is-state_0 writeArrayElement(PythonAbstractObject, long, Object) */) {
                    PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    arg0Value_.writeArrayElement(arg1Value, arg2Value, writeArrayElementNode__dataModelLibrary__, writeArrayElementNode__setItemNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeArrayElementNode_AndSpecialize(arg0Value_, arg1Value, arg2Value);
            }

        }

    }

}
