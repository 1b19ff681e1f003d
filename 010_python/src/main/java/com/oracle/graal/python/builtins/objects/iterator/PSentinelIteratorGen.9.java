/*
 * Implements interop messages for sentinel iterator objects in two forms: a cached node that
 * specializes itself per call site, and an uncached library that needs no node tree. In the cached
 * form, the time, time-zone, getMetaObject, identityHashCode and isIdenticalOrUndefined messages
 * each test their own bit of the state_ word. On first use a message drops to the interpreter,
 * builds its helper nodes under the node lock, sets its bit and then delegates to the matching
 * PSentinelIterator method. Helper nodes and profiles used by several messages are created once by
 * whichever message runs first. The uncached form answers display, member access and array queries
 * by passing uncached helper nodes to PythonAbstractObject methods.
 */
package com.oracle.graal.python.builtins.objects.iterator;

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
 * Holds the interop export for PSentinelIterator; it has no instances and only groups the library
 * factories with the export's nested implementations.
 */
@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {

    /**
     * Resolved once per class load; it is used only inside the uncached accepts assertion, to
     * check that an accepted receiver does not also ask for dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the Python object libraries that the cached specializations insert as children
     * and that the uncached methods fetch per receiver with getUncached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Factory for the dispatched interop libraries that the time-zone and identity specializations
     * insert as children.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Binds the InteropLibrary messages to PSentinelIterator receivers through the Cached and
     * Uncached implementations below.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based implementation whose fields start null and are filled lazily, one message at
         * a time, the first time that message is executed on this node.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the object library to isIdenticalOrUndefined; both the fast path and the
             * specializing path read it from this field rather than caching a copy.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of the messages already specialized; compiled code treats it as constant, so
             * every write is preceded by transferToInterpreterAndInvalidate to discard code that
             * saw the old value.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @Node.Child private GetClassNode getClassThis;
            /**
             * This node, isSubtypeNode and the two module profiles are shared by all four time and
             * time-zone messages, which is why their specializers create them only when still
             * null.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Shared by asTime and asTimeZone only; whichever of the two specializes first creates
             * it.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * The fields from here on belong to a single message each and are inserted
             * unconditionally by that message's specializer.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Fast path: once the isTime bit is set, all cached children are known to be in place
             * and the call goes straight to the iterator without locking.
             */
            public boolean isTime(Object receiver) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x4000000) != 0) /* is-state_0 isTime(Object) */ {
                    return iterator.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    {
                        // Leaving compiled code here is required because the specializer below
                        // changes the compilation-final state_ and child fields.
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return isTimeNode_AndSpecialize(iterator);
                    }
                }
            }

            /**
             * Runs at most once per node in the normal case: creates the isTime helpers, records
             * the bit, and performs the first real call with the new children.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject iterator) {
                // The lock serialises specializing threads so two threads cannot insert
                // conflicting children or lose each other's state bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Creates a dispatched Python object library with a dispatch limit of 3
                    // receiver kinds; it is stored before the state bit is set so the fast path
                    // never sees a null child.
                    isTimeNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // Shared nodes may already exist if another time or time-zone message
                    // specialized first, so they are reused rather than replaced.
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is published only after every child the fast path reads has been
                    // assigned.
                    state_ = state = state | 0x4000000 /* add-state_0 isTime(Object) */;
                    // The lock is released before delegating, so the delegate call, which may run
                    // arbitrary Python code, never executes while this node's lock is held.
                    lock.unlock();
                    hasLock = false;
                    return iterator.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    // Only true if something before the explicit unlock threw, for example while
                    // creating a node; this keeps the lock from being released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same fast-path and specialize scheme as isTime, but keyed on its own state bit and
             * with an extra cast node and interop library argument.
             */
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x8000000) != 0) /* is-state_0 asTime(Object) */ {
                    // This library instance itself serves as the interop library handed to the
                    // iterator, so no separate interop child is cached for asTime.
                    InteropLibrary asTimeNode__lib__ = this;
                    return iterator.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return asTimeNode_AndSpecialize(iterator);
                    }
                }
            }

            /**
             * Builds the asTime helpers; castToIntNode is shared with asTimeZone, while the Python
             * object library is specific to asTime.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject iterator) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    InteropLibrary asTimeNode__lib__ = null;
                    asTimeNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    if (castToIntNode == null) {
                        castToIntNode = (CastToJavaIntExactNode) super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Mirrors the fast path, which also passes this node as the interop library
                    // argument.
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // After this bit is set, later asTime calls take the lock-free branch in
                    // asTime.
                    state_ = state = state | 0x8000000 /* add-state_0 asTime(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Time-zone check; it differs from isTime by also needing an interop library, which is
             * cached in isTimeZoneNode__lib_.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x10000000) != 0) /* is-state_0 isTimeZone(Object) */ {
                    return iterator.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return isTimeZoneNode_AndSpecialize(iterator);
                    }
                }
            }

            /**
             * Builds the isTimeZone helpers, reusing the shared type-read, subtype and profile
             * nodes when present.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    isTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    // Uses a dispatch limit of 2, unlike the limit of 3 used by the other
                    // dispatched libraries in this class.
                    isTimeZoneNode__lib_ = (InteropLibrary) super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x10000000 /* add-state_0 isTimeZone(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the receiver to a ZoneId through the iterator, using the same shared
             * helpers as asTime plus its own interop library child.
             */
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x20000000) != 0) /* is-state_0 asTimeZone(Object) */ {
                    return iterator.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return asTimeZoneNode_AndSpecialize(iterator);
                    }
                }
            }

            /**
             * Builds the asTimeZone helpers; castToIntNode may already exist if asTime specialized
             * first on this node.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject iterator) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    asTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    if (castToIntNode == null) {
                        castToIntNode = (CastToJavaIntExactNode) super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Unlike asTime, this message caches a separate dispatched interop library
                    // with a dispatch limit of 3 instead of passing this node.
                    asTimeZoneNode__lib_ = (InteropLibrary) super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x20000000 /* add-state_0 asTimeZone(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached children, so it delegates directly with no state bit or
             * specialization step; getLanguage and hasMetaObject below do the same.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSentinelIterator) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSentinelIterator) receiver).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSentinelIterator) receiver).hasMetaObject();
            }

            /**
             * Uses its own state bit and a single GetClassNode child that no other message in this
             * class uses.
             */
            @Override
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x40000000) != 0) /* is-state_0 getMetaObject(Object) */ {
                    return iterator.getMetaObject(getClassThis);
                } else {
                    {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return getMetaObjectNode_AndSpecialize(iterator);
                    }
                }
            }

            /**
             * Creates the class-lookup node once, then delegates so the iterator can report its
             * Python class as the meta object.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (getClassThis == null) {
                        getClassThis = (GetClassNode) super.insert((GetClassNode.create()));
                    }
                    state_ = state = state | 0x40000000 /* add-state_0 getMetaObject(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * This bit constant is a long literal because state_ is a long; the identity bit below
             * lies beyond the 32-bit range altogether.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x80000000L) != 0) /* is-state_0 identityHashCode(Object) */ {
                    return iterator.identityHashCode(identityHashCodeNode__idNode_);
                } else {
                    {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return identityHashCodeNode_AndSpecialize(iterator);
                    }
                }
            }

            /**
             * Inserts a new id-expression node each time it runs; in the normal case it runs only
             * once because the state bit is then set.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    identityHashCodeNode__idNode_ = (BuiltinFunctions.IdExpressionNode) super.insert((BuiltinFunctionsFactory.IdExpressionNodeGen.create()));
                    state_ = state = state | 0x80000000L /* add-state_0 identityHashCode(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Identity comparison with another value; the result is a TriState, so the iterator
             * can also answer that identity is undefined for the other value.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object receiver, Object otherValue) {
                assert receiver instanceof PSentinelIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSentinelIterator iterator = (PSentinelIterator) receiver;
                long state = state_;
                if ((state & 0x100000000L) != 0) /* is-state_0 isIdenticalOrUndefined(Object, Object) */ {
                    // Not copied into a dedicated child field; the receiver object library field
                    // is read on every fast-path call.
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    return iterator.isIdenticalOrUndefined(otherValue, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return isIdenticalOrUndefinedNode_AndSpecialize(iterator, otherValue);
                    }
                }
            }

            /**
             * Creates the interop library used to inspect the other value, with a dispatch limit
             * of 3, then records the isIdenticalOrUndefined bit.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject iterator, Object otherValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    // This library is dispatched on the other value rather than on the receiver,
                    // since the receiver type is already fixed.
                    isIdenticalOrUndefinedNode__otherLib_ = (InteropLibrary) super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    state_ = state = state | 0x100000000L /* add-state_0 isIdenticalOrUndefined(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isIdenticalOrUndefined(otherValue, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Node-free implementation that keeps no state and obtains each helper through getUncached
         * at call time, covering messages the Cached class does not override.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            /**
             * Acceptance is a plain type test; because it runs behind a Truffle boundary it is
             * never inlined into compiled callers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checks, when assertions are on, that a PSentinelIterator receiver does not also
                // declare its own dynamic dispatch target, which would conflict with this static
                // export.
                assert !(receiver instanceof PSentinelIterator) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PSentinelIterator;
            }

            /**
             * Returning false means this library cannot be inserted as a child node, so it can be
             * used from any context without a parent.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because this path serves any accepted receiver without
             * per-receiver specialization.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses between two display routines on the allow flag, which controls whether side
             * effects such as running Python code may happen while producing the display string.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allow) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject iterator = (PythonAbstractObject) receiver;
                // For example, with allow set to true the side-effecting routine is used with its
                // uncached helper node; with false the other routine runs with no helper node.
                if (allow) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(iterator, allow, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else if (!allow) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(iterator, allow);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {iterator, allow});
                }
            }

            /**
             * Delegates member writes to PythonAbstractObject, supplying uncached helpers for
             * subscript assignment, attribute setting, key classification and builtin-class
             * checks.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject iterator = (PythonAbstractObject) receiver;
                // The Python object library is fetched for this specific receiver, because
                // uncached libraries are receiver-bound.
                iterator.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(iterator), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Delegates member reads, supplying uncached helpers for inherited attribute lookup,
             * binary method calls, subscript access, key classification and conversion of Python
             * types to foreign values.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject iterator = (PythonAbstractObject) receiver;
                return iterator.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(iterator));
            }

            /**
             * Asks the receiver whether it behaves like an array, using an uncached Python object
             * library obtained for that receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject iterator = (PythonAbstractObject) receiver;
                return iterator.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(iterator));
            }

        }
    }
}
