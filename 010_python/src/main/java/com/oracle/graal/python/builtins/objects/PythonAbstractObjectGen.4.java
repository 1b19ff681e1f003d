/*
 * Implements the interop messages for PythonAbstractObject receivers by forwarding each message to
 * the matching method on the receiver. The uncached implementation matches receivers by exact Java
 * class and answers toDisplayString directly, using an uncached helper node. The cached
 * implementation keeps a long state word with one bit per message. A message whose bit is clear
 * leaves compiled code and enters a locked specialize method, which inserts the child nodes and
 * profiles that message needs, sets the bit, and then answers. The date/time messages share
 * readTypeNode, isSubtypeNode, castToIntNode and both module profiles, and whichever of them
 * specializes first creates those.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {

    /**
     * Resolved once when the class loads. The specialize methods use the Python-object and interop
     * factories to create dispatched child libraries. The dynamic-dispatch factory is used only by
     * the uncached accept assertion.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds both InteropLibrary implementations for PythonAbstractObject: a shared uncached one
     * and a per-node cached one.
     */
    @GeneratedBy(PythonAbstractObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Shared, unadopted implementation for callers with no node tree to cache in. Each message
         * runs behind a TruffleBoundary and relies on uncached helper nodes.
         */
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Exact runtime class captured from the first receiver. Acceptance is equality with
             * this class, so an instance of a different subclass needs its own instance.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;

            Uncached(Object receiverValue) {
                // The cast throws ClassCastException if the value is not a PythonAbstractObject,
                // so only such values may reach this constructor.
                this.receiverClass_ = ((PythonAbstractObject) receiverValue).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The assertion requires that a receiver of the accepted class has no dynamic
                // dispatch target, since such a receiver would have to be routed through dynamic
                // dispatch. Acceptance itself is plain class identity. For example, an instance
                // built for class A rejects an instance of a subclass B.
                assert receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so no node tree ever takes this instance as a child, and one
                // instance can serve many callers.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it serves every receiver of its class without
                // caching anything.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // When side effects are allowed, the display string comes from the side-effecting
                // path, which receives an uncached display node. For example, toDisplayString(obj,
                // true) takes this branch.
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }

                // When side effects are not allowed, the non-side-effecting variant is used and
                // needs no helper node. Between this check and the one above, both boolean values
                // are handled.
                if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                }

                throw new UnsupportedSpecializationException(this, new com.oracle.truffle.api.nodes.Node[]{null, null}, receiver_, allowSideEffects);
            }

        }

        /**
         * Node-based implementation bound to one receiver class and adopted into an AST. Its
         * children stay null until the message that needs them first runs.
         */
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed unchanged as the object library to isIdenticalOrUndefined. None of the
             * specialize methods here create or insert it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Every message asserts that the receiver's class equals this field and then uses
             * castExact, so compiled code can rely on the precise type.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;
            // One bit per specialization that has already been activated.
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Class-lookup child for getMetaObject. It is created once, on the first getMetaObject
             * call.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by all four date/time messages. It is inserted only if still null, so the
             * first date/time message to specialize creates it and the others reuse it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Shared the same way as readTypeNode: created once by the first date/time
             * specialization and reused afterwards.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * One profile instance serves every date/time message, so its branch counts mix
             * results from isTime, asTime, isTimeZone, asTimeZone and asDate.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Used by asDate, asTime and asTimeZone. isTime and isTimeZone never create or read
             * it.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Per-message dispatched libraries. Unlike the shared children, each one is assigned
             * without a null check when its own message specializes.
             */
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Id node handed to identityHashCode. It is created during that message's
             * specialization.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Library for the other operand of an identity comparison.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Specializes asDate. Under the node's lock it inserts a dispatched
             * PythonObjectLibrary with limit 3, fills any missing shared children and profiles,
             * sets bit 0x2000000, and then calls asDate on the receiver. This node itself serves
             * as the receiver's InteropLibrary argument.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject receiver_)
                            throws UnsupportedMessageException {
                Lock lock = getLock();
                // hasLock tells the finally block whether it still owns the lock. The lock is
                // dropped before the receiver call, so the finally unlocks only if an exception is
                // thrown earlier.
                boolean hasLock = true;
                lock.lock();
                // State is read after locking, so bits set by a concurrent specialization are
                // included in the value this method ORs into.
                long state = this.state_;
                try {
                    // Assigned unconditionally, so a repeated specialization replaces the earlier
                    // child rather than keeping it.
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
                    // Passing this node as the interop library lets the receiver send further
                    // interop messages through the same cached node.
                    InteropLibrary asDateNode__lib__ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // ORs the new bit into the state read under the lock. For example, if isTime's
                    // 0x4000000 was already set, the result is 0x6000000, and the earlier bit
                    // survives.
                    this.state_ = state |= 0x2000000L;
                    // Unlocked before the receiver call, so the receiver's work, including any
                    // exception it throws, does not run while the lock is held.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode,
                                    asDateNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: once bit 0x4000000 is set, all children used here are non-null and the
             * call goes straight to the receiver.
             */
            @Override
            public boolean isTime(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x4000000L) != 0L) {
                    return receiver_.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                }
                // The first call deoptimizes and invalidates compiled code, because specializing
                // changes the node tree.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(receiver_);
            }

            /**
             * Specializes isTime. It inserts its own dispatched PythonObjectLibrary with limit 3
             * and fills any missing shared type, subtype and profile children. It does not create
             * castToIntNode.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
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
                    // Sets bit 0x4000000, after which isTime uses the fast path above.
                    this.state_ = state |= 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x8000000. This node is passed as the interop library, as
             * in asDate.
             */
            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x8000000L) != 0L) {
                    InteropLibrary asTimeNode__lib__ = this;
                    return receiver_.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode,
                                    asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // If the bit is still clear, leaves compiled code and specializes asTime under the
                // lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(receiver_);
            }

            /**
             * Specializes asTime. It has the same shape as asDate but sets bit 0x8000000 and
             * stores its library in asTimeNode__plib_. Either message may be the one that creates
             * the shared children.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver_)
                            throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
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
                    InteropLibrary asTimeNode__lib__ = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is written while the lock is still held, so two threads specializing
                    // different messages cannot overwrite each other's bits.
                    this.state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode,
                                    asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x10000000. Unlike asTime, it passes its own dispatched
             * InteropLibrary instead of this node.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x10000000L) != 0L) {
                    return receiver_.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode,
                                    this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // Deoptimizes before specializing, because the inserted children change the
                // compiled tree.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(receiver_);
            }

            /**
             * Specializes isTimeZone. It inserts a PythonObjectLibrary with limit 3 and an
             * InteropLibrary with limit 2, fills missing shared children, and sets bit 0x10000000.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.isTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // The dispatched interop library is created with a cache limit of 2, and once
                    // this bit is set, isTimeZone hands it to the receiver on every call.
                    this.isTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(2));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode,
                                    this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x20000000. It passes castToIntNode and its own dispatched
             * InteropLibrary to the receiver.
             */
            @Override
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x20000000L) != 0L) {
                    return receiver_.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode,
                                    this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(receiver_);
            }

            /**
             * Specializes asTimeZone. It inserts a PythonObjectLibrary and an InteropLibrary, each
             * with limit 3, fills all shared children including castToIntNode, and sets bit
             * 0x20000000.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver_)
                            throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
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
                    // Stored in its own field, separate from isTimeZone's library, so the two
                    // messages never share interop dispatch caches.
                    this.asTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode,
                                    this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no children and no state bit, so it delegates every time without specializing.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                return receiver_.hasLanguage();
            }

            /**
             * Delegates directly. Any UnsupportedMessageException thrown by the receiver
             * propagates to the caller.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver)
                            throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                return receiver_.getLanguage();
            }

            /**
             * Like hasLanguage, it needs no children and delegates directly.
             */
            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                return receiver_.hasMetaObject();
            }

            /**
             * Fast path guarded by bit 0x40000000, which guarantees that getClassThis is non-null.
             */
            @Override
            public Object getMetaObject(Object receiver)
                            throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x40000000L) != 0L) {
                    return receiver_.getMetaObject(this.getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(receiver_);
            }

            /**
             * Specializes getMetaObject. It creates the class-lookup child only if it is missing,
             * then sets bit 0x40000000.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert((GetClassNode) GetClassNode.create());
                    }
                    this.state_ = state |= 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x80000000, which guarantees that the id node is present.
             */
            @Override
            public int identityHashCode(Object receiver)
                            throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x80000000L) != 0L) {
                    return receiver_.identityHashCode(this.identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(receiver_);
            }

            /**
             * Specializes identityHashCode. It inserts a new id node, sets bit 0x80000000, and
             * computes the hash through that node.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.identityHashCodeNode__idNode_ = super.insert((BuiltinFunctions.IdExpressionNode) BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    // 0x80000000L is bit 31 written as a positive long literal, and the next
                    // message uses bit 32, which is why the state word is a long.
                    this.state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path guarded by bit 0x100000000 (bit 32). It passes the other-operand library
             * and receiverPythonObjectLibrary_ to the receiver, which returns a TriState.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonAbstractObject receiver_ = CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x100000000L) != 0L) {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    return receiver_.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(receiver_, other);
            }

            /**
             * Specializes identity comparison. It inserts a dispatched InteropLibrary with limit 3
             * for the other operand, sets bit 0x100000000, and then compares.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver_, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    // The object library is read from the field as it stands at this point. No
                    // specialize method here creates or changes it.
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    this.state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
