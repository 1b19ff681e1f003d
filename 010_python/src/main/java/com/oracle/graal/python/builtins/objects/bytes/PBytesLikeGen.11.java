/*
 * Exposes PBytesLike receivers to foreign languages through Truffle's InteropLibrary. A cached
 * variant is bound to one receiver class and builds helper nodes lazily, the first time its
 * metaobject, identity hash or identity comparison message is used. It records each of these in a
 * state bit field and afterwards calls the receiver directly with the stored nodes, while its
 * numeric and string messages forward straight to the receiver. An uncached variant adopts no
 * nodes: each message is a boundary call that passes getUncached() helpers to the receiver's
 * implementation in PythonAbstractObject or PSequence. Both variants share the static library
 * factories, which are resolved once when the class loads.
 */
package com.oracle.graal.python.builtins.objects.bytes;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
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
import com.oracle.truffle.api.utilities.TriState;
import java.util.concurrent.locks.Lock;

/**
 * Groups the interop export for PBytesLike; its only state is the three static library factories
 * below.
 */
@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {

    /**
     * Consulted only inside the assertion in Uncached.accepts, so with assertions disabled it is
     * never used at run time.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies the PythonObjectLibrary instances that Uncached passes to member and array-element
     * messages, fetched per receiver with getUncached(receiver).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used by the cached identity comparison to create a dispatched library for the other operand,
     * which may be any interop value rather than a PBytesLike.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds two forms of the same InteropLibrary messages for PBytesLike: a node form that caches
     * helpers per call site and a shared form that uses uncached helpers.
     */
    @GeneratedBy(PBytesLike.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Node form bound to one receiver class; every message asserts that the receiver's class
         * is exactly that class before it casts.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit set of messages whose helper nodes are already installed. CompilationFinal lets
             * compiled code treat it as a constant, so a change must be paired with
             * transferToInterpreterAndInvalidate. The volatile modifier makes a bit written under
             * the lock visible to threads that read it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Exact receiver class; castExact uses it so the compiler knows the concrete type and
             * can inline the receiver's methods.
             */
            private final Class<? extends PBytesLike> receiverClass_;
            /**
             * Passed as the object library to receiver.isIdenticalOrUndefined on both the fast and
             * the specializing path; it is only read in this code.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Null until the first getMetaObject call inserts it, then reused by every later call.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Id node handed to receiver.identityHashCode; it is inserted when the
             * identityHashCode bit is first set.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Library for the other operand of isIdenticalOrUndefined; it is dispatched so it can
             * handle values of differing classes.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Takes the fast path only once its state bit is set; otherwise control leaves
             * compiled code and the slow path installs the GetClassNode before answering. Both
             * paths return receiver.getMetaObject with the same node.
             */
            public Object getMetaObject(Object receiverArg) throws UnsupportedMessageException {
                assert receiverArg.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact relies on the exact class equality asserted above, not on a subtype
                // test.
                PBytesLike receiver = CompilerDirectives.castExact(receiverArg, this.receiverClass_);
                // The state is read once into a local, so the test below works on a single
                // snapshot.
                long state = this.state_;
                if ((state & 0x80000000L) != 0L /* is-active getMetaObjectNode(PythonAbstractObject) */) {
                    return receiver.getMetaObject(this.getClassThis);
                } else {
                    // Discards compiled code that assumed the bit was clear; otherwise compiled
                    // callers would keep the old constant state and keep entering the slow path.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(receiver);
                }
            }

            /**
             * Runs in the interpreter under the node's lock, so two threads that specialize at
             * once neither both insert nodes nor lose each other's state bits.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver) {
                {
                    Lock lock = getLock();
                    // Tracks whether the finally block still owns the lock; it is cleared right
                    // after the explicit unlock, so the lock is released exactly once whether the
                    // body returns or throws.
                    boolean hasLock = true;
                    lock.lock();
                    // Re-read under the lock because another thread may have set bits since the
                    // unlocked read in the caller.
                    long state = this.state_;
                    try {
                        // Keeps a node that another thread may already have inserted instead of
                        // replacing it.
                        if (this.getClassThis == null) {
                            this.getClassThis = super.insert(GetClassNode.create());
                        }
                        // The bit is published only after the node is stored, so a fast-path
                        // reader that sees the bit through the volatile read also sees the node.
                        this.state_ = state = state | 0x80000000L /* add-active getMetaObjectNode(PythonAbstractObject) */;
                        // The lock is released before the receiver call, so the receiver's own
                        // work never runs while the lock is held.
                        lock.unlock();
                        hasLock = false;
                        return receiver.getMetaObject(this.getClassThis);
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            /**
             * Uses the same lazy scheme as getMetaObject under its own state bit, so each message
             * specializes independently of the others.
             */
            @Override
            public int identityHashCode(Object receiverArg) throws UnsupportedMessageException {
                assert receiverArg.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver = CompilerDirectives.castExact(receiverArg, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x100000000L) != 0L /* is-active identityHashCodeNode(PythonAbstractObject) */) {
                    return receiver.identityHashCode(this.identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(receiver);
                }
            }

            /**
             * Inserts the id node without a null check; this method is reached only while the
             * identityHashCode bit is clear.
             */
            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver) {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    long state = this.state_;
                    try {
                        // The node comes from BuiltinFunctionsFactory and is cast back to the node
                        // type declared on the field.
                        this.identityHashCodeNode__idNode_ = (BuiltinFunctions.IdExpressionNode) super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                        this.state_ = state = state | 0x100000000L /* add-active identityHashCodeNode(PythonAbstractObject) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver.identityHashCode(this.identityHashCodeNode__idNode_);
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            /**
             * Returns a TriState rather than a boolean, so the receiver can report that identity
             * is undefined for a pair. receiver.isIdenticalOrUndefined decides, using the
             * other-operand library and the receiver's object library.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object receiverArg, Object otherValue) {
                assert receiverArg.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PBytesLike receiver = CompilerDirectives.castExact(receiverArg, this.receiverClass_);
                long state = this.state_;
                if ((state & 0x200000000L) != 0L /* is-active isIdenticalOrUndefinedNode(PythonAbstractObject) */) {
                    // The object library is read from the field on every call; it is not stored
                    // per specialization.
                    PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                    return receiver.isIdenticalOrUndefined(otherValue, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(receiver, otherValue);
                }
            }

            /**
             * Creates the dispatched library for the other operand, sets the bit, and answers the
             * current call with the same arguments the fast path uses from then on.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver, Object otherValue) {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    long state = this.state_;
                    try {
                        PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
                        {
                            // insert adopts the library as a child of this node, which it needs
                            // before it can serve calls inside a node tree.
                            this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) INTEROP_LIBRARY_.createDispatched(3));
                            isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
                        }
                        this.state_ = state = state | 0x200000000L /* add-active isIdenticalOrUndefinedNode(PythonAbstractObject) */;
                        lock.unlock();
                        hasLock = false;
                        return receiver.isIdenticalOrUndefined(otherValue, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            /**
             * The numeric and string messages keep no cached state: each asserts the receiver
             * class and forwards to the same-named method on the exactly typed receiver, which
             * decides the answer.
             */
            @Override
            public boolean isNumber(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).isNumber();
            }

            /**
             * Each asX/fitsInX pair is two independent calls; under the interop protocol a caller
             * checks fitsInByte first, because asByte may throw UnsupportedMessageException for a
             * value that does not fit.
             */
            @Override
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).asByte();
            }

            @Override
            public boolean fitsInByte(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).fitsInByte();
            }

            @Override
            public short asShort(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).asShort();
            }

            @Override
            public boolean fitsInShort(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).fitsInShort();
            }

            @Override
            public int asInt(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).asInt();
            }

            @Override
            public boolean fitsInInt(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).fitsInInt();
            }

            @Override
            public long asLong(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).asLong();
            }

            @Override
            public boolean fitsInLong(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).fitsInLong();
            }

            @Override
            public float asFloat(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).asFloat();
            }

            @Override
            public boolean fitsInFloat(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).fitsInFloat();
            }

            @Override
            public double asDouble(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).asDouble();
            }

            @Override
            public boolean fitsInDouble(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).fitsInDouble();
            }

            /**
             * isString and asString follow the same forwarding pattern, so the receiver alone
             * decides whether it presents itself as a string.
             */
            @Override
            public boolean isString(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).isString();
            }

            @Override
            public String asString(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, this.receiverClass_).asString();
            }

        }
        /**
         * Shared form used where no node instance is available; it keeps only the receiver class
         * and passes uncached helpers on every call instead of building them lazily.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PBytesLike> receiverClass_;

            /**
             * Captures the class of the given receiver; the cast throws ClassCastException if that
             * object is not a PBytesLike.
             */
            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PBytesLike>) ((PBytesLike) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // For a receiver whose class matches exactly, the assertion checks that it
                // declares no dynamic dispatch target, because an exact-class match would
                // otherwise bypass that dispatch.
                assert receiver.getClass() != this.receiverClass_ || PBytesLikeGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class equality, so subclasses of the captured class are rejected.
                return receiver.getClass() == this.receiverClass_;
            }

            /**
             * Returning false marks this instance as never inserted into a node tree, which lets
             * one instance be shared by many callers.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because one instance handles every call without
             * specializing.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver_, allowSideEffects});
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String key, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The object library is fetched for this specific receiver, not shared across
                // receivers.
                receiver_.writeMember(key, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String key) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.readMember(key, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to PSequence, so every accepted receiver class must also be a PSequence or
                // this cast throws ClassCastException.
                return ((PSequence) receiver).hasArrayElements();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence receiver_ = (PSequence) receiver;
                return receiver_.readArrayElement(index, SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.GetItemScalarNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiverArg, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverArg;
                receiver.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiverArg, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiverArg) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiverArg;
                receiver.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence receiver_ = (PSequence) receiver;
                return receiver_.getArraySize(SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.LenNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

        }
    }
}
