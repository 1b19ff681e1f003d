/*
 * Exports Truffle interop messages for the foreign array iterator through two library
 * implementations: a cached one that builds its helper nodes lazily per message, and an uncached
 * one used when no node tree is available. In the cached form, each message tests a bit in a
 * shared state word. When that bit is clear, the message leaves compiled code, takes the node
 * lock, inserts the helpers it needs, sets the bit, and then calls the receiver's own method with
 * those helpers. Nodes and profiles needed by several time-related messages are shared and are
 * created only by whichever of those messages specializes first. The uncached form allocates
 * nothing and passes uncached helper instances on every call.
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
 * Holder for the library factories and the interop export of PForeignArrayIterator; it has no
 * instance state.
 */
@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Resolved once when the class is initialized; the uncached accepts check uses it to confirm
     * that receivers do not use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of the dispatched Python object libraries inserted by the cached messages, and of the
     * per-receiver uncached instances used by the uncached export.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Source of the dispatched interop libraries used by isTimeZone, asTimeZone and
     * isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations that are exported for
     * PForeignArrayIterator receivers.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based implementation adopted into a call site's tree; its helper fields start null
         * and are filled in under the node lock the first time each message runs.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Read only by isIdenticalOrUndefined, which passes it to the receiver as its object
             * library.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One bit per specialized message, for example 0x4000000 for isTime and 0x100000000
             * for isIdenticalOrUndefined; the latter is 2^32, so a long is required. Volatile
             * makes a bit written under the lock visible to other threads, and compilation-final
             * lets compiled code treat the value as constant; no shown path clears a bit.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Used only by getMetaObject to obtain the receiver's class.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone; each specializer creates it
             * only if it is still null, so a later message reuses the node built by an earlier
             * one.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two profiles are shared across the four time messages in the same way as
             * readTypeNode and isSubtypeNode, so branch statistics are pooled across them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Needed only by asTime and asTimeZone; whichever of the two specializes first creates
             * it.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Unlike the shared nodes, each per-message library is assigned unconditionally by its
             * own specializer.
             */
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Created with a dispatch limit of 2, while asTimeZoneNode__lib_ below uses a limit of
             * 3.
             */
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Child private InteropLibrary asTimeZoneNode__lib_;
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Fast path: once bit 0x4000000 is set, all helpers this call reads were stored before
             * the bit was, so none of them is null here.
             */
            public boolean isTime(Object this_) {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator this__ = (PForeignArrayIterator) this_;
                long state = state_;
                if ((state & 0x4000000L) != 0 /* is-active isTime */) {
                    return this__.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // Leaves compiled code and invalidates it, so that code recompiled after
                    // specialization reads the new state and the inserted nodes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(this__);
                }
            }

            /**
             * Slow path. It runs under the node lock so that concurrent first calls do not
             * interleave their insert calls on the same tree.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject this__) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // createDispatched(3) yields a library that caches up to three receiver kinds
                    // before it falls back to a generic dispatch.
                    isTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }

                    // The bit is set only after every helper is assigned, so a reader that sees it
                    // also sees the nodes. For example, a state of 0 becomes 0x4000000 here.
                    state_ = state = state | 0x4000000L;
                    // The lock is released before delegating, so the receiver's method never runs
                    // while holding it; clearing hasLock keeps the finally block from unlocking a
                    // second time. If an insert throws first, the finally block releases the lock.
                    lock.unlock();
                    hasLock = false;
                    return this__.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as isTime with bit 0x8000000; this library instance itself is passed as
             * the interop library for the receiver.
             */
            public LocalTime asTime(Object this_) throws UnsupportedMessageException {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator this__ = (PForeignArrayIterator) this_;
                long state = state_;
                if ((state & 0x8000000L) != 0 /* is-active asTime */) {
                    InteropLibrary asTimeNode__lib__ = this;
                    return this__.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(this__);
                }
            }

            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject this__) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    InteropLibrary asTimeNode__lib__ = null;
                    asTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Uses the cached library itself rather than a new dispatched one, which
                    // matches what the fast path passes.
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }

                    state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return this__.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern with bit 0x10000000. It reads the dedicated isTimeZone libraries
             * together with the shared type and subtype nodes and profiles.
             */
            @Override
            public boolean isTimeZone(Object this_) {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator this__ = (PForeignArrayIterator) this_;
                long state = state_;
                if ((state & 0x10000000L) != 0 /* is-active isTimeZone */) {
                    return this__.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(this__);
                }
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject this__) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    isTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    isTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(2)));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }

                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return this__.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public ZoneId asTimeZone(Object this_) throws UnsupportedMessageException {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator this__ = (PForeignArrayIterator) this_;
                long state = state_;
                // Fast path with bit 0x20000000. castToIntNode may have been created by asTime
                // earlier; the specializer keeps that node instead of replacing it.
                if ((state & 0x20000000L) != 0 /* is-active asTimeZone */) {
                    return this__.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(this__);
                }
            }

            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject this__) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    asTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Receives a fresh interop library with a dispatch limit of 3 on every
                    // specialization, independent of isTimeZoneNode__lib_.
                    asTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }

                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return this__.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached helpers or state bit, so it delegates directly to the receiver.
             */
            @Override
            public boolean hasLanguage(Object this_) {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PForeignArrayIterator) this_).hasLanguage();
            }

            /**
             * Delegates directly; any UnsupportedMessageException comes from the receiver's own
             * getLanguage.
             */
            @Override
            public java.lang.Class<? extends TruffleLanguage<?>> getLanguage(Object this_) throws UnsupportedMessageException {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PForeignArrayIterator) this_).getLanguage();
            }

            /**
             * Delegates directly with no specialization state.
             */
            public boolean hasMetaObject(Object this_) {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PForeignArrayIterator) this_).hasMetaObject();
            }

            /**
             * Bit 0x40000000 guards the only use of getClassThis; the specializer creates that
             * node once and reuses it afterwards.
             */
            public Object getMetaObject(Object this_) throws UnsupportedMessageException {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator this__ = (PForeignArrayIterator) this_;
                long state = state_;
                if ((state & 0x40000000L) != 0 /* is-active getMetaObject(PythonAbstractObject, GetClassNode) */) {
                    return this__.getMetaObject(getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(this__);
                }
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject this__) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (getClassThis == null) {
                        getClassThis = super.insert((GetClassNode.create()));
                    }

                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return this__.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x80000000 guards the id expression node, which the receiver uses to produce the
             * hash.
             */
            @Override
            public int identityHashCode(Object this_) throws UnsupportedMessageException {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator this__ = (PForeignArrayIterator) this_;
                long state = state_;
                if ((state & 0x80000000L) != 0 /* is-active identityHashCode(PythonAbstractObject, IdExpressionNode) */) {
                    return this__.identityHashCode(identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(this__);
                }
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject this__) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Inserted unconditionally, because no other message shares this node.
                    identityHashCodeNode__idNode_ = super.insert((BuiltinFunctionsFactory.IdExpressionNodeGen.create()));

                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return this__.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x100000000 guards this message. The other object's library is dispatched, while
             * the receiver-side library comes from receiverPythonObjectLibrary_.
             */
            protected TriState isIdenticalOrUndefined(Object this_, Object other) {
                assert this_ instanceof PForeignArrayIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PForeignArrayIterator this__ = (PForeignArrayIterator) this_;
                long state = state_;
                if ((state & 0x100000000L) != 0 /* is-active isIdenticalOrUndefined(PythonAbstractObject, Object, InteropLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    return this__.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(this__, other);
                }
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject this__, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    // Limit 3, so identity checks against up to three kinds of other objects keep
                    // their own cached entries.
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;

                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return this__.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Node-free implementation used on slow paths. Every method runs behind a Truffle boundary
         * and passes uncached helper instances instead of stored fields.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            /**
             * Acceptance is a plain instanceof test. The assertion checks that an accepted
             * receiver does not also declare a dynamic dispatch target, which would conflict with
             * this static export.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object this_) {
                assert !(this_ instanceof PForeignArrayIterator) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(this_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return this_ instanceof PForeignArrayIterator;
            }

            /**
             * Returning false keeps this instance from being inserted into a node tree, so one
             * instance can serve every call site.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because it handles any accepted receiver without per-site
             * caching.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Picks the side-effecting display path when allowSideEffects is true and the plain
             * path otherwise; the receiver is treated as its PythonAbstractObject supertype.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object toDisplayString(java.lang.Object this_, boolean allowSideEffects) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(this__, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(this__, allowSideEffects);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, this__, allowSideEffects);
                }
            }

            /**
             * Delegates member writes to the receiver with uncached subscript-assign, key,
             * set-attribute and builtin-class helpers; the Python object library is fetched for
             * this specific receiver on each call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(java.lang.Object this_, java.lang.String member, java.lang.Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                this__.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(this__), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Delegates member reads with uncached attribute lookup, binary-call, key, subscript
             * and foreign-type conversion helpers, plus a receiver-specific Python object library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object readMember(java.lang.Object this_, java.lang.String member) throws UnknownIdentifierException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(this__));
            }

            /**
             * The array-elements answer comes from the receiver, using an uncached Python object
             * library looked up for that same receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(java.lang.Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this__ = (PythonAbstractObject) this_;
                return this__.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(this__));
            }

        }

    }

}
