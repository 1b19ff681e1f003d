/*
 * Exposes Python tuple objects (PTuple) through Truffle's InteropLibrary, so other languages can
 * ask them for a time, a time zone, a number, a string, a meta object, an identity hash or an
 * identity comparison. The Cached library holds child nodes and one state_ bitmask. Each message
 * that needs nodes follows the same path: a fast path forwards to the matching PTuple method while
 * its bit is set. Otherwise it drops to the interpreter, and a locked *_AndSpecialize method
 * creates the nodes, sets the bit and makes the same call. The time and time-zone messages share
 * their attribute-reading, subtype and profile nodes, so whichever message specializes first
 * creates them. The Uncached library only answers accepts and carries no nodes.
 */
package com.oracle.graal.python.builtins.objects.tuple;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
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
 * Holds the InteropLibrary export for PTuple plus the static library factories that its
 * specializers use to create dispatched child libraries.
 */
@GeneratedBy(PTuple.class)
final class PTupleGen {

    /**
     * Groups the two InteropLibrary implementations for PTuple: Cached, which specializes in place
     * as nodes are first needed, and Uncached, which only answers accepts, isAdoptable and
     * getCost.
     */
    @GeneratedBy(PTuple.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node-based InteropLibrary for one PTuple call site; every message asserts that its
         * receiver is a PTuple and that this library has been adopted into a node tree before it
         * does anything.
         */
        @GeneratedBy(PTuple.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed by the identity comparison as its PythonObjectLibrary argument; the
             * specializer only reads this field and does not create it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Bitmask with one bit per message that has been specialized, for example 0x2000000
             * for asTime and 0x10000000 for getMetaObject; it is compilation-final, so compiled
             * code folds it as a constant and must be invalidated before a new bit can take
             * effect.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Class lookup used by getMetaObject; it is created only once, on the first
             * getMetaObject specialization.
             */
            @Node.Child private GetClassNode getClassThis;

            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone; each specializer creates it
             * only when it is still null, so all four messages end up using one instance.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;

            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * Shared by the same four time messages and, like the nodes above, created only if no
             * earlier specialization has already made it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;

            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;

            /**
             * Shared integer cast used by asTime and asTimeZone; whichever of the two specializes
             * first creates it.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;

            /**
             * Each time message keeps its own PythonObjectLibrary field, unlike the shared nodes,
             * and its specializer replaces the field every time it runs.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;

            @Node.Child private PythonObjectLibrary asTimeNode__plib_;

            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;

            /**
             * Interop libraries for the time-zone messages, dispatched with a limit of 2 for
             * isTimeZone and 3 for asTimeZone.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;

            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;

            @Node.Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Node that computes the value returned by identityHashCode, created when
             * identityHashCode first specializes.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;

            /**
             * Dispatched interop library for the other operand of an identity comparison, with a
             * limit of 3.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Sets up isTime under the node lock: it creates a dispatched PythonObjectLibrary and,
             * where missing, the shared type, subtype and profile nodes, then sets bit 0x1000000
             * and delegates to PTuple.isTime.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                // hasLock records whether the finally block still has to release the lock; it
                // becomes false once the explicit unlock before the call has run.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is re-read after the lock is taken, so the OR below keeps any bit that
                // another specializer set in the meantime.
                int state_ = this.state_;
                try {
                    // createDispatched(3) gives a library that caches up to three receiver kinds
                    // before it falls back to a generic path.
                    this.isTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    // The null checks let these nodes be created by whichever time or time-zone
                    // message arrives first; later specializers reuse them instead of inserting a
                    // second copy.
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
                    // The bit is set only after every node the fast path reads has been inserted,
                    // so a caller that sees the bit never finds a null child.
                    this.state_ = state_ = state_ | 0x1000000 /* add active isTime(PTuple, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    // The lock is released before the PTuple method runs, so the lock is not held
                    // while that method does its work.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    // Reached with the lock still held only if node creation or the state update
                    // throws; the lock is then released here so it is not left locked.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the tuple as a java.time.LocalTime by delegating to PTuple.asTime with the
             * cached nodes; the result and any UnsupportedMessageException come from that method.
             */
            public LocalTime asTime(Object arg0Value) throws UnsupportedMessageException {
                // Both assertions run only when assertions are enabled; the cast on the next line
                // is what actually requires a PTuple.
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value_ = (PTuple) arg0Value;
                int state_ = this.state_;
                // Fast path: the bit is set only once every node this call passes has been
                // inserted, so none of them is null here.
                if ((state_ & 0x2000000) != 0 /* is active asTime(PTuple, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    // This library itself is passed as the InteropLibrary argument, so no separate
                    // interop node is created for asTime.
                    InteropLibrary asTimeLib = this;
                    return arg0Value_.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // Throws away compiled code that assumed the bit was clear, so the next
                // compilation sees the bit that the specializer sets.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(arg0Value_);
            }

            /**
             * Same shape as the isTime specializer, but it also creates the shared cast node and
             * passes this library as asTimeLib before setting bit 0x2000000.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject arg0Value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    // asTimeLib starts as null and is set to this once the child nodes exist; the
                    // fast path uses this directly.
                    InteropLibrary asTimeLib = null;
                    // Replaces asTimeNode__plib_ each time this runs and does not check for null,
                    // unlike the shared nodes that follow.
                    this.asTimeNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // The cast node is shared with asTimeZone, so only whichever of the two
                    // messages runs first creates it.
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeLib = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    // Bit 0x2000000 marks asTime as active; from now on asTime takes the fast path
                    // without the lock.
                    this.state_ = state_ = state_ | 0x2000000 /* add active asTime(PTuple, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Asks PTuple.isTimeZone whether the tuple can stand for a time zone; on the first
             * call it specializes under the lock, and later calls with bit 0x4000000 set go
             * straight to the PTuple method.
             */
            @Override
            public boolean isTimeZone(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value_ = (PTuple) arg0Value;
                int state_ = this.state_;
                // On the fast path the shared nodes are passed together with the isTimeZone-only
                // plib and interop library fields.
                if ((state_ & 0x4000000) != 0 /* is active isTimeZone(PTuple, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return arg0Value_.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                // Leaves compiled code before specializing, since state_ is compilation-final and
                // the new bit must be seen by a fresh compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(arg0Value_);
            }

            /**
             * Creates the isTimeZone-only libraries and any missing shared nodes, sets bit
             * 0x4000000 after the nodes exist, unlocks, and then calls PTuple.isTimeZone.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    this.isTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Its interop library is dispatched with a limit of 2, whereas asTimeZone uses
                    // 3 for its own.
                    this.isTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(2)));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state_ = state_ | 0x4000000 /* add active isTimeZone(PTuple, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the tuple to a java.time.ZoneId through PTuple.asTimeZone; when bit
             * 0x8000000 is clear it specializes first, and any UnsupportedMessageException comes
             * from the PTuple method.
             */
            @Override
            public ZoneId asTimeZone(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value_ = (PTuple) arg0Value;
                int state_ = this.state_;
                // Fast path: it uses the cast node shared with asTime and its own plib and interop
                // library fields.
                if ((state_ & 0x8000000) != 0 /* is active asTimeZone(PTuple, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                    return arg0Value_.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(arg0Value_);
            }

            /**
             * Creates the asTimeZone libraries and any missing shared nodes, including the cast
             * node, then sets bit 0x8000000 and delegates.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject arg0Value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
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
                    // A separate dispatched interop library with a limit of 3; it is not shared
                    // with isTimeZone.
                    this.asTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }
                    this.state_ = state_ = state_ | 0x8000000 /* add active asTimeZone(PTuple, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * These messages carry no cached state, so they forward straight to the same-named
             * PTuple method without reading state_.
             */
            @Override
            public boolean hasLanguage(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).hasMetaObject();
            }

            /**
             * Returns the tuple's meta object by passing a cached GetClassNode to
             * PTuple.getMetaObject; bit 0x10000000 shows whether that node exists yet.
             */
            @Override
            public Object getMetaObject(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value_ = (PTuple) arg0Value;
                int state_ = this.state_;
                // Only getClassThis is needed here, so this path shares no nodes with the time
                // messages.
                if ((state_ & 0x10000000) != 0 /* is active getMetaObject(PTuple, GetClassNode) */) {
                    return arg0Value_.getMetaObject(this.getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(arg0Value_);
            }

            /**
             * Creates the GetClassNode if it is missing, sets bit 0x10000000 and calls
             * PTuple.getMetaObject after releasing the lock.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    // The null check keeps one class-lookup node even if two threads queue on the
                    // lock before the bit is set.
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    this.state_ = state_ = state_ | 0x10000000 /* add active getMetaObject(PTuple, GetClassNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Gets the identity hash from PTuple.identityHashCode, which is given the cached
             * IdExpressionNode; bit 0x20000000 shows the node is present.
             */
            @Override
            public int identityHashCode(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value_ = (PTuple) arg0Value;
                int state_ = this.state_;
                if ((state_ & 0x20000000) != 0 /* is active identityHashCode(PTuple, IdExpressionNode) */) {
                    return arg0Value_.identityHashCode(this.identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(arg0Value_);
            }

            /**
             * Inserts a fresh IdExpressionNode, sets bit 0x20000000 and then computes the hash
             * with it outside the lock.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    // The node comes from BuiltinFunctionsFactory; it is not null-checked, so each
                    // run of this specializer replaces it.
                    this.identityHashCodeNode__idNode_ = super.insert((BuiltinFunctionsFactory.IdExpressionNodeGen.create()));
                    this.state_ = state_ = state_ | 0x20000000 /* add active identityHashCode(PTuple, IdExpressionNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Compares the tuple with arg1Value for identity by delegating to
             * PTuple.isIdenticalOrUndefined, which returns a TriState: true, false or undefined.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object arg0Value, Object arg1Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PTuple arg0Value_ = (PTuple) arg0Value;
                int state_ = this.state_;
                // Once bit 0x40000000 is set, the other operand is handled through the dispatched
                // otherLib and the receiver through receiverPythonObjectLibrary_.
                if ((state_ & 0x40000000) != 0 /* is active isIdenticalOrUndefined(PTuple, Object, InteropLibrary, PythonObjectLibrary) */) {
                    // Copied into a local so the fast path passes the same library that the
                    // specializer passed.
                    PythonObjectLibrary identicalObjectLib = this.receiverPythonObjectLibrary_;
                    return arg0Value_.isIdenticalOrUndefined(arg1Value, this.isIdenticalOrUndefinedNode__otherLib_, identicalObjectLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(arg0Value_, arg1Value);
            }

            /**
             * Inserts the interop library for the other operand, takes
             * receiverPythonObjectLibrary_ as it stands, sets bit 0x40000000 and delegates outside
             * the lock.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary identicalObjectLib = null;
                    // Dispatched with a limit of 3, so up to three kinds of other operand are
                    // cached at this site.
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    identicalObjectLib = this.receiverPythonObjectLibrary_;
                    this.state_ = state_ = state_ | 0x40000000 /* add active isIdenticalOrUndefined(PTuple, Object, InteropLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isIdenticalOrUndefined(arg1Value, this.isIdenticalOrUndefinedNode__otherLib_, identicalObjectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The number conversions below all forward directly to PTuple without child nodes or
             * state bits; any UnsupportedMessageException comes from the PTuple method.
             */
            @Override
            public boolean isNumber(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).isNumber();
            }

            /**
             * As with the other as* methods, this forwards to PTuple.asByte and takes no lock,
             * since no specialization state is involved.
             */
            @Override
            public byte asByte(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).asByte();
            }

            @Override
            public boolean fitsInByte(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).fitsInByte();
            }

            @Override
            public short asShort(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).asShort();
            }

            @Override
            public boolean fitsInShort(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).fitsInShort();
            }

            @Override
            public int asInt(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).asInt();
            }

            @Override
            public boolean fitsInInt(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).fitsInInt();
            }

            @Override
            public long asLong(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).asLong();
            }

            @Override
            public boolean fitsInLong(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).fitsInLong();
            }

            @Override
            public float asFloat(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).asFloat();
            }

            @Override
            public boolean fitsInFloat(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).fitsInFloat();
            }

            @Override
            public double asDouble(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).asDouble();
            }

            @Override
            public boolean fitsInDouble(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).fitsInDouble();
            }

            /**
             * The string messages use the same direct forwarding as the number messages.
             */
            @Override
            public boolean isString(Object arg0Value) {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).isString();
            }

            @Override
            public String asString(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value instanceof PTuple : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PTuple) arg0Value).asString();
            }
        }

        /**
         * Library used without a node: accepts answers true for any PTuple, and it cannot be
         * adopted.
         */
        @GeneratedBy(PTuple.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * It has no fields, so construction needs no setup.
             */
            Uncached() {
            }

            /**
             * Runs behind a TruffleBoundary, so the instanceof test and the assertion are not
             * compiled into the caller.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value) {
                // With assertions enabled, checks that a PTuple receiver exports no
                // DynamicDispatchLibrary target; otherwise the dispatch would be expected to go
                // elsewhere.
                assert !(arg0Value instanceof PTuple) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0Value) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (arg0Value instanceof PTuple) {
                    return true;
                }
                return false;
            }

            /**
             * Returning false stops this instance from being inserted as a child node into a tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports MEGAMORPHIC because this library caches nothing for any particular receiver.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
        }
    }
    /**
     * Used only by the Uncached accepts assertion to check that PTuple has no dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of the dispatched PythonObjectLibrary children that the time and time-zone
     * specializers create with a limit of 3.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Source of the dispatched InteropLibrary children for the time-zone messages and for the
     * other operand of the identity comparison.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
}
