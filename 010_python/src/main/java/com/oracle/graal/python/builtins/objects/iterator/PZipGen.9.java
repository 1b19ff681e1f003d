/*
 * Exports the Truffle InteropLibrary messages for PZip receivers in two forms: a Cached node that
 * specializes each message on first use, and an Uncached instance that calls each operation with
 * uncached helper nodes. In Cached, each message tests one bit of the shared state_ word. When the
 * bit is clear, the message drops to the interpreter, takes the node lock, creates or reuses the
 * helper nodes it needs, sets the bit and then calls the matching PZip or PythonAbstractObject
 * method. The four time and time-zone messages share one attribute reader, subtype check, int cast
 * and pair of condition profiles, so whichever of them specializes first creates these for the
 * others.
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
 * Holds the library factories and the InteropLibrary export for PZip; it keeps no instance state
 * of its own.
 */
@GeneratedBy(PZip.class)
final class PZipGen {

    /**
     * Resolved once when the class loads; Uncached.accepts uses its uncached instance only inside
     * an assertion, to check that a PZip receiver has no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies the dispatched PythonObjectLibrary children that the Cached slow paths insert, and
     * the per-receiver uncached libraries that the Uncached methods pass along.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies the dispatched InteropLibrary children for isTimeZone, asTimeZone and the other
     * operand of isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Pairs the Cached and Uncached InteropLibrary implementations for PZip receivers.
     */
    @GeneratedBy(PZip.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node form of the export: each message keeps its helpers as adopted children or
         * compilation-final fields, so they can be specialized and compiled together with the
         * caller.
         */
        @GeneratedBy(PZip.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Read by isIdenticalOrUndefined and passed through as the receiver-side library;
             * neither path of that message creates it here.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active specializations, one bit per message: 0x4000000 isTime, 0x8000000
             * asTime, 0x10000000 isTimeZone, 0x20000000 asTimeZone, 0x40000000 getMetaObject,
             * 0x80000000 identityHashCode, 0x100000000 isIdenticalOrUndefined. Compiled code
             * treats the value as constant, so every write is preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Class lookup node passed to getMetaObject; created once, in that message's slow
             * path.
             */
            @Node.Child
            private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone; the first of these slow paths
             * to run creates it, and the others reuse it.
             */
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Shared across the same four time messages, and created by whichever of them
             * specializes first.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Shared by the four time messages. A profile is not a node, so it is stored in a
             * compilation-final field rather than inserted as a child.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            /**
             * Shared only by asTime and asTimeZone, the two messages that take an int cast.
             */
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            /**
             * Library used only by isTime; its slow path replaces it on each run instead of
             * checking for null.
             */
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Created with dispatch limit 2, while every other dispatched library in this class
             * uses limit 3.
             */
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            /**
             * Separate from isTimeZoneNode__lib_, so asTimeZone keeps its own receiver cache.
             */
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Node that computes the Python id of the receiver, which identityHashCode hands to
             * PZip.
             */
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Library for the other operand of an identity comparison, dispatched on that
             * operand's type.
             */
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Keeps no cached state: it asserts the receiver kind and adoption, then delegates to
             * the receiver.
             */
            @Override
            public boolean hasLanguage(Object arg0Receiver) {
                {
                    // Only an assertion; with assertions disabled, a non-PZip receiver instead
                    // fails at the cast below with a ClassCastException.
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    // Checks that this node was inserted into a tree before use; the slow paths
                    // rely on that when they insert child nodes.
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    return receiver_.hasLanguage();
                }
            }

            /**
             * Delegates directly; any UnsupportedMessageException comes from PZip.getLanguage
             * itself.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object arg0Receiver) throws UnsupportedMessageException {
                {
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    return receiver_.getLanguage();
                }
            }

            /**
             * Same stateless delegation as hasLanguage.
             */
            public boolean hasMetaObject(Object arg0Receiver) {
                {
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    return receiver_.hasMetaObject();
                }
            }

            /**
             * The first call goes through the slow path. Afterwards, bit 0x40000000 stays set and
             * later calls use the stored GetClassNode directly.
             */
            public Object getMetaObject(Object arg0Receiver) throws UnsupportedMessageException {
                {
                    // Typed as PythonAbstractObject because getMetaObject and the slow-path helper
                    // are declared for that type, not for PZip.
                    PythonAbstractObject receiver_;
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    receiver_ = (PZip) arg0Receiver;
                    long state = state_;
                    // Example: with state_ at 0 the test fails and the slow path runs. It leaves
                    // state_ at 0x40000000, so the next call takes this branch.
                    if ((state & 0x40000000L) != 0L /* is-active getMetaObjectNode(PythonAbstractObject, GetClassNode) */) {
                            return receiver_.getMetaObject(this.getClassThis);
                    } else {
                        // Deoptimizes compiled code that assumed the bit was clear, so the new
                        // state_ value and child node are seen when it compiles again.
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return getMetaObjectNode_AndSpecialize(receiver_);
                    }
                }
            }
            /**
             * Runs under the node lock so that concurrent first calls cannot insert duplicate
             * children or overwrite each other's state bits.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // The null check keeps a child that another thread stored while this one
                    // waited for the lock.
                    if (this.getClassThis == null) {
                        this.getClassThis = ((GetClassNode) (super.insert(GetClassNode.create())));
                    }
                    // The bit is set only after the child is stored, so a fast path that sees the
                    // bit also finds the node.
                    state_ = state = state | 0x40000000L /* add-active getMetaObjectNode(PythonAbstractObject, GetClassNode) */;
                    // The lock is released before calling the receiver, so the receiver's work
                    // never runs while holding the specialization lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getMetaObject(this.getClassThis);
                } finally {
                    // hasLock is still true only if something threw before the explicit unlock, so
                    // the lock is released exactly once on every path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path hands the receiver the shared reader, subtype node and profiles; the
             * slow path creates any of them that are missing.
             */
            public boolean isTime(Object arg0Receiver) {
                {
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    long state = state_;
                    // Read before the bit test but used only when the bit is set; the slow path
                    // builds and passes its own library.
                    PythonObjectLibrary plib_ = this.isTimeNode__plib_;
                    if ((state & 0x4000000L) != 0L /* is-active isTimeNode(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                            ReadAttributeFromObjectNode r = this.readTypeNode;
                            IsSubtypeNode st = this.isSubtypeNode;
                            ConditionProfile p1 = this.dateTimeModuleProfile;
                            ConditionProfile p2 = this.timeModuleProfile;
                            return receiver_.isTime(plib_, r, st, p1, p2);
                    } else {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return isTimeNode_AndSpecialize(receiver_);
                    }
                }
            }
            /**
             * Always stores a new dispatched library for isTime, but creates the shared nodes and
             * profiles only when they are null. An earlier asTime, isTimeZone or asTimeZone
             * specialization may therefore already have supplied them.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary plib_;
                    // createDispatched(3) caches up to three receiver types before the library
                    // switches to generic dispatch.
                    this.isTimeNode__plib_ = plib_ = (PythonObjectLibrary) (super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    ReadAttributeFromObjectNode r;
                    if (this.readTypeNode == null) {
                        this.readTypeNode = r = (ReadAttributeFromObjectNode) (super.insert(ReadAttributeFromObjectNode.create()));
                    } else {
                        r = this.readTypeNode;
                    }
                    IsSubtypeNode st;
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = st = (IsSubtypeNode) (super.insert(IsSubtypeNode.create()));
                    } else {
                        st = this.isSubtypeNode;
                    }
                    ConditionProfile p1;
                    // Profiles are plain fields here, so they are assigned without insert, unlike
                    // the node children above.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = p1 = ConditionProfile.create();
                    } else {
                        p1 = dateTimeModuleProfile;
                    }
                    ConditionProfile p2;
                    if (timeModuleProfile == null) {
                        timeModuleProfile = p2 = ConditionProfile.create();
                    } else {
                        p2 = timeModuleProfile;
                    }
                    // Set last, after every field the fast path reads has been assigned.
                    state_ = state = state | 0x4000000L /* add-active isTimeNode(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTime(plib_, r, st, p1, p2);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Like isTime, but also needs the int cast node, and passes this Cached node as the
             * interop library for time-zone work.
             */
            public LocalTime asTime(Object arg0Receiver) throws UnsupportedMessageException {
                {
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    long state = state_;
                    PythonObjectLibrary plib_ = this.asTimeNode__plib_;
                    if ((state & 0x8000000L) != 0L /* is-active asTimeNode(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                            ReadAttributeFromObjectNode r = this.readTypeNode;
                            IsSubtypeNode st = this.isSubtypeNode;
                            CastToJavaIntExactNode castNode = this.castToIntNode;
                            // The InteropLibrary argument is this node itself rather than a
                            // separate child; the slow path passes the same object.
                            InteropLibrary tzLib_ = this;
                            ConditionProfile p1 = this.dateTimeModuleProfile;
                            ConditionProfile p2 = this.timeModuleProfile;
                            return receiver_.asTime(plib_, r, st, castNode, tzLib_, p1, p2);
                    } else {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return asTimeNode_AndSpecialize(receiver_);
                    }
                }
            }
            /**
             * Same shape as isTime's slow path, plus the shared CastToJavaIntExactNode. The fast
             * path's bit 0x8000000 becomes valid only after all of these are stored.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver_) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary plib_;
                    // Starts as null and is set to this further down; no new library node is
                    // created for it.
                    InteropLibrary asTimeNode__lib__ = null;
                    this.asTimeNode__plib_ = plib_ = (PythonObjectLibrary) (super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    ReadAttributeFromObjectNode r;
                    if (this.readTypeNode == null) {
                        this.readTypeNode = r = (ReadAttributeFromObjectNode) (super.insert(ReadAttributeFromObjectNode.create()));
                    } else {
                        r = this.readTypeNode;
                    }
                    IsSubtypeNode st;
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = st = (IsSubtypeNode) (super.insert(IsSubtypeNode.create()));
                    } else {
                        st = this.isSubtypeNode;
                    }
                    CastToJavaIntExactNode castNode;
                    if (this.castToIntNode == null) {
                        this.castToIntNode = castNode = (CastToJavaIntExactNode) (super.insert(CastToJavaIntExactNode.create()));
                    } else {
                        castNode = this.castToIntNode;
                    }
                    asTimeNode__lib__ = this;
                    ConditionProfile p1;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = p1 = ConditionProfile.create();
                    } else {
                        p1 = dateTimeModuleProfile;
                    }
                    ConditionProfile p2;
                    if (timeModuleProfile == null) {
                        timeModuleProfile = p2 = ConditionProfile.create();
                    } else {
                        p2 = timeModuleProfile;
                    }
                    state_ = state = state | 0x8000000L /* add-active asTimeNode(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    // Called after the lock is released; an UnsupportedMessageException from the
                    // receiver propagates to the caller unchanged.
                    return receiver_.asTime(plib_, r, st, castNode, asTimeNode__lib__, p1, p2);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses the shared nodes plus its own InteropLibrary child, which is kept apart from
             * asTimeZone's.
             */
            @Override
            public boolean isTimeZone(Object arg0Receiver) {
                {
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    long state = state_;
                    PythonObjectLibrary plib_ = this.isTimeZoneNode__plib_;
                    if ((state & 0x10000000L) != 0L /* is-active isTimeZoneNode(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                            ReadAttributeFromObjectNode r = this.readTypeNode;
                            IsSubtypeNode st = this.isSubtypeNode;
                            // Per-message library; it is stored before the bit is set, so it is
                            // never null on this branch.
                            InteropLibrary lib2_ = this.isTimeZoneNode__lib_;
                            ConditionProfile p1 = this.dateTimeModuleProfile;
                            ConditionProfile p2 = this.timeModuleProfile;
                            return receiver_.isTimeZone(plib_, r, st, lib2_, p1, p2);
                    } else {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return isTimeZoneNode_AndSpecialize(receiver_);
                    }
                }
            }
            /**
             * Stores fresh libraries on every run, and creates the shared reader, subtype node and
             * profiles only if no other time message made them.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary plib_;
                    this.isTimeZoneNode__plib_ = plib_ = (PythonObjectLibrary) (super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    ReadAttributeFromObjectNode r;
                    if (this.readTypeNode == null) {
                        this.readTypeNode = r = (ReadAttributeFromObjectNode) (super.insert(ReadAttributeFromObjectNode.create()));
                    } else {
                        r = this.readTypeNode;
                    }
                    IsSubtypeNode st;
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = st = (IsSubtypeNode) (super.insert(IsSubtypeNode.create()));
                    } else {
                        st = this.isSubtypeNode;
                    }
                    // Dispatch limit 2, so this library caches at most two receiver types.
                    this.isTimeZoneNode__lib_ = (InteropLibrary) (super.insert(INTEROP_LIBRARY_.createDispatched(2)));
                    ConditionProfile p1;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = p1 = ConditionProfile.create();
                    } else {
                        p1 = dateTimeModuleProfile;
                    }
                    ConditionProfile p2;
                    if (timeModuleProfile == null) {
                        timeModuleProfile = p2 = ConditionProfile.create();
                    } else {
                        p2 = timeModuleProfile;
                    }
                    state_ = state = state | 0x10000000L /* add-active isTimeZoneNode(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    // Passes the field just assigned, rather than a local, as the InteropLibrary
                    // argument.
                    return receiver_.isTimeZone(plib_, r, st, isTimeZoneNode__lib_, p1, p2);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs the shared reader, subtype node, int cast and profiles, plus its own
             * InteropLibrary; bit 0x20000000 marks all of them ready.
             */
            public ZoneId asTimeZone(Object arg0Receiver) throws UnsupportedMessageException {
                {
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    long state = state_;
                    PythonObjectLibrary plib_ = this.asTimeZoneNode__plib_;
                    if ((state & 0x20000000L) != 0L /* is-active asTimeZoneNode(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                            ReadAttributeFromObjectNode r = this.readTypeNode;
                            IsSubtypeNode st = this.isSubtypeNode;
                            CastToJavaIntExactNode cast = this.castToIntNode;
                            InteropLibrary lib1_ = this.asTimeZoneNode__lib_;
                            ConditionProfile p1 = this.dateTimeModuleProfile;
                            ConditionProfile p2 = this.timeModuleProfile;
                            return receiver_.asTimeZone(plib_, r, st, cast, lib1_, p1, p2);
                    } else {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return asTimeZoneNode_AndSpecialize(receiver_);
                    }
                }
            }
            /**
             * Like isTimeZone's slow path, but also creates the shared cast node if asTime has not
             * made it, and uses limit 3 for its library.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver_) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary plib_;
                    this.asTimeZoneNode__plib_ = plib_ = (PythonObjectLibrary) (super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    ReadAttributeFromObjectNode r;
                    if (this.readTypeNode == null) {
                        this.readTypeNode = r = (ReadAttributeFromObjectNode) (super.insert(ReadAttributeFromObjectNode.create()));
                    } else {
                        r = this.readTypeNode;
                    }
                    IsSubtypeNode st;
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = st = (IsSubtypeNode) (super.insert(IsSubtypeNode.create()));
                    } else {
                        st = this.isSubtypeNode;
                    }
                    CastToJavaIntExactNode cast;
                    if (this.castToIntNode == null) {
                        this.castToIntNode = cast = (CastToJavaIntExactNode) (super.insert(CastToJavaIntExactNode.create()));
                    } else {
                        cast = this.castToIntNode;
                    }
                    // Separate from isTimeZoneNode__lib_, with a larger dispatch limit of 3.
                    this.asTimeZoneNode__lib_ = (InteropLibrary) (super.insert(INTEROP_LIBRARY_.createDispatched(3)));
                    ConditionProfile p1;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = p1 = ConditionProfile.create();
                    } else {
                        p1 = dateTimeModuleProfile;
                    }
                    ConditionProfile p2;
                    if (timeModuleProfile == null) {
                        timeModuleProfile = p2 = ConditionProfile.create();
                    } else {
                        p2 = timeModuleProfile;
                    }
                    state_ = state = state | 0x20000000L /* add-active asTimeZoneNode(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asTimeZone(plib_, r, st, cast, asTimeZoneNode__lib_, p1, p2);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates to the receiver with the id node, which is created on the first call.
             */
            @Override
            public int identityHashCode(Object arg0Receiver) throws UnsupportedMessageException {
                {
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    long state = state_;
                    // Read before the bit test; it is meaningful only when bit 0x80000000 is set.
                    BuiltinFunctions.IdExpressionNode idNode_ = this.identityHashCodeNode__idNode_;
                    if ((state & 0x80000000L) != 0L /* is-active identityHashCodeNode(PythonAbstractObject, IdExpressionNode) */) {
                            return receiver_.identityHashCode(idNode_);
                    } else {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return identityHashCodeNode_AndSpecialize(receiver_);
                    }
                }
            }
            /**
             * Replaces the id node on each run, then sets bit 0x80000000 so later calls reuse it.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    BuiltinFunctions.IdExpressionNode idNode_;
                    this.identityHashCodeNode__idNode_ = idNode_ = (BuiltinFunctions.IdExpressionNode) (super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create()));
                    state_ = state = state | 0x80000000L /* add-active identityHashCodeNode(PythonAbstractObject, IdExpressionNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.identityHashCode(idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns a TriState comparing the receiver with another value. The other value's
             * library is cached per node, and the receiver library comes from
             * receiverPythonObjectLibrary_.
             */
            protected TriState isIdenticalOrUndefined(Object arg0Receiver, Object arg1Other) {
                {
                    assert arg0Receiver instanceof PZip : "Invalid library usage. Library does not accept given receiver.";
                    assert assertAdopted();
                    PZip receiver_ = (PZip) arg0Receiver;
                    long state = state_;
                    PythonObjectLibrary receiverLib = this.receiverPythonObjectLibrary_;
                    // Bit 0x100000000 lies above bit 31; an int state word could not hold it, so
                    // state_ is a long.
                    if ((state & 0x100000000L) != 0L /* is-active isIdenticalOrUndefinedNode(PythonAbstractObject, Object, InteropLibrary, PythonObjectLibrary) */) {
                            InteropLibrary otherLib_ = this.isIdenticalOrUndefinedNode__otherLib_;
                            return receiver_.isIdenticalOrUndefined(arg1Other, otherLib_, receiverLib);
                    } else {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        return isIdenticalOrUndefinedNode_AndSpecialize(receiver_, arg1Other);
                    }
                }
            }
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver_, Object arg1Other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    InteropLibrary otherLib_;
                    PythonObjectLibrary receiverLib = null;
                    // Dispatched on the other operand, which may be any interop value, so it gets
                    // the common limit of 3.
                    this.isIdenticalOrUndefinedNode__otherLib_ = otherLib_ = (InteropLibrary) (super.insert(INTEROP_LIBRARY_.createDispatched(3)));
                    // Taken from the field as it stands; this slow path does not create or insert
                    // it.
                    receiverLib = this.receiverPythonObjectLibrary_;
                    state_ = state = state | 0x100000000L /* add-active isIdenticalOrUndefinedNode(PythonAbstractObject, Object, InteropLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isIdenticalOrUndefined(arg1Other, otherLib_, receiverLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Node-free form for use outside a tree. Each message is a TruffleBoundary, keeps no state
         * and fetches the uncached helpers it needs on every call.
         */
        @GeneratedBy(PZip.class)
        private static final class Uncached extends InteropLibrary {
            /**
             * Takes no arguments, since the form keeps no per-instance state.
             */
            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Receiver) {
                // Only an assertion: a PZip receiver must not have a dynamic dispatch target,
                // because this export is chosen by plain instanceof.
                assert !(arg0Receiver instanceof PZip) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0Receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Accepts exactly the PZip instances; every other method asserts this before
                // casting.
                return arg0Receiver instanceof PZip;
            }

            /**
             * Returning false keeps this instance from being inserted into a node tree; callers
             * use it directly.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports that this form serves any accepted receiver without per-receiver
                // caching.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses between the side-effecting and the non-side-effecting display on the boolean
             * argument.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object arg0Receiver, boolean arg1SideEffecting) {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Receiver;
                // Only the side-effecting path is given a node, the uncached
                // ToDisplaySideEffectingNode; the other path takes just the receiver and the flag.
                if (arg1SideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, arg1SideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!arg1SideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, arg1SideEffecting);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver_, arg1SideEffecting});
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object arg0Receiver, String arg1Identifier, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Receiver;
                {
                    // Passes uncached subscript-assign, attribute-set and key nodes, the class
                    // profile, and a PythonObjectLibrary fetched for this receiver on each call.
                    receiver_.writeMember(arg1Identifier, arg2Value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
                    return;
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object arg0Receiver, String arg1Identifier) throws UnknownIdentifierException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Receiver;
                {
                    // Passes uncached inherited-attribute lookup, binary call, key, subscript and
                    // foreign-conversion nodes, plus the receiver's uncached PythonObjectLibrary.
                    return receiver_.readMember(arg1Identifier, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
                }
            }

            /**
             * Answers from the receiver using a PythonObjectLibrary fetched uncached for it.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object arg0Receiver) {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Receiver;
                {
                    return receiver_.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object arg0Receiver, long arg1Identifier) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(arg0Receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Receiver;
                {
                    // Invalid-index and unsupported-message exceptions from the receiver reach the
                    // caller unchanged.
                    return receiver_.readArrayElement(arg1Identifier, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
                }
            }

        }
    }
}
