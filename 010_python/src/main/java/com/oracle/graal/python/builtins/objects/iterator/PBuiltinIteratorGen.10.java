/*
 * Implements Truffle interop messages for built-in Python iterator objects in two forms. The
 * Cached form is a node that creates its helper nodes and profiles on the first call of each
 * message, records this by setting one bit in a shared state word, and on later calls goes
 * straight to the matching PBuiltinIterator method with those helpers. The Uncached form works
 * outside any node tree: it checks only the receiver's exact class and passes uncached helper
 * instances on every call. The three time-related messages share the attribute-read, subtype-check
 * and int-cast nodes and two condition profiles, so whichever specializes first creates them for
 * the others.
 */
package com.oracle.graal.python.builtins.objects.iterator;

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

@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {
    /**
     * Resolved once per class load; the uncached accepts check asks this library whether a
     * receiver of the exported class uses dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the PythonObjectLibrary instances: dispatched ones for the cached time messages,
     * uncached ones per receiver for the Uncached member and array messages.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of the dispatched InteropLibrary children that the cached specializations insert for
     * isTimeZone, asTimeZone and isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export holder that ties the InteropLibrary implementation to PBuiltinIterator receivers and
     * offers both a cached and an uncached implementation.
     */
    @GeneratedBy(PBuiltinIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site node form; the casts with receiverClass_ assume the receiver's exact class
         * matches the one this node was made for, and the asserts check this only when assertions
         * are enabled.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends InteropLibrary {
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class; CompilerDirectives.castExact relies on it so compiled code can
             * treat the receiver as exactly this type.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            /**
             * One bit per specialized message, only ever set, never cleared: 0x8000000 asTime,
             * 0x10000000 isTimeZone, 0x20000000 asTimeZone, 0x40000000 getMetaObject, 0x80000000
             * identityHashCode, 0x100000000 isIdenticalOrUndefined. It is CompilationFinal, so
             * compiled code folds the bit tests to constants; it is volatile, so a thread that
             * sees a bit set also sees the children written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @Node.Child private GetClassNode getClassThis;
            /**
             * readTypeNode, isSubtypeNode, castToIntNode and the two profiles are shared by the
             * time-related messages and are created only when still null, so they are never
             * replaced once set.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Unlike the shared nodes, each message keeps its own dispatched library fields, and
             * its specialize step assigns them every time it runs.
             */
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Slow path for asTime: under the node lock it creates the helpers, sets bit
             * 0x8000000, then releases the lock and calls the receiver. The object itself is
             * passed as the InteropLibrary argument rather than a separate dispatched child.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                // hasLock records whether this method still holds the lock, so the finally block
                // unlocks only if an exception is thrown before the explicit unlock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asTimeNode__lib__ = null;
                    // A dispatched PythonObjectLibrary with limit 3 caches up to three receiver
                    // types before it goes generic; super.insert adopts it as a child of this
                    // node.
                    asTimeNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeNode__lib__ = this;
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // The bit is published only after every child and profile exists, so a fast
                    // path that sees the bit never reads a null helper.
                    state_ = state |= 0x8000000L;
                    // The lock is released before the receiver call so that the Python-level work,
                    // which may re-enter this node, runs without holding it.
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x10000000 is set; otherwise it leaves compiled code and
             * specializes first, so the first call always takes the slow path.
             */
            @Override
            public boolean isTimeZone(Object receiverObj) {
                assert receiverObj.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    return iterator.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                // Invalidates compiled code that assumed the bit was clear, since state_ is about
                // to change and constant-folded tests on it would be stale.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(iterator);
            }

            /**
             * Same locking pattern as asTime, but this message needs no int cast, and its
             * InteropLibrary child is a dispatched one with limit 2 instead of this node.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    isTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    isTimeZoneNode__lib_ = (InteropLibrary) super.insert((InteropLibrary) PBuiltinIteratorGen.INTEROP_LIBRARY_.createDispatched(2));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    // Reads the state inside the lock and ORs in its bit, so bits set by other
                    // messages before this point are kept.
                    state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x20000000 is set; for example, with state 0x30000000 (isTimeZone
             * and asTimeZone done) this goes straight to the iterator with the stored helpers.
             */
            public ZoneId asTimeZone(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    return iterator.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(iterator);
            }

            /**
             * Needs both castToIntNode and its own dispatched InteropLibrary (limit 3); the shared
             * nodes it finds already set by asTime or isTimeZone are reused, not recreated.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    asTimeZoneNode__plib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (readTypeNode == null) {
                        readTypeNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    if (castToIntNode == null) {
                        castToIntNode = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    }
                    asTimeZoneNode__lib_ = (InteropLibrary) super.insert((InteropLibrary) PBuiltinIteratorGen.INTEROP_LIBRARY_.createDispatched(3));
                    if (dateTimeModuleProfile == null) {
                        dateTimeModuleProfile = ConditionProfile.create();
                    }
                    if (timeModuleProfile == null) {
                        timeModuleProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hasLanguage, getLanguage and hasMetaObject keep no state and forward directly to the
             * iterator after the receiver checks.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_)).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_)).getLanguage();
            }

            public boolean hasMetaObject(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_)).hasMetaObject();
            }

            /**
             * Fast path when bit 0x40000000 is set, using the GetClassNode child created on first
             * use.
             */
            public Object getMetaObject(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    return iterator.getMetaObject(getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(iterator);
            }

            /**
             * Creates getClassThis only if missing, then marks the message specialized and calls
             * the receiver outside the lock.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (getClassThis == null) {
                        getClassThis = (GetClassNode) super.insert(GetClassNode.create());
                    }
                    state_ = state |= 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMetaObject(getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int identityHashCode(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    return iterator.identityHashCode(identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(iterator);
            }

            /**
             * Inserts a fresh IdExpressionNode child unconditionally; this runs only while the bit
             * is unset.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The node comes from BuiltinFunctionsFactory, the same factory used for the
                    // Python id builtin.
                    identityHashCodeNode__idNode_ = (BuiltinFunctions.IdExpressionNode) super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.identityHashCode(identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers the interop identity question for the receiver and another value; the fast
             * path needs bit 0x100000000, which lies above 32 bits and is why state_ is a long.
             */
            protected TriState isIdenticalOrUndefined(Object receiverObj, Object other) {
                assert receiverObj.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiverObj, receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    // The object library argument is the receiver library field itself rather than
                    // a child inserted for this message.
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    return iterator.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(iterator, other);
            }

            /**
             * Inserts a dispatched InteropLibrary (limit 3) to inspect the other operand, which
             * may be any interop value.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    isIdenticalOrUndefinedNode__otherLib_ = (InteropLibrary) super.insert((InteropLibrary) PBuiltinIteratorGen.INTEROP_LIBRARY_.createDispatched(3));
                    isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Uncached form, shared across call sites and never adopted into a tree; every method runs
         * behind a TruffleBoundary and fetches uncached helpers on each call.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Uncached extends InteropLibrary {
            private final Class<? extends PBuiltinIterator> receiverClass_;

            /**
             * Captures the exact class of the first receiver; the cast throws ClassCastException
             * if the receiver is not a PBuiltinIterator.
             */
            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PBuiltinIterator>) ((PBuiltinIterator) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Under assertions, checks that a receiver of the exported class does not also
                // declare dynamic dispatch, which would route it to another export.
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) (Object) PBuiltinIteratorGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is exact class equality, so a subclass instance of the captured class
                // is rejected.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost because it handles any receiver of the class without
             * per-site caching.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiverObj, boolean sideEffecting) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                if (sideEffecting) {
                    // Only the side-effecting path gets a helper node, which it needs to run
                    // Python code to build the string.
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver, sideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver, sideEffecting);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver, sideEffecting});
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiverObj, String member, Object memberValue) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                receiver.writeMember(member, memberValue, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiverObj, String member) throws UnknownIdentifierException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiverObj, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverObj;
                return receiver.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }
        }

    }
}
