/*
 * Implements the Truffle interop protocol for Python set objects by routing each interop message
 * to the matching method on the set itself and supplying the helper nodes, profiles and libraries
 * that method needs. Cached serves one call site: each message first checks a bit in state_, and
 * if the bit is clear it builds the helpers under the node lock, sets the bit and then calls the
 * receiver. Later calls read the set bit and reuse the same helpers. Uncached serves every
 * receiver of one exact class with shared uncached helpers, so it stores nothing but that class.
 */
package com.oracle.graal.python.builtins.objects.set;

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
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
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
 * Static holder for the interop export. The library factories below are resolved once when the
 * class loads and are shared by both receiver implementations.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {
    /**
     * Used only inside the assertion in Uncached.accepts, to check that exactly matching receivers
     * do not also declare a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the two InteropLibrary implementations for set receivers: Cached keeps child nodes and
     * specialization state per call site, while Uncached keeps none and builds each helper through
     * getUncached.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each message marked by a bit in state_ specializes once and then reuses its inserted
         * children. The messages without a bit call the receiver directly.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends InteropLibrary {
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class. castExact uses it to narrow the receiver type, and every
             * message asserts that the receiver has this class, so callers must first have passed
             * accepts.
             */
            private final Class<? extends PBaseSet> receiverClass_;
            // one bit per specialization that has been initialized
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Needed only by getMetaObject, and created on the first getMetaObject that misses the
             * fast path.
             */
            @Node.Child
            private GetClassNode getClassThis;
            /**
             * Shared by asTime, isTimeZone and asTimeZone. Whichever of them specializes first
             * creates the node, and the null checks let the others reuse it.
             */
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Both profiles are shared by the three time-related messages in the same way, so
             * branch counts from every one of those messages collect in the same profile.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            /**
             * Shared by asTime and asTimeZone only; isTimeZone never creates or reads it.
             */
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            /**
             * Each library child from here down belongs to one message and is replaced, not
             * reused, whenever that message specializes.
             */
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Slow path for asTime. It creates or reuses every helper under the lock and marks bit
             * 0x8000000, then calls PythonAbstractObject.asTime with the lock released. It throws
             * whatever asTime throws.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject self) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asTimeInteropLibrary_ = null;
                    // The dispatched Python object library has a cache limit of 3 receiver shapes
                    // before it falls back to uncached dispatch.
                    asTimeNode__plib_ = super.insert(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // This Cached library itself is passed as the interop library, so nested
                    // interop calls made by asTime go through this same node.
                    asTimeInteropLibrary_ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is written before the call, so even if asTime throws, the next call
                    // takes the fast path with the helpers already inserted.
                    state_ = state |= 0x8000000L;
                    // The lock is released before the receiver method runs, so Python-level work
                    // inside it never holds the node lock. The flag tells the finally block that
                    // it does not need to unlock.
                    lock.unlock();
                    hasLock = false;
                    return self.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeInteropLibrary_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    // Reached with hasLock still true only when node creation or insertion throws
                    // before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: once bit 0x10000000 is set, the receiver gets the cached libraries, the
             * shared nodes and the profiles without taking the lock.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet self = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    return self.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                // The bits are compilation-final, so compiled code must be invalidated before the
                // slow path changes state_. Otherwise the code would keep running on the old
                // constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(self);
            }

            /**
             * Same pattern as asTimeNode_AndSpecialize, without castToIntNode. It creates a fresh
             * interop library for the other-object checks and marks bit 0x10000000.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isTimeZoneNode__plib_ = super.insert(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // This interop library has a dispatch limit of 2, while the matching library
                    // for asTimeZone has a limit of 3.
                    isTimeZoneNode__lib_ = super.insert(PBaseSetGen.INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x10000000L;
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
             * Fast path keyed on bit 0x20000000. After asTime or isTimeZone has already
             * specialized, the shared nodes and profiles this call uses exist already, and only
             * the two per-message libraries are new.
             */
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet self = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    return self.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(self);
            }

            /**
             * Slow path for asTimeZone. It needs castToIntNode as well as the nodes isTimeZone
             * uses, and it ends by setting bit 0x20000000 under the lock.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject self) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    asTimeZoneNode__plib_ = super.insert(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeZoneNode__lib_ = super.insert(PBaseSetGen.INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Example: if isTimeZone has already specialized, state is 0x10000000, and
                    // after this OR it becomes 0x30000000, so both fast paths now hold.
                    state_ = state |= 0x20000000L;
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
             * Needs no helper nodes, so there is no state bit, and the call goes straight to the
             * receiver after the exact-class cast.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_)).hasLanguage();
            }

            /**
             * Like hasLanguage, it delegates directly, and any UnsupportedMessageException comes
             * from the receiver's getLanguage.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_)).getLanguage();
            }

            /**
             * Delegates directly. Only getMetaObject needs a cached class node.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_)).hasMetaObject();
            }

            /**
             * Uses bit 0x40000000. The cached GetClassNode is handed to the receiver, which
             * derives the meta object from the Python class.
             */
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet self = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    return self.getMetaObject(getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(self);
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // It may already exist if another thread specialized first, so it is inserted
                    // only when null.
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state |= 0x40000000L;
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
             * Bit 0x80000000 guards the cached id node. The constant carries the L suffix, so the
             * mask stays a positive long and does not sign-extend as a negative int literal would.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet self = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    return self.identityHashCode(identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(self);
            }

            /**
             * The id node is always replaced here, never null-checked, and the receiver computes
             * its identity hash through that node.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state |= 0x80000000L;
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
             * Answers identity against another value. The mask 0x100000000 is bit 32, which is why
             * state_ must be a long. With every bit shown here set, state_ holds 0x1F8000000.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBaseSet self = (PBaseSet) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    PythonObjectLibrary objectLibrary_ = receiverPythonObjectLibrary_;
                    // The other value is inspected through the cached interop library, and the
                    // receiver's Python object library is passed along as it stands.
                    return self.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, objectLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(self, other);
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject self, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary objectLibrary_ = null;
                    // Inspects the second operand, which may be any interop value, through a
                    // dispatched library with a limit of 3.
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert(PBaseSetGen.INTEROP_LIBRARY_.createDispatched(3));
                    objectLibrary_ = receiverPythonObjectLibrary_;
                    state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, objectLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Shared by every call from uncached paths for one receiver class. Every helper it needs
         * is fetched through getUncached on each call, and each method is a TruffleBoundary, so
         * none of them is inlined into compiled code.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Uncached extends InteropLibrary {
            private final Class<? extends PBaseSet> receiverClass_;

            /**
             * Stores the exact runtime class of the receiver. A non-PBaseSet receiver fails the
             * cast with ClassCastException.
             */
            @SuppressWarnings("unchecked")
            Uncached(Object receiver) {
                receiverClass_ = (Class<? extends PBaseSet>) ((PBaseSet) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_
                                || PBaseSetGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            /**
             * Keeps no per-site state, so it is never adopted into a node tree and can be shared.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost, since it serves every receiver of the class without
             * per-call-site caching.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses between two display paths based on the flag alone.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // With side effects allowed, the display string is produced through the uncached
                // side-effecting node, which may run Python-level code.
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(self, allowSideEffects,
                                    PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                // Without side effects, it uses the helper that needs no node.
                if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(self, allowSideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{self, allowSideEffects});
            }

            /**
             * Each helper is uncached, and the Python object library is fetched for this specific
             * receiver. The receiver decides whether the member name is treated as an attribute or
             * as an item key, and it may throw UnsupportedMessageException or
             * UnknownIdentifierException.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                self.writeMember(member, value,
                                PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(),
                                PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.PInteropSetAttributeNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * Reads a member by looking up inherited attributes and calling binary methods, then
             * converts any Python type result to its foreign form with PTypeToForeignNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(),
                                CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(),
                                PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }

            /**
             * The receiver decides array-ness through its Python object library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.hasArrayElements(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }

            /**
             * The index is passed on unchanged as a long. The receiver applies the subscript node
             * and the foreign conversion, and it raises InvalidArrayIndexException for indices it
             * rejects.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.readArrayElement(index,
                                PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Element assignment goes through the uncached subscript-assign node, and any
             * exception comes from the receiver's writeArrayElement.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                self.writeArrayElement(index, value,
                                PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal goes through the uncached delete-item node, with the same index rules as
             * reads and writes.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                self.removeArrayElement(index,
                                PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }
        }
    }
}
