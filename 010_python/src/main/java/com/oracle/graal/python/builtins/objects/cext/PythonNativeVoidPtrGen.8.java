/*
 * Implements the Truffle InteropLibrary messages for PythonNativeVoidPtr receivers in two forms: a
 * Cached library that sits in a node tree and specializes itself lazily, and an Uncached library
 * used without a tree. In Cached, each stateful message tests its own bit in the shared state_
 * word. When the bit is clear, the message leaves compiled code, takes the node lock, inserts the
 * helper nodes it needs, sets the bit, releases the lock and then delegates to the matching method
 * on the receiver. The date and time messages share one attribute reader, subtype check, int cast
 * node and two condition profiles, which are created by whichever of them specializes first.
 * Uncached passes stateless uncached helpers straight to the receiver's methods.
 */
package com.oracle.graal.python.builtins.objects.cext;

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
 * Acts only as a namespace for the export classes and the library factories they share.
 */
@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {

    /**
     * Used only by the assertion in Uncached.accepts, to check that receivers of the exported
     * class do not also use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the dispatched PythonObjectLibrary children in Cached and the uncached instances
     * in Uncached; resolving each factory once at class load keeps that lookup off every call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of the dispatched InteropLibrary children for the time zone and identity messages.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations that serve PythonNativeVoidPtr
     * receivers.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * A per-call-site library: helper nodes are adopted as children, and a message pays its
         * setup cost only the first time it runs here.
         */
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Handed as the object library to the receiver's isIdenticalOrUndefined on both the
             * fast and the specializing path.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * The exact receiver class this instance was built for; every message asserts that the
             * receiver matches it and then casts to it exactly.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;
            /**
             * One bit per specialized message: 0x4000000 isTime, 0x8000000 asTime, 0x10000000
             * isTimeZone, 0x20000000 asTimeZone, 0x40000000 getMetaObject, 0x80000000
             * identityHashCode, 0x100000000 isIdenticalOrUndefined. The last bit lies above 32
             * bits, which is why a long is needed. Compiled code treats the value as a constant,
             * so it may change only after the code has been invalidated. Volatile lets a thread
             * reading it without the lock see bits set under the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Once bit 0x40000000 is set, getClassThis has already been inserted and is reused;
             * otherwise the slow path creates it.
             */
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr value;
                // castExact tells the compiler the precise class, so calls on value bind directly
                // instead of being resolved by type at run time.
                value = ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_));
                long state = this.state_;
                if ((state & 0x40000000L) != 0L) {
                    return value.getMetaObject(this.getClassThis);
                }
                // The state is about to change, so code compiled under the old state must be
                // dropped before the specializing path runs.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getMetaObjectNode_AndSpecialize(value);
            }

            /**
             * Class lookup node shared by every getMetaObject call on this library; it is created
             * once, under the lock.
             */
            @Child private GetClassNode getClassThis;

            /**
             * Installs the nodes that isTime needs and sets bit 0x4000000. Shared helpers are
             * created only if no other date or time message has already created them, while the
             * PythonObjectLibrary child for isTime is always replaced.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // A dispatched library with limit 3 caches specializations for up to three
                    // receiver kinds before it falls back to a generic form.
                    this.isTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is set only after all of its nodes are assigned, so a fast path that
                    // sees the bit never finds a null child.
                    this.state_ = state |= 0x4000000L;
                    // The lock is released before the receiver runs, so the receiver's work is not
                    // done under it; clearing hasLock stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return value.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    // Reached with the lock still held only if setup throws before the explicit
                    // unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Fast path for asTime, taken once bit 0x8000000 shows that the plib child, attribute
             * reader, subtype node, cast node and profiles all exist.
             */
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr value;
                value = ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_));
                long state = this.state_;
                if ((state & 0x8000000L) != 0L) {
                    InteropLibrary asTimeNode__lib__;
                    // This library instance itself is passed as the InteropLibrary argument, so no
                    // separate interop child is needed for asTime.
                    asTimeNode__lib__ = this;
                    return value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asTimeNode_AndSpecialize(value);
            }

            /**
             * Prepares asTime the same way isTime is prepared and additionally creates
             * castToIntNode if it is missing. The shared fields are null-checked because isTime,
             * isTimeZone or asTimeZone may already have created them.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    InteropLibrary asTimeNode__lib__ = null;
                    long state = this.state_;
                    // Always replaces the asTime library child, even if one was installed before.
                    this.asTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Same choice as on the fast path: this library stands in for the interop
                    // library that asTime receives.
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Published only after castToIntNode and the profiles are in place, because
                    // the fast path reads them without checks.
                    this.state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Fast path for isTimeZone once bit 0x10000000 is set; it uses its own
             * PythonObjectLibrary and InteropLibrary children plus the shared helpers.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr value;
                value = ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_));
                long state = this.state_;
                if ((state & 0x10000000L) != 0L) {
                    return value.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isTimeZoneNode_AndSpecialize(value);
            }

            /**
             * Separate library children per message, so the receiver kinds cached by one message
             * do not use up the dispatch limit of another.
             */
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone and created by whichever of them
             * specializes first; after that, none of them replaces it.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * These profiles are shared in the same way; they are plain fields, not children,
             * since profiles are not nodes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;

            /**
             * Sets up isTimeZone: a fresh PythonObjectLibrary child, the shared helpers if they
             * are missing, and an InteropLibrary child, then bit 0x10000000.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    this.isTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // This interop child is dispatched with limit 2, while the other dispatched
                    // children in this class use 3.
                    this.isTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Fast path for asTimeZone under bit 0x20000000. Unlike asTime, it passes its own
             * dispatched InteropLibrary child instead of this library.
             */
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr value;
                value = ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_));
                long state = this.state_;
                if ((state & 0x20000000L) != 0L) {
                    return value.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asTimeZoneNode_AndSpecialize(value);
            }

            /**
             * Shared by asTime and asTimeZone; whichever of the two specializes first creates it.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;

            /**
             * Sets up asTimeZone: the PythonObjectLibrary child, the shared reader, subtype and
             * cast nodes, an InteropLibrary child and the profiles, then bit 0x20000000.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    this.asTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Replaced on every pass through this method; the limit of 3 sets how many
                    // receiver kinds it caches before going generic.
                    this.asTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Needs no helper nodes or state bit, so it forwards straight to the receiver.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasLanguage();
            }
            /**
             * Stateless like hasLanguage: the exact cast is the only work done before delegating.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_)).getLanguage();
            }
            /**
             * Stateless; the answer comes from the receiver alone.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasMetaObject();
            }

            /**
             * Read by asTimeZone's fast path; it is valid once bit 0x20000000 is set.
             */
            @Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Creates getClassThis only when it is missing and then sets bit 0x40000000. Repeating
             * this after a concurrent specialization leaves the existing node in place.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    this.state_ = state |= 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Delegates to the receiver with an id expression node once bit 0x80000000 shows that
             * the node has been inserted.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr value;
                value = ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_));
                long state = this.state_;
                if ((state & 0x80000000L) != 0L) {
                    return value.identityHashCode(this.identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.identityHashCodeNode_AndSpecialize(value);
            }

            /**
             * Inserts a new id expression node without a null check; this is the only shown method
             * that assigns that field.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = this.state_;
                    // A fresh node is created and adopted through insert, so it becomes a child of
                    // this library.
                    this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    this.state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passed to the receiver's identityHashCode; it is valid only after bit 0x80000000 is
             * set.
             */
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;

            /**
             * Compares the receiver with other through the receiver's own method. It passes a
             * dispatched interop library for other and the receiver's PythonObjectLibrary field.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonNativeVoidPtr value;
                value = ((PythonNativeVoidPtr) CompilerDirectives.castExact(receiver, this.receiverClass_));
                long state = this.state_;
                if ((state & 0x100000000L) != 0L) {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__;
                    // No new node is created for the object library; the receiver library field
                    // held by this instance is reused.
                    isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    return value.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isIdenticalOrUndefinedNode_AndSpecialize(value, other);
            }

            /**
             * Inserts the interop library for the other operand and sets bit 0x100000000, which is
             * the only bit above 32 in state_.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject value, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    long state = this.state_;
                    // This child handles the other operand, which may be of any type, so it is
                    // dispatched with limit 3.
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    this.state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Interop library applied to the other operand of identity checks.
             */
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;
        }

        /**
         * A shared library for calls made without a node tree: it holds no child nodes or state
         * and uses uncached helper instances on every call.
         */
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PythonNativeVoidPtr> receiverClass_;

            /**
             * The cast throws ClassCastException if the receiver is not a PythonNativeVoidPtr;
             * only the runtime class is kept.
             */
            Uncached(Object receiver) {
                this.receiverClass_ = ((PythonNativeVoidPtr) receiver).getClass();
            }

            /**
             * Matches by exact class, so subclasses of the recorded class are rejected.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // With assertions enabled, a receiver of the exported class must not also report a
                // dynamic dispatch target.
                assert receiver.getClass() != this.receiverClass_ ||
                                DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            /**
             * Returning false means this library cannot be adopted into a tree, which is why the
             * message methods are marked as Truffle boundaries.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Chooses the side-effecting or side-effect-free display path from allowSideEffects,
             * using the uncached side-effecting node for the former.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                {
                    {
                        // The side-effecting form may run Python code to build the string, so it
                        // is given an uncached node to do that.
                        if (allowSideEffects) {
                            return PythonAbstractObject.ToDisplayString.doSideEffecting(value, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                        }
                    }
                }
                {
                    {
                        // The side-effect-free form needs no helper node.
                        if (!allowSideEffects) {
                            return PythonAbstractObject.ToDisplayString.doNonSideEffecting(value, allowSideEffects);
                        }
                    }
                }
                // Between them, the two guards above cover both values of allowSideEffects.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, value, allowSideEffects);
            }

            /**
             * Reports megamorphic cost, since one uncached instance serves every call without
             * specializing.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Forwards the write to the receiver together with uncached subscript assign, key
             * selection, attribute set and builtin class profile helpers, plus the uncached
             * PythonObjectLibrary for this value.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String name, Object memberValue) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                value.writeMember(name, memberValue, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(value),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Forwards the read to the receiver with uncached helpers for inherited lookup, binary
             * method calls, key selection, subscripting and foreign conversion. Like the
             * receiver's method, it may throw UnknownIdentifierException.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String name) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                return value.readMember(name, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(),
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(value));
            }

            /**
             * Asks the receiver through the uncached PythonObjectLibrary for this value whether it
             * exposes array elements.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                return value.hasArrayElements((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(value));
            }

        }

    }

}
