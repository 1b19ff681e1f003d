/*
 * Supplies a cached PythonObjectLibrary for PythonNativeVoidPtr receivers, where each overridden
 * message forwards to the same-named method on the receiver, passing helper nodes and profiles
 * held in fields. Every message except getLazyPythonClass is guarded by its own bit in state_.
 * While that bit is clear, the first call leaves compiled code, takes the node lock, creates the
 * helpers, sets the bit and only then forwards. Later calls test the bit and forward at once. The
 * raise, methodLib and isSubtypeNode fields are shared between messages and are created only by
 * whichever specialization needs them first.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds one resolved library factory and the export class below, and has no instance state of its
 * own.
 */
@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {
    /**
     * Resolved once when the class is initialized and used to build the dispatched
     * PythonObjectLibrary children that asJavaDoubleWithState, asJavaLongWithState and
     * getIteratorWithState pass on to the receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Wraps the Cached library implementation used for PythonNativeVoidPtr receivers.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A per-call-site library instance that must be adopted under a RootNode before it runs.
         * Its helper fields stay null until the message that needs them specializes, so a field is
         * read only on a path whose state bit is set.
         */
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * The exact receiver class this instance serves. Each message casts with castExact
             * against it and relies on the accepts assertion for the receiver to match.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;
            /**
             * Bit set of active specializations: 0x800000 asSizeWithState, 0x1000000
             * asJavaDoubleWithState, 0x2000000 asJavaLongWithState, 0x4000000 typeCheck, 0x8000000
             * isContextManager and 0x10000000 getIteratorWithState. Bits are only added, and only
             * under the lock. Compiled code treats the value as a constant, so each write is
             * preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared by asJavaDoubleWithState and asJavaLongWithState, and created with a dispatch
             * limit of 2 by whichever of the two specializes first.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared error-raising node. The first specialization that needs it creates it, and
             * the others reuse it through their null check.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Used only by typeCheck. Its creation is null-checked, so an existing instance is
             * kept.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * getIteratorWithState keeps its own method library rather than reusing methodLib, so
             * the two children cache dispatch independently.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Fast path: when bit 0x800000 is set, every helper exists and the call goes straight
             * to the receiver with this library as lib. Otherwise it falls through to
             * specialization.
             */
            @Override
            public int asSizeWithState(Object receiver_, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact lets the compiler assume the exact receiver class. The cast holds
                // because of the accepts assertion above and because this instance was built for
                // receiverClass_.
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                // Reads the volatile field once, so the check below works on one consistent
                // snapshot.
                int state = state_;
                if ((state & 0x800000) != 0 /* is-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver.asSizeWithState(value, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                // The state is about to change, so this leaves compiled code and invalidates it.
                // The next compilation sees the new bit as set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(receiver, value, threadState);
            }

            /**
             * Creates the profiles and nodes asSizeWithState needs, publishes bit 0x800000 and
             * then forwards. Children are attached with insert so that they are adopted into this
             * node's tree.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver, Object value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Profiles are stored before the volatile state write, so a fast-path reader
                    // that sees the bit also sees these fields as non-null.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    // Another message may already have created raise. Reusing it avoids replacing
                    // a child that other paths already use.
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    this.asSizeWithStateNode__castToLong_ = (CastToJavaLongLossyNode) super.insert((CastToJavaLongLossyNode.create()));
                    // The bit is added only after every helper is stored, which keeps the fast
                    // path from reading a null field.
                    this.state_ = state = state | 0x800000 /* add-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */;
                    // The lock is released before the forwarded call, so receiver code, which may
                    // raise or call back into this library, runs without holding it. hasLock is
                    // cleared so that the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(value, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    // Unlocks only when something threw before the explicit unlock, for example
                    // during node creation.
                    if (hasLock) { lock.unlock(); }
                }
            }

            /**
             * Same fast-path pattern under bit 0x1000000. It passes this library as lib and the
             * shared methodLib as a second library.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;
                if ((state & 0x1000000) != 0 /* is-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Same protocol as asSizeWithState, using bit 0x1000000. Besides the shared methodLib
             * and raise, it creates two condition profiles and a CastToJavaDoubleNode, which are
             * passed to the receiver in that order.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        // createDispatched(2) yields a library that caches dispatch for up to two
                        // receiver classes before going generic. asJavaLongWithState reuses this
                        // same child if it already exists.
                        this.methodLib = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asJavaDoubleWithStateNode__castToDouble_ = (CastToJavaDoubleNode) super.insert((CastToJavaDoubleNode.create()));
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    this.state_ = state = state | 0x1000000 /* add-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) { lock.unlock(); }
                }
            }

            /**
             * Guarded by bit 0x2000000. It forwards the two libraries, the exact long cast node
             * and raise.
             */
            @Override
            public long asJavaLongWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;
                if ((state & 0x2000000) != 0 /* is-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Uses bit 0x2000000. It always creates its own CastToJavaLongExactNode and reuses
             * methodLib and raise when another message has already made them.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    this.asJavaLongWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert((CastToJavaLongExactNode.create()));
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    this.state_ = state = state | 0x2000000 /* add-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) { lock.unlock(); }
                }
            }

            /**
             * Guarded by bit 0x4000000. It forwards other together with this library and the two
             * type nodes.
             */
            @Override
            public boolean typeCheck(Object receiver_, Object other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;
                if ((state & 0x4000000) != 0 /* is-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver.typeCheck(other, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver, other);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // The same-type node belongs to typeCheck alone and is replaced on
                    // specialization, while isSubtypeNode is kept if it is already present.
                    this.typeCheckNode__isSameTypeNode_ = (TypeNodes.IsSameTypeNode) super.insert((TypeNodesFactory.IsSameTypeNodeGen.create()));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert((IsSubtypeNode.create()));
                    }
                    this.state_ = state = state | 0x4000000 /* add-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.typeCheck(other, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) { lock.unlock(); }
                }
            }

            /**
             * Guarded by bit 0x8000000. It needs only a condition profile besides this library.
             */
            @Override
            public boolean isContextManager(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;
                if ((state & 0x8000000) != 0 /* is-active isContextManager(PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary lib = this;
                    return receiver.isContextManager(lib, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(receiver);
            }

            /**
             * The lightest specialization, which creates one ConditionProfile and no child nodes,
             * so nothing is inserted into the tree.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    this.isContextManagerNode__profile_ = ConditionProfile.create();
                    this.state_ = state = state | 0x8000000 /* add-active isContextManager(PythonObjectLibrary, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) { lock.unlock(); }
                }
            }

            /**
             * Guarded by bit 0x10000000. The local is named plib here, but it is still this
             * library, passed next to a separate method library.
             */
            @Override
            public Object getIteratorWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;
                if ((state & 0x10000000) != 0 /* is-active getIteratorWithState(ThreadState, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, IsIteratorObjectNode, PythonObjectFactory, PRaiseNode) */) {
                    PythonObjectLibrary plib = this;
                    return receiver.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Uses bit 0x10000000 and builds five helpers: the identity profile, its own
             * dispatched method library, an iterator-object check, an object factory and, if
             * absent, raise.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    // The identity profile compares the iteration method values it sees by
                    // reference and records whether the same object keeps arriving.
                    this.getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    plib = this;
                    // A separate dispatched library with limit 2. It is always replaced on
                    // specialization rather than null-checked.
                    this.getIteratorWithStateNode__methodLib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    this.getIteratorWithStateNode__isIteratorObjectNode_ = (IteratorNodes.IsIteratorObjectNode) super.insert((IteratorNodesFactory.IsIteratorObjectNodeGen.create()));
                    // The factory is a child node inserted here so that the receiver can create
                    // new objects, such as an iterator, through it.
                    this.getIteratorWithStateNode__factory_ = (PythonObjectFactory) super.insert((PythonObjectFactory.create()));
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert((PRaiseNode.create()));
                    }
                    this.state_ = state = state | 0x10000000 /* add-active getIteratorWithState(ThreadState, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, IsIteratorObjectNode, PythonObjectFactory, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) { lock.unlock(); }
                }
            }

            /**
             * Needs no cached state, so it has no bit, no lock and no specialization, and it is
             * always forwarded directly.
             */
            @Override
            public Object getLazyPythonClass(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                return receiver.getLazyPythonClass();
            }

            /**
             * A chained cache-entry node: next_ links entries into a list and lib_ holds one
             * interop library child per entry.
             */
            @GeneratedBy(PythonNativeVoidPtr.class)
            private static final class HashWithStateNode_HashWithState0Data extends Node {
                @Node.Child HashWithStateNode_HashWithState0Data next_;
                @Node.Child InteropLibrary lib_;

                HashWithStateNode_HashWithState0Data(HashWithStateNode_HashWithState0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Reports NONE so that this entry, which only holds children, is not counted as a
                 * node of its own in cost reporting.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so that the enclosing library can adopt
                    // children into this entry. The unchecked cast returns the same node under its
                    // own type.
                    return (T) super.insert(node);
                }
            }
        }
    }
}
