/*
 * Implements interop messages for PEllipsis receivers by forwarding each message to a method on
 * the receiver, together with the helper nodes and libraries that method needs. The Uncached
 * variant gets every helper as its uncached singleton and runs behind a boundary, so it can serve
 * any call site without being inserted into a tree. The Cached variant keeps one state word in
 * which each bit records that a message has already created its helpers. When a message finds its
 * bit clear, it drops to the interpreter, takes the node lock, inserts its helpers, sets the bit
 * and then runs. Helpers that the time and time-zone messages share are created by whichever of
 * them specializes first and reused by the rest.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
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

@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {

    /**
     * Library factories are resolved once per class; the exports below get uncached instances or
     * dispatched instances with a cache limit from them.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the two InteropLibrary implementations for PEllipsis receivers: one that works without
     * per-site state and one that specializes its helpers per node.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Serves any receiver that accepts admits and keeps no state, so one instance can be
         * shared by every caller.
         */
        @GeneratedBy(PEllipsis.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiverValue, String key, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                // The assert holds only when assertions are enabled; the cast to
                // PythonAbstractObject then gives access to the shared write logic on the
                // superclass.
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverValue;
                // Passes the same kinds of helpers the specialized path would use, but each as an
                // uncached singleton, and fetches the Python object library for this exact
                // receiver.
                receiver.writeMember(key, value,
                                PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(receiver),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.PInteropSetAttributeNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiverValue, String key) throws UnknownIdentifierException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverValue;
                // Delegates attribute or item lookup to the receiver, handing it uncached lookup,
                // call, key-classification, subscript and foreign-conversion helpers.
                return receiver.readMember(key, LookupInheritedAttributeNode.Dynamic.getUncached(),
                                CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                PTypeToForeignNodeGen.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverValue;
                // The answer comes from the receiver, which consults the Python object library
                // obtained for it.
                return receiver.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checks that a PEllipsis receiver has no dynamic dispatch target, because this
                // export is chosen by the receiver's class alone.
                assert !(receiver instanceof PEllipsis) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only PEllipsis instances are accepted, and every other method asserts this
                // before casting.
                return receiver instanceof PEllipsis;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this shared instance from being adopted as a child node of
                // any tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports megamorphic cost because one instance handles every receiver without
                // specializing on any of them.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiverValue, boolean sideEffecting) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverValue;
                // A side-effecting display string goes through a node that may run Python-level
                // code, so it needs its own uncached helper.
                if (sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting,
                                    PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                // The non-side-effecting form is computed statically from the receiver and needs
                // no helper node.
                if (!sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver, sideEffecting});
            }
        }

        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Used by isIdenticalOrUndefined as the Python object library for the receiver side of
             * the identity check.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Each bit marks a message whose helpers already exist; for example, after asTime
             * specializes the value has 0x8000000 set, and after isTimeZone also specializes it is
             * 0x18000000, so both fast paths pass. Because the field is compilation-final,
             * compiled code treats it as a constant and must be invalidated whenever a bit is
             * added.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            @Node.Child private GetClassNode getClassThis;
            /**
             * This field and isSubtypeNode are created at most once and shared by the isTime,
             * asTime, isTimeZone and asTimeZone paths.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two condition profiles are shared across the four time-related messages in the
             * same way, so branch statistics gathered by one path also inform the others.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Shared by asTime and asTimeZone, the only paths that convert values to Java int.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Prepares the helpers for isTime and runs it once; the slow paths that follow it use
             * the same pattern.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                // The lock serializes specialization, so two threads cannot both insert helpers
                // for one node at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read after the lock is taken, so any bit set by a thread that
                // specialized first is kept when the new bit is ORed in.
                long state = state_;
                try {
                    // Each specialization inserts a fresh dispatched PythonObjectLibrary that
                    // caches up to 3 receiver shapes; this library belongs only to this message.
                    isTimeNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // The null check lets a shared helper created by another message's
                    // specialization be reused instead of replaced.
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
                    // The bit is stored in both the local copy and the field, so the fast path
                    // sees it on the next call.
                    state_ = state |= 0x4000000L;
                    // The lock is released before the receiver call so that Python-level work,
                    // which may re-enter this node, runs without holding it; clearing hasLock
                    // stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    // This branch runs only if an exception left the lock held, for example during
                    // an insert.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path runs when the asTime bit is set, using the children inserted earlier;
             * otherwise the call takes the slow path once.
             */
            @Override
            public LocalTime asTime(Object receiverValue) throws UnsupportedMessageException {
                assert receiverValue instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiverValue;
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                    InteropLibrary asTimeLib = this;
                    return receiver.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeLib, dateTimeModuleProfile, timeModuleProfile);
                }
                // Invalidates compiled code that assumed the old state, so the node is recompiled
                // with the new bit included.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(receiver);
            }

            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Passes this library itself as the interop library for the receiver, so the
                    // receiver's time logic can send further interop messages through the same
                    // node.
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
                    // From here on asTime calls skip the lock, because the test at the top of
                    // asTime passes.
                    state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeLib, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTimeZone(Object receiverValue) {
                assert receiverValue instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiverValue;
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    return receiver.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(receiver);
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) {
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
                    // Unlike the other dispatched libraries here, this interop library caches up
                    // to 2 receiver shapes rather than 3.
                    isTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public ZoneId asTimeZone(Object receiverValue) throws UnsupportedMessageException {
                assert receiverValue instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiverValue;
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    return receiver.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(receiver);
            }

            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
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
                    // This message has its own dispatched interop library, separate from the one
                    // isTimeZone inserted.
                    asTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hasLanguage, getLanguage and hasMetaObject need no helpers or state bits, so they
             * forward straight to the receiver.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PEllipsis) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PEllipsis) receiver).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PEllipsis) receiver).hasMetaObject();
            }

            @Override
            public Object getMetaObject(Object receiverValue) throws UnsupportedMessageException {
                assert receiverValue instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiverValue;
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    return receiver.getMetaObject(getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(receiver);
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The class-lookup node is created at most once; later calls with the bit set
                    // use it without taking the lock.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state |= 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int identityHashCode(Object receiverValue) throws UnsupportedMessageException {
                assert receiverValue instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiverValue;
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    return receiver.identityHashCode(identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(receiver);
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The id node is inserted once, when this message specializes, and is reused
                    // by every later call.
                    identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected TriState isIdenticalOrUndefined(Object receiverValue, Object other) {
                assert receiverValue instanceof PEllipsis : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PEllipsis receiver = (PEllipsis) receiverValue;
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    PythonObjectLibrary isIdenticalObjectLib = receiverPythonObjectLibrary_;
                    return receiver.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalObjectLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(receiver, other);
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIdenticalObjectLib = null;
                    // The library for the other value is dispatched with a limit of 3 because the
                    // other value may be of any type.
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    // No new library is created for the receiver side; the existing
                    // receiverPythonObjectLibrary_ field is used, just as on the fast path.
                    isIdenticalObjectLib = receiverPythonObjectLibrary_;
                    state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalObjectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
