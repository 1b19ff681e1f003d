/*
 * Answers Truffle interop messages for Python generator objects (PGenerator) by forwarding each
 * message to the matching method on the generator, or for some messages to PythonAbstractObject. A
 * cached variant keeps child nodes and condition profiles per call site and records which message
 * paths are ready in one bit field, state_. Each message tests its bit; on its first call it drops
 * to the interpreter, creates its nodes under the node lock, sets the bit and then delegates. The
 * time and time-zone paths share a reader, a subtype check, an int cast and two profiles, so
 * whichever path specializes first creates them and the later ones reuse them. An uncached variant
 * serves calls with no cached node by passing uncached helper nodes on every call and keeping no
 * state.
 */
package com.oracle.graal.python.builtins.objects.generator;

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
 * Only a holder: all behavior sits in the nested interop export and its two library classes.
 */
@GeneratedBy(PGenerator.class)
final class PGeneratorGen {

    /**
     * Resolved once when the class loads; the cached paths ask these factories for dispatched
     * instances, and the uncached paths ask them for uncached ones. The dynamic dispatch factory
     * is used only by the assertion in Uncached.accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Binds InteropLibrary to PGenerator receivers, with one cached and one uncached
     * implementation below.
     */
    @GeneratedBy(PGenerator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site implementation whose child nodes are created lazily by the *_AndSpecialize
         * methods and then read on the fast paths.
         */
        @GeneratedBy(PGenerator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Used only by getMetaObject and created at most once.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Passed to the generator's isIdenticalOrUndefined as its object library on both the
             * fast path and the slow path.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Shared by asTime and asTimeZone and created only when still null.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Each of the four time messages keeps its own PythonObjectLibrary, and the field is
             * replaced whenever that message specializes.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Shared by all four time messages together with isSubtypeNode and the two profiles
             * below.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Condition profiles record which branch a condition takes so that compiled code can
             * favor it; both are shared across the time messages and created at most once.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;

            /**
             * One bit per specialized message path: bit 26 (0x4000000) isTime, 27 asTime, 28
             * isTimeZone, 29 asTimeZone, 30 getMetaObject, 31 identityHashCode and 32
             * (0x100000000, beyond the int range, hence a long) isIdenticalOrUndefined. Bits are
             * only ever added, and only while the lock is held. Compiled code treats the field as
             * a constant, so every write is preceded by an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Delegates to PGenerator.isTime with the cached helpers once bit 26 is set, and
             * otherwise specializes first.
             */
            @Override
            public boolean isTime(Object receiver) {
                // Both checks run only with assertions enabled: the receiver must be a PGenerator,
                // and this library must already be adopted into an AST.
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x4000000L) != 0) /* is-active isTimeNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */ {
                    return generator.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    // state_ is compilation-final, so compiled code has to be invalidated before
                    // the slow path changes it. Without the invalidation, compiled code could keep
                    // running with the old set of bits.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(generator);
                }
            }

            /**
             * Runs under the node lock: inserts this message's library, creates any shared helper
             * that is still null, publishes bit 26, and unlocks before calling the generator so
             * that the generator's work never runs while the lock is held.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject generator) {
                Lock lock = getLock();
                // Records whether the finally block still owns the lock. The normal path unlocks
                // early, so finally unlocks only when an exception, for example from node
                // creation, skipped that early unlock.
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    {
                        // A new dispatched library with a dispatch limit of 3 is inserted every
                        // time this path specializes, replacing any earlier one. Insert adopts it
                        // as a child of this node.
                        this.isTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        // The null checks let isTime, asTime, isTimeZone and asTimeZone share one
                        // reader, one subtype node and one pair of profiles, whichever message
                        // specializes first.
                        if (readTypeNode == null) {
                            this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        }
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                        // The bit is written only after every field it guards has been set, so a
                        // fast path that reads the volatile bit also sees those nodes in place.
                        state_ = state = state | 0x4000000L /* add-active isTimeNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return generator.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the generator to a LocalTime through PGenerator.asTime once bit 27 is set.
             * UnsupportedMessageException from the generator propagates unchanged.
             */
            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x8000000L) != 0) /* is-active asTimeNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */ {
                    // The cached library passes itself as the interop library, so interop calls
                    // that the generator makes through that parameter are served by this same
                    // instance instead of a new one.
                    InteropLibrary asTimeNode__lib__ = this;
                    return generator.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(generator);
                }
            }

            /**
             * Same locking pattern as isTime, for bit 27; this path additionally creates
             * castToIntNode, which asTimeZone then shares.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject generator) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    {
                        InteropLibrary asTimeNode__lib__ = null;
                        this.asTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        if (readTypeNode == null) {
                            this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        }
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                        if (this.castToIntNode == null) {
                            this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                        }
                        // No node is created for the interop parameter: it is this library,
                        // matching what the fast path passes.
                        asTimeNode__lib__ = this;
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                        state_ = state = state | 0x8000000L /* add-active asTimeNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return generator.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates to PGenerator.isTimeZone once bit 28 is set, passing its own interop
             * library besides the shared helpers.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x10000000L) != 0) /* is-active isTimeZoneNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */ {
                    return generator.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(generator);
                }
            }

            /**
             * Slow path for bit 28, following the same lock, insert, publish and
             * unlock-before-call order as the other messages.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject generator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    {
                        this.isTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        if (readTypeNode == null) {
                            this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        }
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                        // The dispatch limit here is 2, while asTimeZone uses 3. Each message has
                        // its own field, so the two limits never interfere.
                        this.isTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(2)));
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                        state_ = state = state | 0x10000000L /* add-active isTimeZoneNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return generator.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Produces a ZoneId through PGenerator.asTimeZone once bit 29 is set, using the shared
             * cast node and its own interop and object libraries.
             */
            @Override
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x20000000L) != 0) /* is-active asTimeZoneNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */ {
                    return generator.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(generator);
                }
            }

            /**
             * Slow path for bit 29. If asTime has already specialized, castToIntNode and the
             * shared helpers are reused and only the two per-message libraries are new.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject generator) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    {
                        this.asTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        if (readTypeNode == null) {
                            this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        }
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                        if (this.castToIntNode == null) {
                            this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                        }
                        // Replaced on every specialization of this path with a dispatched interop
                        // library limited to 3.
                        this.asTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                        state_ = state = state | 0x20000000L /* add-active asTimeZoneNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return generator.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hasLanguage, getLanguage and hasMetaObject need no cached nodes, so they skip state_
             * and call the generator directly.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PGenerator) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PGenerator) receiver).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PGenerator) receiver).hasMetaObject();
            }

            /**
             * Returns the generator's meta object by way of GetClassNode once bit 30 is set.
             */
            @Override
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x40000000L) != 0) /* is-active getMetaObjectNode(GetClassNode) */ {
                    return generator.getMetaObject(this.getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(generator);
                }
            }

            /**
             * Slow path for bit 30; it creates the class node only if no earlier specialization
             * did.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject generator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    {
                        if (this.getClassThis == null) {
                            this.getClassThis = super.insert((GetClassNode.create()));
                        }
                        state_ = state = state | 0x40000000L /* add-active getMetaObjectNode(GetClassNode) */;
                        lock.unlock();
                        hasLock = false;
                        return generator.getMetaObject(this.getClassThis);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Computes the identity hash from the generator with an IdExpressionNode from
             * BuiltinFunctions once bit 31 is set.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                if ((state & 0x80000000L) != 0) /* is-active identityHashCodeNode(IdExpressionNode) */ {
                    return generator.identityHashCode(this.identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(generator);
                }
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject generator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    {
                        // This node is used by no other message, so it is inserted whenever this
                        // path specializes, without a null check.
                        this.identityHashCodeNode__idNode_ = super.insert((BuiltinFunctionsFactory.IdExpressionNodeGen.create()));
                        state_ = state = state | 0x80000000L /* add-active identityHashCodeNode(IdExpressionNode) */;
                        lock.unlock();
                        hasLock = false;
                        return generator.identityHashCode(this.identityHashCodeNode__idNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns a TriState, so the generator can answer TRUE, FALSE or UNDEFINED when
             * comparing itself with other. It uses the other object's dispatched interop library
             * and the receiver's object library.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PGenerator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PGenerator generator = (PGenerator) receiver;
                long state = state_;
                // Bit 32 is 0x100000000 = 4294967296, one past the int range, which is why state_
                // and every mask are longs.
                if ((state & 0x100000000L) != 0) /* is-active isIdenticalOrUndefined(InteropLibrary, PythonObjectLibrary) */ {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    return generator.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(generator, other);
                }
            }

            /**
             * Slow path for bit 32. other is handed through unchanged, and only its library is
             * created here.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject generator, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    {
                        PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                        this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        // Reads the existing field rather than creating a library, just as the
                        // fast path does, so both paths pass the same object.
                        isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                        state_ = state = state | 0x100000000L /* add-active isIdenticalOrUndefined(InteropLibrary, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return generator.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Serves interop calls that have no cached node, as the megamorphic cost below reports.
         * Every method crosses a TruffleBoundary and obtains uncached helper nodes on each call,
         * storing nothing.
         */
        @GeneratedBy(PGenerator.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Has no fields, so the constructor needs no setup.
             */
            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The assertion requires that no accepted receiver asks for dynamic dispatch,
                // because this export is bound to the receiver's Java type. Acceptance itself is a
                // plain instanceof test, so subclasses of PGenerator are accepted as well.
                assert !(receiver instanceof PGenerator) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PGenerator;
            }

            /**
             * Chooses the PythonAbstractObject display routine according to whether side effects
             * are allowed.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject generator = (PythonAbstractObject) receiver;
                // With side effects allowed, the side-effecting routine gets the uncached node it
                // needs; the other routine takes no node.
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(generator, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else {
                    if (allowSideEffects == false) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(generator, allowSideEffects);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{generator, allowSideEffects});
                    }
                }
            }

            /**
             * Writes a member through PythonAbstractObject.writeMember, letting its
             * UnsupportedMessageException and UnknownIdentifierException propagate unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String identifier, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject generator = (PythonAbstractObject) receiver;
                // Each helper is passed in its uncached form, and the object library is fetched
                // for this particular receiver on every call.
                generator.writeMember(identifier, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), (PYTHON_OBJECT_LIBRARY_.getUncached(generator)), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Reads a member through PythonAbstractObject.readMember, with attribute lookup,
             * binary method call, subscript and foreign conversion all uncached.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String identifier) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject generator = (PythonAbstractObject) receiver;
                // getUncached(generator) yields a library specialized for this receiver, unlike
                // the dispatched instances used by the cached paths.
                return generator.readMember(identifier, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(generator));
            }

            /**
             * Decides array-likeness through PythonAbstractObject.hasArrayElements using the
             * receiver's uncached object library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject generator = (PythonAbstractObject) receiver;
                return generator.hasArrayElements((PYTHON_OBJECT_LIBRARY_.getUncached(generator)));
            }

            /**
             * Returning false keeps this instance from being adopted as a child node, so one
             * instance can serve any caller without joining an AST.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports the megamorphic cost level, since this implementation handles any accepted
             * receiver without specializing.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }
    }
}
