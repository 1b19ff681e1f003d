/*
 * Implements the interop messages for PInt receivers through a cached node that routes each
 * message to the matching PInt method. Every message that needs helpers tests its own bit in the
 * shared state_ word. When that bit is clear, the node drops to the interpreter, and a
 * lock-guarded _AndSpecialize step creates the child nodes and profiles the method needs, sets the
 * bit, unlocks and then makes the call. The time and time-zone messages share one
 * ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode and two condition profiles,
 * each made only while still null, while their library children are replaced on each
 * specialization. Simple queries such as isNumber or fitsInByte forward straight to PInt.
 */
package com.oracle.graal.python.builtins.objects.ints;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the two library factories and the InteropLibrary export nested below; it keeps no
 * instance state of its own.
 */
@GeneratedBy(PInt.class)
final class PIntGen {

    /**
     * Resolved once for the class; createDispatched(3) on it builds the PythonObjectLibrary
     * children that the time and time-zone specializations pass to PInt.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of the dispatched InteropLibrary children used by isTimeZone, asTimeZone and
     * isIdenticalOrUndefined, and of the uncached library that the asShort boundary path fetches
     * on each call.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export of InteropLibrary for PInt; each message of its Cached node asserts that the receiver
     * is a PInt before casting it.
     */
    @GeneratedBy(PInt.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site node whose fast paths read only state_ and already inserted children, so
         * compiled code can fold the bit tests as constants until a new specialization invalidates
         * it.
         */
        @GeneratedBy(PInt.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Handed as-is to PInt.isIdenticalOrUndefined as its object library; that message
             * creates no PythonObjectLibrary child of its own.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * One bit per specialized message: 0x04000000 isTime, 0x08000000 asTime, 0x10000000
             * isTimeZone, 0x20000000 asTimeZone, 0x40000000 getMetaObject, 0x80000000
             * identityHashCode, 0x100000000 isIdenticalOrUndefined, 0x200000000 isBoolean,
             * 0x400000000 asBoolean, and 0x800000000 and 0x1000000000 for the two asShort paths.
             * Each write here ORs a bit in while holding the lock, and the volatile write
             * publishes the children stored before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Created on the first getMetaObject specialization and then kept; it is the only
             * helper PInt.getMetaObject receives.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone: whichever of them specializes
             * first creates it, and the others reuse it, so no single message may replace it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Profiles shared the same way by the four time messages; they are CompilationFinal
             * fields rather than children, so they are set once when null and never inserted.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Replaced with a fresh dispatched library on every isTime specialization, unlike the
             * shared children above.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            /**
             * Slow path for isTime: under the node lock it builds the children, sets bit
             * 0x04000000 and releases the lock before calling PInt.isTime, so the PInt call never
             * runs while holding the lock. The hasLock flag lets the finally block unlock only
             * when an exception came before the explicit unlock, such as one thrown while
             * inserting a child.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Read under the lock so the new bit is ORed into the current value; for
                    // example, a state of 0x40000000 becomes 0x44000000 here.
                    long state = state_;

                    this.isTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Set only after every child is in place, so a fast-path reader that sees the
                    // bit also sees non-null children.
                    state_ = state = state | 0x04000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Shared by asTime and asTimeZone and created by whichever of the two specializes
             * first.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Replaced on each asTime specialization.
             */
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;

            /**
             * When bit 0x08000000 is set, forwards to PInt.asTime with the cached children.
             * Otherwise it deoptimizes, because compiled code treated the CompilationFinal state
             * as having that bit clear, and then specializes.
             */
            public LocalTime asTime(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x08000000L) != 0) /* is-active asTime(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */ {
                    // This node itself serves as the InteropLibrary argument, so no extra child is
                    // needed.
                    InteropLibrary asTimeLib = this;
                    return value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(value);
                }
            }

            /**
             * Same lock pattern as the isTime slow path, but it also creates castToIntNode. Any
             * UnsupportedMessageException from PInt.asTime propagates after the lock has already
             * been released.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;

                    final InteropLibrary asTimeLib;
                    this.asTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    asTimeLib = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // For example, a node that first ran isTime holds 0x04000000 and now holds
                    // 0x0C000000. Both messages then reuse the same readTypeNode, isSubtypeNode
                    // and profiles.
                    state_ = state = state | 0x08000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Library children for isTimeZone, replaced on each of its specializations.
             */
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;

            /**
             * Bit 0x10000000 selects the cached call. Unlike asTime, this message passes a
             * separate dispatched InteropLibrary rather than this node.
             */
            @Override
            public boolean isTimeZone(Object receiverObject) {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x10000000L) != 0) /* is-active isTimeZone(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */ {
                    return value.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(value);
                }
            }

            /**
             * Slow path that builds the isTimeZone children under the lock and ORs in 0x10000000
             * before the unlocked call.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;

                    this.isTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // The limit is 2 here, while the asTimeZone interop child uses 3.
                    this.isTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(2)));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Library children for asTimeZone, replaced on each of its specializations.
             */
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Fast path on bit 0x20000000; it reuses castToIntNode, which asTime may already have
             * created.
             */
            public ZoneId asTimeZone(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x20000000L) != 0) /* is-active asTimeZone(PythonAbstractObject, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */ {
                    return value.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(value);
                }
            }

            /**
             * Slow path for asTimeZone. It fills any missing shared children, castToIntNode
             * included, so it works whether or not asTime specialized first.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;

                    this.asTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    this.asTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Example: a state of 0x08000000 left by asTime becomes 0x28000000 here.
                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards directly to PInt with no cached state, as do the other plain delegating
             * messages below.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PInt) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PInt) receiver).getLanguage();
            }

            /**
             * Needs no specialization, unlike getMetaObject, which needs a class node.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PInt) receiver).hasMetaObject();
            }

            /**
             * Bit 0x40000000 guards the cached GetClassNode. While the bit is clear, getClassThis
             * may still be null, so the slow path must run.
             */
            public Object getMetaObject(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x40000000L) != 0) /* is-active getMetaObject(PythonAbstractObject, GetClassNode) */ {
                    return value.getMetaObject(this.getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(value);
                }
            }

            /**
             * Creates getClassThis only if it is absent, sets 0x40000000 and calls PInt outside
             * the lock.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;

                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert((GetClassNode.create()));
                    }
                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Id node passed to PInt.identityHashCode and made on that message's first
             * specialization.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;

            /**
             * Bit 0x80000000 selects the cached id node. The L suffix makes the literal a positive
             * long, so the mask tests bit 31 alone instead of a sign-extended int.
             */
            @Override
            public int identityHashCode(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x80000000L) != 0) /* is-active identityHashCode(PythonAbstractObject, IdExpressionNode) */ {
                    return value.identityHashCode(this.identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(value);
                }
            }

            /**
             * Always inserts a new id node, with no null check, and then sets the bit.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;

                    this.identityHashCodeNode__idNode_ = super.insert((BuiltinFunctionsFactory.IdExpressionNodeGen.create()));
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Library for the other operand, created as a dispatched library with limit 3.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Bit 0x100000000 lies above bit 31, so this bit and the ones after it need state_ to
             * be a long. The cached call passes receiverPythonObjectLibrary_ as PInt's object
             * library.
             */
            protected TriState isIdenticalOrUndefined(Object receiverObject, Object other) {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x100000000L) != 0) /* is-active isIdenticalOrUndefined(PythonAbstractObject, Object, InteropLibrary, PythonObjectLibrary) */ {
                    final PythonObjectLibrary isIdenticalObjectLib = this.receiverPythonObjectLibrary_;
                    return value.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalObjectLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(value, other);
                }
            }

            /**
             * Slow path that inserts the other-operand library, sets 0x100000000 and compares
             * outside the lock.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject value, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;

                    final PythonObjectLibrary isIdenticalObjectLib;
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    isIdenticalObjectLib = this.receiverPythonObjectLibrary_;
                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalObjectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x200000000 marks that the context reference is set. The context itself is
             * fetched through that reference on every call rather than cached, so each call uses
             * the current PythonContext.
             */
            @Override
            public boolean isBoolean(Object receiverObject) {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x200000000L) != 0) /* is-active isBoolean(PythonAbstractObject, PythonContext) */ {
                    final PythonContext booleanContext = this.pythonLanguageContextReference_.get();
                    return value.isBoolean(booleanContext);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isBooleanNode_AndSpecialize(value);
                }
            }

            /**
             * Looked up once from PythonLanguage and shared by isBoolean and asBoolean; whichever
             * of them specializes first sets it.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

            /**
             * Slow path that fills the context reference if it is still null, reads the current
             * context and sets 0x200000000.
             */
            private boolean isBooleanNode_AndSpecialize(PInt value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;

                    final PythonContext booleanContext;
                    if (pythonLanguageContextReference_ == null) {
                        pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);
                    }
                    booleanContext = pythonLanguageContextReference_.get();
                    state_ = state = state | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.isBoolean(booleanContext);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses the same context scheme as isBoolean under bit 0x400000000. An asBoolean
             * specialization that runs after isBoolean reuses the reference already looked up.
             */
            @Override
            public boolean asBoolean(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x400000000L) != 0) /* is-active asBoolean(PythonAbstractObject, PythonContext) */ {
                    final PythonContext asBooleanContext = this.pythonLanguageContextReference_.get();
                    return value.asBoolean(asBooleanContext);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asBooleanNode_AndSpecialize(value);
                }
            }

            private boolean asBooleanNode_AndSpecialize(PInt value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;

                    final PythonContext asBooleanContext;
                    if (pythonLanguageContextReference_ == null) {
                        pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);
                    }
                    asBooleanContext = pythonLanguageContextReference_.get();
                    state_ = state = state | 0x400000000L;
                    lock.unlock();
                    hasLock = false;
                    return value.asBoolean(asBooleanContext);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Plain forwards to PInt for the number queries; among the number messages, only
             * asShort keeps cached state.
             */
            @Override
            public boolean isNumber(Object receiver) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PInt) receiver).isNumber();
            }

            @Override
            public boolean fitsInByte(Object receiver) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PInt) receiver).fitsInByte();
            }

            @Override
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PInt) receiver).asByte();
            }

            @Override
            public boolean fitsInShort(Object receiver) {
                assert receiver instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PInt) receiver).fitsInShort();
            }

            /**
             * Cached interop library for the receiver's intValue, used under bit 0x800000000 and
             * only after accepts confirms it handles that value.
             */
            @Node.Child private InteropLibrary asShortNode__asShort0_interop_;

            /**
             * Mask 0x1800000000 is the union of both asShort bits. If the cached bit is set and
             * accepts is true for value.intValue(), the cached library is used; otherwise, if the
             * uncached bit is set, the boundary path runs. For example, a state holding only
             * 0x800000000 with a value the cached library rejects skips both branches.
             */
            @Override
            public short asShort(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject instanceof PInt : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                final PInt value = (PInt) receiverObject;
                long state = state_;
                if ((state & 0x1800000000L) != 0) /* is-active asShort(PythonAbstractObject, InteropLibrary) || asShort(PythonAbstractObject) */ {
                    if ((state & 0x800000000L) != 0 && asShortNode__asShort0_interop_.accepts(value.intValue())) {
                        /* Implicit cast to primitive int. */
                        return value.asShort(asShortNode__asShort0_interop_);
                    } else if ((state & 0x1000000000L) != 0) {
                        return asShort1Boundary(state, value);
                    }
                }
                // Reached when no active asShort path fits this value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asShortNode_AndSpecialize(value);
            }

            /**
             * The boundary keeps this method out of compiled code. It fetches an uncached library
             * for the receiver's intValue on each call instead of holding a child.
             */
            @CompilerDirectives.TruffleBoundary
            private short asShort1Boundary(long state, PInt value) throws UnsupportedMessageException {
                Node prev_ = null;
                // Makes this node the current encapsulating node while the uncached library runs,
                // because that library is not adopted under this node. prev_ keeps the earlier
                // value so nested calls are restored.
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                prev_ = encapsulating_.set(this);
                try {
                    /* Implicit cast to primitive int. */
                    final InteropLibrary asShortUncachedInterop = INTEROP_LIBRARY_.getUncached(value.intValue());
                    return value.asShort(asShortUncachedInterop);
                } finally {
                    // Restored even when asShort throws, so the caller sees its own encapsulating
                    // node again.
                    encapsulating_.set(prev_);
                }
            }

        }
    }
}
