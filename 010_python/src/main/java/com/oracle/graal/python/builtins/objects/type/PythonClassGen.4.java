/*
 * Routes Truffle interop messages sent to PythonClass receivers to the matching PythonClass
 * methods, handing each one the helper nodes, libraries and profiles it needs. The Cached library
 * keeps a long bit set, state_, with one bit per message recording that the message's helpers
 * exist. A message's first call takes a slow path that, under the node lock, inserts the helpers,
 * sets the bit and then delegates; later calls see the bit and delegate directly. The four time
 * and time-zone messages share an attribute reader, a subtype check, an int cast and two profiles,
 * and both source-location messages share one cached SourceSection, so whichever message
 * specializes first creates them for the others.
 */
package com.oracle.graal.python.builtins.objects.type;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.source.SourceSection;
import com.oracle.truffle.api.utilities.TriState;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

/*
 * Generated library export for PythonClass. The interop library cache specializes the
 * time, time zone, meta object, identity, and source location messages for PythonClass
 * receivers.
 *
 * Members of PythonClass used here:
 *   boolean isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile)
 *   LocalTime asTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile)
 *   boolean isTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile)
 *   ZoneId asTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile)
 *   boolean hasLanguage()
 *   Class<? extends TruffleLanguage<?>> getLanguage()
 *   boolean hasMetaObject()
 *   Object getMetaObject(GetClassNode)
 *   int identityHashCode(BuiltinFunctions.IdExpressionNode)
 *   TriState isIdenticalOrUndefined(Object, InteropLibrary, PythonObjectLibrary)
 *   boolean isMetaObject()
 *   boolean isMetaInstance(Object, PythonObjectLibrary, IsSubtypeNode)
 *   Object getMetaSimpleName()
 *   Object getMetaQualifiedName()
 *   SourceSection getSourceLocation(SourceSection)
 *   boolean hasSourceLocation(SourceSection)
 *   static SourceSection findSourceSection(PythonClass)
 */
@GeneratedBy(PythonClass.class)
final class PythonClassGen {

    /**
     * Resolved once when the class loads; each createDispatched call below makes a fresh child
     * library from it, so every message that needs a PythonObjectLibrary gets its own instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Source of the dispatched InteropLibrary children used by isTimeZone, asTimeZone and
     * isIdenticalOrUndefined, each of which gets its own instance.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the InteropLibrary implementations for PythonClass; all specialization state lives in
     * the cached variant below.
     */
    @GeneratedBy(PythonClass.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Its helpers are child fields of this node, so anything inserted here is adopted into the
         * node tree and reused by every later message sent through the same instance.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the object library argument of isIdenticalOrUndefined on both its fast and
             * slow paths.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Each of these ten masks selects one bit of state_ for one message; 1L << 26 is
             * 67108864 (0x4000000), so once isTime and asTime have both specialized, state_ holds
             * at least 0xC000000.
             */
            private static final long IS_TIME_CACHED = 0x00000001L << 26;

            private static final long AS_TIME_CACHED = 0x00000001L << 27;

            private static final long IS_TIME_ZONE_CACHED = 0x00000001L << 28;

            private static final long AS_TIME_ZONE_CACHED = 0x00000001L << 29;

            private static final long GET_META_OBJECT1_CACHED = 0x00000001L << 30;

            private static final long IDENTITY_HASH_CODE_CACHED = 0x00000001L << 31;

            /**
             * The long literal matters from bit 32 upward: an int 1 << 32 would have its shift
             * distance masked to 0 and yield 1, whereas 1L << 32 is 0x100000000.
             */
            private static final long IS_IDENTICAL_OR_UNDEFINED1_CACHED = 0x00000001L << 32;

            private static final long IS_META_INSTANCE_CACHED = 0x00000001L << 33;

            private static final long GET_SOURCE_LOCATION1_CACHED = 0x00000001L << 34;

            private static final long HAS_SOURCE_LOCATION_CACHED = 0x00000001L << 35;

            /**
             * Compiled code treats this value as a constant, so every slow path calls
             * transferToInterpreterAndInvalidate before changing it; volatile lets a thread that
             * reads a set bit also see the children stored before that bit was written.
             */
            @CompilationFinal private volatile long state_;

            /**
             * Created the first time getMetaObject specializes and used only by that message.
             */
            @Child private GetClassNode getClassThis;

            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone; each of their slow paths
             * creates it only if none of the others has done so yet.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;

            /**
             * Shared in the same way by the four time messages; isMetaInstance keeps its own
             * separate IsSubtypeNode instead.
             */
            @Child private IsSubtypeNode isSubtypeNode;

            /**
             * Profiles are plain compilation-final fields rather than children, so they need no
             * insert; all four time messages pass both profiles in the same order, date-time
             * profile first.
             */
            @CompilationFinal private ConditionProfile dateTimeModuleProfile;

            @CompilationFinal private ConditionProfile timeModuleProfile;

            /**
             * Needed only by asTime and asTimeZone, so if only isTime and isTimeZone have
             * specialized, this field is still null.
             */
            @Child private CastToJavaIntExactNode castToIntNode;

            /**
             * Filled by PythonClass.findSourceSection when one of the two source-location messages
             * specializes and reused by the other; if the lookup gave null, the second message to
             * specialize runs it again because of its null check.
             */
            @CompilationFinal private SourceSection src;

            /**
             * Each time-related message owns its own dispatched PythonObjectLibrary; the slow path
             * assigns the field directly rather than testing it for null.
             */
            @Child private PythonObjectLibrary isTimeNode__plib_;

            @Child private PythonObjectLibrary asTimeNode__plib_;

            @Child private PythonObjectLibrary isTimeZoneNode__plib_;

            /**
             * The slow path dispatches isTimeZone's interop library with a limit of 2, whereas
             * asTimeZone's uses 3.
             */
            @Child private InteropLibrary isTimeZoneNode__lib_;

            @Child private PythonObjectLibrary asTimeZoneNode__plib_;

            @Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Created through BuiltinFunctionsFactory.IdExpressionNodeGen and passed to
             * PythonClass.identityHashCode on every call after specialization.
             */
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;

            /**
             * Passed to PythonClass.isIdenticalOrUndefined right after the object being compared.
             */
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            @Child private PythonObjectLibrary isMetaInstanceNode__plib_;

            @Child private IsSubtypeNode isMetaInstanceNode__isSubtype_;

            /**
             * Fast path: once the IS_TIME bit is set, all five helpers exist and the call goes
             * straight to PythonClass.isTime; otherwise execution drops to the interpreter and
             * specializes.
             */
            public boolean isTime(Object receiverObject) {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                // Read once into a local so the bit test works on one snapshot of the volatile
                // field.
                long state = state_;
                if ((state & IS_TIME_CACHED) != 0) {
                    return pythonClass.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }
                // Invalidates compiled code that assumed the bit was clear, because the slow path
                // is about to change state_ and insert children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(pythonClass);
            }

            /**
             * Takes the node lock so two threads specializing at once do not both insert children;
             * helpers are installed before the bit is written, so the fast path never sees a set
             * bit together with null helper fields.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject pythonObject) {
                Lock lock = getLock();
                // Tells the finally block whether it must still unlock: it stays true until the
                // explicit unlock below, so an exception while creating helpers still releases the
                // lock, and a normal run does not unlock twice.
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read under the lock so that a bit another thread set in the meantime is
                    // kept when this message's bit is or-ed in.
                    long state = state_;
                    // createDispatched(3) gives a library that caches up to three receiver kinds
                    // before falling back to generic dispatch; super.insert adopts it as a child
                    // of this node.
                    isTimeNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // The null checks let this slow path reuse helpers that an earlier time or
                    // time-zone specialization already inserted.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state | IS_TIME_CACHED;
                    // Unlocking before delegating keeps the lock from being held during the call
                    // into PythonClass.
                    lock.unlock();
                    hasLock = false;
                    // The first call is answered with the same helpers that later fast-path calls
                    // use, so both paths give the same result for the same receiver.
                    return pythonObject.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Follows the isTime scheme but passes seven arguments, adding the int cast node and
             * an interop library.
             */
            public LocalTime asTime(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & AS_TIME_CACHED) != 0) {
                    // The interop argument is this cached library itself, so any InteropLibrary
                    // call that asTime makes through it comes back into this same instance and its
                    // state.
                    InteropLibrary asTimeLib = this;
                    return pythonClass.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeLib, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(pythonClass);
            }

            /**
             * Besides the shared time helpers, it inserts castToIntNode if it is still missing and
             * sets only the AS_TIME bit.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject pythonObject) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Starts null and is set to this during specialization, matching what the fast
                    // path passes.
                    InteropLibrary asTimeLib = null;
                    asTimeNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeLib = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state | AS_TIME_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonObject.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeLib, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as isTime, plus a dedicated interop library that the slow path creates
             * anew.
             */
            @Override
            public boolean isTimeZone(Object receiverObject) {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & IS_TIME_ZONE_CACHED) != 0) {
                    return pythonClass.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(pythonClass);
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject pythonObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    isTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state | IS_TIME_ZONE_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonObject.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Has the same seven-argument shape as asTime, but passes its own dispatched interop
             * library where asTime passes this.
             */
            public ZoneId asTimeZone(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & AS_TIME_ZONE_CACHED) != 0) {
                    return pythonClass.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(pythonClass);
            }

            /**
             * If asTime has already specialized, castToIntNode and the shared helpers are reused,
             * and only the two libraries and the bit are new.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject pythonObject) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state | AS_TIME_ZONE_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonObject.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Messages like this one delegate straight through; they use no bit of state_ and have
             * no slow path.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonClass) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonClass) receiver).getLanguage();
            }

            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonClass) receiver).hasMetaObject();
            }

            /**
             * Needs only the GetClassNode; the fast-path call is identical to the one the slow
             * path makes right after specializing.
             */
            public Object getMetaObject(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & GET_META_OBJECT1_CACHED) != 0) {
                    return pythonClass.getMetaObject(getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(pythonClass);
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject pythonObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // The null check keeps an existing GetClassNode child if one is already there.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state | GET_META_OBJECT1_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonObject.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates with an id expression node that is created the first time this message is
             * sent.
             */
            @Override
            public int identityHashCode(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & IDENTITY_HASH_CODE_CACHED) != 0) {
                    return pythonClass.identityHashCode(identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(pythonClass);
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject pythonObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Unlike the shared helpers, this child is assigned without a null check; the
                    // slow path runs only while the bit is clear, and the bit is set right after.
                    identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state | IDENTITY_HASH_CODE_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonObject.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The compared object is forwarded unchanged; the TriState result lets PythonClass
             * answer true, false or undefined.
             */
            protected TriState isIdenticalOrUndefined(Object receiverObject, Object other) {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & IS_IDENTICAL_OR_UNDEFINED1_CACHED) != 0) {
                    // The receiver's object library is read from the child field on each call
                    // rather than kept across calls.
                    PythonObjectLibrary objectLib = receiverPythonObjectLibrary_;
                    return pythonClass.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, objectLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(pythonClass, other);
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject pythonObject, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary objectLib = null;
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    // Assigned from the same field the fast path reads, so both paths pass the
                    // same library.
                    objectLib = receiverPythonObjectLibrary_;
                    state_ = state | IS_IDENTICAL_OR_UNDEFINED1_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonObject.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, objectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMetaObject(Object receiver) {
                assert receiver instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonClass) receiver).isMetaObject();
            }

            /**
             * Checks other against this class using its own object library and subtype node; these
             * are separate from the time helpers, so this specialization always creates them
             * fresh.
             */
            public boolean isMetaInstance(Object receiverObject, Object other) throws UnsupportedMessageException {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & IS_META_INSTANCE_CACHED) != 0) {
                    return pythonClass.isMetaInstance(other, isMetaInstanceNode__plib_, isMetaInstanceNode__isSubtype_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMetaInstanceNode_AndSpecialize(pythonClass, other);
            }

            /**
             * Takes the concrete PythonClass rather than the PythonAbstractObject used by the time
             * helpers, as do the two source-location helpers.
             */
            private boolean isMetaInstanceNode_AndSpecialize(PythonClass pythonClass, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    isMetaInstanceNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // Assigned without a null check, unlike the isSubtypeNode that the time
                    // messages share.
                    isMetaInstanceNode__isSubtype_ = super.insert(IsSubtypeNode.create());
                    state_ = state | IS_META_INSTANCE_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.isMetaInstance(other, isMetaInstanceNode__plib_, isMetaInstanceNode__isSubtype_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Simple and qualified names come straight from PythonClass with no cached helpers.
             */
            public Object getMetaSimpleName(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonClass) receiver).getMetaSimpleName();
            }

            public Object getMetaQualifiedName(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonClass) receiver).getMetaQualifiedName();
            }

            /**
             * Both source-location messages share the SourceSection in src; the fast path passes
             * the value stored during specialization.
             */
            @Override
            public SourceSection getSourceLocation(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & GET_SOURCE_LOCATION1_CACHED) != 0) {
                    return pythonClass.getSourceLocation(src);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getSourceLocationNode_AndSpecialize(pythonClass);
            }

            private SourceSection getSourceLocationNode_AndSpecialize(PythonClass pythonClass) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // When the lookup returns non-null, findSourceSection runs at most once per
                    // instance, because hasSourceLocation checks the same field.
                    if (src == null) {
                        src = PythonClass.findSourceSection(pythonClass);
                    }
                    state_ = state | GET_SOURCE_LOCATION1_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.getSourceLocation(src);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Caches like getSourceLocation but under its own bit, so the lookup is not repeated
             * if getSourceLocation has already filled src.
             */
            @Override
            public boolean hasSourceLocation(Object receiverObject) {
                assert receiverObject instanceof PythonClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonClass pythonClass = (PythonClass) receiverObject;

                long state = state_;
                if ((state & HAS_SOURCE_LOCATION_CACHED) != 0) {
                    return pythonClass.hasSourceLocation(src);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasSourceLocationNode_AndSpecialize(pythonClass);
            }

            private boolean hasSourceLocationNode_AndSpecialize(PythonClass pythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Reuses a SourceSection that getSourceLocation found, so whichever message
                    // runs first pays for the lookup.
                    if (src == null) {
                        src = PythonClass.findSourceSection(pythonClass);
                    }
                    state_ = state | HAS_SOURCE_LOCATION_CACHED;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.hasSourceLocation(src);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Declares only an empty constructor and adds no message implementations to those it
         * inherits from InteropLibrary.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {}
        }
    }
}
