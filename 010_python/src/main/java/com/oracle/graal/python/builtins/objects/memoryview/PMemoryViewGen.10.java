/*
 * Supplies the InteropLibrary behaviour of PMemoryView objects through two implementations. Cached
 * is an adoptable node that checks one bit of state_ for each message. On first use it drops to
 * the interpreter, creates the helper child nodes and profiles under the node lock, sets the bit,
 * and forwards to the matching PMemoryView method, so later calls take the fast branch. Helpers
 * such as readTypeNode, isSubtypeNode, castToIntNode and the two condition profiles are created
 * lazily and shared by the time and time-zone messages. Uncached cannot be adopted and serves the
 * same receiver class through uncached helpers behind Truffle boundaries.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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

@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {

    /**
     * Resolved once when the class initializes; the factory is only read by the assertion in
     * Uncached.accepts, through its uncached instance, to check that the receiver declares no
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Factory for the PythonObjectLibrary children created with a dispatch limit in Cached, and
     * for the per-receiver uncached instances passed along by Uncached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Factory for the InteropLibrary children used on the time-zone messages and on the other
     * operand of the identity check.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the two InteropLibrary implementations for PMemoryView: Cached for use inside an AST
     * and Uncached for calls made without a node tree.
     */
    @GeneratedBy(PMemoryView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each interop message whose implementation needs helper nodes has one bit in state_ and a
         * fast and a slow path; messages that delegate without helpers simply cast the receiver
         * and call through.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Never assigned in the code here; isIdenticalOrUndefined passes its current value as
             * the object library argument instead of creating a separate child.
             */
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class; the assertions compare against it, and castExact lets the
             * compiler treat the receiver as precisely this class.
             */
            private final Class<? extends PMemoryView> receiverClass_;
            /**
             * Bit set of specializations already prepared. Being compilation-final, compiled code
             * treats the value as a constant, so each slow path must invalidate before changing
             * it. It is a long because the identity bit, 0x100000000L, is 2^32 and does not fit in
             * an int.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created only by the metaobject slow path and then reused on every call.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Shared by isTime, asTime, isTimeZone and asTimeZone; whichever slow path runs first
             * creates it and the others keep that instance because of the null check.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Shared condition profiles passed to the time and time-zone methods; each is created
             * at most once because every slow path checks for null first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Needed only by the two conversion messages, asTime and asTimeZone, which both hand
             * it to PMemoryView.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * One PythonObjectLibrary child per time-related message, each built with a dispatch
             * limit of 3 receiver classes.
             */
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * Dispatched with a limit of 2, while the InteropLibrary child of asTimeZone uses a
             * limit of 3.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Node computing the Python identity used as the interop identity hash.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Interop library for the second operand of the identity check, not for the memoryview
             * itself.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * The lock serializes node insertion and state changes between threads. The bit
             * 0x4000000L, which is 2^26, is set only after all children exist. The lock is
             * released before calling PMemoryView, so the Python-level work runs unlocked; hasLock
             * makes the finally block unlock only if something threw before that release.
             */
            private boolean isTimeNode_AndSpecialize(com.oracle.graal.python.builtins.objects.PythonAbstractObject memoryView) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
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
                        // Sets the bit for this message; the earlier bits for other messages are
                        // preserved because the new value is ORed into the copy read under the
                        // lock.
                        state_ = state = state | 0x4000000L;
                        lock.unlock();
                        hasLock = false;
                        return memoryView.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                // Only runs when assertions are enabled; a receiver of another class means the
                // library was used without checking accepts first.
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Accepts the receiver as exact class receiverClass_, so the cast below adds no
                // runtime type test in compiled code.
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_);
                com.oracle.truffle.api.interop.InteropLibrary asTimeNode__lib__;
                long state = state_;
                // Bit 0x8000000L, which is 2^27, marks asTime as prepared; with it set, all
                // children read below are already non-null.
                if ((state & 0x8000000L) != 0L) {
                    // The node itself serves as the interop library for the memoryview, since it
                    // accepts exactly this receiver class, so no extra child is needed.
                    asTimeNode__lib__ = this;
                    return memoryView.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    // Deoptimizes any compiled code that assumed the bit was clear before the slow
                    // path changes node state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(memoryView);
                }
            }

            /**
             * Same locking protocol as the other slow paths; in addition to the shared type,
             * subtype and profile helpers, it makes sure castToIntNode exists, because the
             * conversion needs an exact Java int.
             */
            private LocalTime asTimeNode_AndSpecialize(com.oracle.graal.python.builtins.objects.PythonAbstractObject memoryView) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        com.oracle.truffle.api.interop.InteropLibrary asTimeNode__lib__ = null;
                        // Replaced on each entry to the slow path, while the shared helpers below
                        // are only created when still null.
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
                        asTimeNode__lib__ = this;
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                        // Once bit 27 is set, asTime no longer reaches this method, unless the bit
                        // was set by a concurrent caller after this thread read state_.
                        state_ = state = state | 0x8000000L;
                        lock.unlock();
                        hasLock = false;
                        return memoryView.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                // Bit 0x10000000L, which is 2^28, marks isTimeZone as prepared.
                if ((state & 0x10000000L) != 0L) {
                    return memoryView.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(memoryView);
                }
            }

            /**
             * Builds two dispatched libraries, a PythonObjectLibrary limited to 3 classes and an
             * InteropLibrary limited to 2, plus the shared helpers, then calls isTimeZone outside
             * the lock.
             */
            private boolean isTimeZoneNode_AndSpecialize(com.oracle.graal.python.builtins.objects.PythonAbstractObject memoryView) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        this.isTimeZoneNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        if (this.readTypeNode == null) {
                            this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                        }
                        if (this.isSubtypeNode == null) {
                            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                        this.isTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(2));
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                        state_ = state = state | 0x10000000L;
                        lock.unlock();
                        hasLock = false;
                        return memoryView.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                // Bit 0x20000000L, which is 2^29, marks asTimeZone as prepared; castToIntNode is
                // reused if asTime has already created it.
                if ((state & 0x20000000L) != 0L) {
                    return memoryView.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(memoryView);
                }
            }

            /**
             * Unlike asTime, this path inserts its own InteropLibrary child with limit 3 instead
             * of passing the node itself as the library.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(com.oracle.graal.python.builtins.objects.PythonAbstractObject memoryView) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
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
                        this.asTimeZoneNode__lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        if (this.dateTimeModuleProfile == null) {
                            this.dateTimeModuleProfile = ConditionProfile.create();
                        }
                        if (this.timeModuleProfile == null) {
                            this.timeModuleProfile = ConditionProfile.create();
                        }
                        state_ = state = state | 0x20000000L;
                        lock.unlock();
                        hasLock = false;
                        return memoryView.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Needs no helper nodes, so there is no state bit and no slow path; the call goes
                // straight to PMemoryView.
                return ((PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_)).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Delegates directly; only getMetaObject below needs a helper node.
                return ((PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasMetaObject();
            }

            @Override
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                // Bit 0x40000000L, which is 2^30, shows that getClassThis has been created.
                if ((state & 0x40000000L) != 0L) {
                    return memoryView.getMetaObject(this.getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(memoryView);
                }
            }

            /**
             * Creates only the class lookup node, if it is still missing, before setting bit 30
             * and asking the memoryview for its metaobject.
             */
            private Object getMetaObjectNode_AndSpecialize(com.oracle.graal.python.builtins.objects.PythonAbstractObject memoryView) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        if (this.getClassThis == null) {
                            this.getClassThis = super.insert(GetClassNode.create());
                        }
                        state_ = state = state | 0x40000000L;
                        lock.unlock();
                        hasLock = false;
                        return memoryView.getMetaObject(this.getClassThis);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                // The L suffix keeps 0x80000000L, which is 2^31, a positive long; without it the
                // int literal would be negative and sign-extend into bits 32 to 63.
                if ((state & 0x80000000L) != 0L) {
                    return memoryView.identityHashCode(this.identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(memoryView);
                }
            }

            /**
             * Inserts the identity expression node unconditionally, then sets bit 31 and returns
             * the hash computed from that node.
             */
            private int identityHashCodeNode_AndSpecialize(com.oracle.graal.python.builtins.objects.PythonAbstractObject memoryView) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                        state_ = state = state | 0x80000000L;
                        lock.unlock();
                        hasLock = false;
                        return memoryView.identityHashCode(this.identityHashCodeNode__idNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                // Bit 0x100000000L, which is 2^32, marks the identity check as prepared; the
                // object library is read from receiverPythonObjectLibrary_ on every call rather
                // than cached in a local field.
                if ((state & 0x100000000L) != 0L) {
                    com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    return memoryView.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(memoryView, other);
                }
            }

            /**
             * Only the library for the other operand is inserted, with limit 3; the receiver side
             * reuses receiverPythonObjectLibrary_ as it is.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(com.oracle.graal.python.builtins.objects.PythonAbstractObject memoryView, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                        this.isIdenticalOrUndefinedNode__otherLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                        state_ = state = state | 0x100000000L;
                        lock.unlock();
                        hasLock = false;
                        return memoryView.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Handles any receiver of the recorded class without per-call-site state; every message
         * uses uncached helper instances.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PMemoryView> receiverClass_;

            /**
             * Throws ClassCastException if the receiver is not a PMemoryView; otherwise records
             * its exact runtime class for accepts.
             */
            Uncached(Object receiver) {
                this.receiverClass_ = ((PMemoryView) (java.lang.Object) receiver).getClass();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                // Checked only under assertions: a receiver of the exported class must not also
                // name a dynamic dispatch target.
                assert receiver.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) (java.lang.Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Matches by exact class, so instances of subclasses of the recorded class are not
                // accepted.
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this shared instance from being inserted as a child into
                // any AST.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it serves every receiver of the class without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object toDisplayString(Object receiver, boolean sideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject value = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver;
                // With sideEffects true the display string may be computed by running code, using
                // the uncached side-effecting node; with false the non-side-effecting variant is
                // used.
                if (sideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(value, sideEffects, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!sideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(value, sideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, value, sideEffects);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void writeMember(Object receiver, String identifier, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject value_ = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver;
                // Passes uncached subscript-assign, key, set-attribute and builtin-class helpers,
                // plus a PythonObjectLibrary taken for this particular receiver, to the
                // writeMember implementation on PythonAbstractObject.
                value_.writeMember(identifier, value, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(value_), com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess.getUncached(), com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess.getUncached(), com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object readMember(Object receiver, String identifier) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject value = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver;
                // Reading a member uses uncached lookup, binary-call, key, subscript and
                // foreign-conversion helpers, and the receiver's own uncached PythonObjectLibrary.
                return value.readMember(identifier, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess.getUncached(), com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess.getUncached(), com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(value));
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject value = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver;
                // Whether the memoryview exposes array elements is decided by
                // PythonAbstractObject, using the receiver's uncached PythonObjectLibrary.
                return value.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(value));
            }

        }

    }

}
