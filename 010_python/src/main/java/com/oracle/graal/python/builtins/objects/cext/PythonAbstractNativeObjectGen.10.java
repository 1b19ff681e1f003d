/*
 * Supplies a cached interop implementation for native Python objects: the date, time, time-zone,
 * meta-object and identity messages are forwarded to PythonAbstractNativeObject together with
 * helper nodes and profiles kept in fields. A single state_ word holds one bit per message. When a
 * message's bit is set, the call uses the stored helpers. Otherwise it leaves compiled code and
 * runs the matching _AndSpecialize method, which takes the lock, inserts any missing helpers, sets
 * the bit, releases the lock and then makes the same delegated call. The attribute reader, subtype
 * check and both profiles are shared by all six date, time and zone messages, and each is built
 * only once.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

/**
 * Holds the two library factories shared by every cached instance; the outer class keeps no
 * per-object state.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {

    /**
     * Resolved once when the class loads; each date, time and zone specialization asks it for a
     * dispatched PythonObjectLibrary that caches up to three receiver kinds before dispatching
     * generically.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of the InteropLibrary children used by the two time-zone messages, created with a
     * limit of two for isTimeZone and three for asTimeZone.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * InteropLibrary export for the native object receiver; its Cached subclass carries the
     * per-call-site state.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance per call site. Its fields stay null until the message that needs them is
         * first specialized, and each message asserts that this node has already been adopted.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit set of active specializations: bit 23 instantiate, 24 isDate, 25 asDate, 26
             * isTime, 27 asTime, 28 isTimeZone, 29 asTimeZone, 30 getMetaObject, 31 identity with
             * another native object, 32 identity fallback. Because the field is compilation-final,
             * compiled code folds its value, so every change here is preceded by an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Library for the receiver itself, passed to identityHashCode and to the
             * native-to-native identity check.
             */
            @Node.Child private InteropLibrary receiverObjectInteropLibrary_;
            /**
             * Class lookup handed to getMetaObject; created once, under the lock.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Each date, time and zone message gets its own PythonObjectLibrary child, which is
             * replaced whenever that message specializes, unlike the shared helpers further down
             * that are created only if still null.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            /**
             * Executor passed to instantiate; stored together with bit 23.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Shared by all six date, time and zone messages; whichever of them specializes first
             * creates it, and the others reuse it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Condition profiles passed through to the date, time and zone checks; created on
             * first need and then reused by all six messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Integer cast used only by asDate, asTime and asTimeZone, created by whichever of
             * them specializes first.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Separate interop libraries for the two time-zone messages, not shared with each
             * other or with any other message.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Library for the other operand in the native-to-native identity case.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefined_pythonAbstractNativeObject_otherObjectLib_;

            /**
             * Slow path for instantiate: inserts a fresh executor, sets bit 23 and calls
             * instantiate with it. The lock is released before that call so the object's own code
             * does not run under it; hasLock tells the finally block whether an unlock is still
             * owed, which is true only if insert or create throws.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject nativeObject, Object[] args) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    this.instantiateNode__executeNode_ = super.insert(PythonAbstractObject.PExecuteNode.create());
                    // 0b1000 followed by five groups of four zeros equals 1L << 23, the
                    // instantiate bit.
                    state_ = state_ | 0b1000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    // An UnsupportedMessageException from instantiate reaches the caller; the
                    // finally block then does nothing, because the lock is already released.
                    return nativeObject.instantiate(args, this.instantiateNode__executeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: with bit 24 set, every helper is in place, so the call goes straight to
             * the object; otherwise control leaves compiled code and specializes.
             */
            @Override
            public boolean isDate(Object receiver) {
                // Checked only when assertions are enabled: the receiver must be a native object,
                // and this node must already sit in a tree.
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                // Copied to a local so the volatile field is read once per call.
                long state_0 = state_;
                if ((state_0 & 0b1_0000_0000_0000_0000_0000_0000L) != 0) {
                    return nativeObject.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // Drops to the interpreter and invalidates compiled code, so that the bit about to
                // be set is folded in on recompilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(nativeObject);
            }

            /**
             * Slow path for isDate. Builds a fresh object library with limit three, creates the
             * shared reader, subtype node and profiles only if no other message has done so, and
             * sets bit 24 before unlocking.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject nativeObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    this.isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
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
                    // The bit is written only after every helper is stored; since state_ is
                    // volatile, a fast-path reader that sees the bit also sees non-null helpers.
                    state_ = state_ | 0b1_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    // Runs outside the lock; because the bit is already set, concurrent calls can
                    // take the fast path meanwhile.
                    return nativeObject.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same as isDate, but tests bit 25 and also passes castToIntNode plus this node as the
             * InteropLibrary the conversion may use.
             */
            @Override
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state_0 = state_;
                if ((state_0 & 0b10_0000_0000_0000_0000_0000_0000L) != 0) {
                    // asDateLib is this node itself, not a separate child, so any interop message
                    // the conversion sends through it uses this same state and specializations.
                    InteropLibrary asDateLib = this;
                    return nativeObject.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(nativeObject);
            }

            /**
             * Slow path for asDate: like the isDate slow path, but also creates castToIntNode if
             * missing. asDateLib starts out null and is set to this before use, and bit 25 is set
             * before the call.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject nativeObject) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    InteropLibrary asDateLib = null;
                    this.asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asDateLib = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 25, that is 1L << 25.
                    state_ = state_ | 0b10_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Time check on bit 26. It shares readTypeNode, isSubtypeNode and both profiles with
             * the date messages, so once isDate has specialized, this message only needs to build
             * a new object library.
             */
            @Override
            public boolean isTime(Object receiver) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state_0 = state_;
                if ((state_0 & 0b100_0000_0000_0000_0000_0000_0000L) != 0) {
                    return nativeObject.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(nativeObject);
            }

            /**
             * Slow path for isTime, mirroring the isDate one with its own object library and bit
             * 26.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject nativeObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    this.isTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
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
                    state_ = state_ | 0b100_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Conversion to LocalTime on bit 27; an UnsupportedMessageException from the object
             * passes straight to the caller.
             */
            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state_0 = state_;
                if ((state_0 & 0b1000_0000_0000_0000_0000_0000_0000L) != 0) {
                    InteropLibrary asTimeLib = this;
                    return nativeObject.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(nativeObject);
            }

            /**
             * Slow path for asTime: a new object library, the shared helpers if missing, and this
             * node as the interop library; sets bit 27.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject nativeObject) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    InteropLibrary asTimeLib = null;
                    this.asTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeLib = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state_ | 0b1000_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Time-zone check on bit 28. Unlike the date and time checks, it also needs its own
             * interop library child, isTimeZoneNode__lib_.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state_0 = state_;
                if ((state_0 & 0b1_0000_0000_0000_0000_0000_0000_0000L) != 0) {
                    return nativeObject.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(nativeObject);
            }

            /**
             * Slow path for isTimeZone. Neither library is shared, so it always creates both a
             * dispatched object library (limit three) and a dispatched interop library (limit
             * two), then sets bit 28.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject nativeObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    this.isTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.isTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(2));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state_ | 0b1_0000_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Conversion to ZoneId on bit 29. It passes its own interop library child, whereas the
             * date and time conversions pass this node.
             */
            @Override
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state_0 = state_;
                if ((state_0 & 0b10_0000_0000_0000_0000_0000_0000_0000L) != 0) {
                    return nativeObject.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(nativeObject);
            }

            /**
             * Slow path for asTimeZone: fresh object and interop libraries with limit three each,
             * the shared helpers including castToIntNode if missing, and then bit 29.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject nativeObject) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    this.asTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    this.asTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state_ | 0b10_0000_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwarded with no cached state, so this message has no bit and no slow path; the
             * same holds for getLanguage and hasMetaObject.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonAbstractNativeObject) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonAbstractNativeObject) receiver).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonAbstractNativeObject) receiver).hasMetaObject();
            }

            /**
             * Meta-object lookup on bit 30, done through the class node getClassThis.
             */
            @Override
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state_0 = state_;
                if ((state_0 & 0b100_0000_0000_0000_0000_0000_0000_0000L) != 0) {
                    return nativeObject.getMetaObject(this.getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(nativeObject);
            }

            /**
             * Slow path for getMetaObject: creates getClassThis only if it is still null, then
             * sets bit 30 before the call.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject nativeObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state_ | 0b100_0000_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Always forwards with receiverObjectInteropLibrary_, with no state check and no slow
             * path.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                InteropLibrary identityHashCodeLib = this.receiverObjectInteropLibrary_;
                return nativeObject.identityHashCode(identityHashCodeLib);
            }

            /**
             * Identity check with two cases. Bit 31 covers another native object, compared through
             * the receiver library and a second library for the other operand. Bit 32 covers any
             * operand the fallback guard accepts and goes to doOther. If no active case matches,
             * for example when other is a Java string and only bit 31 is set, the call
             * specializes.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PythonAbstractNativeObject : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                long state_0 = state_;
                // 0b1_1000 followed by seven zero groups is bits 31 and 32 together; a result of
                // zero means neither case is active yet.
                if ((state_0 & 0b1_1000_0000_0000_0000_0000_0000_0000_0000L) != 0) {
                    // The runtime type test is still needed, because bit 31 only says this case
                    // was seen before, not that the current other is native.
                    if ((state_0 & 0b1000_0000_0000_0000_0000_0000_0000_0000L) != 0 && other instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject otherNative = (PythonAbstractNativeObject) other;
                        InteropLibrary objLib = this.receiverObjectInteropLibrary_;
                        return PythonAbstractNativeObject.IsIdenticalOrUndefined.doPythonAbstractNativeObject(nativeObject, otherNative, objLib, this.isIdenticalOrUndefined_pythonAbstractNativeObject_otherObjectLib_);
                    }
                    if ((state_0 & 0b1_0000_0000_0000_0000_0000_0000_0000_0000L) != 0) {
                        // The guard decides from the state and both operands whether the fallback
                        // applies; if it rejects the pair, control falls through to
                        // specialization.
                        if (isIdenticalOrUndefinedFallbackGuard_(state_0, nativeObject, other)) {
                            return PythonAbstractNativeObject.IsIdenticalOrUndefined.doOther(nativeObject, other);
                        }
                    }
                }
                // Reached both before any identity case is active and when the active cases reject
                // these operands.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedAndSpecialize(nativeObject, other);
            }
        }
    }
}
