/*
 * Implements the Truffle interop messages for PString receivers in two forms: a Cached library
 * node and an Uncached one. In the cached node, messages that need helper nodes check one bit of
 * state_. When the bit is clear, the message drops to the interpreter and calls its _AndSpecialize
 * method, which creates the helpers under the node lock, sets the bit and then runs the message.
 * Messages that need no helpers cast the receiver and forward to the matching PString method. The
 * uncached form holds no state and fetches shared uncached helpers on every call, for display
 * strings, member access and array elements.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

// Generated interop library export for PString.
// It holds the cached and uncached message implementations and their specialization helpers.
@GeneratedBy(PString.class)
final class PStringGen {
    /**
     * Resolved once. It is used only by the assertion in Uncached.accepts, which checks that a
     * PString receiver does not ask for dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies the dispatched PythonObjectLibrary children for the two time-zone messages, and the
     * uncached per-receiver libraries that Uncached passes to member and array writes and to
     * member reads.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies the dispatched InteropLibrary children for the time-zone messages and for the other
     * operand in isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(PString.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Keeps its helper nodes as children, so the node must be adopted before use; every
         * message asserts this with assertAdopted. Helper fields stay null until the first call of
         * the message that needs them, and they are only read after that message's state bit is
         * seen.
         */
        @GeneratedBy(PString.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed as the receiver's object library to getArraySize and isIdenticalOrUndefined.
             * No specialization method here creates it, so both messages use whatever value the
             * field holds.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bitmask of initialized messages: 0x2000000 isTimeZone, 0x4000000 asTimeZone,
             * 0x8000000 getMetaObject, 0x10000000 identityHashCode, 0x20000000
             * isIdenticalOrUndefined, 0x40000000 asString. Because it is volatile, a thread that
             * reads a set bit also sees the helper fields written before the bit was stored.
             * Because it is compilation-final, compiled code folds it to a constant, which is why
             * every slow path invalidates compiled code before changing it.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Used only by getMetaObject. It is created once and kept, because its slow path
             * checks for null.
             */
            @Node.Child
            private GetClassNode getClassThis;
            /**
             * Shared by the isTimeZone and asTimeZone paths. Whichever path runs first creates it,
             * and the null check stops the other path from replacing it.
             */
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Both condition profiles are shared by the two time-zone paths in the same way as
             * readTypeNode, so their branch counts build up across both messages.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            /**
             * Needed only by asTimeZone, which is the one path that converts values to an exact
             * Java int.
             */
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            /**
             * Unlike the shared helpers, the two time-zone libraries belong to each message and
             * are assigned anew on every slow-path call, with no null check.
             */
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Child that computes the identity value for identityHashCode.
             */
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;
            /**
             * Child that asString hands to PString.asString to get a Java String.
             */
            @Node.Child
            private StringNodes.StringMaterializeNode asStringNode__stringMaterializeNode_;

            /**
             * Slow path for the time-zone check. It takes the node lock, creates any missing
             * helpers, sets bit 0x2000000 and then performs the check. For example, if state_ is
             * 0x4000000 because asTimeZone ran first, the shared type reader, subtype node and
             * profiles already exist. Only the two libraries are created, and state_ becomes
             * 0x6000000.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                // Records whether the finally block still has to unlock. The lock is released
                // before the check runs, so a failure in node creation still unlocks, and a
                // failure inside the check does not unlock twice.
                boolean hasLock = true;
                lock.lock();
                // State is read after taking the lock. Bits set by other threads in the meantime
                // are therefore kept when this path ORs in its own bit.
                int state = state_;
                try {
                    // createDispatched(3) gives a library that caches specializations for up to
                    // three receiver shapes before it falls back to a generic path.
                    isTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    // Its limit of 2 is lower than the limit of 3 that the asTimeZone path uses
                    // for its own InteropLibrary.
                    isTimeZoneNode__lib_ = (InteropLibrary) super.insert((InteropLibrary) PStringGen.INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is set only after every helper field is assigned. A fast path that
                    // sees the bit therefore never reads a null helper.
                    state_ = state |= 0x2000000;
                    // Unlocking before the call keeps the Python-level work, which may run
                    // arbitrary code, outside the node lock.
                    lock.unlock();
                    hasLock = false;
                    return value.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode,
                            isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path passes seven helpers, and all of them were filled by
             * asTimeZoneNode_AndSpecialize before it set bit 0x4000000.
             * UnsupportedMessageException from PString.asTimeZone passes straight through to the
             * caller.
             */
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString value = (PString) receiver;
                int state = state_;
                if ((state & 0x4000000) != 0) {
                    return value.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode,
                            asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                // Discards compiled code that assumed the old state. After the slow path sets the
                // bit, the method is compiled again with the fast path active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(value);
            }

            /**
             * Same locking protocol as the isTimeZone slow path, with castToIntNode added and a
             * dispatch limit of 3 for the interop library. Starting from state 0x2000000, the
             * shared nodes are reused, three children are created, and state_ becomes 0x6000000.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject value)
                    throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    asTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeZoneNode__lib_ = (InteropLibrary) super.insert((InteropLibrary) PStringGen.INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Set after castToIntNode is assigned, which is the last helper only this path
                    // needs, so the fast path can pass it without a null check.
                    state_ = state |= 0x4000000;
                    lock.unlock();
                    hasLock = false;
                    return value.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode,
                            asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly, because PString.hasLanguage takes no helper nodes and so needs no
             * state bit.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).getLanguage();
            }

            /**
             * Like the other helper-free messages, it only asserts the receiver type and adoption
             * and then forwards.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).hasMetaObject();
            }

            /**
             * getClassThis is the single helper here, and it is valid whenever bit 0x8000000 is
             * set.
             */
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString value = (PString) receiver;
                int state = state_;
                if ((state & 0x8000000) != 0) {
                    return value.getMetaObject(getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(value);
            }

            /**
             * Creates the class lookup node only if it is still null, so racing threads reuse one
             * child. It then sets 0x8000000; for example, 0x6000000 becomes 0xE000000.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (getClassThis == null) {
                        getClassThis = (GetClassNode) super.insert(GetClassNode.create());
                    }
                    state_ = state |= 0x8000000;
                    lock.unlock();
                    hasLock = false;
                    return value.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * PString.identityHashCode gets its result through the id expression node, which is
             * created on first use.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString value = (PString) receiver;
                int state = state_;
                if ((state & 0x10000000) != 0) {
                    return value.identityHashCode(identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(value);
            }

            /**
             * Replaces identityHashCodeNode__idNode_ on each entry rather than null-checking it.
             * Only the first call normally reaches this path, because the bit it sets keeps later
             * calls on the fast path.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    identityHashCodeNode__idNode_ = (BuiltinFunctions.IdExpressionNode) super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state |= 0x10000000;
                    lock.unlock();
                    hasLock = false;
                    return value.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns a TriState, so PString.isIdenticalOrUndefined can answer undefined for an
             * operand it cannot decide. The receiver's object library is read into a local so both
             * paths pass the same value.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString value = (PString) receiver;
                int state = state_;
                if ((state & 0x20000000) != 0) {
                    PythonObjectLibrary objectLib = receiverPythonObjectLibrary_;
                    return value.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, objectLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(value, other);
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject value, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // objectLib is taken from the field rather than created, so the slow path has
                    // the same inputs as the fast path, which also reads
                    // receiverPythonObjectLibrary_.
                    PythonObjectLibrary objectLib = null;
                    // The dispatched library, with a limit of 3, is meant for the other operand,
                    // whose type is not fixed to PString.
                    isIdenticalOrUndefinedNode__otherLib_ = (InteropLibrary) super.insert((InteropLibrary) PStringGen.INTEROP_LIBRARY_.createDispatched(3));
                    objectLib = receiverPythonObjectLibrary_;
                    state_ = state |= 0x20000000;
                    lock.unlock();
                    hasLock = false;
                    return value.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, objectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * This and the following numeric messages forward to PString with no helpers. Each as*
             * method may throw UnsupportedMessageException, which passes through unchanged.
             */
            @Override
            public boolean isNumber(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).isNumber();
            }

            @Override
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).asByte();
            }

            @Override
            public boolean fitsInByte(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).fitsInByte();
            }

            @Override
            public short asShort(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).asShort();
            }

            @Override
            public boolean fitsInShort(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).fitsInShort();
            }

            @Override
            public int asInt(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).asInt();
            }

            @Override
            public boolean fitsInInt(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).fitsInInt();
            }

            @Override
            public long asLong(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).asLong();
            }

            @Override
            public boolean fitsInLong(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).fitsInLong();
            }

            @Override
            public float asFloat(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).asFloat();
            }

            @Override
            public boolean fitsInFloat(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).fitsInFloat();
            }

            @Override
            public double asDouble(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).asDouble();
            }

            @Override
            public boolean fitsInDouble(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).fitsInDouble();
            }

            /**
             * The string materialize node is created on first use and then reused for every later
             * conversion.
             */
            @Override
            public String asString(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString value = (PString) receiver;
                int state = state_;
                if ((state & 0x40000000) != 0) {
                    return value.asString(asStringNode__stringMaterializeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asStringNode_AndSpecialize(value);
            }

            /**
             * Takes PString rather than PythonAbstractObject, because StringMaterializeNode is
             * handed to PString.asString. It sets bit 0x40000000, the highest bit this node uses.
             */
            private String asStringNode_AndSpecialize(PString value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    asStringNode__stringMaterializeNode_ = (StringNodes.StringMaterializeNode) super.insert(StringNodesFactory.StringMaterializeNodeGen.create());
                    state_ = state |= 0x40000000;
                    lock.unlock();
                    hasLock = false;
                    return value.asString(asStringNode__stringMaterializeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has no state bit or slow path and passes receiverPythonObjectLibrary_ straight to
             * PString.getArraySize.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PString value = (PString) receiver;
                PythonObjectLibrary lib = receiverPythonObjectLibrary_;
                return value.getArraySize(lib);
            }

            @Override
            public boolean isString(Object receiver) {
                assert receiver instanceof PString : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PString) receiver).isString();
            }
        }

        /**
         * Holds no child nodes and no state. Each message fetches uncached helper instances on
         * every call, and TruffleBoundary keeps the message bodies out of compiled code.
         */
        @GeneratedBy(PString.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {}

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // In assertion-enabled runs, it checks that a PString receiver reports no dynamic
                // dispatch target, since a non-null target would route messages to a different
                // export.
                assert !(receiver instanceof PString)
                        || ((DynamicDispatchLibrary) (Object) PStringGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached())
                        .dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // instanceof accepts PString subclasses as well as PString itself.
                return receiver instanceof PString;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost, because every call takes the generic path without caching.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean sideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                // true takes the side-effecting conversion with its uncached node, and false takes
                // the plain conversion. Together the two checks cover both boolean values.
                if (sideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(value, sideEffects,
                            PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!sideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(value, sideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null},
                        new Object[]{value, sideEffects});
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String name, Object item)
                    throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                // Passes seven collaborators: a subscript-assign node, the receiver's uncached
                // PythonObjectLibrary, both key classifiers, a set-attribute node and a
                // builtin-class profile. All of them are fetched in uncached form for this call.
                value.writeMember(name, item,
                        PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(),
                        (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(value),
                        PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                        PythonAbstractObject.KeyForItemAccess.getUncached(),
                        PythonAbstractObject.PInteropSetAttributeNode.getUncached(),
                        IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String name) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                // Member reads resolve through inherited-attribute lookup and a binary method
                // call, and fall back to subscripting. PTypeToForeignNodeGen converts the result
                // for the foreign caller.
                return value.readMember(name, LookupInheritedAttributeNode.Dynamic.getUncached(),
                        CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                        PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                        PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(),
                        (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(value));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to PSequence, not PString, so the answer comes from the sequence-level
                // implementation.
                return ((PSequence) receiver).hasArrayElements();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PString value = (PString) receiver;
                // CastToJavaStringNode is handed to PString.readArrayElement for the element at
                // the given index.
                return value.readArrayElement(index, CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object item)
                    throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                // Delegates to the general PythonAbstractObject write with the receiver's uncached
                // object library and subscript-assign node. Exceptions from that write pass
                // through unchanged.
                value.writeArrayElement(index, item,
                        (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(value),
                        PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }
        }
    }
}
