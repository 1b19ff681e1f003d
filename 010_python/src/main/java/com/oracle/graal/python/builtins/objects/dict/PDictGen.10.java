/*
 * Implements the Truffle InteropLibrary messages for PDict receivers in two forms: a cached node
 * that creates and adopts its helper nodes and profiles lazily, one message at a time, and an
 * uncached form that serves calls with shared uncached helpers. In the cached form, a message
 * reads one bit of state_. If the bit is set, it calls the matching PDict method with helpers
 * already in place. Otherwise it leaves compiled code, takes the node lock, creates the missing
 * helpers, sets the bit, releases the lock and then calls. The time, time-zone and meta-object
 * messages share some helpers, so whichever message specializes first creates them and later ones
 * reuse them.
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

@GeneratedBy(PDict.class)
@SuppressWarnings("javadoc")
final class PDictGen {
    /**
     * Library factories are resolved once per class load and shared by both forms: the cached form
     * uses them to create dispatched child libraries, and the uncached form uses them to fetch
     * uncached instances.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations that PDict exports.
     */
    @GeneratedBy(PDict.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site form: each instance is adopted into a node tree and keeps the children it
         * has created, so repeated calls with PDict receivers reuse specialized helpers.
         */
        @GeneratedBy(PDict.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed as the object library to PDict.isIdenticalOrUndefined; this class only reads
             * it and never creates or inserts it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * One flag bit per specialized message (bits 27 to 32). Each message copies it into a
             * local once, so its check and its use see the same snapshot. It is only written under
             * the node lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Used only by getMetaObject to obtain the dict's Python class.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by asTime, isTimeZone and asTimeZone. Each creates it only if it is still
             * null, so whichever specializes first owns the instance.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Branch profiles shared by the time and time-zone messages; created once and then
             * reused, so their recorded branch history is pooled across those messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Created by asTime or asTimeZone, whichever specializes first, and then passed to
             * both.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Each time or time-zone message gets its own dispatched PythonObjectLibrary, unlike
             * the shared nodes above.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * isTimeZone dispatches with a limit of 2 receiver types, while asTimeZone below uses
             * a limit of 3.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Computes the Python id used as the identity hash.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Dispatched interop library for the other operand of an identity comparison.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            private boolean isTimeNode_AndSpecialize(PythonAbstractObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.isTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if ((this.readTypeNode) == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if ((this.isSubtypeNode) == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if ((this.dateTimeModuleProfile) == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if ((this.timeModuleProfile) == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = (state |= 1 << 26);
                    lock.unlock();
                    hasLock = false;
                    return (dict).isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the dict to a LocalTime through PDict.asTime. On the fast path, bit 27
             * shows that asTimeNode_AndSpecialize has already created every helper this call
             * passes.
             */
            @Override
            public LocalTime asTime(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver_;
                long state = this.state_;
                if ((state & 0b1 << 27) != 0/* is-set */) {
                    // This node itself is passed as the interop library, so interop calls nested
                    // inside PDict.asTime go through this same cached node instead of a separate
                    // child.
                    InteropLibrary asTimeNode__lib__ = this;
                    return dict.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    // The state is about to change, so compiled code that assumed bit 27 was clear
                    // is invalidated, and execution continues in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(dict);
                }
            }

            /**
             * Runs once per node on the first asTime call. Under the lock it inserts a fresh
             * asTime library, fills in any shared helpers that are still null, and sets bit 27.
             * The lock is released before the actual conversion so that PDict.asTime runs without
             * holding it.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject dict) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    InteropLibrary asTimeNode__lib__ = null;
                    // Assigned unconditionally: no other message writes this field, so a second
                    // entry could only happen before bit 27 was published.
                    this.asTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if ((this.readTypeNode) == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if ((this.isSubtypeNode) == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if ((this.castToIntNode) == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeNode__lib__ = this;
                    if ((this.dateTimeModuleProfile) == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if ((this.timeModuleProfile) == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is set only after every helper is stored. A reader that sees bit 27
                    // in state_ therefore never passes a null helper on the fast path.
                    this.state_ = (state |= 1 << 27);
                    lock.unlock();
                    // Clearing hasLock stops the finally block from unlocking a second time. If an
                    // insert above throws, the finally block still releases the lock and bit 27
                    // stays clear, so the next call retries specialization.
                    hasLock = false;
                    return (dict).asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same fast-path and slow-path split as asTime, guarded by bit 28. The result comes
             * from PDict.isTimeZone with its own dispatched PythonObjectLibrary and
             * InteropLibrary.
             */
            @Override
            public boolean isTimeZone(Object receiver_) {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver_;
                long state = this.state_;
                if ((state & 0b1 << 28) != 0/* is-set */) {
                    return dict.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(dict);
                }
            }

            /**
             * Creates the isTimeZone libraries and any missing shared type-check helpers and
             * profiles under the lock, sets bit 28, unlocks, and then evaluates. castToIntNode is
             * not needed here, so it is left untouched.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.isTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if ((this.readTypeNode) == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if ((this.isSubtypeNode) == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.isTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(2));
                    if ((this.dateTimeModuleProfile) == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if ((this.timeModuleProfile) == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = (state |= 1 << 28);
                    lock.unlock();
                    hasLock = false;
                    return (dict).isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 29. It shares readTypeNode, isSubtypeNode, castToIntNode and both
             * profiles with the other time messages, but uses its own dispatched libraries.
             */
            @Override
            public ZoneId asTimeZone(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver_;
                long state = this.state_;
                if ((state & 0b1 << 29) != 0/* is-set */) {
                    return dict.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(dict);
                }
            }

            /**
             * Mirrors asTimeNode_AndSpecialize. The difference is that the interop library is a
             * newly inserted dispatched child with limit 3 instead of this node, and it is stored
             * in a field so the fast path can reach it.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject dict) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.asTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if ((this.readTypeNode) == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if ((this.isSubtypeNode) == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if ((this.castToIntNode) == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    this.asTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    if ((this.dateTimeModuleProfile) == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if ((this.timeModuleProfile) == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = (state |= 1 << 29);
                    lock.unlock();
                    hasLock = false;
                    return (dict).asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly without any state bit, because PDict.hasLanguage takes no helper
             * nodes; the same holds for getLanguage and hasMetaObject below.
             */
            @Override
            public boolean hasLanguage(Object receiver_) {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                return receiver__.hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                return receiver__.getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver_) {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict receiver__ = (PDict) receiver_;
                return receiver__.hasMetaObject();
            }

            /**
             * Returns the dict's meta-object through PDict.getMetaObject with getClassThis, which
             * is created lazily and guarded by bit 30.
             */
            @Override
            public Object getMetaObject(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver_;
                long state = this.state_;
                if ((state & 0b1 << 30) != 0/* is-set */) {
                    return dict.getMetaObject(this.getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(dict);
                }
            }

            /**
             * getClassThis is created only if null, so calling this method again, for example from
             * a second thread that raced on a clear bit, keeps the existing node.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if ((this.getClassThis) == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    this.state_ = (state |= 1 << 30);
                    lock.unlock();
                    hasLock = false;
                    return (dict).getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 31 with a long literal. As an int, 1 << 31 is negative and would
             * sign-extend to 0xFFFFFFFF80000000 when widened, which would test bits 31 to 63
             * instead of bit 31 alone.
             */
            @Override
            public int identityHashCode(Object receiver_) throws UnsupportedMessageException {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver_;
                long state = this.state_;
                if ((state & 0b1L << 31) != 0/* is-set */) {
                    return dict.identityHashCode(this.identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(dict);
                }
            }

            /**
             * Inserts a new id node, marks bit 31 and computes the identity hash from it. The node
             * is created without a null check, unlike the shared helpers.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    this.state_ = (state |= 1L << 31);
                    lock.unlock();
                    hasLock = false;
                    return (dict).identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 32 also needs 1L: an int shift of 1 << 32 wraps to 1 << 0 and would test bit 0.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object receiver_, Object other) {
                assert receiver_ instanceof PDict : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PDict dict = (PDict) receiver_;
                long state = this.state_;
                if ((state & 0b1L << 32) != 0/* is-set */) {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    return dict.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(dict, other);
                }
            }

            /**
             * Inserts the interop library for the other operand with limit 3, sets bit 32, and
             * then compares using receiverPythonObjectLibrary_ as the receiver's object library.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject dict, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    this.state_ = (state |= 1L << 32);
                    lock.unlock();
                    hasLock = false;
                    return (dict).isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Shared, non-adoptable form used when no cached node is available. Every helper is
         * fetched as an uncached instance on each call, so it holds no per-call-site state.
         */
        @GeneratedBy(PDict.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {
            }

            @Override
            @SuppressWarnings("static-method")
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                // PDict exports these messages statically, so a PDict receiver must not also
                // report a dynamic-dispatch target. The assertion checks this, and acceptance
                // itself is a plain instanceof test.
                assert !(receiver_ instanceof PDict) || PDictGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof PDict;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this instance out of any node tree, which lets one
                // instance serve every caller.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because no receiver-specific specialization happens
                // here.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses a display path by the flag: true goes through the side-effecting uncached
             * node, and false uses the path that avoids side effects.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver_, boolean allowSideEffects) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The cast holds because accepts admits only PDict, which the cached form also
                // passes where a PythonAbstractObject is expected.
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver__, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver__, allowSideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver__, allowSideEffects});
            }

            /**
             * Delegates member writes to PythonAbstractObject.writeMember. That method receives
             * uncached helpers for subscript assignment, attribute setting, key classification and
             * builtin-class profiling, plus an object library fetched for this specific receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                receiver__.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver__), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Delegates member reads to PythonAbstractObject.readMember. Its helpers cover
             * inherited attribute lookup, binary method calls, item and attribute key checks,
             * subscripting and foreign type conversion, each fetched uncached per call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver_, String member) throws UnknownIdentifierException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver__));
            }

            /**
             * Asks PythonAbstractObject whether the dict exposes array elements, using a
             * PythonObjectLibrary fetched uncached for this receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(receiver__));
            }

        }
    }
}
