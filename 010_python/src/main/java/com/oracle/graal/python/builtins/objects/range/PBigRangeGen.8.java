/*
 * Adapts PBigRange objects to Truffle's InteropLibrary in two forms: a cached form that builds its
 * helper nodes lazily, and an uncached form for calls that cannot hold nodes. In the cached form,
 * most messages first test a bit in the shared state word. When the bit is clear, the message
 * drops to the interpreter, takes the node lock, inserts the helper nodes and profiles the
 * PBigRange method needs, sets the bit and forwards the call. The time-related messages share one
 * attribute reader, one subtype check, one int cast and two condition profiles, so whichever
 * message runs first creates them. The uncached form checks the receiver's exact class and
 * forwards each message to PythonAbstractObject, fetching fresh uncached helpers on every call.
 */
package com.oracle.graal.python.builtins.objects.range;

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
 * Holds the library factories and the InteropLibrary export that lets PBigRange receivers answer
 * interop messages.
 */
@GeneratedBy(PBigRange.class)
final class PBigRangeGen {

    /**
     * Resolved once per class and used only in the uncached accepts assertion, to confirm that a
     * PBigRange receiver does not use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the PythonObjectLibrary helpers: dispatched instances for the cached nodes, and
     * per-receiver uncached instances for the slow path.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Factory for the dispatched InteropLibrary helpers that the time-zone and identity messages
     * use on values other than the receiver itself.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations exported for PBigRange.
     */
    @GeneratedBy(PBigRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Specializing InteropLibrary node for one exact PBigRange class; each message with
         * helpers installs them once under the node lock and then reuses them from its fast path.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Cached extends InteropLibrary {

            // One bit per specialization that has already been initialized.
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by asTime, isTimeZone and asTimeZone; created only when null, so a profile
             * built by one message keeps its recorded branch counts when another message uses it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;

            /**
             * PythonObjectLibrary used only by asTime; it is replaced each time asTime specializes
             * and is never shared with the other time messages.
             */
            @Child private PythonObjectLibrary asTimeNode__plib_;
            /**
             * Shared by the three time messages; it is inserted only when still null, so the first
             * of them to specialize creates it.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            @Child private CastToJavaIntExactNode castToIntNode;

            /**
             * Helper libraries owned by isTimeZone; its InteropLibrary is dispatched with a
             * smaller cache limit than the ones used by asTimeZone and isIdenticalOrUndefined.
             */
            @Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Child private InteropLibrary isTimeZoneNode__lib_;

            @Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Exact receiver class that every cached message asserts against before casting with
             * castExact.
             */
            private final Class<? extends PBigRange> receiverClass_;
            /**
             * Receiver's own PythonObjectLibrary, handed to isIdenticalOrUndefined as its
             * objectLib argument.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * Installs the helpers that PBigRange.asTime needs, records the asTime bit in state_
             * and forwards the call once; the time helpers created here may later be reused by
             * isTimeZone or asTimeZone.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject $this) throws UnsupportedMessageException {
                InteropLibrary lib = null;
                // The lock serializes specialization, so two threads specializing at once cannot
                // both insert a shared node.
                Lock lock = getLock();
                boolean succeeded = false;
                lock.lock();
                long state = state_;
                try {
                    // Dispatched library with a cache limit of three receiver types; unlike the
                    // shared nodes, it is inserted again on every pass.
                    asTimeNode__plib_ = super.insert((PythonObjectLibrary) (PBigRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    // Created only when null, so isTimeZone and asTimeZone reuse this node rather
                    // than replacing it.
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Passes this cached interop node as the InteropLibrary argument of asTime.
                    lib = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is published only after every field above is assigned, so a fast
                    // path that sees the bit also sees initialized helpers.
                    state_ = state = state | 0x8000000;
                    // Released before the PBigRange call, so the lock covers only node
                    // installation and not the conversion itself.
                    lock.unlock();
                    // Set only after unlocking, so the finally block cannot unlock a second time,
                    // including when the forwarded call throws.
                    succeeded = true;
                    return $this.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    // Releases the lock only when an insert or profile creation threw before the
                    // explicit unlock was reached.
                    if (!succeeded) {
                        lock.unlock();
                    }
                }
            }

            /**
             * GetClassNode passed to getMetaObject; it is created once and kept for later calls.
             */
            @Child private GetClassNode getClassThis;

            @Override
            public boolean isTimeZone(Object arg0Value) {
                // Assertions check that the receiver's class exactly matches this node's class and
                // that the node is adopted into a tree.
                assert (arg0Value.getClass() == this.receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                // castExact lets the compiler treat the receiver as exactly receiverClass_ on the
                // paths below.
                PBigRange $this = (PBigRange) CompilerDirectives.castExact(arg0Value, this.receiverClass_);
                long state = state_;
                // Fast path: once bit 0x10000000 is set, all isTimeZone helpers exist and are used
                // directly.
                if ((state & 0x10000000L) != 0L) {
                    return ($this.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile));
                }
                // First call on this node: compiled code that assumed the uninitialized state is
                // invalidated before nodes are inserted.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize($this);
            }

            /**
             * Installs the helpers for PBigRange.isTimeZone, sets its bit and forwards the call;
             * it follows the same locking and unlock order as asTimeNode_AndSpecialize.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject $this) {
                Lock lock = getLock();
                boolean succeeded = false;
                lock.lock();
                long state = state_;
                try {
                    // Replaced on every specialization pass, while the read and subtype nodes are
                    // reused when already present.
                    isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) (PBigRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Interop helper dispatched with a cache limit of two receiver types.
                    isTimeZoneNode__lib_ = super.insert((InteropLibrary) PBigRangeGen.INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Marks isTimeZone as initialized only after its helpers and the shared
                    // profiles are in place.
                    state_ = state = state | 0x10000000;
                    lock.unlock();
                    succeeded = true;
                    return $this.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (!succeeded) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public ZoneId asTimeZone(Object arg0Value) throws UnsupportedMessageException {
                assert (arg0Value.getClass() == this.receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PBigRange $this = (PBigRange) CompilerDirectives.castExact(arg0Value, this.receiverClass_);
                long state = state_;
                // Fast path guarded by bit 0x20000000; when the bit is clear, the call falls
                // through to specialization.
                if ((state & 0x20000000L) != 0L) {
                    return ($this.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize($this);
            }

            /**
             * Installs the asTimeZone helpers under the lock, publishes bit 0x20000000 and
             * forwards the call with the lock already released.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject $this) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean succeeded = false;
                lock.lock();
                long state = state_;
                try {
                    asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) (PBigRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Shared with asTime, so whichever of the two specializes first creates the
                    // cast node.
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Unlike the one isTimeZone uses, this interop helper is dispatched with a
                    // cache limit of three.
                    asTimeZoneNode__lib_ = super.insert((InteropLibrary) PBigRangeGen.INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Published last, after every helper that the fast path reads is assigned.
                    state_ = state = state | 0x20000000;
                    lock.unlock();
                    succeeded = true;
                    return $this.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (!succeeded) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasLanguage(Object arg0Value) {
                // Needs no cached helper, so no state bit is tested; the call goes straight to
                // PBigRange.
                assert (arg0Value.getClass() == this.receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PBigRange $this = (PBigRange) CompilerDirectives.castExact(arg0Value, this.receiverClass_);
                return ($this.hasLanguage());
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object arg0Value) throws UnsupportedMessageException {
                assert (arg0Value.getClass() == this.receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PBigRange $this = (PBigRange) CompilerDirectives.castExact(arg0Value, this.receiverClass_);
                return ($this.getLanguage());
            }

            /**
             * Like hasLanguage, this is forwarded without any specialization state.
             */
            @Override
            public boolean hasMetaObject(Object arg0Value) {
                assert (arg0Value.getClass() == this.receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PBigRange $this = (PBigRange) CompilerDirectives.castExact(arg0Value, this.receiverClass_);
                return ($this.hasMetaObject());
            }

            @Override
            public Object getMetaObject(Object arg0Value) throws UnsupportedMessageException {
                assert (arg0Value.getClass() == this.receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PBigRange $this = (PBigRange) CompilerDirectives.castExact(arg0Value, this.receiverClass_);
                long state = state_;
                // Bit 0x40000000 guards the getMetaObject fast path, which relies on getClassThis
                // being non-null.
                if ((state & 0x40000000L) != 0L) {
                    return ($this.getMetaObject(this.getClassThis));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize($this);
            }

            /**
             * Creates the class lookup node when absent, sets the getMetaObject bit and forwards
             * the call outside the lock.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject $this) {
                Lock lock = getLock();
                boolean succeeded = false;
                lock.lock();
                long state = state_;
                try {
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state = state | 0x40000000;
                    lock.unlock();
                    succeeded = true;
                    return $this.getMetaObject(getClassThis);
                } finally {
                    if (!succeeded) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Node supplying Python object identity to identityHashCode.
             */
            @Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;

            @Override
            public int identityHashCode(Object arg0Value) throws UnsupportedMessageException {
                assert (arg0Value.getClass() == this.receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PBigRange $this = (PBigRange) CompilerDirectives.castExact(arg0Value, this.receiverClass_);
                long state = state_;
                // This bit, 0x80000000L, is written as a long literal, matching the long-typed
                // state word.
                if ((state & 0x80000000L) != 0L) {
                    return ($this.identityHashCode(this.identityHashCodeNode__idNode_));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize($this);
            }

            /**
             * Inserts a fresh id expression node, sets the identityHashCode bit, unlocks and
             * forwards the call.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject $this) {
                Lock lock = getLock();
                boolean succeeded = false;
                lock.lock();
                long state = state_;
                try {
                    identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    succeeded = true;
                    return $this.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (!succeeded) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Interop library applied to the other operand of an identity comparison, not to the
             * receiver.
             */
            @Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            @Override
            @SuppressWarnings("unused")
            protected TriState isIdenticalOrUndefined(Object arg0Value, Object arg1Value) {
                assert (arg0Value.getClass() == this.receiverClass_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.assertAdopted();
                PBigRange $this = (PBigRange) CompilerDirectives.castExact(arg0Value, this.receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    // The fast path reads the receiver library into a local and passes it with the
                    // other-operand library.
                    PythonObjectLibrary objectLib = this.receiverPythonObjectLibrary_;
                    return ($this.isIdenticalOrUndefined(arg1Value, isIdenticalOrUndefinedNode__otherLib_, objectLib));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize($this, arg1Value);
            }

            /**
             * Installs the other-operand library with a cache limit of three, records bit
             * 0x100000000L and compares outside the lock.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject $this, Object other) {
                PythonObjectLibrary objectLib = null;
                Lock lock = getLock();
                boolean succeeded = false;
                lock.lock();
                long state = state_;
                try {
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert(PBigRangeGen.INTEROP_LIBRARY_.createDispatched(3));
                    // The receiver library field is read, not created, here; it is passed to the
                    // comparison as it stands.
                    objectLib = this.receiverPythonObjectLibrary_;
                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    succeeded = true;
                    return $this.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, objectLib);
                } finally {
                    if (!succeeded) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Slow-path InteropLibrary that keeps no nodes or state; every message obtains uncached
         * helpers at call time.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PBigRange> receiverClass_;

            /**
             * Remembers the exact runtime class of the PBigRange it was created for; accepts
             * compares against that class alone.
             */
            Uncached(Object receiverDelegate_) {
                this.receiverClass_ = (Class<? extends PBigRange>) ((PBigRange) receiverDelegate_).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value) {
                // In assertion builds, also checks that a receiver of this class reports no
                // dynamic dispatch target, because this export expects none.
                assert (arg0Value.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) PBigRangeGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).
                                dispatch(arg0Value) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the exact class matches, so an instance of a subclass of PBigRange is not
                // accepted by this instance.
                return (arg0Value.getClass() == this.receiverClass_);
            }

            @Override
            public boolean isAdoptable() {
                // Never adoptable, so it cannot be inserted into a node tree and can be shared by
                // many callers.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it serves any accepted receiver without caching.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object arg0Value, boolean allowSideEffects) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $this = (PythonAbstractObject) arg0Value;
                if ((allowSideEffects)) {
                    return (PythonAbstractObject.ToDisplayString.doSideEffecting($this, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached()));
                }
                if (!(allowSideEffects)) {
                    return (PythonAbstractObject.ToDisplayString.doNonSideEffecting($this, allowSideEffects));
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {$this, allowSideEffects});
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $this = (PythonAbstractObject) arg0Value;
                // Forwards to PythonAbstractObject.writeMember with uncached helpers for subscript
                // assignment, key lookup, attribute setting and builtin class checks, plus an
                // uncached library for this receiver.
                $this.writeMember(arg1Value, arg2Value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached($this),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object arg0Value, String arg1Value) throws UnknownIdentifierException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $this = (PythonAbstractObject) arg0Value;
                // Reads a member through PythonAbstractObject.readMember; the uncached attribute
                // lookup, method call, subscript and foreign conversion helpers are fetched on
                // each call.
                return ($this.readMember(arg1Value, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached($this)));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $this = (PythonAbstractObject) arg0Value;
                // Array support is decided by PythonAbstractObject using an uncached
                // PythonObjectLibrary for this specific receiver.
                return ($this.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached($this)));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $this = (PythonAbstractObject) arg0Value;
                // Element reads use an uncached subscript node and convert the result with the
                // uncached foreign-value node.
                return ($this.readArrayElement(arg1Value, PYTHON_OBJECT_LIBRARY_.getUncached($this), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object arg0Value, long arg1Value, Object arg2Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $this = (PythonAbstractObject) arg0Value;
                // Element writes reuse the uncached subscript-assignment node that writeMember
                // also uses.
                $this.writeArrayElement(arg1Value, arg2Value, PYTHON_OBJECT_LIBRARY_.getUncached($this), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

        }

    }

}
