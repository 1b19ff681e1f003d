/*
 * Exposes PArray objects to Truffle interop for removing members, instantiating, and the date,
 * time and time-zone queries, by forwarding each message to the PArray method of the same name
 * along with helper nodes. Each message tests its own bit in the shared state_ word. If the bit is
 * set, the cached helpers are passed straight to PArray. Otherwise execution leaves compiled code,
 * the helpers are created under the node lock, the bit is set, and then PArray is called. Helpers
 * needed by several date and time messages sit in shared fields and are created only when still
 * null; the shown code only ever sets state bits, never clears them.
 */
package com.oracle.graal.python.builtins.objects.array;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

/**
 * Holds the interop export for PArray; its only members are the two resolved library factories and
 * the nested export class.
 */
@GeneratedBy(PArray.class)
final class PArrayGen {

    /**
     * Factory used to build dispatched PythonObjectLibrary instances for the date, time and
     * time-zone specializations.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Factory used by isTimeZone specialization to build a dispatched InteropLibrary for the
     * values it inspects.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export of InteropLibrary for PArray receivers; the cached library below does the per-message
     * work.
     */
    @GeneratedBy(PArray.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based InteropLibrary whose child nodes and profiles persist between calls, so each
         * message pays the setup cost once and then reuses its helpers.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the data-model library to PArray.removeMember; the shown code reads this
             * field but never assigns it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of specialized messages: bit 22 (0x400000) removeMember, 23 instantiation
             * check, 24 instantiate, 25 isDate, 26 asDate, 27 isTime, 28 asTime, 29 isTimeZone, 30
             * (0x40000000) asTimeZone. Being compilation-final, compiled code treats it as a
             * constant, so any change must first invalidate that code.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by isDate, asDate, isTime, asTime, isTimeZone and asTimeZone; whichever
             * specialization runs first creates it and the rest reuse it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Both condition profiles are shared across the date and time messages in the same
             * way, so branch statistics gathered by one message also shape the others.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Shared integer cast used by asDate, asTime and asTimeZone; only the as-style
             * conversions take it, the is-style checks do not.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * The removeMemberNode__ fields are filled together by removeMember specialization and
             * are only read after bit 0x400000 is set.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Each date, time and time-zone message owns a separate PythonObjectLibrary, so their
             * dispatch caches do not compete with one another.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Separate InteropLibrary for isTimeZone; asTimeZone reads its own
             * asTimeZoneNode__lib_ field.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Deletes a member from the array by passing its name and the eight removal helpers to
             * PArray.removeMember; specializes on the first call.
             */
            @Override
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                // Both asserts are Java assertions, so these receiver and adoption checks run only
                // with assertions enabled.
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                // The library must be adopted into a node tree, since super.insert and getLock in
                // the slow path rely on that tree.
                assert assertAdopted();
                PArray array = (PArray) receiver;
                // Read the volatile field once into a local so the test below and the call work
                // from a single snapshot.
                long state = state_;
                // Fast path: once bit 0x400000 is set, every removal helper has been inserted and
                // can be used without further checks.
                if ((state & 0x400000L) != 0 /* is-active removeMember(PArray, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                    // The data-model library is not a child of its own; it is the receiver library
                    // field reused.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    array.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                    return;
                } else {
                    // Invalidate compiled code before specializing, because compiled code has
                    // folded state_ as a constant without this bit.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberNode_AndSpecialize(array, name);
                }
            }

            /**
             * Slow path for removeMember: creates every helper, publishes the state bit, then
             * performs the removal.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject array, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                // Holds the lock while creating nodes and writing state_, so concurrent
                // specializations do not interleave their field writes.
                Lock lock = getLock();
                // Records whether this method still owns the lock, so the finally block releases
                // it only when it was not released early.
                boolean hasLock = true;
                lock.lock();
                // State is read after taking the lock, so bits set by another thread in the
                // meantime are kept when this bit is OR-ed in.
                long state = state_;
                try {
                    // Starts as null and is then set from receiverPythonObjectLibrary_ below; this
                    // is the value handed to PArray.
                    PythonObjectLibrary removeMemberNode__dataModelLibrary__ = null;
                    removeMemberNode__getItemKey_ = (PythonAbstractObject.KeyForItemAccess) super.insert((PythonAbstractObject.KeyForItemAccess.create()));
                    removeMemberNode__getAttributeKey_ = (PythonAbstractObject.KeyForAttributeAccess) super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
                    removeMemberNode__dataModelLibrary__ = receiverPythonObjectLibrary_;
                    removeMemberNode__getDelItemNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                    removeMemberNode__deleteAttributeNode_ = (PythonAbstractObject.PInteropDeleteAttributeNode) super.insert((PythonAbstractObject.PInteropDeleteAttributeNode.create()));
                    removeMemberNode__delItemNode_ = (PythonAbstractObject.PInteropDeleteItemNode) super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    removeMemberNode__attrErrorProfile_ = (IsBuiltinClassProfile) super.insert((IsBuiltinClassProfile.create()));
                    // The bit is written only after every helper field is assigned, so a fast-path
                    // reader that sees it finds all the helpers present.
                    state_ = state |= 0x400000L /* add-active removeMember(PArray, String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                    // Release before calling into PArray, so the removal, which can throw or run
                    // further code, runs without holding the node lock.
                    lock.unlock();
                    hasLock = false;
                    // Exceptions from PArray.removeMember (unsupported message, unknown
                    // identifier) propagate to the caller unchanged; the finally does not unlock
                    // twice because hasLock is already false.
                    array.removeMember(name, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, removeMemberNode__dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                } finally {
                    // True only when something in the try failed before the early unlock, for
                    // example while creating a node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the array can be instantiated by delegating to PArray.isInstantiable
             * with a type-check node.
             */
            @Override
            public boolean isInstantiable(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                // Bit 0x800000 guards the single IsTypeNode helper.
                if ((state & 0x800000L) != 0 /* is-active isInstantiable(PArray, IsTypeNode) */) {
                    return array.isInstantiable(isInstantiableNode__isTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(array);
                }
            }

            /**
             * Slow path for isInstantiable: same lock, insert, set bit, unlock, delegate sequence
             * as removeMember specialization.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A fresh IsTypeNode is inserted each time this path runs; no null check is
                    // done here.
                    isInstantiableNode__isTypeNode_ = (TypeNodes.IsTypeNode) super.insert((TypeNodes.IsTypeNode.create()));
                    state_ = state |= 0x800000L /* add-active isInstantiable(PArray, IsTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    // The result comes from PArray.isInstantiable, called after the lock has been
                    // released.
                    return array.isInstantiable(isInstantiableNode__isTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Instantiates the array by passing the interop arguments and an execute node to
             * PArray.instantiate.
             */
            @Override
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                // Bit 0x1000000 guards the execute node; the varargs array is forwarded as it is.
                if ((state & 0x1000000L) != 0 /* is-active instantiate(PArray, Object[], PExecuteNode) */) {
                    return array.instantiate(arguments, instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(array, arguments);
                }
            }

            /**
             * Slow path for instantiate: inserts the execute node, sets bit 0x1000000 and then
             * delegates.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject array, Object[] arguments) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // PExecuteNode is the only helper instantiate needs.
                    instantiateNode__executeNode_ = (PythonAbstractObject.PExecuteNode) super.insert((PythonAbstractObject.PExecuteNode.create()));
                    state_ = state |= 0x1000000L /* add-active instantiate(PArray, Object[], PExecuteNode) */;
                    lock.unlock();
                    hasLock = false;
                    return array.instantiate(arguments, instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the array counts as a date, via PArray.isDate with its own library,
             * the shared type and subtype nodes, and both profiles.
             */
            @Override
            public boolean isDate(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                // Bit 0x2000000 guards isDate; the shared nodes it reads may have been created by
                // another date or time specialization first.
                if ((state & 0x2000000L) != 0 /* is-active isDate(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return array.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(array);
                }
            }

            /**
             * Slow path for isDate: builds its own library and fills any shared helper that is
             * still null.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // createDispatched(3) returns a library that caches up to three receiver kinds
                    // before it falls back to an uncached dispatch.
                    isDateNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    // Null checks let the first of the date, time and time-zone specializations
                    // create the shared nodes; later ones reuse them instead of replacing them.
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    // ConditionProfile is a plain profile rather than a child node, so it is
                    // assigned directly without super.insert.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Setting bit 0x2000000 leaves any other bits already present in state
                    // unchanged.
                    state_ = state |= 0x2000000L /* add-active isDate(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return array.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the array to a LocalDate through PArray.asDate, which may throw
             * UnsupportedMessageException.
             */
            @Override
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x4000000L) != 0 /* is-active asDate(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // This cached library passes itself as the interop library, so asDate needs no
                    // separate InteropLibrary child.
                    InteropLibrary asDateNode__lib__ = this;
                    return array.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(array);
                }
            }

            /**
             * Slow path for asDate: like isDate specialization, but it also makes sure the shared
             * integer cast node exists.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject array) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asDateNode__lib__ = null;
                    asDateNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    // The cast node is shared with asTime and asTimeZone, so the same null-check
                    // pattern applies.
                    if (castToIntNode == null) {
                        castToIntNode = (CastToJavaIntExactNode) super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Set to this library, matching the fast path, before the state bit is
                    // published.
                    asDateNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x4000000L /* add-active asDate(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return array.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asDateNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the array counts as a time, via PArray.isTime with the same helper
             * set as isDate but its own library.
             */
            @Override
            public boolean isTime(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x8000000L) != 0 /* is-active isTime(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return array.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(array);
                }
            }

            /**
             * Slow path for isTime: inserts its library, fills missing shared helpers, sets bit
             * 0x8000000 and delegates.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isTimeNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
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
                    state_ = state |= 0x8000000L /* add-active isTime(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return array.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the array to a LocalTime through PArray.asTime, passing this library as the
             * interop library, as asDate does.
             */
            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                // Bit 0x10000000 guards asTime; the shared helpers are already present because its
                // specialization filled any that were null.
                if ((state & 0x10000000L) != 0 /* is-active asTime(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    InteropLibrary asTimeNode__lib__ = this;
                    return array.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(array);
                }
            }

            /**
             * Slow path for asTime: mirrors asDate specialization, including creating the shared
             * cast node and using this library.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject array) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asTimeNode__lib__ = null;
                    asTimeNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    if (castToIntNode == null) {
                        castToIntNode = (CastToJavaIntExactNode) super.insert((CastToJavaIntExactNode.create()));
                    }
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x10000000L /* add-active asTime(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return array.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the array counts as a time zone through PArray.isTimeZone, which
             * also receives a separate dispatched InteropLibrary.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x20000000L) != 0 /* is-active isTimeZone(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return array.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(array);
                }
            }

            /**
             * Slow path for isTimeZone: on top of the shared helpers, it creates its own
             * PythonObjectLibrary and InteropLibrary.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    // createDispatched(2) caches up to two receiver kinds for this interop
                    // library.
                    isTimeZoneNode__lib_ = (InteropLibrary) super.insert((INTEROP_LIBRARY_.createDispatched(2)));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x20000000L /* add-active isTimeZone(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return array.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the array to a ZoneId through PArray.asTimeZone, which may throw
             * UnsupportedMessageException.
             */
            @Override
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray array = (PArray) receiver;
                long state = state_;
                // Unlike asDate and asTime, this passes the dedicated asTimeZoneNode__lib_ field,
                // not this, as the interop library.
                if ((state & 0x40000000L) != 0 /* is-active asTimeZone(PArray, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return array.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // The unspecialized case follows the same pattern as the other messages:
                    // invalidate compiled code, then run the specializing slow path.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(array);
                }
            }

        }
    }
}
