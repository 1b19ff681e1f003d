/*
 * Lets PBytesLike receivers answer interop messages for instantiation and for date, time and
 * time-zone queries by handing each message to the same-named method on the receiver, together
 * with helper nodes and profiles held on the cached library. Each of the eight specializable
 * messages owns one bit of state_, from 1<<23 for isInstantiable up to 1<<30 for asTimeZone. A
 * message's helpers are stored before its bit is published, so the fast path reads them without
 * null checks. The read-type node, subtype node, int-cast node and both condition profiles are
 * shared among the date/time messages that need them and are created by whichever of those
 * messages specializes first, while each date/time message keeps its own dispatched library.
 * hasLanguage, getLanguage and hasMetaObject never touch state_ and delegate straight to the
 * receiver.
 */
package com.oracle.graal.python.builtins.objects.bytes;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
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

// Generated dispatch code for the interop and date/time messages of PBytesLike.
// Each message checks a cached state bitmask, calls the matching PBytesLike
// method on the fast path, and otherwise specializes the cached nodes and
// libraries under a lock.
@GeneratedBy(PBytesLike.class)
@SuppressWarnings({"javadoc", "unused", "static-method"})
final class PBytesLikeGen {

    // Resolved once when the class loads; each date/time specialization asks it for a new
    // dispatched PythonObjectLibrary with a limit of 3 and inserts that library as a child.
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    // Supplies the InteropLibrary instances that isTimeZone (limit 2) and asTimeZone (limit 3)
    // pass to the receiver; asDate and asTime pass this cached library itself instead.
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    // Groups the InteropLibrary export for PBytesLike; the nested Cached library carries the
    // per-site state and helper nodes.
    @GeneratedBy(PBytesLike.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached InteropLibrary bound to one exact receiver class; every message asserts that the
         * receiver has that class and casts with castExact, so one instance serves a single
         * PBytesLike class.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The exact class this library accepts; castExact uses it so the compiler can treat
             * the receiver as exactly this type rather than any subclass.
             */
            private final Class<? extends PBytesLike> receiverClass_;
            /**
             * Bitmask of active specializations; being compilation-final, compiled code folds it
             * to a constant, and each write happens under the lock after
             * transferToInterpreterAndInvalidate has discarded that code. Volatile makes a
             * published bit visible to other threads, together with the helper fields stored
             * before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            // Nodes and profiles shared by the date/time specializations.
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Shared subtype check, created lazily by the first date/time specialization and
             * reused by the others.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Profile passed to all six date/time receiver calls; it is created once under the
             * lock and then reused.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Only asDate, asTime and asTimeZone create and pass this cast node; isDate, isTime
             * and isTimeZone leave it untouched.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;

            /**
             * Reports whether the receiver can be instantiated by asking the receiver with an
             * IsTypeNode; the first call builds that node and later calls reuse it.
             */
            @Override
            public boolean isInstantiable(Object arg0Value) {
                // This check runs only when assertions are enabled.
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiverValue_ = (PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_);
                // state_ is read once into a local, so the test and the chosen branch see the same
                // value even if another thread publishes a bit meanwhile.
                long state = state_;
                // Bit 1<<23 (8388608). With state 0 the masked result is 0 and the slow path runs;
                // once state holds 8388608 the IsTypeNode is known to be non-null and the fast
                // path runs.
                if ((state & 0b1000_0000_0000_0000_0000_0000) != 0 /* is-active isInstantiable(IsTypeNode) */) {
                    return receiverValue_.isInstantiable(this.isInstantiableNode__isTypeNode_);
                } else {
                    // Compiled code that assumed this bit was clear is thrown away before state_
                    // and the child field change, since both are treated as constants once
                    // compiled.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isInstantiableNode_AndSpecialize(receiverValue_);
                }
            }

            /**
             * Stored once under the lock before bit 1<<23 is published, and read only after that
             * bit has been seen.
             */
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;

            /**
             * Slow path: takes the library lock, inserts the helper node, publishes the bit, then
             * releases the lock before calling the receiver, so the receiver call never runs while
             * the lock is held.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiverValue) {
                // Serializes this specialization with any other thread that is specializing the
                // same library.
                final Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                try {
                    long state = state_;
                    // insert adopts the new node as a child of this library, which a node needs
                    // before it can run as part of the tree.
                    this.isInstantiableNode__isTypeNode_ = (TypeNodes.IsTypeNode) super.insert(TypeNodes.IsTypeNode.create());
                    // ORs in only this message's bit and keeps bits already set by other messages.
                    state = state | 0b1000_0000_0000_0000_0000_0000 /* add-active isInstantiable(IsTypeNode) */;
                    // Written after the node field, so a thread that reads the bit through the
                    // volatile field also sees the node.
                    state_ = state;
                    // The lock is dropped before the receiver call, and hasLock records that so
                    // the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.isInstantiable(this.isInstantiableNode__isTypeNode_);
                } finally {
                    // hasLock is still true only if something before the early unlock threw; the
                    // lock is released here in that case.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards the instantiation arguments to the receiver together with a cached
             * PExecuteNode; the varargs arrive as an array and are passed on unchanged.
             */
            @Override
            public Object instantiate(Object arg0Value, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiverValue_ = (PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state = state_;
                // Bit 1<<24 (16777216), one above isInstantiable's, guards the PExecuteNode.
                if ((state & 0b1_0000_0000_0000_0000_0000_0000) != 0 /* is-active instantiate(PExecuteNode) */) {
                    return receiverValue_.instantiate(arg1Value, this.instantiateNode__executeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateNode_AndSpecialize(receiverValue_, arg1Value);
                }
            }

            /**
             * Child node used for calling the receiver; it stays null until the first instantiate
             * specializes.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;

            /**
             * Same lock, insert, publish and unlock sequence as isInstantiable, with the argument
             * array carried through to the receiver call; only UnsupportedMessageException is
             * declared, because that is the only checked exception the receiver method declares.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject receiverValue, Object[] arg1Value) throws UnsupportedMessageException {
                final Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                try {
                    long state = state_;
                    // A new PExecuteNode is created each time this path runs, and it runs only
                    // while bit 1<<24 is clear.
                    this.instantiateNode__executeNode_ = (PythonAbstractObject.PExecuteNode) super.insert(PythonAbstractObject.PExecuteNode.create());
                    state = state | 0b1_0000_0000_0000_0000_0000_0000 /* add-active instantiate(PExecuteNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // Any exception from the receiver propagates to the caller with the lock
                    // already released.
                    return receiverValue.instantiate(arg1Value, this.instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Decides whether the receiver counts as a date by passing it a PythonObjectLibrary,
             * the shared type-read and subtype nodes, and both module profiles.
             */
            @Override
            public boolean isDate(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiverValue_ = (PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state = state_;
                // Bit 1<<25 (33554432). The fast path passes the shared fields directly; they are
                // non-null because the slow path fills them before setting this bit.
                if ((state & 0b10_0000_0000_0000_0000_0000_0000) != 0 /* is-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiverValue_.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isDateNode_AndSpecialize(receiverValue_);
                }
            }

            /**
             * Per-message library; isDate, asDate, isTime, asTime, isTimeZone and asTimeZone each
             * keep a separate one even though they share the other helpers.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;

            /**
             * Always creates this message's library, but creates the shared helpers only where
             * they are still null, so nodes left by an earlier asTime or isTimeZone specialization
             * are reused here.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject receiverValue) {
                final Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                try {
                    long state = state_;
                    // createDispatched(3) yields a library that dispatches on the receiver itself,
                    // with a limit of 3; the extra parentheses have no effect.
                    this.isDateNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    // The null check means the shared node is created at most once, by whichever
                    // of the six date/time messages specializes first.
                    if (readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    // Profiles are plain fields rather than children, so they are assigned without
                    // insert.
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Adds bit 1<<25; for example, with isInstantiable already active, state goes
                    // from 8388608 to 8388608 | 33554432 = 41943040.
                    state = state | 0b10_0000_0000_0000_0000_0000_0000 /* add-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the receiver to a LocalDate; besides the isDate helpers it also needs the
             * int-cast node and an InteropLibrary.
             */
            @Override
            public LocalDate asDate(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiverValue_ = (PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state = state_;
                // Bit 1<<26 (67108864) guards the asDate helpers.
                if ((state & 0b100_0000_0000_0000_0000_0000_0000) != 0 /* is-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // The library handed to the receiver is this cached library itself, so asDate
                    // has no separate InteropLibrary child; its messages assert that the receiver
                    // has class receiverClass_.
                    InteropLibrary asDateLib__ = this;
                    return receiverValue_.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateLib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asDateNode_AndSpecialize(receiverValue_);
                }
            }

            /**
             * Separate from isDateNode__plib_, so specializing asDate inserts a second
             * PythonObjectLibrary even when isDate is already active.
             */
            @Node.Child private PythonObjectLibrary asDateNode__plib_;

            /**
             * Extends the isDate set-up with the shared castToIntNode and binds the library
             * argument to this; every argument is in place before bit 1<<26 is written.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiverValue) throws UnsupportedMessageException {
                final Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                try {
                    long state = state_;
                    InteropLibrary asDateLib__;
                    // A new dispatched library with a limit of 3, as for the other date/time
                    // messages.
                    this.asDateNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    // The first of asDate, asTime or asTimeZone to specialize creates the cast
                    // node; the later ones find it already set.
                    if (castToIntNode == null) {
                        this.castToIntNode = (CastToJavaIntExactNode) super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Taken from this rather than created, so nothing is inserted for it.
                    asDateLib__ = (this);
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Adds only bit 1<<26; earlier bits such as isDate's 1<<25 remain set.
                    state = state | 0b100_0000_0000_0000_0000_0000_0000 /* add-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateLib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Tells whether the receiver counts as a time, with the same helper set as isDate but
             * its own library.
             */
            @Override
            public boolean isTime(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiverValue_ = (PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state = state_;
                // Bit 1<<27 (134217728) guards the isTime helpers.
                if ((state & 0b1000_0000_0000_0000_0000_0000_0000) != 0 /* is-active isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return receiverValue_.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(receiverValue_);
                }
            }

            /**
             * Library owned by isTime alone; the other helpers it uses are shared.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Same sequence as isDateNode_AndSpecialize; any shared helpers already created by
             * isDate or asDate are reused.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiverValue) {
                final Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                try {
                    long state = state_;
                    this.isTimeNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Adds bit 1<<27; for example, with isDate and asDate already active, state
                    // 33554432 | 67108864 = 100663296 becomes 234881024.
                    state = state | 0b1000_0000_0000_0000_0000_0000_0000 /* add-active isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the receiver to a LocalTime with the same helper set as asDate.
             */
            @Override
            public LocalTime asTime(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiverValue_ = (PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state = state_;
                // Bit 1<<28 (268435456) guards the asTime helpers.
                if ((state & 0b1_0000_0000_0000_0000_0000_0000_0000) != 0 /* is-active asTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // Again this cached library is passed as the receiver's InteropLibrary
                    // argument.
                    InteropLibrary asTimeLib__ = this;
                    return receiverValue_.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(receiverValue_);
                }
            }

            /**
             * Library owned by asTime alone, separate from asDate's and isTime's.
             */
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;

            /**
             * Mirrors asDateNode_AndSpecialize; if asDate ran first, castToIntNode and the
             * profiles already exist and only the library is new.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiverValue) throws UnsupportedMessageException {
                final Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                try {
                    long state = state_;
                    InteropLibrary asTimeLib__;
                    this.asTimeNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    if (castToIntNode == null) {
                        this.castToIntNode = (CastToJavaIntExactNode) super.insert((CastToJavaIntExactNode.create()));
                    }
                    // This cached library is bound as the InteropLibrary argument; no child is
                    // inserted for it.
                    asTimeLib__ = (this);
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 1<<28 is added only after every helper above has been stored.
                    state = state | 0b1_0000_0000_0000_0000_0000_0000_0000 /* add-active asTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The receiver call runs with the lock released; an
                    // UnsupportedMessageException it throws reaches the caller, and the bit stays
                    // set, so later calls take the fast path.
                    return receiverValue.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Tells whether the receiver is a time zone; unlike isDate and isTime it also passes
             * an InteropLibrary child of its own.
             */
            @Override
            public boolean isTimeZone(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiverValue_ = (PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state = state_;
                // Bit 1<<29 (536870912) guards the isTimeZone helpers.
                if ((state & 0b10_0000_0000_0000_0000_0000_0000_0000) != 0 /* is-active isTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return receiverValue_.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(receiverValue_);
                }
            }

            /**
             * Library owned by isTimeZone alone.
             */
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Dispatched InteropLibrary used only by isTimeZone, unlike the shared helpers.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;

            /**
             * Same pattern as the other date/time specializations, plus a dispatched
             * InteropLibrary with a limit of 2.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiverValue) {
                final Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                try {
                    long state = state_;
                    this.isTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    // The limit here is 2, against 3 for asTimeZone's library; the two are
                    // separate children.
                    this.isTimeZoneNode__lib_ = (InteropLibrary) super.insert((INTEROP_LIBRARY_.createDispatched(2)));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 1<<29 is published after both libraries and the shared helpers are
                    // stored.
                    state = state | 0b10_0000_0000_0000_0000_0000_0000_0000 /* add-active isTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the receiver to a ZoneId; it takes both castToIntNode and its own
             * InteropLibrary rather than this.
             */
            @Override
            public ZoneId asTimeZone(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiverValue_ = (PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_);
                long state = state_;
                // Bit 1<<30 (1073741824), the highest bit used here, still fits easily in the long
                // state.
                if ((state & 0b100_0000_0000_0000_0000_0000_0000_0000) != 0 /* is-active asTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return receiverValue_.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(receiverValue_);
                }
            }

            /**
             * Library owned by asTimeZone alone.
             */
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            /**
             * InteropLibrary child used only by asTimeZone, distinct from isTimeZone's.
             */
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Creates all seven arguments the receiver call needs before publishing bit 1<<30.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiverValue) throws UnsupportedMessageException {
                final Lock lock = getLock();
                lock.lock();
                boolean hasLock = true;
                try {
                    long state = state_;
                    this.asTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    if (castToIntNode == null) {
                        this.castToIntNode = (CastToJavaIntExactNode) super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Dispatched with a limit of 3, unlike isTimeZone's limit of 2.
                    this.asTimeZoneNode__lib_ = (InteropLibrary) super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Adds bit 1<<30 after every helper above has been stored.
                    state = state | 0b100_0000_0000_0000_0000_0000_0000_0000 /* add-active asTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The receiver call runs unlocked, as in every specialization here.
                    return receiverValue.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No cached state: the receiver answers directly, so this message never specializes or
             * takes the lock.
             */
            @Override
            public boolean hasLanguage(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_)).hasLanguage();
            }

            /**
             * Delegates directly as well; any UnsupportedMessageException comes from the receiver.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_)).getLanguage();
            }

            /**
             * Delegates directly without reading or writing state_.
             */
            @Override
            public boolean hasMetaObject(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBytesLike) CompilerDirectives.castExact(arg0Value, receiverClass_)).hasMetaObject();
            }
        }
    }

}
