/*
 * Exposes Python module objects to the Truffle interop protocol by casting each receiver to
 * PythonModule or PythonAbstractObject and forwarding to that object's own method, along with the
 * helper nodes and profiles the method needs. The Cached library creates those helpers lazily on
 * the first call of each message, under the node lock, and then sets a bit in state_. Later calls
 * that find the bit set go straight to the object with the stored helpers. The Uncached library
 * fetches uncached helper instances on every call, runs behind Truffle boundaries and cannot be
 * adopted into a tree.
 */
package com.oracle.graal.python.builtins.objects.module;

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
 * Holds the library factories and the interop export for PythonModule; the class itself has no
 * instances or state.
 */
@GeneratedBy(PythonModule.class)
final class PythonModuleGen {
    /**
     * Resolved once per class load; only the Uncached accepts check uses it, to confirm that a
     * PythonModule receiver reports no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Used both for dispatched child libraries in Cached, where createDispatched(3) caches up to
     * three receiver kinds before going generic, and for uncached per-receiver libraries in
     * Uncached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies dispatched InteropLibrary children for the time-zone and identity messages in
     * Cached.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Pairs a per-node Cached library with a shared Uncached one for the InteropLibrary export.
     */
    @GeneratedBy(PythonModule.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site library. Fields that more than one message uses (readTypeNode,
         * isSubtypeNode, castToIntNode and the two profiles) are created only when still null, so
         * whichever message specializes first creates them and the others reuse them. Each
         * per-message __plib_ or __lib_ child is stored anew on every pass through its
         * _AndSpecialize method.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Passed as the object library to isIdenticalOrUndefined; both of its branches read
             * this field, and no method shown assigns it.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            // each bit marks a specialization whose cached nodes are initialized
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Created by the first getMetaObject specialization and used only by that message.
             */
            @Node.Child
            private GetClassNode getClassThis;
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Shared with timeModuleProfile by all four time and time-zone messages; a
             * ConditionProfile is not a node, so it is assigned directly rather than through
             * insert.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            /**
             * Holds the library used by the isTime specialization; it is stored, together with the
             * shared nodes, before bit 0x4000000 is set.
             */
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;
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
             * Creates the helpers for the isTime message and records them as bit 0x4000000, then
             * answers for this first call. Like every _AndSpecialize method here, it must run in
             * the interpreter, because it changes fields that compiled code treats as constant.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                // The lock keeps two threads from inserting children or merging state bits at the
                // same time; state is read only after the lock is taken, so no bit set by another
                // thread is lost.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Assigned unconditionally, so a repeat specialization replaces any earlier
                    // child with a fresh dispatched library.
                    isTimeNode__plib_ = super.insert(PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is written only after every field it guards has been assigned.
                    // Because state_ is volatile, a thread that sees the bit also sees those
                    // fields set.
                    state_ = state |= 0x4000000L;
                    // Released before the call to the module, so arbitrary Python-level work in
                    // isTime never runs while this node's lock is held.
                    lock.unlock();
                    hasLock = false;
                    // The helpers are passed in the order isTime on the module expects; the
                    // profiles record which module branch is taken so the compiler can drop the
                    // branch that is never seen.
                    return arg0Value.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile,
                            timeModuleProfile);
                } finally {
                    // hasLock is still true only if node creation threw before the explicit
                    // unlock; after that unlock the flag is false, so the lock is never released
                    // twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asTime. Example: after asTime and getMetaObject have specialized,
             * state_ is 0x8000000 | 0x40000000 = 0x48000000, and 0x48000000 & 0x8000000 is
             * nonzero, so the stored helpers are used with no lock.
             */
            public LocalTime asTime(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_ instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                    // The module receives this library itself as its interop library, so nested
                    // interop queries on the same receiver reuse the current node rather than a
                    // new one.
                    InteropLibrary asTimeNode__lib__ = this;
                    return arg0Value.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode,
                            asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                // Reached only while bit 0x8000000 is clear; any compiled code that assumed that
                // state is thrown away before the fields change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(arg0Value);
            }

            /**
             * Like the isTime path, but it also ensures castToIntNode exists, because asTime needs
             * integer conversion in addition to the type checks.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject arg0Value)
                    throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asTimeNode__lib__ = null;
                    // Replaced on each entry, just as in isTimeNode_AndSpecialize; readTypeNode
                    // and the other shared fields keep their first instance.
                    asTimeNode__plib_ = super.insert(PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Set here, after the lock is held, because the call below needs the same
                    // self-reference as the fast path.
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Setting 0x8000000 makes later asTime calls take the lock-free branch in
                    // asTime.
                    state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode,
                            asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for isTimeZone, guarded by bit 0x10000000; it passes a separate dispatched
             * interop library, not this node.
             */
            @Override
            public boolean isTimeZone(Object arg0Value_) {
                assert arg0Value_ instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    return arg0Value.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode,
                            isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                // While the bit is clear, this drops to the interpreter and specializes; no other
                // fallback exists.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(arg0Value);
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Each time-related message has its own PythonObjectLibrary child, so the
                    // receiver kinds cached for one message do not use up the dispatch limit of
                    // another.
                    isTimeZoneNode__plib_ = super.insert(PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // This interop child is created with a dispatch limit of 2 rather than 3, so
                    // it goes generic after two distinct receiver kinds.
                    isTimeZoneNode__lib_ = super.insert(PythonModuleGen.INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode,
                            isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asTimeZone under bit 0x20000000; it reuses castToIntNode, which may
             * already have been created by asTime.
             */
            public ZoneId asTimeZone(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_ instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                // The branch is taken only once asTimeZoneNode_AndSpecialize has set the bit, so
                // every child passed here is already non-null.
                if ((state & 0x20000000L) != 0L) {
                    return arg0Value.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode,
                            asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(arg0Value);
            }

            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject arg0Value)
                    throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A fresh dispatched PythonObjectLibrary is stored for asTimeZone on each
                    // specialization pass, separate from the ones used by the other time messages.
                    asTimeZoneNode__plib_ = super.insert(PythonModuleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = super.insert(CastToJavaIntExactNode.create());
                    }
                    // Unlike asTime, which passes this node, asTimeZone gets a separate dispatched
                    // interop child with a limit of 3.
                    asTimeZoneNode__lib_ = super.insert(PythonModuleGen.INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode,
                            asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no cached state, so the call goes straight to the module with no state check.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // The cast is checked only by the assertion above; when assertions are off, a
                // receiver of another type would fail here with a ClassCastException.
                return ((PythonModule) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonModule) receiver).getLanguage();
            }

            /**
             * Has no Override annotation but still overrides the InteropLibrary message; like
             * hasLanguage, it needs no helpers.
             */
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PythonModule) receiver).hasMetaObject();
            }

            /**
             * Returns the module's meta object using the shared GetClassNode child once bit
             * 0x40000000 is set.
             */
            public Object getMetaObject(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_ instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                // Only one helper backs this message, so the state bit and the non-null
                // getClassThis always go together.
                if ((state & 0x40000000L) != 0L) {
                    return arg0Value.getMetaObject(getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(arg0Value);
            }

            /**
             * The null check allows a GetClassNode inserted earlier to be kept when this method
             * runs again.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (getClassThis == null) {
                        getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state |= 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for identityHashCode under bit 0x80000000, which hands the stored
             * id-expression node to the module.
             */
            @Override
            public int identityHashCode(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_ instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                // The same node instance serves every later call, so its own specialization state
                // is kept across calls.
                if ((state & 0x80000000L) != 0L) {
                    return arg0Value.identityHashCode(identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(arg0Value);
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // A new IdExpressionNode is inserted each time this method runs, replacing any
                    // earlier one.
                    identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Compares the module with arg1Value using the stored interop child for the other
             * operand; the result is a TriState, so an UNDEFINED answer is possible besides TRUE
             * and FALSE.
             */
            protected TriState isIdenticalOrUndefined(Object arg0Value_, Object arg1Value) {
                assert arg0Value_ instanceof PythonModule : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonModule arg0Value = (PythonModule) arg0Value_;
                long state = state_;
                // Bit 0x100000000 lies above bit 31, which is why state_ is a long rather than an
                // int.
                if ((state & 0x100000000L) != 0L) {
                    // No child is created for the object library; the receiver library field is
                    // read on each call.
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    return arg0Value.isIdenticalOrUndefined(arg1Value, isIdenticalOrUndefinedNode__otherLib_,
                            isIdenticalOrUndefinedNode__objectLib__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Only the other-operand library is created here; the object library is again read
             * from receiverPythonObjectLibrary_ while the lock is held.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    // A dispatched interop library for the second argument, which may be any
                    // interop value rather than a module.
                    isIdenticalOrUndefinedNode__otherLib_ = super.insert(PythonModuleGen.INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isIdenticalOrUndefined(arg1Value, isIdenticalOrUndefinedNode__otherLib_,
                            isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Shared, stateless library used when no node is available; every message fetches uncached
         * helpers, so each call pays full lookup cost.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {}

            /**
             * Accepts exactly the PythonModule receivers; the boundary keeps the instanceof and
             * the uncached dispatch lookup out of compiled code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checked only with assertions enabled: a module receiver must not also name a
                // dynamic dispatch target, because this export is bound to PythonModule directly.
                assert !(receiver instanceof PythonModule)
                        || PythonModuleGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()
                        .dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PythonModule;
            }

            /**
             * Returning false stops this instance from being inserted as a child, since the single
             * shared instance cannot have a parent.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * MEGAMORPHIC reflects that this one instance serves every receiver and keeps no
             * per-receiver cache.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Picks the side-effecting or the non-side-effecting display path from the boolean
             * argument. Example: toDisplayString(module, false) skips the first branch and returns
             * doNonSideEffecting(module, false).
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object arg0Value_, boolean arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // With side effects allowed, an uncached node is passed in so the display may run
                // Python code to build the string.
                if (arg1Value) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value,
                            PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                // This branch is taken for every false argument, so together the two branches
                // cover both boolean values.
                if (!arg1Value) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null},
                        new Object[]{arg0Value, arg1Value});
            }

            /**
             * Writes a member through the module's writeMember, which receives uncached helpers
             * for item assignment, key classification, attribute setting and builtin-class checks.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value)
                    throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The object library is requested uncached for this particular receiver on each
                // call, not shared among receivers.
                arg0Value.writeMember(arg1Value, arg2Value,
                        PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(),
                        PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value),
                        PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                        PythonAbstractObject.KeyForItemAccess.getUncached(),
                        PythonAbstractObject.PInteropSetAttributeNode.getUncached(),
                        IsBuiltinClassProfile.getUncached());
            }

            /**
             * Reads a member by passing uncached nodes for inherited-attribute lookup, binary
             * method calls, key classification, subscripting and conversion of Python types to
             * foreign values.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object arg0Value_, String arg1Value) throws UnknownIdentifierException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // All helper nodes are uncached singletons, so their order must match the module's
                // readMember signature exactly; any exception other than
                // UnknownIdentifierException passes through unchanged.
                return arg0Value.readMember(arg1Value, LookupInheritedAttributeNode.Dynamic.getUncached(),
                        CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                        PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                        PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(),
                        PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
            }

            /**
             * Asks the module whether it behaves as an array, using an uncached object library
             * fetched for this receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The cast to PythonAbstractObject is safe when accepts passed, because
                // PythonModule is passed to methods that take a PythonAbstractObject.
                return arg0Value.hasArrayElements(PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
            }
        }
    }
}
