/*
 * Answers Truffle interop messages for PCell receivers in two forms: a cached node and an uncached
 * instance. The cached form keeps a bit set in state_, one bit per message whose helper nodes
 * exist. The first call of a message takes a locked slow path that lazily inserts those nodes,
 * sets the bit and delegates to the matching method on the receiver; later calls see the bit and
 * delegate straight away. Several helper nodes and condition profiles are shared by the time and
 * time-zone messages and are created only by whichever slow path runs first. The uncached form
 * fetches uncached nodes and libraries on every call and runs behind TruffleBoundary.
 */
package com.oracle.graal.python.builtins.objects.cell;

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

@GeneratedBy(PCell.class)
final class PCellGen {

    /**
     * Resolved once when the class loads. The cached path uses these factories to create
     * dispatched child libraries, and the uncached path uses them to obtain uncached instances for
     * a given receiver.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds both implementations of InteropLibrary for PCell: the cached node used in adopted ASTs
     * and the uncached one used where no node can be adopted.
     */
    @GeneratedBy(PCell.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each child field is adopted through super.insert, so it becomes part of this node's
         * tree. Specializing is serialized through the lock from getLock, while the fast paths
         * read state_ without locking.
         */
        @GeneratedBy(PCell.class)
        private static final class Cached extends InteropLibrary {

            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * readTypeNode and isSubtypeNode are shared by isTime, asTime, isTimeZone and
             * asTimeZone. Each slow path creates them only when they are still null, so whichever
             * message specializes first creates them and the others reuse them.
             */
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private GetClassNode getClassThis;
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            /**
             * Both profiles are shared by the four time and time-zone messages. CompilationFinal
             * lets compiled code treat the stored profile reference as a constant, so it must only
             * change on a slow path that has already invalidated compiled code.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;

            /**
             * One bit per specialized message: 0x4000000 isTime, 0x8000000 asTime, 0x10000000
             * isTimeZone, 0x20000000 asTimeZone, 0x40000000 getMetaObject, 0x80000000
             * identityHashCode, 0x100000000 isIdenticalOrUndefined. Each bit is written only after
             * that message's child fields are assigned, so a set bit means the fast path can use
             * them. The field is volatile, so another thread's fast path sees a bit only together
             * with the nodes written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Slow path that prepares the nodes needed by PCell.isTime, records bit 0x4000000 and
             * then answers the query itself.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read while the lock is held, so the OR below adds to the newest bits
                // rather than overwriting a bit another thread has just set.
                long state = this.state_;

                try {
                    // A dispatched library with a cache limit of 3, so it can specialize on up to
                    // three receiver shapes before going generic.
                    this.isTimeNode__plib_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }

                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }

                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }

                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }

                    // The lock is released before calling into the receiver, so the Python-level
                    // work (attribute reads, subtype checks) never runs while the lock is held.
                    // Clearing hasLock stops the finally block from unlocking a second time.
                    this.state_ = state = state | 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    boolean result = value.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                    return result;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }

                }
            }

            /**
             * Example trace: with state_ at 0, 0 & 0x8000000 is 0, so the call goes to the slow
             * path. That path leaves state_ at 0x8000000, and the next call sees a non-zero mask
             * and takes the direct branch using the stored nodes.
             */
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                long state = this.state_;

                if ((state & 0x8000000L) == 0L) {
                    // Invalidates any compiled code that assumed this message was unspecialized,
                    // so the new state and child nodes are picked up when the code is compiled
                    // again.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.asTimeNode_AndSpecialize(value);
                } else {
                    // This node itself is passed as the interop library the receiver uses for its
                    // conversion, so no separate child library is needed for asTime.
                    InteropLibrary asTimeLib = this;
                    return value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
            }

            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                LocalTime result;
                try {
                    InteropLibrary asTimeLib = null;
                    long s = this.state_;
                    this.asTimeNode__plib_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }

                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }

                    // castToIntNode is shared with asTimeZone, hence the null check: whichever of
                    // the two specializes first creates it.
                    if (this.castToIntNode == null) {
                        this.castToIntNode = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    }

                    asTimeLib = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }

                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }

                    // The bit is set only after every child node above has been inserted, keeping
                    // the rule that a set bit means the fast path's fields are ready.
                    this.state_ = s | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    // The result is computed without the lock and returned after the finally
                    // block; if the receiver throws UnsupportedMessageException, the bit stays set
                    // and later calls go straight to the receiver.
                    result = value.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }

                }

                return result;
            }

            /**
             * Follows the same bit-check pattern with bit 0x10000000; the fast path passes this
             * message's own object and interop libraries together with the shared nodes and
             * profiles.
             */
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                long state = this.state_;

                if ((state & 0x10000000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.isTimeZoneNode_AndSpecialize(value);
                } else {
                    return value.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                }
            }

            /**
             * Same locking protocol as the other slow paths: read state under the lock, insert
             * nodes, set the bit, unlock, then call into the receiver.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    long s = this.state_;
                    this.isTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }

                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }

                    // An interop library limited to 2 cached receiver shapes, kept apart from the
                    // library asTimeZone uses, which has a limit of 3.
                    this.isTimeZoneNode__lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(2));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }

                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }

                    this.state_ = s | 0x10000000L;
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
             * Uses bit 0x20000000. The fast path passes castToIntNode and asTimeZoneNode__lib_,
             * both of which the slow path guarantees before setting the bit.
             */
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                long state = this.state_;

                if ((state & 0x20000000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.asTimeZoneNode_AndSpecialize(value);
                } else {
                    return value.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                }
            }

            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                ZoneId result;
                try {
                    long s = this.state_;
                    this.asTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }

                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }

                    if (this.castToIntNode == null) {
                        this.castToIntNode = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    }

                    // Assigned without a null check, unlike the shared nodes, because only this
                    // message uses the field.
                    this.asTimeZoneNode__lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = ConditionProfile.create();
                    }

                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = ConditionProfile.create();
                    }

                    this.state_ = s | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    result = value.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile,
                                    this.timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }

                }

                return result;
            }

            /**
             * Needs no helper nodes, so it has no state bit and always delegates directly.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                return value.hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                return value.getLanguage();
            }

            /**
             * Like hasLanguage, this answer needs no cached node, so it has no specialization
             * step.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                return value.hasMetaObject();
            }

            /**
             * Uses bit 0x40000000; getClassThis, which reads the receiver's class, is the only
             * helper the receiver needs.
             */
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                long state = this.state_;

                if ((state & 0x40000000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.getMetaObjectNode_AndSpecialize(value);
                } else {
                    return value.getMetaObject(this.getClassThis);
                }
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                Object result;
                try {
                    long s = this.state_;
                    // The null check lets a node that already exists be reused rather than
                    // replaced.
                    if (this.getClassThis == null) {
                        this.getClassThis = (GetClassNode) super.insert(GetClassNode.create());
                    }

                    this.state_ = s | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    result = value.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }

                }

                return result;
            }

            /**
             * Uses bit 0x80000000L. The L suffix matters: without it the literal would be a
             * negative int that widens to a long with the upper 32 bits set, so the mask would
             * also match bit 32, which belongs to isIdenticalOrUndefined.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                long state = this.state_;

                if ((state & 0x80000000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.identityHashCodeNode_AndSpecialize(value);
                } else {
                    return value.identityHashCode(this.identityHashCodeNode__idNode_);
                }
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                int result;
                try {
                    long s = this.state_;
                    // The id node for identity hashes is inserted on this path; it is the only
                    // helper that identityHashCode passes to the receiver.
                    this.identityHashCodeNode__idNode_ = (BuiltinFunctions.IdExpressionNode) super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    this.state_ = s | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    result = value.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }

                }

                return result;
            }

            /**
             * Uses bit 0x100000000L, which lies above the int range and is the reason state_ is a
             * long. The receiver decides identity using an interop library for the other operand
             * and the receiver's object library.
             */
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PCell : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PCell value = (PCell) receiver;
                long state = this.state_;

                if ((state & 0x100000000L) == 0L) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return this.isIdenticalOrUndefinedNode_AndSpecialize(value, other);
                } else {
                    // objectLib comes from receiverPythonObjectLibrary_ on every call rather than
                    // being created here, so this path inserts no node for it.
                    PythonObjectLibrary objectLib = this.receiverPythonObjectLibrary_;
                    return value.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, objectLib);
                }
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject value, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                TriState result;
                try {
                    PythonObjectLibrary objectLib = null;
                    long s = this.state_;
                    // The library is dispatched because the other operand can be any interop
                    // value, not only a PCell; it caches up to 3 of its shapes.
                    this.isIdenticalOrUndefinedNode__otherLib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    objectLib = this.receiverPythonObjectLibrary_;
                    this.state_ = s | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    result = value.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, objectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }

                }

                return result;
            }
        }

        /**
         * Serves calls where no node can be adopted. It keeps no state and obtains all helpers
         * through getUncached on each call.
         */
        @GeneratedBy(PCell.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            /**
             * Receivers are matched by exact class check alone; there is no cached shape to
             * compare against.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // This export binds statically to the PCell class, so a PCell that also named a
                // dynamic dispatch target would make this library answer for the wrong
                // implementation; the assertion catches that case when assertions are enabled.
                assert !(receiver instanceof PCell) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";

                return receiver instanceof PCell;
            }

            /**
             * Returning false marks this instance as not insertable into an AST, so it can be
             * shared across threads and call sites.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost because this implementation accepts every PCell without
             * specializing on anything.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * The choice depends only on allowSideEffects: when true, the uncached side-effecting
             * node may run Python code to build the string; when false, the non-side-effecting
             * variant is used, which needs no node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject value = (PythonAbstractObject) receiver;
                Object result;
                if (allowSideEffects) {
                    result = PythonAbstractObject.ToDisplayString.doSideEffecting(value, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else {
                    if (allowSideEffects) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{value, allowSideEffects});
                    }

                    result = PythonAbstractObject.ToDisplayString.doNonSideEffecting(value, allowSideEffects);
                }

                return result;
            }

            /**
             * Delegates to PythonAbstractObject.writeMember with uncached nodes for subscript
             * assignment, attribute setting and key classification. The object library is fetched
             * per receiver through getUncached(object).
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                object.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(object),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Delegates to PythonAbstractObject.readMember with uncached lookup, call, key and
             * subscript nodes, plus the node that converts the result for foreign callers. It can
             * throw UnknownIdentifierException but not UnsupportedMessageException.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(object));
            }

            /**
             * The answer comes from the receiver using an uncached object library obtained for
             * this specific receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.hasArrayElements((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(object));
            }
        }
    }
}
