/*
 * Implements the interop messages for Python list receivers as a cached library that specializes
 * itself. Each stateful message tests one bit of the shared state word. If the bit is set, the
 * message calls straight into the matching PList method, passing helper nodes already held in
 * fields. If it is clear, compiled code is invalidated and a matching _AndSpecialize method takes
 * the lock, creates or reuses the helpers, sets the bit, releases the lock and performs the call.
 * The date, time and time-zone messages share their attribute-read, subtype, int-cast and profile
 * helpers, so whichever specializes first creates them for the others. The numeric and language
 * messages keep no state and forward the receiver directly.
 */
package com.oracle.graal.python.builtins.objects.list;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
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
 * Container for the library factories and the interop export used by list objects; it holds no
 * instance state of its own.
 */
@GeneratedBy(PList.class)
final class PListGen {

    /**
     * Resolved once when the class initializes. Each createDispatched(3) call below builds a fresh
     * Python object library that caches up to three receiver shapes before it falls back to a
     * generic dispatch.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Interop counterpart of the factory above. It is used with a limit of 2 for isTimeZone and a
     * limit of 3 for asTimeZone and isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export of InteropLibrary for PList receivers; its Cached subclass carries the per-call-site
     * state.
     */
    @GeneratedBy(PList.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        // Cached interop dispatch for PList receivers; each specialization is enabled by a bit in state_.
        @GeneratedBy(PList.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Handed to PList.isIdenticalOrUndefined as its object-library argument. It is read on
             * both the fast and the slow path of that message.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit mask of active specializations: 0x4000000 asDate, 0x8000000 isTime, 0x10000000
             * asTime, 0x20000000 isTimeZone, 0x40000000 asTimeZone, 0x80000000L getMetaObject,
             * 0x100000000L identityHashCode and 0x200000000L isIdenticalOrUndefined. Bits are only
             * ever ORed in, never cleared. It is volatile so an unlocked read sees bits set by
             * another thread, and compilation-final so compiled code treats it as a constant and
             * must be invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created lazily for getMetaObject only and kept once inserted.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by the asDate, isTime, asTime, isTimeZone and asTimeZone paths. The first of
             * them to specialize creates it and the rest reuse it because of the null check.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * One profile instance is passed to all five date and time messages, so its recorded
             * branch history covers all of them together. The same holds for timeModuleProfile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Created only by the asDate, asTime and asTimeZone specializations. It stays null if
             * only isTime or isTimeZone have specialized.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Per-message Python object libraries, one for each date or time message. Each is
             * replaced by a newly inserted library every time its _AndSpecialize method runs.
             */
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Interop child for isTimeZone, created with a dispatch limit of 2, which is lower
             * than the limit of 3 used for asTimeZone on the field below it.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Identity-expression node passed to PList.identityHashCode. A new one is inserted
             * each time that message specializes.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Slow path for asDate: under the lock it prepares the helpers for the asDate bit
             * 0x4000000, marks that bit active and then converts the list. The conversion runs
             * outside the lock.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                // The lock belongs to this library's node tree, so concurrent first calls from
                // several threads specialize one after another instead of racing on the fields.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read only after the lock is held, so bits set by another thread
                // that specialized meanwhile are kept by the OR below instead of being
                // overwritten.
                long state = state_;
                try {
                    InteropLibrary asDateInteropLibrary_ = null;
                    // super.insert adopts the new library as a child of this node, which is
                    // required before a node can be executed as part of this tree.
                    this.asDateNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    // Reuse the shared nodes if isTime, asTime or another date message already
                    // created them. Creating them again would drop the existing children and their
                    // specializations.
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // This cached library itself is passed as the InteropLibrary argument, so no
                    // separate interop child is stored for asDate.
                    asDateInteropLibrary_ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Setting the bit only after every helper is in place means a thread that sees
                    // the bit on the unlocked fast path finds all the fields it reads already set.
                    this.state_ = state = state | 0x4000000;
                    // The lock is released before calling into PList so the conversion, which can
                    // throw UnsupportedMessageException, never runs while the lock is held.
                    lock.unlock();
                    hasLock = false;
                    return value.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateInteropLibrary_, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                } finally {
                    // The lock is still held here only if something threw before the explicit
                    // unlock. After a normal unlock, hasLock is false, which stops a second unlock
                    // that would fail with an exception.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: while bit 0x8000000 is set, the call goes straight to PList.isTime with
             * the cached nodes, with no locking.
             */
            @Override
            public boolean isTime(Object arg0Value) {
                // These assertions run only with assertions enabled. They check that the receiver
                // is a PList and that this library node has been adopted into a tree.
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList arg0Value_ = (PList) arg0Value;
                long state = state_;
                if ((state & 0x8000000) != 0 /* is-active isTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    return arg0Value_.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // This point is reached only while the bit is clear. The call leaves compiled code
                // and invalidates it, because that code was compiled assuming the constant state
                // without this bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(arg0Value_);
            }

            /**
             * Same protocol as the asDate slow path, but it sets bit 0x8000000 and does not create
             * castToIntNode, because PList.isTime is not given one.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.isTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0x8000000;
                    lock.unlock();
                    hasLock = false;
                    return value.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asTime under bit 0x10000000. Like asDate, it passes this library as
             * the interop argument instead of a stored child.
             */
            @Override
            public LocalTime asTime(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList arg0Value_ = (PList) arg0Value;
                long state = state_;
                if ((state & 0x10000000) != 0 /* is-active asTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    InteropLibrary asTimeInteropLibrary_ = this;
                    return arg0Value_.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeInteropLibrary_, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(arg0Value_);
            }

            /**
             * Slow path for asTime. It mirrors the asDate slow path step for step but fills
             * asTimeNode__plib_ and sets bit 0x10000000.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asTimeInteropLibrary_ = null;
                    this.asTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // The interop argument is this node, matching what the fast path passes, so
                    // both paths hand PList.asTime the same library.
                    asTimeInteropLibrary_ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0x10000000;
                    lock.unlock();
                    hasLock = false;
                    return value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeInteropLibrary_, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isTimeZone under bit 0x20000000. Unlike the time checks it also passes
             * a dedicated interop child.
             */
            @Override
            public boolean isTimeZone(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList arg0Value_ = (PList) arg0Value;
                long state = state_;
                if ((state & 0x20000000) != 0 /* is-active isTimeZone(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return arg0Value_.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(arg0Value_);
            }

            /**
             * Slow path for isTimeZone. It needs no cast node, but it inserts its own interop
             * library next to the shared helpers.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.isTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // A new interop child is inserted on every run of this method, with a limit of
                    // two receiver shapes.
                    this.isTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(2)));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0x20000000;
                    lock.unlock();
                    hasLock = false;
                    return value.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asTimeZone under bit 0x40000000. It reads castToIntNode, which is
             * guaranteed to be set here because its own slow path creates it before setting this
             * bit.
             */
            @Override
            public ZoneId asTimeZone(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList arg0Value_ = (PList) arg0Value;
                long state = state_;
                if ((state & 0x40000000) != 0 /* is-active asTimeZone(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return arg0Value_.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_,
                                    this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(arg0Value_);
            }

            /**
             * Slow path for asTimeZone. It creates every shared helper, including the cast node,
             * plus a fresh Python object library and a fresh interop library.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.asTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Unlike asDate and asTime, this message passes a separate interop child
                    // rather than this library, and that child has a dispatch limit of three.
                    this.asTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0x40000000;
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
             * Stateless forwarding: no bit, no lock and no cached node. Only the debug assertions
             * run before the PList call.
             */
            @Override
            public boolean hasLanguage(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).hasLanguage();
            }

            /**
             * Any UnsupportedMessageException from PList.getLanguage passes to the caller
             * unchanged.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).hasMetaObject();
            }

            /**
             * Fast path for getMetaObject. It passes the cached class-lookup node once bit
             * 0x80000000L is set.
             */
            @Override
            public Object getMetaObject(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList arg0Value_ = (PList) arg0Value;
                long state = state_;
                // The L suffix matters: the int literal 0x80000000 is -2147483648, and widening it
                // to long gives 0xFFFFFFFF80000000, so the test would also match any of the higher
                // bits such as 0x100000000L.
                if ((state & 0x80000000L) != 0 /* is-active getMetaObject(Object, GetClassNode) */) {
                    return arg0Value_.getMetaObject(this.getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(arg0Value_);
            }

            /**
             * Slow path for getMetaObject. It inserts the class-lookup node only if it is still
             * null, then sets bit 0x80000000L and performs the lookup outside the lock.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert((GetClassNode.create()));
                    }
                    this.state_ = state = state | 0x80000000L;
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
             * Fast path for identityHashCode under bit 0x100000000L, which uses the cached
             * identity-expression node.
             */
            @Override
            public int identityHashCode(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList arg0Value_ = (PList) arg0Value;
                long state = state_;
                if ((state & 0x100000000L) != 0 /* is-active identityHashCode(Object, IdExpressionNode) */) {
                    return arg0Value_.identityHashCode(this.identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(arg0Value_);
            }

            /**
             * Slow path for identityHashCode. Unlike the metaobject path, it always inserts a new
             * identity node rather than testing for null first.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.identityHashCodeNode__idNode_ = super.insert((BuiltinFunctionsFactory.IdExpressionNodeGen.create()));
                    this.state_ = state = state | 0x100000000L;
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
             * Fast path for identity comparison under bit 0x200000000L. Only the receiver is known
             * to be a PList; otherValue may be any object, and it is handled through the cached
             * interop child.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object arg0Value, Object otherValue) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PList arg0Value_ = (PList) arg0Value;
                long state = state_;
                if ((state & 0x200000000L) != 0 /* is-active isIdenticalOrUndefined(Object, Object, InteropLibrary, PythonObjectLibrary) */) {
                    // The receiver library field is copied into a local so that the fast and slow
                    // paths pass the same field in the same argument position.
                    PythonObjectLibrary isIdenticalOrUndefinedObjectLib = this.receiverPythonObjectLibrary_;
                    return arg0Value_.isIdenticalOrUndefined(otherValue, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedObjectLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(arg0Value_, otherValue);
            }

            /**
             * Slow path for identity comparison. It inserts an interop library for the other
             * operand with a dispatch limit of three, then sets bit 0x200000000L and compares
             * outside the lock.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject value, Object otherValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedObjectLib = null;
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    isIdenticalOrUndefinedObjectLib = this.receiverPythonObjectLibrary_;
                    this.state_ = state = state | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isIdenticalOrUndefined(otherValue, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedObjectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * From here on, every numeric query and conversion forwards directly to the PList
             * method of the same name, without touching state_ or the lock.
             */
            @Override
            public boolean isNumber(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).isNumber();
            }

            /**
             * Each as* conversion may throw UnsupportedMessageException, which passes through
             * unchanged. The matching fits* query forwards the same way.
             */
            @Override
            public byte asByte(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).asByte();
            }

            @Override
            public boolean fitsInByte(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).fitsInByte();
            }

            @Override
            public short asShort(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).asShort();
            }

            @Override
            public boolean fitsInShort(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).fitsInShort();
            }

            /**
             * Same direct forwarding as asByte, with the int range checked by the paired
             * fitsInInt.
             */
            @Override
            public int asInt(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).asInt();
            }

            @Override
            public boolean fitsInInt(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).fitsInInt();
            }

            /**
             * Same forwarding for long values; fitsInLong is the matching query.
             */
            @Override
            public long asLong(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).asLong();
            }

            @Override
            public boolean fitsInLong(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).fitsInLong();
            }

            /**
             * Same forwarding for float values; fitsInFloat is the matching query.
             */
            @Override
            public float asFloat(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).asFloat();
            }

            @Override
            public boolean fitsInFloat(Object arg0Value) {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).fitsInFloat();
            }

            /**
             * Forwards to PList.asDouble exactly as the other conversions do, with the same debug
             * assertions first.
             */
            @Override
            public double asDouble(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) arg0Value).asDouble();
            }
        }

    }

}
