/*
 * Implements Truffle interop messages for PNotImplemented receivers by passing each message on to
 * a method of the receiver, together with the helper nodes and libraries that method needs. The
 * Cached library keeps one bit per message specialization in a long state_ field. When a call
 * finds its bit set, it takes a fast path that uses the stored helpers. Otherwise it drops to the
 * interpreter, and a matching _AndSpecialize method creates the missing helpers under the node
 * lock, sets the bit and makes the call. The readTypeNode, isSubtypeNode and castToIntNode helpers
 * and the two condition profiles are shared by the time and time-zone messages, so whichever of
 * those specializes first creates them. The Uncached library keeps no per-node state and uses
 * uncached helper instances behind TruffleBoundary.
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

/**
 * Holds the InteropLibrary export for PNotImplemented along with the three library factories that
 * the cached and uncached implementations share.
 */
@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {
    /**
     * Factories are resolved once when the class loads and reused by every library instance below,
     * both to build dispatched child libraries and to fetch uncached ones.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * createDispatched on this factory yields an InteropLibrary child that caches up to the given
     * number of receiver kinds before going generic; limits of 2 and 3 are used below.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations for PNotImplemented under one
     * LibraryExport.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        /**
         * Cached implementation that must be adopted into a node tree; its child fields start null
         * and are filled the first time the message that needs them is specialized.
         */
        @GeneratedBy(PNotImplemented.class)
        private static final class Cached extends InteropLibrary {
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active specializations, from 0x4000000L for isTime up to 0x100000000L for
             * isIdenticalOrUndefined; that last bit is 1L<<32, beyond int range, which is why the
             * field is a long. CompilationFinal lets compiled code fold it to a constant, and
             * volatile makes a bit seen set also show the helper fields written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone; only the first of them to
             * specialize creates it, and the rest reuse it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Created only by the asTime and asTimeZone specializations, because isTime and
             * isTimeZone do not take a cast node.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Profiles are plain objects rather than nodes, so they are stored directly without
             * insert; both are shared by the four time-related messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Created by the identityHashCode specialization and passed to the receiver on every
             * later call.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Dispatched library for the other operand of isIdenticalOrUndefined, built with a
             * cache limit of 3.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;
            /**
             * Each time-related message keeps its own dispatched PythonObjectLibrary, unlike the
             * shared attribute and subtype helpers.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Built with limit 2, while asTimeZoneNode__lib_ uses limit 3.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Specializes isTime under the node lock: it inserts a new dispatched
             * PythonObjectLibrary, creates any shared helper that is still null, sets bit
             * 0x4000000L and then calls the receiver.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                // hasLock records whether the finally block still owns the lock; it turns false
                // just before the receiver call, so the lock is released once even when insert or
                // create throws.
                boolean hasLock = true;
                lock.lock();
                // State is read after locking, so bits that another thread set while specializing
                // are kept when this one ORs in its own bit.
                long state = state_;
                try {
                    {
                        // Assigned without a null check, unlike the shared helpers below, because
                        // this library belongs to isTime alone.
                        PythonObjectLibrary node__plib__ = this.isTimeNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        ReadAttributeFromObjectNode node_readTypeNode__ = this.readTypeNode;
                        // The null check keeps a helper that another time-related specialization
                        // already created instead of replacing it.
                        if (node_readTypeNode__ == null) {
                            this.readTypeNode = node_readTypeNode__ = super.insert(ReadAttributeFromObjectNode.create());
                        }
                        IsSubtypeNode node_isSubtypeNode__ = this.isSubtypeNode;
                        if (node_isSubtypeNode__ == null) {
                            this.isSubtypeNode = node_isSubtypeNode__ = super.insert(IsSubtypeNode.create());
                        }
                        ConditionProfile node_dateTimeModuleProfile__ = this.dateTimeModuleProfile;
                        if (node_dateTimeModuleProfile__ == null) {
                            this.dateTimeModuleProfile = node_dateTimeModuleProfile__ = ConditionProfile.create();
                        }
                        ConditionProfile node_timeModuleProfile__ = this.timeModuleProfile;
                        if (node_timeModuleProfile__ == null) {
                            this.timeModuleProfile = node_timeModuleProfile__ = ConditionProfile.create();
                        }
                        // The bit is published only after every helper is stored, so a fast path
                        // that sees it never reads a null field.
                        state = state | 0x4000000L;
                        state_ = state;
                        // The lock is released before calling the receiver so that the receiver's
                        // work is not done while holding the node lock.
                        lock.unlock();
                        hasLock = false;
                        return receiver.isTime(node__plib__, node_readTypeNode__, node_isSubtypeNode__, node_dateTimeModuleProfile__, node_timeModuleProfile__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0x8000000L is set, the call goes to the receiver with the stored helpers and
             * with this library itself as the InteropLibrary argument. Otherwise control moves to
             * the interpreter, which invalidates compiled code built on the old state, and
             * asTimeNode_AndSpecialize installs the helpers. Example: with state_ = 0x4000000L
             * (only isTime active), the mask test gives 0, so the first asTime call specializes.
             */
            public LocalTime asTime(Object receiverObj) throws UnsupportedMessageException {
                // The receiver type is checked only when assertions are enabled; the library must
                // have been obtained for a PNotImplemented, or the cast below fails.
                assert receiverObj instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                // Cached libraries must be adopted before use because their children are added
                // with insert.
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) receiverObj;
                long state = state_;
                if ((state & 0x8000000L) != 0 /* is-active asTimeNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary node__plib__ = this.asTimeNode__plib_;
                    // No separate child is kept for this argument; the cached library passes
                    // itself.
                    InteropLibrary node__lib__ = this;
                    return receiver.asTime(node__plib__, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, node__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(receiver);
            }

            /**
             * Same locking and publishing sequence as the isTime specialization, but it also
             * creates castToIntNode and sets bit 0x8000000L; UnsupportedMessageException from the
             * receiver passes through after the lock is already released.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        PythonObjectLibrary node__plib__ = null;
                        InteropLibrary node__lib__ = null;
                        node__plib__ = this.asTimeNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        ReadAttributeFromObjectNode node_readTypeNode__ = this.readTypeNode;
                        if (node_readTypeNode__ == null) {
                            this.readTypeNode = node_readTypeNode__ = super.insert(ReadAttributeFromObjectNode.create());
                        }
                        IsSubtypeNode node_isSubtypeNode__ = this.isSubtypeNode;
                        if (node_isSubtypeNode__ == null) {
                            this.isSubtypeNode = node_isSubtypeNode__ = super.insert(IsSubtypeNode.create());
                        }
                        CastToJavaIntExactNode node_castToIntNode__ = this.castToIntNode;
                        if (node_castToIntNode__ == null) {
                            this.castToIntNode = node_castToIntNode__ = super.insert(CastToJavaIntExactNode.create());
                        }
                        // As on the fast path, this library serves as the InteropLibrary argument,
                        // so no child is inserted for it.
                        node__lib__ = this;
                        ConditionProfile node_dateTimeModuleProfile__ = this.dateTimeModuleProfile;
                        if (node_dateTimeModuleProfile__ == null) {
                            this.dateTimeModuleProfile = node_dateTimeModuleProfile__ = ConditionProfile.create();
                        }
                        ConditionProfile node_timeModuleProfile__ = this.timeModuleProfile;
                        if (node_timeModuleProfile__ == null) {
                            this.timeModuleProfile = node_timeModuleProfile__ = ConditionProfile.create();
                        }
                        // With isTime already active, this ORs to 0x4000000L | 0x8000000L =
                        // 0xC000000L, so both fast paths are then enabled.
                        state = state | 0x8000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.asTime(node__plib__, node_readTypeNode__, node_isSubtypeNode__, node_castToIntNode__, node__lib__, node_dateTimeModuleProfile__, node_timeModuleProfile__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x10000000L to decide between the fast path, which uses the stored plib and
             * interop children, and isTimeZoneNode_AndSpecialize; the shared attribute, subtype
             * and profile helpers are read straight from the fields.
             */
            @Override
            public boolean isTimeZone(Object receiverObj) {
                assert receiverObj instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) receiverObj;
                long state = state_;
                if ((state & 0x10000000L) != 0 /* is-active isTimeZoneNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary node__plib__ = this.isTimeZoneNode__plib_;
                    InteropLibrary node__lib__ = this.isTimeZoneNode__lib_;
                    return receiver.isTimeZone(node__plib__, this.readTypeNode, this.isSubtypeNode, node__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(receiver);
            }

            /**
             * Specializes isTimeZone under the lock, inserting its own PythonObjectLibrary and
             * InteropLibrary children before publishing bit 0x10000000L and calling the receiver
             * without the lock.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        PythonObjectLibrary node__plib__ = null;
                        InteropLibrary node__lib__ = null;
                        node__plib__ = this.isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        ReadAttributeFromObjectNode node_readTypeNode__ = this.readTypeNode;
                        if (node_readTypeNode__ == null) {
                            this.readTypeNode = node_readTypeNode__ = super.insert(ReadAttributeFromObjectNode.create());
                        }
                        IsSubtypeNode node_isSubtypeNode__ = this.isSubtypeNode;
                        if (node_isSubtypeNode__ == null) {
                            this.isSubtypeNode = node_isSubtypeNode__ = super.insert(IsSubtypeNode.create());
                        }
                        // Unlike asTime, this message gets a separate dispatched InteropLibrary
                        // instead of passing this library.
                        node__lib__ = this.isTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(2));
                        ConditionProfile node_dateTimeModuleProfile__ = this.dateTimeModuleProfile;
                        if (node_dateTimeModuleProfile__ == null) {
                            this.dateTimeModuleProfile = node_dateTimeModuleProfile__ = ConditionProfile.create();
                        }
                        ConditionProfile node_timeModuleProfile__ = this.timeModuleProfile;
                        if (node_timeModuleProfile__ == null) {
                            this.timeModuleProfile = node_timeModuleProfile__ = ConditionProfile.create();
                        }
                        // Set after both dispatched children and all shared helpers are stored,
                        // keeping the fast path's fields non-null.
                        state = state | 0x10000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isTimeZone(node__plib__, node_readTypeNode__, node_isSubtypeNode__, node__lib__, node_dateTimeModuleProfile__, node_timeModuleProfile__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x20000000L selects the fast path with this message's own plib and interop
             * children plus the shared helpers, including castToIntNode; otherwise the call is
             * moved to the interpreter and specialized.
             */
            public ZoneId asTimeZone(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) receiverObj;
                long state = state_;
                if ((state & 0x20000000L) != 0 /* is-active asTimeZoneNode(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary node__plib__ = this.asTimeZoneNode__plib_;
                    InteropLibrary node__lib__ = this.asTimeZoneNode__lib_;
                    return receiver.asTimeZone(node__plib__, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, node__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(receiver);
            }

            /**
             * The only specialization here that needs both castToIntNode and a separately inserted
             * InteropLibrary; it publishes bit 0x20000000L once all of them exist.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        PythonObjectLibrary node__plib__ = null;
                        InteropLibrary node__lib__ = null;
                        node__plib__ = this.asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        ReadAttributeFromObjectNode node_readTypeNode__ = this.readTypeNode;
                        if (node_readTypeNode__ == null) {
                            this.readTypeNode = node_readTypeNode__ = super.insert(ReadAttributeFromObjectNode.create());
                        }
                        IsSubtypeNode node_isSubtypeNode__ = this.isSubtypeNode;
                        if (node_isSubtypeNode__ == null) {
                            this.isSubtypeNode = node_isSubtypeNode__ = super.insert(IsSubtypeNode.create());
                        }
                        CastToJavaIntExactNode node_castToIntNode__ = this.castToIntNode;
                        if (node_castToIntNode__ == null) {
                            this.castToIntNode = node_castToIntNode__ = super.insert(CastToJavaIntExactNode.create());
                        }
                        // Limit 3 here, while the isTimeZone interop child uses limit 2.
                        node__lib__ = this.asTimeZoneNode__lib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        ConditionProfile node_dateTimeModuleProfile__ = this.dateTimeModuleProfile;
                        if (node_dateTimeModuleProfile__ == null) {
                            this.dateTimeModuleProfile = node_dateTimeModuleProfile__ = ConditionProfile.create();
                        }
                        ConditionProfile node_timeModuleProfile__ = this.timeModuleProfile;
                        if (node_timeModuleProfile__ == null) {
                            this.timeModuleProfile = node_timeModuleProfile__ = ConditionProfile.create();
                        }
                        state = state | 0x20000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.asTimeZone(node__plib__, node_readTypeNode__, node_isSubtypeNode__, node_castToIntNode__, node__lib__, node_dateTimeModuleProfile__, node_timeModuleProfile__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks the receiver directly with no helper nodes, so no state bit or specialization
             * is involved.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PNotImplemented) receiver).hasLanguage();
            }

            /**
             * Forwards directly to the receiver; UnsupportedMessageException, if thrown there,
             * reaches the caller unchanged.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PNotImplemented) receiver).getLanguage();
            }

            /**
             * Needs no cached helpers, so it calls the receiver on every path without checking
             * state_.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PNotImplemented) receiver).hasMetaObject();
            }

            /**
             * Bit 0x40000000L shows that getClassThis exists; until it is set, the call
             * specializes to create the GetClassNode before asking the receiver for its meta
             * object.
             */
            public Object getMetaObject(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) receiverObj;
                long state = state_;
                if ((state & 0x40000000L) != 0 /* is-active getMetaObjectNode(GetClassNode) */) {
                    return receiver.getMetaObject(getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(receiver);
            }

            /**
             * Creates the GetClassNode under the lock, sets bit 0x40000000L, and calls the
             * receiver after unlocking.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        // The null check keeps a GetClassNode that is already present; once the
                        // bit is set, the fast path reads this field without checking it.
                        if (this.getClassThis == null) {
                            this.getClassThis = super.insert(GetClassNode.create());
                        }
                        state = state | 0x40000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.getMetaObject(getClassThis);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x80000000L guards the stored id node; the receiver computes the hash from that
             * node, and the first call specializes to create it.
             */
            @Override
            public int identityHashCode(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) receiverObj;
                long state = state_;
                if ((state & 0x80000000L) != 0 /* is-active identityHashCodeNode(IdExpressionNode) */) {
                    return receiver.identityHashCode(identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(receiver);
            }

            /**
             * Inserts the id node and publishes bit 0x80000000L under the lock, then calls the
             * receiver with the new node.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        // Assigned without a null check; this path runs only while bit 0x80000000L
                        // was clear in the state the caller read.
                        identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                        // 0x80000000L is 1L<<31; written as an int literal it would be the
                        // negative value -2147483648, so the L suffix keeps the mask a positive
                        // long.
                        state = state | 0x80000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.identityHashCode(identityHashCodeNode__idNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns a TriState, so the receiver can answer TRUE, FALSE or UNDEFINED for the
             * pair; bit 0x100000000L selects the fast path, which passes the stored interop child
             * for the other operand and receiverPythonObjectLibrary_ as the object library.
             */
            protected TriState isIdenticalOrUndefined(Object receiverObj, Object other) {
                assert receiverObj instanceof PNotImplemented : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PNotImplemented receiver = (PNotImplemented) receiverObj;
                long state = state_;
                if ((state & 0x100000000L) != 0 /* is-active isIdenticalOrUndefinedNode(InteropLibrary, PythonObjectLibrary) */) {
                    InteropLibrary node__otherLib__ = this.isIdenticalOrUndefinedNode__otherLib_;
                    PythonObjectLibrary node__objectLib__ = this.receiverPythonObjectLibrary_;
                    return receiver.isIdenticalOrUndefined(other, node__otherLib__, node__objectLib__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(receiver, other);
            }

            /**
             * Inserts a dispatched InteropLibrary with limit 3 for the other operand, sets bit
             * 0x100000000L, and calls the receiver after unlocking.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        InteropLibrary node__otherLib__ = null;
                        PythonObjectLibrary node__objectLib__ = null;
                        node__otherLib__ = this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                        // receiverPythonObjectLibrary_ is read as it is; nothing in this
                        // specialization assigns it.
                        node__objectLib__ = this.receiverPythonObjectLibrary_;
                        state = state | 0x100000000L;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isIdenticalOrUndefined(other, node__otherLib__, node__objectLib__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Uncached implementation that holds no state and gets every helper through getUncached on
         * each call, so one instance can serve any PNotImplemented receiver.
         */
        @GeneratedBy(PNotImplemented.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {
            }

            /**
             * Accepts exactly the PNotImplemented instances; the assertion also checks that such a
             * receiver has no dynamic dispatch target, because this export is chosen by the
             * receiver's class.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PNotImplemented) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PNotImplemented;
            }

            /**
             * Returns false, so this library is never inserted as a child and can be used from any
             * call site.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports MEGAMORPHIC because every receiver is handled generically, with no cached
             * cases.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses the route by sideEffecting: true uses doSideEffecting with the uncached
             * side-effecting display node, and false uses doNonSideEffecting, which takes no node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiverObj, boolean sideEffecting) {
                // Unlike the cached methods, this assertion reuses accepts, so it also runs the
                // dynamic dispatch check.
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                // The cast targets PythonAbstractObject, the type that the shared ToDisplayString
                // helpers take.
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                if (sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, receiver, sideEffecting);
            }

            /**
             * Forwards to the receiver's writeMember with uncached subscript-assignment,
             * attribute-setting, key and builtin-class helpers; UnsupportedMessageException and
             * UnknownIdentifierException propagate from the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiverObj, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                // getUncached(receiver) yields a PythonObjectLibrary for this particular receiver,
                // unlike the receiver-independent getUncached() used on the dynamic dispatch
                // factory in accepts.
                receiver.writeMember(name, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Passes the receiver uncached inherited-attribute lookup, binary-call, key, subscript
             * and foreign-conversion helpers, plus a PythonObjectLibrary for this receiver;
             * UnknownIdentifierException comes from the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiverObj, String name) throws UnknownIdentifierException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.readMember(name, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            /**
             * Answers through the receiver with a PythonObjectLibrary fetched for that receiver;
             * TruffleBoundary keeps this uncached lookup out of compiled code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.hasArrayElements((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

        }
    }
}
