/*
 * Exposes Truffle interop messages for dict items-view objects in two forms, and both forward each
 * message to the matching method on PDictView.PDictItemsView. The cached form keeps one bit per
 * message in the long state_. When a message's bit is clear, the call deoptimizes, takes the node
 * lock, inserts or reuses the helper nodes and profiles that message needs, sets the bit, releases
 * the lock and delegates. Later calls with the bit set delegate at once. The uncached form keeps
 * no state and passes getUncached() helpers behind a TruffleBoundary.
 */
package com.oracle.graal.python.builtins.objects.dict;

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
 * Groups the resolved library factories with the interop export for PDictView.PDictItemsView
 * receivers.
 */
@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {

    /**
     * Resolved once when the class loads; in this code it is used only by the assertion in
     * Uncached.accepts, which checks that an items view supplies no dynamic-dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of the PythonObjectLibrary children that the cached specializations insert with
     * createDispatched(3), a dispatch limit of three. It also supplies the per-receiver uncached
     * instances that writeMember, readMember and hasArrayElements pass on.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Source of the dispatched InteropLibrary children: isTimeZone asks for a limit of 2, while
     * asTimeZone and isIdenticalOrUndefined ask for 3.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Pairs the cached, per-call-site InteropLibrary implementation with the stateless uncached
     * one for the same receiver class.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Call-site implementation whose children and profiles are created lazily. Each message
         * has its own state_ bit, from 0x4000000 (bit 26) for isTime up to 0x100000000 (bit 32)
         * for isIdenticalOrUndefined, so state_ has to be a long.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends InteropLibrary {

            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Volatile so that a fast-path reader on another thread sees bits set under the lock.
             * CompilationFinal so that compiled code can fold the bit tests. Every write in this
             * class happens while the lock is held.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @Child private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone: whichever of them specializes
             * first creates it, and the rest reuse it because of the null checks.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Branch profiles handed to the view's time and time-zone methods; they are shared
             * across those four messages the same way as readTypeNode and isSubtypeNode.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Needed only by asTime and asTimeZone, and created by whichever of the two
             * specializes first.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Each time or time-zone message owns a separate PythonObjectLibrary child. Unlike the
             * shared helpers, these get a fresh dispatched instance every time their
             * specialization path runs.
             */
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Id node handed to view.identityHashCode; it is non-null once bit 0x80000000 has been
             * set.
             */
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Slow path for isTime. Under the lock it inserts a new PythonObjectLibrary, fills any
             * shared helpers that are still null and sets bit 0x4000000. It then releases the lock
             * before calling view.isTime, so the delegated call never runs while the lock is held.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject view) {
                // The node lock serializes specialization, so two threads can't insert children or
                // update state_ at the same time.
                Lock lock = getLock();
                // Records whether finally still owes an unlock. It is cleared right after the
                // explicit unlock, so the lock is released exactly once, including when creating a
                // node throws.
                boolean hasLock = true;
                lock.lock();
                // Read only after acquiring the lock, so bits another thread set meanwhile are
                // kept when this message's bit is ORed in.
                long state = state_;
                try {
                    isTimeNode__plib_ = super.insert((PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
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
                    // The bit is published only after every child it guards is stored, so a
                    // fast-path reader that sees the bit also finds those fields non-null.
                    state_ = state = state | 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return view.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x8000000 is set, otherwise deoptimize and specialize. On a first
             * call, state_ is 0 and the else branch runs; afterwards state_ holds 0x8000000 and
             * the next call goes straight to view.asTime.
             */
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = ((PDictView.PDictItemsView) receiver);
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                    // The cached library itself is passed as the interop library argument, so
                    // asTime has no separate InteropLibrary child.
                    InteropLibrary asTimeNode__lib__ = this;
                    return view.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(view);
                }
            }

            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject view) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Starts null and is set to this below, the same value the fast path passes.
                    InteropLibrary asTimeNode__lib__ = null;
                    asTimeNode__plib_ = super.insert((PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // asTime needs the int cast helper on top of the helpers that isTime uses;
                    // asTimeZone reuses it if it already exists.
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
                    // Setting 0x8000000 leaves any bits already set for other messages untouched
                    // because the value is ORed into the state read under the lock.
                    state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return view.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x10000000 guards the isTimeZone children; the fast path passes the shared
             * helpers plus this message's own two libraries.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = ((PDictView.PDictItemsView) receiver);
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    return view.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(view);
                }
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject view) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Besides its own PythonObjectLibrary, isTimeZone gets an InteropLibrary child
                    // with dispatch limit 2, created unconditionally like the PythonObjectLibrary.
                    isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    isTimeZoneNode__lib_ = super.insert((InteropLibrary) PDictItemsViewGen.INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return view.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x20000000 guards asTimeZone. The cast helper it passes may have been created
             * earlier by asTime, since the null check below reuses it.
             */
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = ((PDictView.PDictItemsView) receiver);
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    return view.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(view);
                }
            }

            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject view) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // The InteropLibrary child for asTimeZone uses limit 3, where the one for
                    // isTimeZone uses limit 2.
                    asTimeZoneNode__lib_ = super.insert((InteropLibrary) PDictItemsViewGen.INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return view.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached helpers, so it casts and delegates without looking at state_.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PDictView.PDictItemsView) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PDictView.PDictItemsView) receiver).getLanguage();
            }

            /**
             * Like hasLanguage and getLanguage, this delegates directly with no specialization
             * step.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PDictView.PDictItemsView) receiver).hasMetaObject();
            }

            /**
             * Bit 0x40000000 guards getClassThis, which is the only helper the view's
             * getMetaObject receives.
             */
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = ((PDictView.PDictItemsView) receiver);
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    return view.getMetaObject(getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(view);
                }
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject view) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check keeps the existing node if a concurrent call specialized
                    // first.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return view.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x80000000 is bit 31; it still fits because the mask and state_ are longs.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = ((PDictView.PDictItemsView) receiver);
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    return view.identityHashCode(identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(view);
                }
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject view) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // There is no null check here, so each run of this path inserts a new id node
                    // before setting the bit.
                    identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return view.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x100000000 guards the other-object InteropLibrary. The receiver's
             * PythonObjectLibrary is read from receiverPythonObjectLibrary_, not from a child
             * created for this message.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PDictView.PDictItemsView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictItemsView view = ((PDictView.PDictItemsView) receiver);
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    // Copied into a local so that the fast path passes the same value the
                    // specialization path passes.
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    return view.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(view, other);
                }
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject view, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    // Dispatch limit 3 for the library used on the other object being compared.
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) PDictItemsViewGen.INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return view.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Stateless variant: each message builds its arguments from getUncached() instances, and
         * the methods carry TruffleBoundary so partial evaluation does not inline them.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The assertion checks that an accepted items view has no dynamic-dispatch target,
                // since this export is selected by the receiver's class. The result itself is just
                // an instanceof test.
                assert !(receiver instanceof PDictView.PDictItemsView) || ((DynamicDispatchLibrary) (Object) PDictItemsViewGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PDictView.PDictItemsView;
            }

            @Override
            public boolean isAdoptable() {
                // False means this library instance is not inserted into a node tree, so it holds
                // no child nodes or profiles.
                return false;
            }

            public NodeCost getCost() {
                // Reported as megamorphic because it serves every accepted receiver without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean sideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject view = ((PythonAbstractObject) (receiver));
                // The sideEffects flag picks the path: true uses doSideEffecting with an uncached
                // side-effecting display node, and false uses doNonSideEffecting without one.
                if (sideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(view, sideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!sideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(view, sideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, view, sideEffects);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject view = ((PythonAbstractObject) (receiver));
                // Forwards to the view's writeMember with uncached subscript-assign, key-lookup
                // and set-attribute helpers; the PythonObjectLibrary is the uncached one fetched
                // for this particular receiver.
                view.writeMember(name, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), ((PythonObjectLibrary) (Object) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(view)), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String name) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject view = ((PythonAbstractObject) (receiver));
                // Read counterpart of writeMember: it passes uncached inherited-attribute lookup,
                // binary-call, key, subscript and foreign-conversion helpers to view.readMember.
                return view.readMember(name, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), ((PythonObjectLibrary) (Object) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(view)));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject view = ((PythonAbstractObject) (receiver));
                // The answer comes from the view's hasArrayElements, given a PythonObjectLibrary
                // fetched for this receiver.
                return view.hasArrayElements(((PythonObjectLibrary) (Object) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(view)));
            }

        }

    }
}
