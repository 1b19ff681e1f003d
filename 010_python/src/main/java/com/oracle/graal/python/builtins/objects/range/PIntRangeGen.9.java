/*
 * Backs the Truffle interop protocol for PIntRange, the Python range object, with two
 * InteropLibrary implementations: a Cached node that lazily builds helper nodes, and an Uncached
 * singleton that calls uncached helpers. In the Cached node, each exported message reads one long
 * bitset on a fast path. When the message's bit is clear, it drops to the interpreter and calls a
 * locked *_AndSpecialize method, which inserts the needed child nodes, sets the bit and then calls
 * the matching PIntRange method. Helpers such as readTypeNode, isSubtypeNode, castToIntNode and
 * the two condition profiles are shared between the time and time-zone messages, so whichever
 * message specializes first creates them.
 */
package com.oracle.graal.python.builtins.objects.range;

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
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library factories and the nested interop exports for PIntRange; it is never
 * instantiated and only groups static members.
 */
@GeneratedBy(PIntRange.class)
final class PIntRangeGen {

    /**
     * Used only by the Uncached accepts assertion, to check that a PIntRange receiver does not
     * also declare a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Resolved once per class load; the Cached node calls createDispatched on this factory and the
     * Uncached node calls getUncached on it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Registers PIntRange as an exporter of InteropLibrary, choosing between the Cached and
     * Uncached implementations below.
     */
    @GeneratedBy(PIntRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Adoptable interop node for PIntRange receivers, which builds its helpers on first use of
         * each message.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the object library to PIntRange.isIdenticalOrUndefined on both its fast
             * and slow paths.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bitset of specialized messages, one bit per message. It is volatile so the unlocked
             * fast-path read sees bits published under the lock, and compilation-final so compiled
             * code treats it as a constant until a transfer to the interpreter invalidates it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created only when getMetaObject first specializes; the class lookup node handed to
             * PIntRange.getMetaObject.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone; the null checks in each
             * specializer ensure it is created once.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Both profiles are shared by the four time-related messages and are plain objects
             * rather than children, so they are created without insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Shared by asTime and asTimeZone. Only those two specializers create it, so
             * asTimeZone never reads a null node after specializing.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Per-message dispatched libraries: each specializer replaces its own field, so they
             * never collide.
             */
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Id node handed to PIntRange.identityHashCode; installed the first time
             * identityHashCode specializes.
             */
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Library for the other operand of an identity comparison, created with a dispatch
             * limit of three receiver types.
             */
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Slow path for the time check: under the node lock it installs the dispatched library
             * plus the shared type-read, subtype and profile helpers, sets its bit, then evaluates
             * isTime on the value.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject value) {
                // getLock returns the lock shared by this node's tree, so concurrent
                // specializations of any message are serialized.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // createDispatched(3) makes a library that caches up to three receiver types
                    // before going generic, per the Truffle library API.
                    this.isTimeNode__plib_ = super.insert((PythonObjectLibrary) PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // The null guard lets this specializer reuse a helper that another
                    // time-related specializer has already installed.
                    if ((readTypeNode == null)) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if ((isSubtypeNode == null)) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if ((this.dateTimeModuleProfile == null)) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if ((this.timeModuleProfile == null)) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is written while the lock is still held, so the helpers above are
                    // fully inserted before any thread can see the bit and take the fast path.
                    this.state_ = state |= 0x4000000L;
                    // Released before the receiver call so that running Python-level code cannot
                    // hold the node lock or re-enter it.
                    lock.unlock();
                    hasLock = false;
                    return value.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                // The export accepts only PIntRange receivers, and the node must be adopted
                // because its children are inserted into it.
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                // The state is read once into a local so the branch below sees a single consistent
                // snapshot.
                long state = this.state_;
                // Fast path. With state 0 the first call misses and specializes, leaving state
                // 0x8000000. Every later call on this node takes this branch and uses the stored
                // helpers.
                if ((state & 0x8000000L) != 0) {
                    // This node itself is the InteropLibrary argument, so asTime can send further
                    // interop messages through it.
                    InteropLibrary asTimeNode__lib__ = this;
                    return value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    // Invalidates compiled code that assumed the old state and continues in the
                    // interpreter, because the slow path modifies children.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(value);
                }
            }

            /**
             * Installs the asTime helpers under the lock. It adds castToIntNode on top of the
             * helpers isTime uses, then runs asTime. Exceptions from asTime propagate after the
             * lock is already released.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    InteropLibrary asTimeNode__lib__ = null;
                    this.asTimeNode__plib_ = super.insert((PythonObjectLibrary) PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if ((readTypeNode == null)) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if ((isSubtypeNode == null)) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if ((castToIntNode == null)) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Captured in a local so the same reference reaches the receiver call as on
                    // the fast path.
                    asTimeNode__lib__ = this;
                    if ((this.dateTimeModuleProfile == null)) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if ((this.timeModuleProfile == null)) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // After asTime and then isTimeZone specialize, state holds 0x8000000 |
                    // 0x10000000 = 0x18000000, and both messages then take their fast paths.
                    this.state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the range behaves as an interop time zone by delegating to
             * PIntRange.isTimeZone with the shared helpers.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                long state = this.state_;
                if ((state & 0x10000000L) != 0) {
                    return value.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(value);
                }
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // Only isTimeZone and asTimeZone use both a Python object library and an extra
                    // dispatched InteropLibrary.
                    this.isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if ((readTypeNode == null)) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if ((isSubtypeNode == null)) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // This interop library is created with a dispatch limit of two, while every
                    // other dispatched library here uses three.
                    this.isTimeZoneNode__lib_ = super.insert((InteropLibrary) PIntRangeGen.INTEROP_LIBRARY_.createDispatched(2));
                    if ((this.dateTimeModuleProfile == null)) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if ((this.timeModuleProfile == null)) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the range to a ZoneId through PIntRange.asTimeZone. A range that is not a
             * time zone raises UnsupportedMessageException from that call.
             */
            @Override
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                long state = this.state_;
                if ((state & 0x20000000L) != 0) {
                    return value.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(value);
                }
            }

            /**
             * Slow path for asTimeZone. It creates the same shared helpers as asTime, including
             * castToIntNode, plus its own pair of dispatched libraries.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    this.asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if ((readTypeNode == null)) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if ((isSubtypeNode == null)) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if ((castToIntNode == null)) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    this.asTimeZoneNode__lib_ = super.insert((InteropLibrary) PIntRangeGen.INTEROP_LIBRARY_.createDispatched(3));
                    if ((this.dateTimeModuleProfile == null)) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if ((this.timeModuleProfile == null)) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no helper nodes, so there is no state bit and no specialization step; the
             * receiver answers directly.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                return value.hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                return value.getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                return value.hasMetaObject();
            }

            /**
             * Returns the Python class of the range as its interop meta object, resolved through
             * getClassThis.
             */
            @Override
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                long state = this.state_;
                // Bit 0x40000000 guarantees getClassThis is non-null on this path.
                if ((state & 0x40000000L) != 0) {
                    return value.getMetaObject(this.getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(value);
                }
            }

            /**
             * Inserts the class-lookup node once under the lock, sets its bit and then queries the
             * class.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if ((getClassThis == null)) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    this.state_ = state |= 0x40000000L;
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
             * Delegates to PIntRange.identityHashCode, which receives the id node as its argument.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                long state = this.state_;
                if ((state & 0x80000000L) != 0) {
                    return value.identityHashCode(this.identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(value);
                }
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // Unlike the shared helpers, the id node is inserted without a null check, so
                    // only its bit prevents reinsertion.
                    this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    this.state_ = state |= 0x80000000L;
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
             * Returns a TriState identity result against another interop value, using a dispatched
             * library for the other operand.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PIntRange : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PIntRange value = (PIntRange) receiver;
                long state = this.state_;
                if ((state & 0x100000000L) != 0) {
                    // Copied to a local so the fast and slow paths pass the same object-library
                    // argument.
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    return value.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(value, other);
                }
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject value, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    // Must be inserted before the bit is set below, since the fast path reads this
                    // field without checking for null.
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) PIntRangeGen.INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    this.state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Shared, non-adoptable implementation for megamorphic or uncached call sites. Each
         * message is behind a TruffleBoundary and calls getUncached versions of the helper nodes
         * instead of keeping children.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Assertion only: a PIntRange receiver must not also name a dynamic dispatch
                // target, or this static export would be the wrong one.
                assert !(receiver instanceof PIntRange) || PIntRangeGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PIntRange;
            }

            /**
             * Returning false means this instance is never inserted into a node tree, so one
             * object can serve every caller.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic so the runtime's cost accounting treats it as the generic
             * fallback.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean sideEffecting) {
                // Casts to the PythonAbstractObject supertype, so the display helpers used here
                // are shared with other Python objects rather than specific to ranges.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject)receiver;
                // The flag chooses between two helpers. When the call may have side effects it
                // goes through the uncached side-effecting display node; otherwise the static
                // non-side-effecting helper builds the string.
                if ((sideEffecting)) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(value, sideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if ((!sideEffecting)) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(value, sideEffecting);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {value, sideEffecting});
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value1 = (PythonAbstractObject)receiver;
                // Writing a member passes uncached nodes for subscript assignment, key
                // classification and attribute setting. The helper they are passed to can route
                // the write either to an item or to an attribute.
                value1.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PIntRangeGen.PYTHON_OBJECT_LIBRARY_.getUncached(value1), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject)receiver;
                // Reading a member passes an inherited-attribute lookup, a binary-method call
                // node, the item and attribute key classifiers, subscript access and a conversion
                // of Python types to foreign values, together with an uncached object library for
                // this receiver.
                return value.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(),  PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PIntRangeGen.PYTHON_OBJECT_LIBRARY_.getUncached(value));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject)receiver;
                // Array-like status is decided by PythonAbstractObject.hasArrayElements using the
                // uncached object library obtained for this specific receiver.
                return value.hasArrayElements(PIntRangeGen.PYTHON_OBJECT_LIBRARY_.getUncached(value));
            }

        }
    }
}
