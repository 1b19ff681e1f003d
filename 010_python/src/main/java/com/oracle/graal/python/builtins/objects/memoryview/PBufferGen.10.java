/*
 * Adapts PBuffer objects to the Truffle interop protocol through two InteropLibrary
 * implementations held in one export class. The cached variant keeps a long bit set, state_, with
 * one bit per message. The first call of a message takes a slow path that, under the node lock,
 * inserts the child nodes and profiles that message needs, sets its bit, drops the lock and then
 * calls the matching PBuffer method. Later calls see the bit and pass the stored nodes straight to
 * PBuffer. The uncached variant instead hands its messages to PythonAbstractObject with uncached
 * node instances behind a Truffle boundary, keyed on the receiver's exact class.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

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
 * Generated library exports through which PBuffer answers interop messages.
 * Each cached message specializes on first use; the uncached export serves
 * calls made without an adopted node.
 */
@GeneratedBy(value = {PBuffer.class})
final class PBufferGen {

    // Library factories are resolved once when the class loads. The cached path uses them to build
    // dispatched child libraries, and the uncached path uses them to fetch uncached library
    // instances for a given receiver.
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    // Holds two InteropLibrary variants for PBuffer: Cached, whose instances are adopted into a
    // node tree and specialize per message, and Uncached, which is never adopted.
    @GeneratedBy(value = {PBuffer.class})
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        // Most message methods here first assert that the receiver has exactly receiverClass_ and
        // that the node is adopted. They then narrow the receiver with castExact, so later code
        // can rely on that exact type.
        @GeneratedBy(value = {PBuffer.class})
        private static final class Cached extends InteropLibrary {

            // isIdenticalOrUndefined hands this library to PBuffer as its object library instead
            // of inserting a separate one.
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            // Exact receiver class this instance serves; every assert and castExact in this class
            // compares against it.
            private final Class<? extends PBuffer> receiverClass_;
            // Bit set of messages whose nodes are ready: 0x8000000 asTime, 0x10000000 isTimeZone,
            // 0x20000000 asTimeZone, 0x40000000 getMetaObject, 0x80000000 identityHashCode,
            // 0x100000000 isIdenticalOrUndefined. The last bit is 2^32, beyond an int, so the
            // field must be a long. Because the field is compilation-final, compiled code treats
            // it as constant. Because it is volatile, a bit set under the lock is visible to
            // fast-path readers that never take the lock.
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            // Passed to PBuffer.getMetaObject; created on the first getMetaObject call.
            @Node.Child
            private GetClassNode getClassThis;
            // Shared by asTime, isTimeZone and asTimeZone. Each of those slow paths creates it
            // only if it is still null, so whichever message specializes first creates it and the
            // others reuse the same child.
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            // Shared across the three time-related messages in the same way as readTypeNode.
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            // Both profiles are shared by the same three messages and are created lazily under the
            // lock, like the shared nodes. They are plain fields rather than inserted children,
            // because profiles are not nodes.
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            // Shared by asTime and asTimeZone; isTimeZone neither creates nor uses it.
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            // Per-message libraries such as this one are assigned unconditionally in their own
            // message's slow path rather than null-checked, unlike the shared nodes.
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            // Dispatched InteropLibrary with a limit of 2 receiver types, against 3 for the other
            // dispatched libraries in this class.
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            // Handed to PBuffer.identityHashCode; inserted on that message's first call.
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            // Library for the other operand of isIdenticalOrUndefined, dispatched over up to 3
            // receiver types.
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            // Fast path: once the asTime bit is set, every node and profile the call needs is
            // present, so the method goes straight to PBuffer. Otherwise control leaves compiled
            // code and moves to the slow path.
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer buffer = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x8000000L) != 0) {
                    // The interop library for the receiver is this node itself, since it already
                    // specializes on the receiver's exact class, so no extra child is stored.
                    InteropLibrary asTimeNode__lib__ = this;
                    return buffer.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                }
                // Invalidation is required because state_ is compilation-final. Compiled code
                // folded the clear bit into a constant and would otherwise keep taking this
                // branch.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asTimeNode_AndSpecialize(buffer);
            }

            // Slow path run under the node lock. It creates the per-message library, fills in any
            // shared nodes and profiles still missing, and publishes the bit. It then unlocks
            // before the actual call, so the PBuffer method, which receives this library and may
            // re-enter it, runs without holding the lock.
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject buffer) throws UnsupportedMessageException {
                Lock lock = getLock();
                // hasLock records whether the finally block still owns the lock. It stays true if
                // node creation throws and becomes false after the explicit unlock before the
                // call, so the lock is released exactly once on either path.
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    InteropLibrary asTimeNode__lib__ = null;
                    {
                        asTimeNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        if (readTypeNode == null) {
                            readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        }
                        if (isSubtypeNode == null) {
                            isSubtypeNode = super.insert((IsSubtypeNode.create()));
                        }
                        if (castToIntNode == null) {
                            castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                        }
                        asTimeNode__lib__ = this;
                        if (dateTimeModuleProfile == null) {
                            dateTimeModuleProfile = (ConditionProfile.create());
                        }
                        if (timeModuleProfile == null) {
                            timeModuleProfile = (ConditionProfile.create());
                        }
                        // The bit is set only after every node and profile above is assigned, so a
                        // thread that reads it on the fast path finds them all non-null.
                        state_ = state = state | 0x8000000L;
                        // Releasing here rather than in finally keeps the lock out of the PBuffer
                        // call and out of any exception that call throws.
                        lock.unlock();
                        hasLock = false;
                        return buffer.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeNode__lib__, dateTimeModuleProfile, timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // Same scheme as asTime under bit 0x10000000. It needs no int cast, so castToIntNode
            // stays untouched, and it passes its own dispatched InteropLibrary rather than this
            // node.
            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer buffer = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x10000000L) != 0) {
                    return buffer.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isTimeZoneNode_AndSpecialize(buffer);
            }

            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject buffer) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        isTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        // If isTimeZone specializes before asTime or asTimeZone, this is where
                        // readTypeNode, isSubtypeNode and both profiles get created. The later
                        // slow paths then find them non-null and keep them.
                        if (readTypeNode == null) {
                            readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        }
                        if (isSubtypeNode == null) {
                            isSubtypeNode = super.insert((IsSubtypeNode.create()));
                        }
                        isTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(2)));
                        if (dateTimeModuleProfile == null) {
                            dateTimeModuleProfile = (ConditionProfile.create());
                        }
                        if (timeModuleProfile == null) {
                            timeModuleProfile = (ConditionProfile.create());
                        }
                        state_ = state = state | 0x10000000L;
                        lock.unlock();
                        hasLock = false;
                        return buffer.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // Follows asTime under bit 0x20000000, but passes a separately inserted InteropLibrary
            // for the receiver instead of this node.
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer buffer = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x20000000L) != 0) {
                    return buffer.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asTimeZoneNode_AndSpecialize(buffer);
            }

            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject buffer) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        asTimeZoneNode__plib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                        if (readTypeNode == null) {
                            readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                        }
                        if (isSubtypeNode == null) {
                            isSubtypeNode = super.insert((IsSubtypeNode.create()));
                        }
                        // castToIntNode may already exist from asTime; either way both messages
                        // end up sharing one instance.
                        if (castToIntNode == null) {
                            castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                        }
                        asTimeZoneNode__lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        if (dateTimeModuleProfile == null) {
                            dateTimeModuleProfile = (ConditionProfile.create());
                        }
                        if (timeModuleProfile == null) {
                            timeModuleProfile = (ConditionProfile.create());
                        }
                        state_ = state = state | 0x20000000L;
                        lock.unlock();
                        hasLock = false;
                        return buffer.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // hasLanguage, getLanguage and hasMetaObject keep no state or children and delegate
            // straight to PBuffer after the receiver checks, so they have no slow path.
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).getLanguage();
            }

            public boolean hasMetaObject(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).hasMetaObject();
            }

            // Guarded by bit 0x40000000; its only child is getClassThis.
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer buffer = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x40000000L) != 0) {
                    return buffer.getMetaObject(getClassThis);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getMetaObjectNode_AndSpecialize(buffer);
            }

            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject buffer) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        // The null check keeps a child that another thread inserted while this
                        // thread waited for the lock, instead of replacing it.
                        if (getClassThis == null) {
                            getClassThis = super.insert((GetClassNode.create()));
                        }
                        state_ = state = state | 0x40000000L;
                        lock.unlock();
                        hasLock = false;
                        return buffer.getMetaObject(getClassThis);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // The L suffix on the mask matters here. As an int, 0x80000000 would widen to
            // 0xFFFFFFFF80000000 and also match bit 32, the isIdenticalOrUndefined bit, so this
            // test could pass before the id node exists.
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer buffer = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x80000000L) != 0) {
                    return buffer.identityHashCode(identityHashCodeNode__idNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.identityHashCodeNode_AndSpecialize(buffer);
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject buffer) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    {
                        // The id node is inserted unconditionally, replacing any earlier child,
                        // before bit 0x80000000 is published.
                        identityHashCodeNode__idNode_ = super.insert((BuiltinFunctionsFactory.IdExpressionNodeGen.create()));
                        state_ = state = state | 0x80000000L;
                        lock.unlock();
                        hasLock = false;
                        return buffer.identityHashCode(identityHashCodeNode__idNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // Guarded by bit 0x100000000, which only a long state can hold. The receiver side
            // reuses receiverPythonObjectLibrary_, so the other operand's library is the only new
            // child.
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBuffer buffer = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0) {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                    return buffer.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isIdenticalOrUndefinedNode_AndSpecialize(buffer, other);
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject buffer, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                    {
                        isIdenticalOrUndefinedNode__otherLib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        isIdenticalOrUndefinedNode__objectLib__ = receiverPythonObjectLibrary_;
                        state_ = state = state | 0x100000000L;
                        lock.unlock();
                        hasLock = false;
                        return buffer.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        // Serves receivers of one exact class without nodes. Every message runs behind a Truffle
        // boundary and passes uncached node and library instances to the PythonAbstractObject
        // implementation.
        @GeneratedBy(value = {PBuffer.class})
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PBuffer> receiverClass_;

            // The cast throws ClassCastException for a receiver that is not a PBuffer. Otherwise
            // the receiver's class fixes what accepts allows.
            Uncached(Object receiver) {
                this.receiverClass_ = ((PBuffer) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The assertion performs the dynamic-dispatch lookup only for receivers of the
                // accepted class and requires it to return null. Receivers of other classes pass
                // without the lookup.
                assert ((receiver.getClass() != receiverClass_) || (DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver)) == null) : "Invalid library export. Exported receiver " +
                        "with dynamic dispatch found but not expected.";
                // Acceptance is an exact class match, so an instance of a PBuffer subclass is
                // rejected by an instance built for PBuffer itself.
                return (((receiver.getClass() == receiverClass_)));
            }

            // Chooses by sideEffecting. True goes to the side-effecting display conversion with
            // its uncached node; false goes to the variant that takes no node.
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean sideEffecting) {
                assert ((accepts(receiver))) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject buffer = ((PythonAbstractObject) receiver);
                if ((sideEffecting)) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(buffer, sideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!(sideEffecting)) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(buffer, sideEffecting);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, buffer, sideEffecting);
            }

            // Hands the write to PythonAbstractObject.writeMember together with uncached
            // subscript-assign and set-attribute nodes, both member-key helpers and the receiver's
            // uncached PythonObjectLibrary. Which of these a given member uses is decided there.
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value)
                            throws UnknownIdentifierException, UnsupportedMessageException {
                assert ((accepts(receiver))) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject buffer = ((PythonAbstractObject) receiver);
                buffer.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(buffer), PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            // Mirrors writeMember for reads, adding the uncached inherited-attribute lookup,
            // binary-method call and foreign-type conversion nodes that
            // PythonAbstractObject.readMember takes.
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member)
                            throws UnknownIdentifierException {
                assert ((accepts(receiver))) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject buffer = ((PythonAbstractObject) receiver);
                return buffer.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(buffer));
            }

            // The PythonObjectLibrary is fetched for this particular receiver on each call rather
            // than kept in a field, since the uncached export holds no state beyond
            // receiverClass_.
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert ((accepts(receiver))) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject buffer = ((PythonAbstractObject) receiver);
                return buffer.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(buffer));
            }

            // Exceptions for a bad index or an unsupported read come from
            // PythonAbstractObject.readArrayElement and pass through unchanged.
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index)
                            throws InvalidArrayIndexException, UnsupportedMessageException {
                assert ((accepts(receiver))) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject buffer = ((PythonAbstractObject) receiver);
                return buffer.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(buffer),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            // Returning false keeps this instance out of node trees, so one instance can serve
            // callers from any context.
            @Override
            public boolean isAdoptable() {
                return false;
            }

            // Reported as megamorphic, since this instance handles every accepted receiver through
            // uncached nodes without specializing.
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

        }
    }
}
