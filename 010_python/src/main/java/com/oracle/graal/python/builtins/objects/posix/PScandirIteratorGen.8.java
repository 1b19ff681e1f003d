/*
 * Supplies the InteropLibrary messages for PScandirIterator receivers in two forms: a cached node
 * that specializes each message the first time it is used, and an uncached variant that looks up
 * helper nodes on every call. In the cached form, each message tests its own bit in one shared
 * long state word. When the bit is clear, the message leaves compiled code, takes the node lock,
 * inserts the child nodes and profiles it needs, sets the bit, releases the lock and then calls
 * the matching method on the receiver. The four time and time-zone messages share the attribute
 * reader, subtype check, int cast and module profiles, so whichever of them specializes first
 * creates those helpers and the others reuse them. The uncached form passes uncached helpers
 * straight into PythonAbstractObject methods, each behind a Truffle boundary.
 */
package com.oracle.graal.python.builtins.objects.posix;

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
 * Holds the library factories shared by the nested export classes, together with the
 * InteropLibrary export for PScandirIterator.
 */
@GeneratedBy(PScandirIterator.class)
final class PScandirIteratorGen {

    /**
     * Resolved once when the class loads. The uncached accepts check uses it to assert that a
     * PScandirIterator receiver has no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of every PythonObjectLibrary used here. The cached specializations take dispatched
     * instances with a limit of 3, and the uncached member operations take an uncached instance
     * looked up for the specific receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Source of the dispatched InteropLibrary children for the time-zone and identity messages.
     * The limit passed differs by message: 2 for isTimeZone and 3 for asTimeZone and
     * isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations that accept PScandirIterator
     * receivers.
     */
    @GeneratedBy(PScandirIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based implementation. The volatile long state_ records which messages are already
         * specialized, and the child fields below are filled lazily under the node lock. Because
         * state_ is CompilationFinal, compiled code treats its bits as constants, so each fast
         * path costs only a bit test. Every change to a bit comes after
         * transferToInterpreterAndInvalidate, so compiled code that relied on the old bits is
         * thrown away.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Handed to the receiver as its object library in isIdenticalOrUndefined. It is copied
             * into a local before the call.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of specialized messages: bit 26 isTime, 27 asTime, 28 isTimeZone, 29
             * asTimeZone, 30 getMetaObject, 31 identityHashCode, 32 isIdenticalOrUndefined. Bit 32
             * is 1L << 32 = 4294967296, which is past int range, so the word must be a long. The
             * shown code only ever adds bits with OR and never clears them.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Class lookup used only by getMetaObject. It is created on the first getMetaObject
             * call that finds it missing.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Attribute reader shared by all four time and time-zone messages. Whichever of them
             * specializes first creates it, and the others find it non-null and keep it.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Subtype check shared in the same way as readTypeNode by the four time and time-zone
             * messages.
             */
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Branch profiles shared by the time and time-zone messages. They are plain objects
             * rather than child nodes, so they are assigned directly instead of through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Int cast needed only by asTime and asTimeZone, and shared between the two.
             */
            @Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Each time and time-zone message keeps its own PythonObjectLibrary child, so their
             * dispatch caches fill independently of one another.
             */
            @Child private PythonObjectLibrary isTimeNode__plib_;
            @Child private PythonObjectLibrary asTimeNode__plib_;
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Dispatched InteropLibrary for isTimeZone, created with a cache limit of 2.
             */
            @Child private InteropLibrary isTimeZoneNode__lib_;
            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            /**
             * Dispatched InteropLibrary for asTimeZone, created with limit 3. By contrast, asTime
             * passes this node itself as its InteropLibrary and has no such field.
             */
            @Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Id node used by identityHashCode to compute the receiver's identity hash.
             */
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Library applied to the other operand when isIdenticalOrUndefined compares it with
             * the receiver.
             */
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Fast path for bit 26: forwards to the receiver with the cached children. If the bit
             * is clear, it deoptimizes and specializes instead. The cast depends on the caller
             * having checked accepts, and the assertion states that precondition.
             */
            @Override
            public boolean isTime(
                            Object receiverArg) {
                assert receiverArg instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver_ = (PScandirIterator) receiverArg;
                // Reads the volatile field once, so the test and the branch it chooses see the
                // same value.
                long state_ = this.state_;
                if ((state_ & 0b100000000000000000000000000L) != 0 /* is-implemented isTime(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    /*
                     * State 26 Bit 0: isTime(PythonAbstractObject, PythonObjectLibrary,
                     * ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile,
                     * ConditionProfile)
                     *
                     */
                    return receiver_.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    // Invalidates compiled code built on the old state before the slow path
                    // changes state_ and inserts children.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Slow path for isTime, entered with bit 26 clear. Under the node lock it inserts a
             * fresh dispatched isTime library with limit 3 and creates any shared helper not yet
             * present, then publishes bit 26 (1L << 26 = 67108864). Because readTypeNode,
             * isSubtypeNode and the profiles are null-checked, helpers left by an earlier asTime
             * or isTimeZone specialization are reused rather than replaced.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject receiver_) {
                // The lock serializes concurrent specializations on the same node, so child
                // inserts and state_ updates from two threads cannot interleave.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    // insert adopts the new library as a child of this node. Keeping it in a field
                    // lets the fast path reach it without any lookup.
                    this.isTimeNode__plib_ = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is written only after every child it needs is in place. A thread
                    // that sees the bit set on the fast path therefore finds those children
                    // already assigned.
                    state_ = this.state_ = state_ | 0b100000000000000000000000000L /* add-implemented isTime(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    // Releases the lock before calling the receiver, so the receiver's work does
                    // not run while the lock is held. Clearing hasLock stops the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    // Unlocks only when an exception was thrown before the explicit unlock, for
                    // example while a child node was being created.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 27. It passes this node as the InteropLibrary argument, so interop
             * calls the receiver makes on that library come back through this same cached node and
             * its specializations.
             */
            @Override
            public LocalTime asTime(
                            Object receiverArg) throws UnsupportedMessageException {
                assert receiverArg instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver_ = (PScandirIterator) receiverArg;
                long state_ = this.state_;
                if ((state_ & 0b1000000000000000000000000000L) != 0 /* is-implemented asTime(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    /*
                     * State 27 Bit 0: asTime(PythonAbstractObject, PythonObjectLibrary,
                     * ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode,
                     * InteropLibrary, ConditionProfile, ConditionProfile)
                     *
                     */
                    InteropLibrary asTimeNode__lib__ = this;
                    return receiver_.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(receiver_);
                }
            }

            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver_) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    // Starts as null and is then set to this, matching the fast path, where the
                    // node itself serves as the library.
                    InteropLibrary asTimeNode__lib__ = null;
                    this.asTimeNode__plib_ = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // castToIntNode is shared with asTimeZone, so only whichever of the two
                    // specializes first creates it.
                    if (castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Publishes bit 27, which is 1L << 27 = 134217728, only after the int cast and
                    // the shared helpers exist.
                    state_ = this.state_ = state_ | 0b1000000000000000000000000000L /* add-implemented asTime(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 28. Unlike isTime, this message also hands the receiver a
             * dispatched InteropLibrary child of its own.
             */
            @Override
            public boolean isTimeZone(
                            Object receiverArg) {
                assert receiverArg instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver_ = (PScandirIterator) receiverArg;
                long state_ = this.state_;
                if ((state_ & 0b10000000000000000000000000000L) != 0 /* is-implemented isTimeZone(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    /*
                     * State 28 Bit 0: isTimeZone(PythonAbstractObject, PythonObjectLibrary,
                     * ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile,
                     * ConditionProfile)
                     *
                     */
                    return receiver_.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(receiver_);
                }
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    // Replaces the isTimeZone PythonObjectLibrary on every slow-path entry. Only
                    // the shared helpers below are kept when already present.
                    this.isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Created with dispatch limit 2, smaller than the limit of 3 used by the other
                    // dispatched libraries in this node.
                    this.isTimeZoneNode__lib_ = super.insert((InteropLibrary) (INTEROP_LIBRARY_.createDispatched(2)));
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = this.state_ = state_ | 0b10000000000000000000000000000L /* add-implemented isTimeZone(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 29. It combines its own PythonObjectLibrary, its own dispatched
             * InteropLibrary and the int cast shared with asTime.
             */
            @Override
            public ZoneId asTimeZone(
                            Object receiverArg) throws UnsupportedMessageException {
                assert receiverArg instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver_ = (PScandirIterator) receiverArg;
                long state_ = this.state_;
                if ((state_ & 0b100000000000000000000000000000L) != 0 /* is-implemented asTimeZone(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    /*
                     * State 29 Bit 0: asTimeZone(PythonAbstractObject, PythonObjectLibrary,
                     * ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode,
                     * InteropLibrary, ConditionProfile, ConditionProfile)
                     *
                     */
                    return receiver_.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(receiver_);
                }
            }

            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver_) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    this.asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Limit 3 here against 2 in isTimeZone. The two are separate children, so each
                    // keeps its own dispatch cache.
                    this.asTimeZoneNode__lib_ = super.insert((InteropLibrary) (INTEROP_LIBRARY_.createDispatched(3)));
                    if (dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = this.state_ = state_ | 0b100000000000000000000000000000L /* add-implemented asTimeZone(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hasLanguage, getLanguage and hasMetaObject need no children, so they forward
             * straight to the receiver without reading or changing state_.
             */
            @Override
            public boolean hasLanguage(
                            Object receiver) {
                assert receiver instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PScandirIterator) receiver).hasLanguage();
            }

            /**
             * Forwards directly to the receiver, so any UnsupportedMessageException comes from the
             * receiver itself.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(
                            Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PScandirIterator) receiver).getLanguage();
            }

            @Override
            public boolean hasMetaObject(
                            Object receiver) {
                assert receiver instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PScandirIterator) receiver).hasMetaObject();
            }

            /**
             * Fast path for bit 30. The receiver uses getClassThis to find its Python class, which
             * it returns as the meta object.
             */
            @Override
            public Object getMetaObject(
                            Object receiverArg) throws UnsupportedMessageException {
                assert receiverArg instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver_ = (PScandirIterator) receiverArg;
                long state_ = this.state_;
                if ((state_ & 0b1000000000000000000000000000000L) != 0 /* is-implemented getMetaObject(PythonAbstractObject, GetClassNode) */) {
                    /*
                     * State 30 Bit 0: getMetaObject(PythonAbstractObject, GetClassNode)
                     *
                     */
                    return receiver_.getMetaObject(getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Slow path that creates the GetClassNode only if it is missing, then publishes bit 30
             * (1L << 30 = 1073741824) before calling the receiver without the lock.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    if (getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = this.state_ = state_ | 0b1000000000000000000000000000000L /* add-implemented getMetaObject(PythonAbstractObject, GetClassNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 31, where the receiver derives its hash through the id node. 1L <<
             * 31 = 2147483648 already exceeds Integer.MAX_VALUE, so this bit also depends on
             * state_ being a long.
             */
            @Override
            public int identityHashCode(
                            Object receiverArg) throws UnsupportedMessageException {
                assert receiverArg instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver_ = (PScandirIterator) receiverArg;
                long state_ = this.state_;
                if ((state_ & 0b10000000000000000000000000000000L) != 0 /* is-implemented identityHashCode(PythonAbstractObject, IdExpressionNode) */) {
                    /*
                     * State 31 Bit 0: identityHashCode(PythonAbstractObject, IdExpressionNode)
                     *
                     */
                    return receiver_.identityHashCode(identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(receiver_);
                }
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    // Creates the id node through its factory and inserts it as a child. There is
                    // no null check, unlike the shared helpers.
                    this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = this.state_ = state_ | 0b10000000000000000000000000000000L /* add-implemented identityHashCode(PythonAbstractObject, IdExpressionNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 32. The other operand goes through
             * isIdenticalOrUndefinedNode__otherLib_, and the receiver gets
             * receiverPythonObjectLibrary_ as its object library.
             */
            @Override
            protected TriState isIdenticalOrUndefined(
                            Object receiverArg,
                            Object other) {
                assert receiverArg instanceof PScandirIterator : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PScandirIterator receiver_ = (PScandirIterator) receiverArg;
                long state_ = this.state_;
                if ((state_ & 0b100000000000000000000000000000000L) != 0 /* is-implemented isIdenticalOrUndefined(PythonAbstractObject, Object, InteropLibrary, PythonObjectLibrary) */) {
                    /*
                     * State 32 Bit 0: isIdenticalOrUndefined(PythonAbstractObject, Object,
                     * InteropLibrary, PythonObjectLibrary)
                     *
                     */
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    return receiver_.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(receiver_, other);
                }
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver_,
                            Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_ = this.state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    // Dispatched library for the other operand, with limit 3, inserted as a child
                    // before bit 32 is published.
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) (INTEROP_LIBRARY_.createDispatched(3)));
                    isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    state_ = this.state_ = state_ | 0b100000000000000000000000000000000L /* add-implemented isIdenticalOrUndefined(PythonAbstractObject, Object, InteropLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Variant used outside a node tree. It holds no fields, cannot be adopted, reports
         * megamorphic cost, and its member operations look up uncached helper nodes at call time.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            /**
             * Accepts any PScandirIterator instance. The assertion checks that such a receiver has
             * no dynamic dispatch target, since this export is bound to the receiver's class
             * directly.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(
                            Object receiver) {
                assert !(receiver instanceof PScandirIterator) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PScandirIterator;
            }

            /**
             * Returning false keeps this instance out of any AST as a child. It has no children of
             * its own to adopt.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because a single instance serves every receiver without
             * caching anything.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Chooses the helper by the sideEffecting flag. When it is true, the uncached
             * side-effecting display node is passed in. When it is false, the non-side-effecting
             * static helper is called and needs no node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(
                            Object receiverArg,
                            boolean sideEffecting) {
                // The assertion calls the accepts method above and so checks for PScandirIterator,
                // while the cast that follows needs only PythonAbstractObject.
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverArg;
                if (sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else {
                    if (!sideEffecting) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                    } else {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, receiver, sideEffecting);
                    }
                }
            }

            /**
             * Forwards to PythonAbstractObject.writeMember with uncached helpers:
             * subscript-assign, the two key helpers, set-attribute, the builtin-class profile, and
             * a PythonObjectLibrary looked up for this receiver. The boundary annotation keeps
             * this lookup-heavy path out of partial evaluation. Exceptions from the receiver
             * propagate unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(
                            Object receiverArg,
                            String name,
                            Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverArg;
                receiver.writeMember(name, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Follows the same pattern for reads: inherited-attribute lookup, binary-method call,
             * the two key helpers, the subscript node and the foreign conversion node, all
             * uncached, plus the receiver's own PythonObjectLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(
                            Object receiverArg,
                            String name) throws UnknownIdentifierException {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverArg;
                return receiver.readMember(name, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            /**
             * Answers through the receiver, passing an uncached PythonObjectLibrary obtained for
             * that particular receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(
                            Object receiverArg) {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverArg;
                return receiver.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }
        }
    }
}
