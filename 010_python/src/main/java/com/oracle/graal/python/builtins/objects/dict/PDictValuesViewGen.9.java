/*
 * Answers Truffle interop messages for Python dictionary values views by forwarding each message
 * to the matching method of the view object, along with the helper nodes, libraries and profiles
 * that method needs. The cached library keeps one bit per message in a shared state word. The
 * first call to a message takes a slow path: it creates the missing helpers under the node lock,
 * sets the bit, and then forwards. Later calls see the bit and forward directly. The uncached
 * library answers other messages with shared uncached helpers behind Truffle boundaries.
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
 * Holds the library factories that both export variants use to obtain dispatched (per-node) or
 * uncached (shared) libraries.
 */
@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {
    /**
     * Used only by the uncached accepts assertion, to confirm that a values view reports no
     * dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of Python object libraries: createDispatched gives a new library owned by one node,
     * and getUncached gives a shared one chosen for a given receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of the interop libraries that the isTimeZone, asTimeZone and isIdenticalOrUndefined
     * slow paths insert as children.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations for dictionary values views.
     */
    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site variant: it is adopted into an AST, so its helper fields are real child
         * nodes and compiled code can fold the state checks.
         */
        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * One bit per specialized message: 0x4000000 isTime, 0x8000000 asTime, 0x10000000
             * isTimeZone, 0x20000000 asTimeZone, 0x40000000 getMetaObject, 0x80000000
             * identityHashCode, 0x100000000 isIdenticalOrUndefined. Bits are only set, never
             * cleared, and only while the lock is held. Volatile lets the fast paths read the word
             * without locking. For example, after isTime and then asTime specialize once each, the
             * word is 0x4000000 | 0x8000000 = 0xC000000.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone (as is isSubtypeNode). Each slow
             * path creates it only if it is still null, so the first one to run creates it and the
             * rest reuse it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Condition profiles shared by the four time-related messages, created lazily with the
             * same null checks as the shared nodes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Needed only by asTime and asTimeZone; whichever of the two specializes first creates
             * it.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Per-message Python object libraries. Unlike the shared helpers, each slow path
             * overwrites its own field with a fresh dispatched library without a null check.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * The isTimeZone interop library is created with a dispatch limit of 2, while the
             * asTimeZone one below uses 3.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Created on the first identityHashCode call and passed to the view's
             * identityHashCode.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;
            /**
             * Only read in this class, in the fast and slow paths of isIdenticalOrUndefined, where
             * it is passed on as the receiver's object library.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Slow path for isTime. Under the node lock it inserts a dispatched Python object
             * library with limit 3, fills in any missing shared helpers, and sets bit 0x4000000.
             * It releases the lock before forwarding, so the view's isTime never runs while
             * holding it. hasLock lets the finally block unlock only when an exception left the
             * lock still held.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read after locking, so the OR below keeps every bit another thread set before
                // this one got the lock.
                long state = state_;
                try {
                    // insert adopts the library as a child of this node. All helpers are stored
                    // before the bit is written, so a fast path that sees the bit finds them set.
                    this.isTimeNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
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
                    // The volatile write publishes the bit, and the helper fields written before
                    // it become visible along with it.
                    this.state_ = state = state | 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: if bit 0x8000000 is set, every helper exists and the call is forwarded
             * directly, with this library itself passed as the interop library argument. Otherwise
             * compiled code is invalidated and the slow path runs. Example: with state 0x4000000
             * after isTime, 0x4000000 & 0x8000000 is 0, so the first asTime specializes and leaves
             * 0xC000000.
             */
            public LocalTime asTime(Object receiver_) throws UnsupportedMessageException {
                // Precondition shared by every cached message: callers pass only values views, the
                // receivers accepts admits, and the casts below depend on that.
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                // Cached libraries must already be adopted into a tree before any message is sent;
                // this asserts it.
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                long state = state_;
                if ((state & 0x8000000L) != 0) {
                    InteropLibrary asTimeNode__lib_ = this;
                    return receiver.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // Invalidation comes before the slow path changes the state, so compiled code
                // specialized for the old state is discarded rather than kept.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize((PythonAbstractObject) receiver);
            }

            /**
             * Slow path for asTime. It follows the isTime pattern but also creates castToIntNode
             * if it is absent. It creates no interop library because this node itself is passed as
             * that argument.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asTimeNode__lib_ = null;
                    this.asTimeNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeNode__lib_ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // From here on, asTime calls take the fast path above; the bits for the other
                    // messages are untouched.
                    this.state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x10000000 selects the direct forward; otherwise the slow path below must first
             * create this message's two libraries.
             */
            @Override
            public boolean isTimeZone(Object receiver_) {
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                long state = state_;
                if ((state & 0x10000000L) != 0) {
                    return receiver.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize((PythonAbstractObject) receiver);
            }

            /**
             * Slow path for isTimeZone. It follows the same locking pattern and also inserts its
             * own dispatched interop library with limit 2, replacing any earlier one.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.isTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(2));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards with the same shared nodes and profiles as asTime, plus its own Python
             * object and interop libraries, once bit 0x20000000 is set.
             */
            public ZoneId asTimeZone(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                long state = state_;
                if ((state & 0x20000000L) != 0) {
                    return receiver.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize((PythonAbstractObject) receiver);
            }

            /**
             * Slow path for asTimeZone. Unlike asTime, it inserts its own dispatched interop
             * library with limit 3 instead of passing this node, while sharing castToIntNode with
             * asTime.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    this.asTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no state bit and no helper: the view answers directly. getLanguage and
             * hasMetaObject below work the same way.
             */
            @Override
            public boolean hasLanguage(Object receiver_) {
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                return receiver.hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                return receiver.getLanguage();
            }

            public boolean hasMetaObject(Object receiver_) {
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                return receiver.hasMetaObject();
            }

            /**
             * Needs only a class lookup node; bit 0x40000000 records that getClassThis has been
             * created.
             */
            public Object getMetaObject(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                long state = state_;
                if ((state & 0x40000000L) != 0) {
                    return receiver.getMetaObject(this.getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize((PythonAbstractObject) receiver);
            }

            /**
             * Creates getClassThis only if it is absent, so a node already stored by an earlier
             * call is reused rather than replaced.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    this.state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Once bit 0x80000000 is set, forwards to the view with the stored id expression node;
             * the first call creates that node in the slow path.
             */
            @Override
            public int identityHashCode(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                long state = state_;
                if ((state & 0x80000000L) != 0) {
                    return receiver.identityHashCode(this.identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize((PythonAbstractObject) receiver);
            }

            /**
             * Inserts a new id expression node without a null check; a second run under the lock
             * would replace the node while the bit stays set.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    this.state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x100000000 does not fit in an int, so state_ has to be a long. The receiver
             * library field is copied into a local and passed along with the other-operand interop
             * library.
             */
            protected TriState isIdenticalOrUndefined(Object receiver_, Object other) {
                assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDictView.PDictValuesView receiver = (PDictView.PDictValuesView) receiver_;
                long state = state_;
                if ((state & 0x100000000L) != 0) {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib_ = receiverPythonObjectLibrary_;
                    return receiver.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize((PythonAbstractObject) receiver, other);
            }

            /**
             * Slow path: inserts a dispatched interop library with limit 3 for the other operand,
             * reads the receiver library field, sets the bit and forwards outside the lock.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib_ = null;
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib_ = receiverPythonObjectLibrary_;
                    this.state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Shared variant used when no cached node is available. It is never adopted and reports
         * megamorphic cost. Its display, member and array messages run behind Truffle boundaries
         * with uncached helpers and keep no state.
         */
        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver_, boolean allowSideEffects) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, allowSideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver, allowSideEffects);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof PDictView.PDictValuesView) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof PDictView.PDictValuesView;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                receiver.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver_, String member) throws UnknownIdentifierException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                return receiver.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                return receiver.hasArrayElements((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }
        }
    }
}
