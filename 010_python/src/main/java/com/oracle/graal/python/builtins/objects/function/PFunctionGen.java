/*
 * Connects the Python function object PFunction to Truffle's library system, so that interop
 * callers can read and write its members and elements, ask for its display string and query its
 * array traits. The static initializer registers two export objects for PFunction; the interop one
 * hands out a per-receiver Cached node or an uncached instance. Cached specializes lazily: each
 * message tests its own bit in state_, and the first call leaves compiled code, takes the node
 * lock, inserts the child nodes that message needs, sets the bit, unlocks and then delegates to
 * the matching PFunction method. readMember and readArrayElement share the getItemNode and
 * toForeign children.
 */
package com.oracle.graal.python.builtins.objects.function;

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
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PFunction.class)
final class PFunctionGen {

    /**
     * Library factories are resolved once at class initialization and shared by every export
     * instance; only the dynamic-dispatch and Python-object factories are used below.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    static {
        // Runs when this class is initialized and registers both exports under PFunction.class, so
        // that library lookups for a PFunction receiver resolve to these implementations rather
        // than a default.
        LibraryExport.register(PFunction.class, new LibraryExport[]{new InteropLibraryExports(), new PythonObjectLibraryExports()});
    }

    /**
     * Holder for static registration state only; the private constructor keeps it from being
     * instantiated.
     */
    private PFunctionGen() {
    }

    @GeneratedBy(PFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds the export to InteropLibrary and to receivers of class PFunction.
            super(InteropLibrary.class, PFunction.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PFunction;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PFunction;
            return new Cached(receiver);
        }

        @GeneratedBy(PFunction.class)
        private static final class Cached extends InteropLibrary {

            /**
             * PythonObjectLibrary bound to the receiver at construction. Every delegated message
             * passes it as the data-model library, and accepts also consults it.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact runtime class of the first receiver; accepts and castExact rely on it, so
             * subclasses of PFunction get separate nodes.
             */
            private final Class<? extends PFunction> receiverClass_;
            /**
             * Compiled code treats this as a constant; it is only changed under the lock after
             * transferToInterpreterAndInvalidate. It is volatile so other threads see bits set by
             * a specializing thread.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by readMember and readArrayElement; whichever specializes first inserts it,
             * and the other reuses it.
             */
            @Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Shared like getItemNode; converts results for the foreign caller on both the
             * readMember and readArrayElement paths.
             */
            @Child private PTypeToForeignNode toForeign;
            @Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Child private GetClassNode getClassThis;
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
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

            Cached(Object originalReceiver) {
                PFunction receiver = (PFunction) originalReceiver;
                // insert adopts the library as a child of this node, which the assertAdopted
                // checks in every message depend on.
                this.receiverPythonObjectLibrary_ = insert(PYTHON_OBJECT_LIBRARY_.create(receiver));
                // Records the concrete class, not PFunction.class, so a receiver of a subclass
                // fails accepts later.
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Checks that receivers of this class do not themselves use dynamic dispatch,
                // since this export assumes static dispatch on the class.
                assert !(receiver.getClass() == receiverClass_) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (!(receiver.getClass() == receiverClass_)) {
                    return false;
                }
                if (!receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object receiverObject, boolean sideEffecting) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact lets the compiler assume the precise class already checked by accepts.
                PFunction receiver = CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Quick test that either toDisplayString bit is set before checking each one
                // separately.
                if ((state & 0x3L) != 0) {
                    if ((state & 0x1L) != 0 && sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state & 0x2L) != 0 && !sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    }
                }
                {
                    // Drops compiled code that assumed the current state, because specialization
                    // is about to change state_ and insert children.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return toDisplayStringAndSpecialize(receiver, sideEffecting);
                }
            }

            /**
             * Specializes under the node lock. The side-effecting case inserts its call node and
             * sets 0x1, and the plain case only sets 0x2. The lock is released before delegating
             * so the Python-level call does not run while holding it. hasLock makes the finally
             * block unlock only when the lock is still held, for example if node creation throws.
             */
            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver, boolean sideEffecting) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (sideEffecting) {
                        // Inserted before the bit is published, so a fast-path reader that sees
                        // 0x1 finds a non-null call node.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        this.state_ = state = state | 0x1L;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if (sideEffecting) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, receiver, sideEffecting);
                    }
                    // The non-side-effecting path needs no child nodes, so only the bit is
                    // recorded.
                    this.state_ = state = state | 0x2L;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0x3L) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & 0x3L & (state & 0x3L) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public void writeMember(Object receiverObject, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction receiver = CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                // Bit 0x4 covers the whole writeMember child set; there is only one writeMember
                // specialization, so no further case selection happens here.
                if ((state & 0x4L) != 0) {
                    PythonObjectLibrary writeMemberDataModelLibrary = this.receiverPythonObjectLibrary_;
                    receiver.writeMember(name, value, writeMemberNode__setItemNode_, writeMemberDataModelLibrary, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The first call, or any call after state was reset, goes through
                    // specialization, which also performs the write.
                    writeMemberNode_AndSpecialize(receiver, name, value);
                    return;
                }
            }

            /**
             * Creates the subscript-assign, attribute-key, item-key, set-attribute and
             * AttributeError-profile children, then sets 0x4. These children belong to writeMember
             * alone and are not shared with writeArrayElement's set-item node.
             */
            private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeMemberDataModelLibrary = null;
                    this.writeMemberNode__setItemNode_ = insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    writeMemberDataModelLibrary = this.receiverPythonObjectLibrary_;
                    this.writeMemberNode__getAttributeKey_ = insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    this.writeMemberNode__getItemKey_ = insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.writeMemberNode__writeNode_ = insert(PythonAbstractObject.PInteropSetAttributeNode.create());
                    this.writeMemberNode__attrErrorProfile_ = insert(IsBuiltinClassProfile.create());

                    // The bit is set only after every child is inserted, so the fast path never
                    // observes a half-initialized set.
                    this.state_ = state = state | 0x4L;
                    lock.unlock();
                    hasLock = false;
                    // Delegation happens outside the lock, so exceptions from the write propagate
                    // to the caller unchanged after the lock is already released.
                    receiver.writeMember(name, value, writeMemberNode__setItemNode_, writeMemberDataModelLibrary, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object readMember(Object receiverObject, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction receiver = CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x8L) != 0) {
                    PythonObjectLibrary readMemberDataModelLibrary = this.receiverPythonObjectLibrary_;
                    return receiver.readMember(name, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberDataModelLibrary);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The first read specializes and returns the member value from the same call.
                    return readMemberNode_AndSpecialize(receiver, name);
                }
            }

            /**
             * Inserts the four readMember-only children unconditionally. The shared getItemNode
             * and toForeign are inserted only if still null, because readArrayElement may already
             * have created them, and replacing them would discard that path's adopted nodes.
             */
            private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String name) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readMemberDataModelLibrary = null;
                    this.readMemberNode__lookupGetattributeNode_ = insert(LookupInheritedAttributeNode.Dynamic.create());
                    this.readMemberNode__callGetattributeNode_ = insert(CallBinaryMethodNode.create());
                    this.readMemberNode__getItemKey_ = insert(PythonAbstractObject.KeyForItemAccess.create());
                    this.readMemberNode__getAttributeKey_ = insert(PythonAbstractObject.KeyForAttributeAccess.create());
                    if (this.getItemNode == null) {
                        this.getItemNode = insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = insert(PTypeToForeignNode.create());
                    }
                    readMemberDataModelLibrary = this.receiverPythonObjectLibrary_;

                    // Publishing 0x8 after the shared nodes are ensured keeps both read paths
                    // consistent whatever order they specialize in.
                    this.state_ = state = state | 0x8L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readMember(name, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, toForeign, readMemberDataModelLibrary);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasArrayElements(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction receiver = CompilerDirectives.castExact(receiverObject, receiverClass_);
                PythonObjectLibrary hasArrayElementsDataModelLibrary = this.receiverPythonObjectLibrary_;
                return receiver.hasArrayElements(hasArrayElementsDataModelLibrary);
            }

            @Override
            public Object readArrayElement(Object receiverObject, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction receiver = CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x10L) != 0) {
                    PythonObjectLibrary readArrayElementDataModelLibrary = this.receiverPythonObjectLibrary_;
                    return receiver.readArrayElement(index, readArrayElementDataModelLibrary, getItemNode, toForeign);
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The first element read specializes and also returns the element, passing
                    // index through unchanged as a long.
                    return readArrayElementNode_AndSpecialize(receiver, index);
                }
            }

            /**
             * Only ensures the shared subscript and conversion nodes exist. If readMember already
             * specialized, nothing new is inserted and only bit 0x10 is added.
             */
            private Object readArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary readArrayElementDataModelLibrary = null;
                    readArrayElementDataModelLibrary = this.receiverPythonObjectLibrary_;
                    if (this.getItemNode == null) {
                        this.getItemNode = insert(PythonAbstractObject.PInteropSubscriptNode.create());
                    }
                    if (this.toForeign == null) {
                        this.toForeign = insert(PTypeToForeignNode.create());
                    }

                    // For example, with state 0x8 from an earlier readMember, this yields 0x18,
                    // and both reads use the same two shared children.
                    this.state_ = state = state | 0x10L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.readArrayElement(index, readArrayElementDataModelLibrary, getItemNode, toForeign);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void writeArrayElement(Object receiverObject, long index, Object value) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
                assert receiverObject.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction receiver = CompilerDirectives.castExact(receiverObject, receiverClass_);
                long state = state_;
                if ((state & 0x20L) != 0) {
                    PythonObjectLibrary writeArrayElementDataModelLibrary = this.receiverPythonObjectLibrary_;
                    receiver.writeArrayElement(index, value, writeArrayElementDataModelLibrary, writeArrayElementNode__setItemNode_);
                    return;
                }
                {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The first element write specializes and performs the write within the same
                    // call.
                    writeArrayElementNode_AndSpecialize(receiver, index, value);
                    return;
                }
            }

            /**
             * Inserts a dedicated subscript-assign node, separate from writeMember's, then sets
             * 0x20 and unlocks before delegating. If insertion throws, the finally block releases
             * the lock and the bit stays clear, so the next call retries specialization.
             */
            private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary writeArrayElementDataModelLibrary = null;
                    writeArrayElementDataModelLibrary = this.receiverPythonObjectLibrary_;
                    this.writeArrayElementNode__setItemNode_ = insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());

                    this.state_ = state = state | 0x20L;
                    lock.unlock();
                    hasLock = false;
                    receiver.writeArrayElement(index, value, writeArrayElementDataModelLibrary, writeArrayElementNode__setItemNode_);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
