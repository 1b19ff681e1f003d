/*
 * Exposes Python sequence objects to Truffle's interop protocol through two InteropLibrary
 * implementations, each tied to one exact receiver class. The uncached variant serves any receiver
 * of its recorded class by calling the sequence's own interop methods with uncached helper nodes
 * behind a boundary. The cached variant keeps adopted child nodes and a bit set of activated
 * specializations, so compiled code can call straight through. In the cached variant, a message
 * whose helpers are missing first drops to the interpreter, creates them under the node lock, sets
 * its state bit, and only then delegates; later calls read the bit and skip that work.
 */
package com.oracle.graal.python.runtime.sequence;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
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
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PSequence.class)
final class PSequenceGen {

    /**
     * Resolved once when the class loads and shared by every receiver; here it is used only in the
     * assertion that an exported receiver carries no dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of PythonObjectLibrary instances: an uncached one per receiver in the uncached
     * variant, and a dispatched one with limit 3 among the time-zone helpers in the cached
     * variant.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Source of the dispatched InteropLibrary children that the cached variant inserts for the
     * time-zone path and for identity comparison.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the two export variants for PSequence receivers; each variant handles a receiver only
     * when its runtime class equals the class tied to that instance.
     */
    @GeneratedBy(PSequence.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PSequence.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Exact class of the receiver given to the constructor; acceptance compares with ==,
             * so an instance of a subclass is rejected even though it is a PSequence.
             */
            private final Class<? extends PSequence> receiverClass_;

            Uncached(Object receiver) {
                // The cast throws ClassCastException for a receiver that is not a PSequence, so
                // only sequences can seed this export.
                this.receiverClass_ = (Class<? extends PSequence>) ((PSequence) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Runs only with assertions enabled: a receiver of the recorded class must not
                // also name a class through DynamicDispatchLibrary.dispatch, since that would
                // route it to a different export.
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // False keeps this shared instance from ever being inserted into a node tree as a
                // child.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because one instance serves every receiver of its class
                // without any per-call caching.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean sideEffecting) {
                // Every message repeats this check, which compares only the exact class and runs
                // only when assertions are enabled.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The flag picks the path: true calls doSideEffecting with the uncached
                // side-effecting display node, false calls doNonSideEffecting, which takes no
                // helper node.
                if (sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, sideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else if (!sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, sideEffecting);
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver_, sideEffecting});
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Delegates to the object's own writeMember, passing uncached nodes for item
                // assignment and attribute setting, the two key helpers, a builtin-class profile,
                // and a PythonObjectLibrary looked up for this particular receiver.
                receiver_.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Reading uses an inherited-attribute lookup, a binary method call node, the
                // subscript node, the two key helpers and the uncached PTypeToForeignNodeGen node;
                // the result is whatever readMember returns.
                return receiver_.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper nodes, so the sequence answers directly.
                return ((PSequence) receiver).hasArrayElements();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence receiver_ = (PSequence) receiver;
                // Reads go through sequence storage: the storage node fetches the backing store
                // and GetItemScalarNode reads one element; nothing here checks the index, so any
                // InvalidArrayIndexException comes from readArrayElement itself.
                return receiver_.readArrayElement(index, SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.GetItemScalarNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Writes are typed on PythonAbstractObject rather than PSequence, so they go
                // through the generic subscript-assignment node instead of the sequence storage
                // nodes used for reads.
                receiver_.writeArrayElement(index, value, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Removal likewise uses the generic delete-item node, and no bounds check happens
                // here before delegating.
                receiver_.removeArrayElement(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence receiver_ = (PSequence) receiver;
                // Size is taken from the backing storage through LenNode and returned as the long
                // the interop API expects.
                return receiver_.getArraySize(SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.LenNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Readability is decided by PythonAbstractObject with the generic subscript node,
                // separately from the storage-based read in readArrayElement.
                return receiver_.isArrayElementReadable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

        }

        @GeneratedBy(PSequence.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed to isIdenticalOrUndefined as the receiver's own PythonObjectLibrary; the code
             * here only reads this field, at call time.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            private final Class<? extends PSequence> receiverClass_;
            // Bit set of the specializations that have been activated so far.
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * This field and the six below it are created only in asTimeZoneNode_AndSpecialize and
             * handed together to PythonAbstractObject.asTimeZone.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Each profile is created once and then kept, since a ConditionProfile records branch
             * history that a replacement would lose.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;

            /**
             * Fills in the time-zone helpers and sets bit 30 under the node lock, then releases
             * the lock and calls asTimeZone. The four shared helpers are created only while still
             * null, but both dispatched libraries are replaced on every entry.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject receiver) throws UnsupportedMessageException {
                // getLock returns the lock that guards changes to this node's tree, so concurrent
                // specializations of the same export take turns.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // createDispatched(3) yields a library that caches up to three receiver
                    // classes before falling back to generic dispatch.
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
                    // Bit 30 is 0x40000000; the state is written back before the lock is released,
                    // so the next thread to take the lock sees it.
                    state_ = state = state | (1L << 30);
                    // Unlocking before the delegate call keeps the delegate's work outside the
                    // lock; clearing hasLock stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } finally {
                    // True here only when an exception left the try block before the explicit
                    // unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasLanguage(Object receiver) {
                // Messages without helper nodes keep no state: they assert the class and adoption,
                // then castExact gives the compiler the precise receiver type before forwarding.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).hasMetaObject();
            }

            /**
             * Created lazily by getMetaObjectNode_AndSpecialize, and bit 31 is set only after the
             * insert, so the fast path never reads it as null.
             */
            @Node.Child private GetClassNode getClassThis;

            @Override
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence receiver_ = (PSequence) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // 0x80000000L is 1L << 31. From state 0, the first call finds the bit clear and
                // specializes, leaving state 0x80000000; every later call takes this branch.
                if ((state & 0x80000000L) != 0 /* is-state_0 PythonAbstractObject.getMetaObject(Node) */) {
                    return receiver_.getMetaObject(this.getClassThis);
                } else {
                    // Leaving compiled code before the state changes is needed because state_ is
                    // CompilationFinal; code compiled with the old value would otherwise keep
                    // taking this slow branch.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(receiver_);
                }
            }

            /**
             * Same lock pattern as the time-zone case, but the class node is created once and
             * reused if it is already present.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    state_ = state = state | (1L << 31);
                    lock.unlock();
                    hasLock = false;
                    return receiver.getMetaObject(this.getClassThis);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passed to PythonAbstractObject.identityHashCode on both the fast path and the
             * specializing path.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;

            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence receiver_ = (PSequence) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 32 is 0x100000000, beyond the int range, which is why state_ is a long; once
                // getMetaObject and this message have both specialized, state_ holds 0x180000000.
                if ((state & 0x100000000L) != 0 /* is-state_0 PythonAbstractObject.identityHashCode(IdExpressionNode) */) {
                    return receiver_.identityHashCode(this.identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(receiver_);
                }
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // No null check here, so any earlier child is replaced rather than reused.
                    this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    state_ = state = state | (1L << 32);
                    lock.unlock();
                    hasLock = false;
                    return receiver.identityHashCode(this.identityHashCodeNode__idNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Dispatched interop library with limit 3, passed alongside other into
             * isIdenticalOrUndefined.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            @Override
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence receiver_ = (PSequence) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 33 is 0x200000000; the receiver's PythonObjectLibrary is read into a local
                // and passed together with the dispatched library.
                if ((state & 0x200000000L) != 0 /* is-state_0 PythonAbstractObject.isIdenticalOrUndefined(Object, InteropLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary receiverPythonLib_ = this.receiverPythonObjectLibrary_;
                    return receiver_.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, receiverPythonLib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(receiver_, other);
                }
            }

            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                // Starts as null so the local is definitely assigned; it takes the field's value
                // inside the locked region.
                PythonObjectLibrary receiverPythonLib_ = null;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // Replaced on every pass through here, like the identity-hash node.
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    receiverPythonLib_ = this.receiverPythonObjectLibrary_;
                    state_ = state = state | (1L << 33);
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, receiverPythonLib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isNumber(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // The numeric and string messages from here on all forward to PSequence in the
                // same way, with no state bits or children; results and any
                // UnsupportedMessageException come from the PSequence methods.
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).isNumber();
            }

            @Override
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).asByte();
            }

            @Override
            public boolean fitsInByte(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).fitsInByte();
            }

            @Override
            public short asShort(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).asShort();
            }

            @Override
            public boolean fitsInShort(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).fitsInShort();
            }

            @Override
            public int asInt(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).asInt();
            }

            @Override
            public boolean fitsInInt(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).fitsInInt();
            }

            @Override
            public long asLong(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).asLong();
            }

            @Override
            public boolean fitsInLong(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).fitsInLong();
            }

            @Override
            public float asFloat(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).asFloat();
            }

            @Override
            public boolean fitsInFloat(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).fitsInFloat();
            }

            @Override
            public double asDouble(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).asDouble();
            }

            @Override
            public boolean fitsInDouble(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).fitsInDouble();
            }

            @Override
            public boolean isString(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).isString();
            }

            @Override
            public String asString(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Like every message in this variant, it depends on the receiver already matching
                // receiverClass_, since the class test is only an assertion.
                return ((PSequence) CompilerDirectives.castExact(receiver, receiverClass_)).asString();
            }

        }
    }

}
