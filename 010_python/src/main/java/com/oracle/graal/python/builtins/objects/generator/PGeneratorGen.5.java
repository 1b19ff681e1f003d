/*
 * Adapts Python generator objects to two Truffle libraries: a Python object library for dict
 * access and the interop library for foreign callers. The Python object part answers dict
 * questions (has, get, set, delete) by casting the receiver to a PythonObject and using the
 * uncached dynamic object library, each call behind a Truffle boundary. The interop part hands out
 * either an uncached instance or a cached one bound to a receiver. The cached instance keeps a bit
 * mask of the messages it has seen and creates the helper nodes a message needs the first time it
 * runs. Later calls pass those nodes straight to the generator's own interop methods. Each slow
 * path takes the node lock, installs nodes, publishes the new bit, releases the lock and only then
 * performs the operation.
 */
package com.oracle.graal.python.builtins.objects.generator;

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
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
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
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PGenerator.class)
final class PGeneratorGen {

    /**
     * Read only by the assertion in accepts, to check that a PGenerator receiver supplies no
     * dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * The uncached dict methods fetch its uncached instance on every call rather than keeping one.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Builds the receiver-specific PythonObjectLibrary that each cached interop instance owns as a
     * child node.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PGenerator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Keeps no state between calls, so one instance can serve any accepted receiver; each
         * method forwards to the matching PythonObject method.
         */
        @GeneratedBy(PGenerator.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * The boundary keeps compiled callers from inlining the uncached object access. The
             * cast relies on the accepts assertion; with assertions disabled, a receiver that is
             * not a PythonObject fails with ClassCastException.
             */
            @Override
            @TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject object = (PythonObject) receiver;
                return object.hasDict((DynamicObjectLibrary) PGeneratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public PDict getDict(Object receiver) {
                // Whatever PythonObject.getDict yields is returned as is; nothing is cached
                // between calls.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject object = (PythonObject) receiver;
                return object.getDict((DynamicObjectLibrary) PGeneratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                // Replaces the receiver's dict with the given one through the uncached object
                // library; the same cast rule as in hasDict applies.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject object = (PythonObject) receiver;
                object.setDict(dict, (DynamicObjectLibrary) PGeneratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject object = (PythonObject) receiver;
                object.deleteDict((DynamicObjectLibrary) PGeneratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }

    /**
     * Chooses between the uncached and the cached InteropLibrary variants for PGenerator
     * receivers.
     */
    @GeneratedBy(PGenerator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PGenerator.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PGenerator;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PGenerator;
            return new Cached(receiver);
        }

        @GeneratedBy(PGenerator.class)
        private static final class Cached extends InteropLibrary {

            @Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Bit layout: 1 and 2 for the two toDisplayString variants, 4 for writeMember, 8 for
             * readMember, 0x10 for readArrayElement. Compilation-final so compiled code treats the
             * bit checks as constants; volatile so a thread that sees a bit set also sees the
             * nodes written before it.
             */
            @CompilationFinal private volatile long state_;

            /**
             * getItemNode and toForeign are shared by readMember and readArrayElement; whichever
             * message specializes first creates them and the other reuses them.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Child private PTypeToForeignNode toForeign;
            @Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Child private GetClassNode getClassThis;
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            @CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilationFinal private ConditionProfile timeModuleProfile;
            @Child private CastToJavaIntExactNode castToIntNode;
            @Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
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

            Cached(Object originalReceiver) {
                PGenerator receiver = (PGenerator) originalReceiver;
                // insert adopts the library as a child of this node, so it belongs to this cached
                // instance and follows it through the tree.
                this.receiverPythonObjectLibrary_ = (PythonObjectLibrary) super.insert(PGeneratorGen.PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PGenerator) || PGeneratorGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver instanceof PGenerator)) {
                    return false;
                }
                if (!(this.receiverPythonObjectLibrary_.accepts(receiver))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiverValue, boolean allowSideEffects) {
                assert receiverValue instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiverValue;
                // The fast path needs the bit that matches allowSideEffects. Example: with state 1
                // and allowSideEffects false, bit 1 is set but bit 2 is not, so the call goes to
                // the slow path and state becomes 3.
                long state = state_;
                // bit 0: side-effecting variant active, bit 1: non-side-effecting variant active
                if ((state & 3L) != 0L) {
                    if ((state & 1L) != 0L && allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(generator, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 2L) != 0L && !allowSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(generator, allowSideEffects);
                    }
                }
                // Invalidates compiled code that assumed the old state, so it is recompiled with
                // the new bit included.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(generator, allowSideEffects);
            }

            /**
             * Runs under the node's lock so two threads cannot insert nodes or update state_ at
             * the same time.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject generator, boolean allowSideEffects) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (allowSideEffects) {
                        // The side-effecting variant needs a display node. It is inserted before
                        // bit 1 is published, so a fast-path reader that sees the bit also finds
                        // the node.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = (PythonAbstractObject.ToDisplaySideEffectingNode) super.insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        state_ = state |= 1L;
                        // The operation itself runs without the lock; clearing hasLock stops the
                        // finally block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(generator, allowSideEffects, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (allowSideEffects) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, generator, allowSideEffects);
                    }
                    // The non-side-effecting variant needs no node, so only bit 2 is set before
                    // the call.
                    state_ = state |= 2L;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(generator, allowSideEffects);
                } finally {
                    // Still true only when an exception left the lock held, for example when
                    // creating a node throws.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost is judged from the two display bits alone; the other message bits do not change
             * it. Example: state 4 gives UNINITIALIZED, state 1 or 2 gives MONOMORPHIC, state 3
             * gives POLYMORPHIC.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 3L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                }
                // exactly one toDisplayString variant active
                if ((state & 3L & (state & 3L) - 1L) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object receiverValue, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverValue instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiverValue;
                long state = state_;
                // Bit 4 guarantees that all five helper nodes exist. The receiver library is
                // passed too, and the generator's writeMember chooses how the member is written.
                if ((state & 4L) != 0L) {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    generator.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_,
                                    this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(generator, member, value);
            }

            /**
             * Creates every helper node writeMember needs at once, because the fast path checks
             * bit 4 alone and cannot tell which nodes are missing.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject generator, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeMemberNode__dataModelLibrary__ = null;
                    this.writeMemberNode__setItemNode_ = (PythonAbstractObject.PInteropSubscriptAssignNode) super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = (PythonAbstractObject.PInteropSetAttributeNode) super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // Publishing after all the inserts keeps the fast path from seeing bit 4 while
                    // a node is still null.
                    state_ = state |= 4L;
                    lock.unlock();
                    hasLock = false;
                    generator.writeMember(member, value, this.writeMemberNode__setItemNode_, writeMemberNode__dataModelLibrary__, this.writeMemberNode__getAttributeKey_, this.writeMemberNode__getItemKey_,
                                    this.writeMemberNode__writeNode_, this.writeMemberNode__attrErrorProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiverValue, String key) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverValue instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiverValue;
                long state = state_;
                // With bit 8 set, the generator's readMember gets the attribute lookup and call
                // nodes, both key nodes, the shared subscript and foreign conversion nodes, and
                // the receiver library.
                if ((state & 8L) != 0L) {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return generator.readMember(key, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_,
                                    this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign,
                                    readMemberNode__dataModelLibrary__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(generator, key);
            }

            private Object readMemberNode_AndSpecialize(PythonAbstractObject generator, String key) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readMemberNode__dataModelLibrary__ = null;
                    this.readMemberNode__lookupGetattributeNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = (CallBinaryMethodNode) super.insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    // Created only if readArrayElement has not done so already. Both messages then
                    // use one instance, and a second insert cannot replace a node the other path
                    // is already using.
                    if (this.getItemNode == null) {
                        this.getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = (PTypeToForeignNode) super.insert(PTypeToForeignNode.create());
                    }
                    readMemberNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Set after the nodes exist, under the lock, for the same publication reason
                    // as in the write path.
                    state_ = state |= 8L;
                    lock.unlock();
                    hasLock = false;
                    // Any UnknownIdentifierException from the generator passes through the finally
                    // block, which unlocks only if the lock is still held.
                    return generator.readMember(key, this.readMemberNode__lookupGetattributeNode_, this.readMemberNode__callGetattributeNode_, this.readMemberNode__getItemKey_,
                                    this.readMemberNode__getAttributeKey_, this.getItemNode, this.toForeign,
                                    readMemberNode__dataModelLibrary__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object receiverValue) {
                assert receiverValue instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiverValue;
                PythonObjectLibrary hasArrayElementsNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                return generator.hasArrayElements(hasArrayElementsNode__dataModelLibrary__);
            }

            @Override
            public Object readArrayElement(Object receiverValue, long longIndex) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverValue instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiverValue;
                long state = state_;
                // Bit 0x10 guards this path. Index bounds and the thrown interop exceptions are
                // decided by the generator's readArrayElement, not by this node.
                if ((state & 0x10L) != 0L) {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    return generator.readArrayElement(longIndex, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readArrayElementNode_AndSpecialize(generator, longIndex);
            }

            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject generator, long longIndex) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readArrayElementNode__dataModelLibrary__ = null;
                    readArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                    // Shared with readMember; if readMember specialized first, its subscript and
                    // conversion nodes are reused here unchanged.
                    if (this.getItemNode == null) {
                        this.getItemNode = (PythonAbstractObject.PInteropSubscriptNode) super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = (PTypeToForeignNode) super.insert(PTypeToForeignNode.create());
                    }
                    // Published only after both shared nodes are present, so the fast path never
                    // passes a null node to the generator.
                    state_ = state |= 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return generator.readArrayElement(longIndex, readArrayElementNode__dataModelLibrary__, this.getItemNode, this.toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
