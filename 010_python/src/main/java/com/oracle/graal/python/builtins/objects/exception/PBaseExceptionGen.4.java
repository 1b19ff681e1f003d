/*
 * Exposes Python exception objects to Truffle's interop protocol by forwarding each InteropLibrary
 * message for a PBaseException receiver to a method of that receiver. Messages such as time, time
 * zone, meta object, identity and throwing need helper nodes, and each has a fast path guarded by
 * one bit of a shared state word. When the bit is clear, the call drops to the interpreter and
 * builds and adopts the helpers under the node lock. It then sets the bit and makes the same call.
 * The attribute reader, subtype check, int cast and module profiles are shared by the four time
 * and time-zone messages, so whichever of them specializes first creates them and the others reuse
 * them. Messages that need no helpers forward straight to the receiver with no state check.
 */
package com.oracle.graal.python.builtins.objects.exception;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ExceptionType;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {
    /**
     * Both factories are resolved once per class and are only used inside specialization methods,
     * where createDispatched builds a library instance that can serve several receiver classes up
     * to the given limit.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Interop export for PBaseException receivers; the part present here holds only the cached,
     * node-based variant of the library.
     */
    @GeneratedBy(PBaseException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PBaseException.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Library for the receiver itself. It is read, never created, by
             * isIdenticalOrUndefined, getExceptionType, getExceptionMessage and
             * getExceptionExitStatus.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One bit per specialized message: 0x4000000 is bit 26 (isTime) up through
             * 0x400000000, bit 34 (getExceptionExitStatus). A long is needed because bits 32 to 34
             * exceed an int. Compiled code treats the value as constant, so every change is
             * preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created only by the getMetaObject specialization and reused afterwards.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone; each specialization creates it
             * only when it is still null.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Both module profiles are shared by the four time messages and created at most once,
             * whichever message specializes first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Shared by asTime and asTimeZone only; the two boolean queries do not take it.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Handed to getExceptionExitStatus on its fast path.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile unsupportedProfile;
            /**
             * Filled lazily by the throwException specialization and reused on later calls.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_;
            /**
             * Unlike the shared helpers, each per-message library field is reassigned with a fresh
             * dispatched instance every time its specialization runs, not null-checked.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Node used to compute the identity hash; the identityHashCode specialization replaces
             * it on each run.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;
            @Node.Child private PRaiseNode throwExceptionNode__raiseNode_;
            @Node.Child private ReadAttributeFromDynamicObjectNode getExceptionExitStatusNode__readNode_;

            /**
             * Fast path when bit 26 is set: all five helpers are already installed, so the
             * receiver decides with them directly.
             */
            public boolean isTime(Object receiver) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x4000000L) != 0) /* is-active isTimeNode(PythonAbstractObject) */ {
                    return self.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                }

                // Invalidates any compiled code that assumed this bit was clear before the state
                // and child fields are changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(self);
            }

            /**
             * Installs isTime's helpers, records bit 26, then answers the first call with the same
             * arguments the fast path will use.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject self) {
                // The node lock serializes specializations of this library instance, so two
                // threads cannot insert children or write state_ concurrently.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read only after locking, so bits set by other specializations that
                // finished earlier are kept when this one ORs in its own bit.
                long state = state_;
                try {
                    // Dispatched with a limit of 3 receiver classes; any earlier instance in this
                    // field is replaced.
                    isTimeNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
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
                    // The bit is published only after every helper field is non-null, so a thread
                    // that sees the bit on the fast path finds its helpers installed.
                    state_ = state = state | 0x4000000L;
                    // The lock is released before delegating, so the receiver's work runs
                    // unlocked. hasLock is cleared so that finally does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return self.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    // This is true only if something before the explicit unlock threw, for example
                    // while creating a helper; then the lock is released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as isTime, guarded by bit 27. The library passes itself as the interop
             * argument, so the receiver can send further interop messages through this same cached
             * instance.
             */
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x8000000L) != 0) /* is-active asTimeNode(PythonAbstractObject) */ {
                    InteropLibrary asTimeNode__lib__ = this;
                    return self.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(self);
            }

            /**
             * Specializes asTime. It reuses any shared reader, subtype node, cast and profiles
             * that isTime or the time-zone messages already created, and adds the int cast if
             * absent.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject self) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts as null and is then set to this. The fast path uses this directly, so
                    // both paths give the receiver the same library.
                    InteropLibrary asTimeNode__lib__ = null;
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
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 27 is set only after asTimeNode__plib_ and castToIntNode exist.
                    state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                // Bit 28; the receiver gets a separate dispatched interop library in addition to
                // the shared helpers.
                if ((state & 0x10000000L) != 0) /* is-active isTimeZoneNode(PythonAbstractObject) */ {
                    return self.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(self);
            }

            /**
             * Specializes isTimeZone. It creates the shared helpers only if missing and always
             * installs a new per-message Python and interop library.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // This interop library is dispatched with a limit of 2, while asTimeZone's
                    // uses 3.
                    isTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 29. Unlike asTime, the interop argument is a separate child library, not this
             * instance.
             */
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x20000000L) != 0) /* is-active asTimeZoneNode(PythonAbstractObject) */ {
                    return self.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(self);
            }

            /**
             * Specializes asTimeZone; besides the shared reader, subtype node and profiles, it
             * also ensures the int cast exists.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject self) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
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
                    // Dispatched with a limit of 3.
                    asTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 29 is published after asTimeZoneNode__lib_ is installed, keeping the
                    // fast path's fields non-null.
                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly with no helpers and no state bit, like the other plain queries
             * below.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseException) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseException) receiver).getLanguage();
            }

            /**
             * Needs no helper; only getMetaObject uses a node.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseException) receiver).hasMetaObject();
            }

            /**
             * Bit 30 guards the class lookup node; the receiver returns its meta object computed
             * with it.
             */
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x40000000L) != 0) /* is-active getMetaObjectNode(PythonAbstractObject) */ {
                    return self.getMetaObject(getClassThis);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(self);
            }

            /**
             * Creates the class lookup node only if it is absent, then records bit 30 and answers.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 31; the receiver derives its identity hash from the id node installed at
             * specialization.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x80000000L) != 0) /* is-active identityHashCodeNode(PythonAbstractObject) */ {
                    return self.identityHashCode(identityHashCodeNode__idNode_);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(self);
            }

            /**
             * Installs a new id node, sets bit 31, then computes the hash with it.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 32. The receiver's own Python library is passed as the object library, and a
             * dispatched interop library is passed for the other operand, which may be any object.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x100000000L) != 0) /* is-active isIdenticalOrUndefinedNode(PythonAbstractObject, Object) */ {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    return self.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(self, other);
            }

            /**
             * Specializes isIdenticalOrUndefined; only the other-operand library is created here,
             * while the object library is taken from the receiver field as it stands.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject self, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    // Dispatched with a limit of 3, since other is not constrained to a single
                    // class.
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly; no state bit is involved.
             */
            @Override
            public boolean isException(Object receiver) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseException) receiver).isException();
            }

            /**
             * Bit 33. The language is fetched from the cached reference on every call, not stored,
             * and passed with the raise node to the receiver, which builds the RuntimeException
             * returned here.
             */
            public RuntimeException throwException(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x200000000L) != 0) /* is-active throwExceptionNode(PBaseException) */ {
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__ = pythonLanguageReference_;
                    PythonLanguage throwExceptionNode__language__ = pythonLanguageReference__.get();
                    return self.throwException(throwExceptionNode__raiseNode_, throwExceptionNode__language__);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return throwExceptionNode_AndSpecialize(self);
            }

            /**
             * Installs a new raise node and looks up the language reference only once, the first
             * time it is missing. Then it sets bit 33 and delegates.
             */
            private RuntimeException throwExceptionNode_AndSpecialize(PBaseException self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonLanguage throwExceptionNode__language__ = null;
                    throwExceptionNode__raiseNode_ = super.insert(PRaiseNode.create());
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference__1 = pythonLanguageReference_;
                    // The reference field is written while the lock is held, so later fast paths
                    // read a non-null reference once bit 33 is visible.
                    if (pythonLanguageReference__1 == null) {
                        pythonLanguageReference__1 = pythonLanguageReference_ = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    throwExceptionNode__language__ = pythonLanguageReference__1.get();
                    state_ = state = state | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.throwException(throwExceptionNode__raiseNode_, throwExceptionNode__language__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Takes no state bit: the receiver computes its exception type from its own Python
             * library field.
             */
            @Override
            public ExceptionType getExceptionType(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                PythonObjectLibrary getExceptionTypeNode__lib__ = receiverPythonObjectLibrary_;
                return self.getExceptionType(getExceptionTypeNode__lib__);
            }

            /**
             * Forwards directly to the receiver with no helpers.
             */
            public boolean isExceptionIncompleteSource(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseException) receiver).isExceptionIncompleteSource();
            }

            public boolean hasExceptionMessage(Object receiver) {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseException) receiver).hasExceptionMessage();
            }

            /**
             * Like getExceptionType, it uses the receiver library field with no specialization
             * step.
             */
            public Object getExceptionMessage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                PythonObjectLibrary getExceptionMessageNode__lib__ = receiverPythonObjectLibrary_;
                return self.getExceptionMessage(getExceptionMessageNode__lib__);
            }

            /**
             * Bit 34 guards the attribute reader and profile passed along with the receiver
             * library. When the bit is clear, control goes to the interpreter and the
             * specialization installs them first.
             */
            public int getExceptionExitStatus(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PBaseException : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseException self = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x400000000L) != 0) /* is-active getExceptionExitStatusNode(PBaseException) */ {
                    PythonObjectLibrary getExceptionExitStatusNode__lib__ = receiverPythonObjectLibrary_;
                    return self.getExceptionExitStatus(getExceptionExitStatusNode__lib__, getExceptionExitStatusNode__readNode_, unsupportedProfile);
                }

                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getExceptionExitStatusNode_AndSpecialize(self);
            }

        }

    }
}
