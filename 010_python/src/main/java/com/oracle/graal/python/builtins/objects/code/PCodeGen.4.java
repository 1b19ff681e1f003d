/*
 * Answers Truffle interop messages for PCode receivers by forwarding each one to a PCode method,
 * along with helper nodes and profiles cached in the Cached node. Cached keeps a bit set in
 * state_. Each message that needs helpers checks its own bit. On first use it leaves compiled
 * code, takes the node lock, creates any missing helpers, sets the bit, unlocks and then calls
 * PCode. readTypeNode, isSubtypeNode, castToIntNode and both profiles are shared by the date, time
 * and zone messages. The remaining messages forward straight to PCode, while Uncached only answers
 * accepts and isAdoptable.
 */
package com.oracle.graal.python.builtins.objects.code;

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
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.source.SourceSection;
import com.oracle.truffle.api.utilities.TriState;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PCode.class)
final class PCodeGen {
    /**
     * Factories are resolved once per class load; they create the dispatched library nodes
     * inserted below, and the dynamic-dispatch one is used only by the assertion in
     * Uncached.accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(PCode.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Cached node for a single receiver site; its helper fields stay null until the message
         * that needs them runs for the first time.
         */
        @GeneratedBy(PCode.class)
        private static final class Cached extends InteropLibrary {
            // bit set of the specializations that are already active
            @CompilerDirectives.CompilationFinal
            private volatile long state_;

            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Dispatched PythonObjectLibrary with limit 3, used only by asDate; its specializer
             * replaces it every time it runs.
             */
            @Node.Child
            private PythonObjectLibrary asDateNode__plib_;
            /**
             * Created only when null, so whichever of asDate, isTime, asTime, isTimeZone or
             * asTimeZone specializes first creates it and the others reuse the same child.
             */
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Needed by asDate, asTime and asTimeZone only; isTime and isTimeZone never create it
             * or pass it on.
             */
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            /**
             * Both profiles are shared across the five date/time messages, so their recorded
             * branch counts mix the results of all of them.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Created with dispatch limit 2, whereas asTimeZone's own InteropLibrary below uses
             * limit 3.
             */
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Class lookup node for getMetaObject, created once under the lock and then reused.
             */
            @Node.Child
            private GetClassNode getClassThis;
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * InteropLibrary for the other operand of isIdenticalOrUndefined, dispatched with
             * limit 3.
             */
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            @Override
            public LocalDate asDate(Object arg0Value) throws UnsupportedMessageException {
                // Checked only when assertions are enabled; without them a wrong receiver fails at
                // the cast two lines down with a ClassCastException.
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                // Confirms this cached library has been adopted into a node tree, which insert and
                // getLock rely on.
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                // The volatile field is read once, so the test below sees a single consistent
                // snapshot.
                long state = state_;
                // Fast path, taken once bit 25 is set; asDate passes this node itself as the
                // InteropLibrary argument instead of a separate child.
                if ((state & 0x2000000) != 0) {
                    return arg0Value_.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // Discards compiled code that assumed bit 25 was clear, because the specializer is
                // about to change state_ and the child fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(arg0Value_);
            }

            /**
             * Specializes asDate and then runs it, all under the node lock, so two threads cannot
             * insert children at the same time.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                // Tracks whether the lock is still held. The lock is released early on the success
                // path, and finally unlocks only when something before that point throws.
                boolean hasLock = true;
                lock.lock();
                // Re-read after locking, because another thread may have set bits between the
                // caller's check and acquiring the lock.
                long state = state_;
                try {
                    // The node itself serves as the InteropLibrary argument, the same as on the
                    // fast path.
                    InteropLibrary dateTimeModuleNode__lib_ = this;
                    asDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is published only after every helper is assigned, so a thread taking
                    // the fast path never sees a null child. For example, state 0 becomes
                    // 0x2000000.
                    state_ = state = state | 0x2000000 /* add-active asDate(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    // Unlocking before the PCode call keeps the lock from being held during work
                    // that may re-enter this node or throw UnsupportedMessageException.
                    lock.unlock();
                    hasLock = false;
                    return receiver.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, dateTimeModuleNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTime(Object arg0Value) {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                long state = state_;
                if ((state & 0x4000000) != 0) {
                    return arg0Value_.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(arg0Value_);
            }

            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Each run of this specializer inserts a fresh dispatched library with limit
                    // 3, replacing any earlier one.
                    isTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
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
                    // Example: if asDate already ran, state goes from 0x2000000 to 0x6000000, and
                    // both messages then take their fast paths.
                    state_ = state = state | 0x4000000 /* add-active isTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public LocalTime asTime(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                long state = state_;
                if ((state & 0x8000000) != 0) {
                    return arg0Value_.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(arg0Value_);
            }

            /**
             * Matches the asDate specializer except that it fills asTimeNode__plib_, so asTime and
             * asDate each keep their own PythonObjectLibrary.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary dateTimeModuleNode__lib_ = this;
                    asTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // The cast node may already exist if asDate or asTimeZone specialized first;
                    // only the null case creates one.
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x8000000 /* add-active asTime(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, dateTimeModuleNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTimeZone(Object arg0Value) {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                long state = state_;
                if ((state & 0x10000000) != 0) {
                    return arg0Value_.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(arg0Value_);
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Overwritten on every specialization, like the plib child above it, rather
                    // than checked for null.
                    isTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x10000000 /* add-active isTimeZone(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public ZoneId asTimeZone(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                long state = state_;
                if ((state & 0x20000000) != 0) {
                    return arg0Value_.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(arg0Value_);
            }

            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    asTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // A separate child from the one isTimeZone uses, with dispatch limit 3 instead
                    // of 2.
                    asTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x20000000 /* add-active asTimeZone(Object, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasLanguage(Object arg0Value) {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                return arg0Value_.hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                return arg0Value_.getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object arg0Value) {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                return arg0Value_.hasMetaObject();
            }

            @Override
            public Object getMetaObject(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                long state = state_;
                if ((state & 0x40000000) != 0) {
                    return arg0Value_.getMetaObject(this.getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(arg0Value_);
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check keeps an existing class node, so running this specializer
                    // again leaves the child unchanged.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state = state | 0x40000000 /* add-active getMetaObject(Object, GetClassNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int identityHashCode(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                long state = state_;
                if ((state & 0x80000000L) != 0) {
                    return arg0Value_.identityHashCode(this.identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(arg0Value_);
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The IdExpressionNode is replaced every time this specializer runs; once bit
                    // 31 is set, the fast path reuses the stored one.
                    identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state = state | 0x80000000L /* add-active identityHashCode(Object, IdExpressionNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected TriState isIdenticalOrUndefined(Object arg0Value, Object arg1Value) {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                long state = state_;
                if ((state & 0x100000000L) != 0) {
                    PythonObjectLibrary arg1Library_ = this.receiverPythonObjectLibrary_;
                    return arg0Value_.isIdenticalOrUndefined(arg1Value, this.isIdenticalOrUndefinedNode__otherLib_, arg1Library_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(arg0Value_, arg1Value);
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The local starts as null and is then read from the receiver-library field,
                    // matching what the fast path passes.
                    PythonObjectLibrary arg1Library_ = null;
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    arg1Library_ = this.receiverPythonObjectLibrary_;
                    state_ = state = state | 0x100000000L /* add-active isIdenticalOrUndefined(Object, Object, InteropLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, arg1Library_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public SourceSection getSourceLocation(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                return arg0Value_.getSourceLocation();
            }

            @Override
            public boolean hasSourceLocation(Object arg0Value) {
                assert arg0Value instanceof PCode : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCode arg0Value_ = (PCode) arg0Value;
                return arg0Value_.hasSourceLocation();
            }
        }

        @GeneratedBy(PCode.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {}

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value) {
                // Checked only with assertions on; fails if a PCode receiver reports a
                // dynamic-dispatch target, since this export expects static dispatch for PCode.
                assert !(arg0Value instanceof PCode)
                        || ((DynamicDispatchLibrary) (Object) PCodeGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached())
                        .dispatch(arg0Value) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Accepts every PCode instance and subclass, and nothing else, including null.
                return arg0Value instanceof PCode;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this uncached instance from being adopted into a node
                // tree, so one instance can serve many callers.
                return false;
            }
        }
    }
}
