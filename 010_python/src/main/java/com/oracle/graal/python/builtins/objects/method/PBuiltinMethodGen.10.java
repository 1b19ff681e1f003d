/*
 * Answers Truffle interop messages for PBuiltinMethod receivers and forwards each one to the
 * matching method the receiver inherits from PythonAbstractObject. The Cached implementation
 * creates its helper nodes lazily on the first call of a message and records that message's path
 * as one bit in the shared state_ word. Later calls see the bit and take a fast path that reuses
 * the stored helpers. The Uncached implementation keeps no state and fetches uncached helper
 * instances on every call. Several helpers are shared by the asTime, isTimeZone and asTimeZone
 * paths: whichever path specializes first creates them under the lock, and the later paths reuse
 * them.
 */
package com.oracle.graal.python.builtins.objects.method;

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
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

/**
 * Groups the static library factories and the export class; it has no instance state of its own.
 */
@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {

    /**
     * Resolved once when the class loads; only the assertion in Uncached.accepts uses it, to
     * confirm that a PBuiltinMethod receiver has no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory
            .resolve(DynamicDispatchLibrary.class);

    /**
     * The cached paths use it through createDispatched(3), which gives a dispatching library
     * instance caching up to three receiver shapes. The uncached paths use it through
     * getUncached(receiver).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory
            .resolve(PythonObjectLibrary.class);

    /**
     * Cached paths create dispatched instances from it, with limit 2 for isTimeZone and limit 3
     * for asTimeZone and for the other operand of isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory
            .resolve(InteropLibrary.class);

    /**
     * Holds the two InteropLibrary implementations for PBuiltinMethod: Cached, which is
     * specialized per call site, and Uncached, which has no nodes.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each instance belongs to one call site once adopted; all of its lazily created children
         * are guarded by state_ bits and by the lock returned from getLock().
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends InteropLibrary {

            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active paths: bit 27 asTime, 28 isTimeZone, 29 asTimeZone, 30
             * getMetaObject, 31 identityHashCode, 32 isIdenticalOrUndefined. Bits are only ever
             * added here. Compiled code treats the value as a constant, so every slow path first
             * calls transferToInterpreterAndInvalidate before the bit changes. The word is a long
             * because bit 32 would not fit in an int: 0b1L << 32 is 4294967296, whereas the int
             * shift 1 << 32 wraps to 1.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created only by getMetaObjectNode_AndSpecialize and read only by the getMetaObject
             * fast path.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by the asTime, isTimeZone and asTimeZone paths; the null check in each slow
             * path means the first of them to run creates it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two profiles are plain fields rather than children because they are not nodes.
             * The three time-related paths share them, with the same null-guarded creation.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Shared only by asTime and asTimeZone; the isTimeZone path neither creates nor passes
             * it.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * The per-message libraries below belong to one path each. Unlike the shared helpers,
             * each is replaced on every run of its slow path, because they have no null guard.
             */
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Slow path for asTime. The lock is taken before the try block, and hasLock records
             * whether the finally block must still release it. An exception thrown while inserting
             * helpers therefore unlocks once, while a normal run unlocks before delegating.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiverAbstract)
                    throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asTimeInterop = null;
                    // Each run inserts a fresh dispatched library with limit 3 here, because this
                    // field has no null guard.
                    this.asTimeNode__plib_ = super.insert((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_
                            .createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // The cached library itself is passed as the receiver's InteropLibrary
                    // argument; no separate interop instance is created for this path.
                    asTimeInterop = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Sets bit 27 in the local copy and in the field in one step. The write comes
                    // after every helper is inserted, so a reader that sees the bit never finds a
                    // null helper.
                    this.state_ = state |= 0b1L << 27 /* is-active asTime(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    // The receiver's asTime runs outside the lock. Clearing hasLock keeps the
                    // finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiverAbstract.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeInterop, this.dateTimeModuleProfile,
                            this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 28 is set; otherwise it falls back to the specializing slow path.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                // The library instance is specific to PBuiltinMethod, so any other receiver is a
                // misuse that only the assertion catches before the cast.
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must already be inserted into a node tree before it is used.
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0b1L << 28) != 0 /* is-active isTimeZone(PBuiltinMethod, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return receiverCast.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile,
                            this.timeModuleProfile);
                }

                // state_ is compilation-final, so compiled code that took this branch must be
                // discarded before the slow path changes the state; the next compilation then sees
                // bit 28.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(receiverCast);
            }

            /**
             * Same locking pattern as asTimeNode_AndSpecialize. It does not create castToIntNode,
             * because isTimeZone takes no integer cast helper.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiverAbstract) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // This interop library uses a dispatch limit of 2, while the asTimeZone and
                    // isIdenticalOrUndefined libraries use 3.
                    this.isTimeZoneNode__lib_ = super.insert((InteropLibrary) PBuiltinMethodGen.INTEROP_LIBRARY_.createDispatched(2));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 28 is published only after the plib, readTypeNode, isSubtypeNode, lib
                    // and both profiles are in place.
                    this.state_ = state |= 0b1L << 28 /* is-active isTimeZone(PBuiltinMethod, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiverAbstract.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 29 is set. An UnsupportedMessageException from the receiver's
             * asTimeZone passes straight through on both paths.
             */
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0b1L << 29) != 0 /* is-active asTimeZone(PBuiltinMethod, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return receiverCast.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile,
                            this.timeModuleProfile);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(receiverCast);
            }

            /**
             * Creates any of the four shared helpers that are still null, including castToIntNode,
             * which asTimeZone shares with asTime.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiverAbstract) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Replaced on each slow-path run with a limit-3 dispatched interop library.
                    this.asTimeZoneNode__lib_ = super.insert((InteropLibrary) PBuiltinMethodGen.INTEROP_LIBRARY_.createDispatched(3));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Marks asTimeZone as active. Later calls skip the lock entirely and read the
                    // helpers stored above.
                    this.state_ = state |= 0b1L << 29 /* is-active asTimeZone(PBuiltinMethod, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiverAbstract.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile,
                            this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly with no helper node and no state bit, so this message never
             * specializes.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                return receiverCast.hasLanguage();
            }

            /**
             * Forwards directly; any UnsupportedMessageException comes from the receiver's own
             * method.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                return receiverCast.getLanguage();
            }

            /**
             * Forwards directly without a state bit. getMetaObject is the member that needs a
             * cached GetClassNode.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                return receiverCast.hasMetaObject();
            }

            /**
             * Fast path on bit 30, using getClassThis; the first call goes through the slow path,
             * which creates that node.
             */
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0b1L << 30) != 0 /* is-active getMetaObject(PBuiltinMethod, GetClassNode) */) {
                    return receiverCast.getMetaObject(this.getClassThis);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(receiverCast);
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiverAbstract) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check means getClassThis is created once and never replaced.
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    // Bit 30 is set only after getClassThis exists, so the fast path never passes
                    // a null class node.
                    this.state_ = state |= 0b1L << 30 /* is-active getMetaObject(PBuiltinMethod, GetClassNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiverAbstract.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 31, reusing the id node. The first call inserts that node under the
             * lock.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0b1L << 31) != 0 /* is-active identityHashCode(PBuiltinMethod, IdExpressionNode) */) {
                    return receiverCast.identityHashCode(this.identityHashCodeNode__idNode_);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(receiverCast);
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiverAbstract) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Inserted each time this slow path runs. After bit 31 is set, later calls
                    // skip this method, so in practice it runs once per call site.
                    this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    this.state_ = state |= 0b1L << 31 /* is-active identityHashCode(PBuiltinMethod, IdExpressionNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiverAbstract.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 32. The receiver's own isIdenticalOrUndefined compares against
             * other, using the other operand's interop library and the receiver's object library.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0b1L << 32) != 0 /* is-active isIdenticalOrUndefined(PBuiltinMethod, Object, PythonObjectLibrary, InteropLibrary) */) {
                    // The object library is read from receiverPythonObjectLibrary_ rather than
                    // created, both here and in the slow path.
                    PythonObjectLibrary objectLibrary = this.receiverPythonObjectLibrary_;
                    return receiverCast.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, objectLibrary);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(receiverCast, other);
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiverAbstract, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary objectLibrary = null;
                    // Dispatched interop library with limit 3 for the other operand. It is
                    // replaced on every slow-path run.
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) PBuiltinMethodGen.INTEROP_LIBRARY_.createDispatched(3));
                    objectLibrary = this.receiverPythonObjectLibrary_;
                    // Bit 32 lies above the int range, which is why state_ and the mask are long;
                    // 0b1L << 32 keeps the bit distinct from bit 0.
                    this.state_ = state |= 0b1L << 32 /* is-active isIdenticalOrUndefined(PBuiltinMethod, Object, PythonObjectLibrary, InteropLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiverAbstract.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, objectLibrary);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly; neither executable-name message uses state bits or helper nodes.
             */
            @Override
            public boolean hasExecutableName(Object receiver) {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                return receiverCast.hasExecutableName();
            }

            @Override
            public Object getExecutableName(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinMethod receiverCast = (PBuiltinMethod) receiver;
                return receiverCast.getExecutableName();
            }

        }

        /**
         * Stateless implementation. Each message fetches uncached helpers on every call instead of
         * storing nodes, and each method runs behind a Truffle boundary.
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            /**
             * Accepts exactly the PBuiltinMethod instances. The assertion checks through the
             * uncached DynamicDispatchLibrary that such a receiver reports no dispatch target,
             * since this export expects none.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PBuiltinMethod) || PBuiltinMethodGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PBuiltinMethod;
            }

            /**
             * Returning false keeps this instance from being inserted into a node tree, which fits
             * its lack of child nodes.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because it handles any accepted receiver without
             * specializing.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses the display routine from the flag. For example, allowSideEffects=true calls
             * doSideEffecting with the uncached side-effecting node, and false calls
             * doNonSideEffecting with no helper.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverAbstract = (PythonAbstractObject) receiver;
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiverAbstract, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiverAbstract, allowSideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiverAbstract, allowSideEffects});
            }

            /**
             * Delegates to PythonAbstractObject.writeMember, passing uncached subscript-assign and
             * set-attribute nodes, both key-access helpers, the builtin class profile and an
             * object library fetched for this receiver. Its exceptions come from that method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverAbstract = (PythonAbstractObject) receiver;
                receiverAbstract.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_
                        .getUncached(receiverAbstract), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode
                                .getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * Delegates to PythonAbstractObject.readMember with uncached attribute-lookup,
             * binary-call, key-access, subscript and foreign-conversion helpers, plus the
             * receiver's uncached object library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverAbstract = (PythonAbstractObject) receiver;
                return receiverAbstract.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(),
                                PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverAbstract));
            }

            /**
             * Answers through the receiver's uncached PythonObjectLibrary; no other helper takes
             * part.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverAbstract = (PythonAbstractObject) receiver;
                return receiverAbstract.hasArrayElements(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverAbstract));
            }

            /**
             * Delegates with the uncached object library, the subscript node and the
             * foreign-conversion node. Index and message failures surface as the declared
             * exceptions from the receiver's method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverAbstract = (PythonAbstractObject) receiver;
                return receiverAbstract.readArrayElement(index, PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverAbstract), PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Delegates with the uncached object library and subscript-assign node, and writes
             * nothing itself; index errors are raised by the receiver's method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverAbstract = (PythonAbstractObject) receiver;
                receiverAbstract.writeArrayElement(index, value, PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverAbstract),
                                PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }
        }
    }
}
