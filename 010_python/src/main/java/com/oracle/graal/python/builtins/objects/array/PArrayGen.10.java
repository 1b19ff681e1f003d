/*
 * Exposes PArray objects to Truffle interop through InteropLibrary in two forms. The first is a
 * Cached node that installs helper child nodes lazily and records which helpers are ready in a bit
 * field. The second is an Uncached instance that fetches stateless helpers on every call. Most
 * messages go straight to the matching method on the array. A message that needs helpers first
 * tests its state bit; on a miss it drops to the interpreter, takes the node lock, inserts the
 * helpers, sets the bit and then runs. The three factories resolved at class load supply the
 * dispatched and uncached library instances used as helpers.
 */
package com.oracle.graal.python.builtins.objects.array;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.IndexNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.runtime.sequence.PSequence;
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

@GeneratedBy(PArray.class)
final class PArrayGen {

    /**
     * Resolved once when the class loads and shared by both implementations. The dynamic dispatch
     * factory is only read inside the assertion in Uncached.accepts. The other two factories yield
     * dispatched libraries for the Cached node and uncached libraries for the Uncached instance.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the two InteropLibrary implementations for PArray receivers: a specializing node
     * bound to one call site and a shared fallback that keeps no state.
     */
    @GeneratedBy(PArray.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each instance belongs to one call site. A helper field stays null until the message that
         * needs it has specialized once, and the matching bit in state_ records that this
         * happened.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Read by both paths of isIdenticalOrUndefined and passed unchanged as the object
             * library argument to PArray.isIdenticalOrUndefined.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Holds one bit per specialized message: 0x40000000 for asTimeZone, 0x80000000 for
             * getMetaObject, 0x100000000 for identityHashCode and 0x200000000 for
             * isIdenticalOrUndefined. The last two bits lie above bit 31, so the field must be a
             * long. Compiled code treats the value as a constant, so every change happens only
             * after transferToInterpreterAndInvalidate has discarded that code.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Class lookup node that getMetaObject passes to the array; inserted on the first
             * specialization of that message.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * This node and the next two are created only when still null, so a later
             * specialization reuses an instance that is already in the tree instead of replacing
             * it.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two profiles are plain objects, not child nodes, so they are stored as
             * compilation-final fields; each is created once and is never replaced afterwards.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Both asTimeZone libraries are dispatched instances with a cache limit of 3 and are
             * reinserted on every call to the specialize method.
             */
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Helper node passed to the array's identityHashCode, set during that message's
             * specialization.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Interop library for the other operand of isIdenticalOrUndefined, dispatched with a
             * cache limit of 3.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Prepares every helper that asTimeZone takes and then computes the zone. The lock is
             * held only while children are inserted and the state bit is published; it is released
             * before the array's asTimeZone runs, so that call never executes under the lock. The
             * hasLock flag lets the finally block release the lock when an insert throws, without
             * unlocking twice on the normal path.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject self) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                // Inserting children and writing state_ must not interleave with another thread
                // specializing the same node, so both happen under the tree lock.
                lock.lock();
                long s = state_;
                try {
                    // The limit of 3 lets the library cache up to three receiver kinds before it
                    // falls back to generic dispatch.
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
                    // Marks asTimeZone as specialized. Storing state_ after the inserts means a
                    // reader that sees the bit also finds the helpers in place.
                    s |= 0x40000000L;
                    state_ = s;
                    // The lock is released before the call below, and hasLock is cleared so the
                    // finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return (java.time.ZoneId) self.asTimeZone(asTimeZoneNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, asTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * This message and the simple ones that follow forward straight to PArray. The
             * receiver check exists only as an assertion, so a wrong receiver is detected only
             * when assertions are enabled. assertAdopted checks that this node has been inserted
             * into a tree before it is used.
             */
            @Override
            public boolean hasLanguage(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).hasLanguage();
            }

            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).getLanguage();
            }

            @Override
            public boolean hasMetaObject(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).hasMetaObject();
            }

            /**
             * Fast path, for example: state_ starts at 0, so 0 & 0x80000000 is 0 and the first
             * call specializes; afterwards the bit is set and every later call uses getClassThis
             * directly.
             */
            @Override
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray self_ = (PArray) receiver;
                long s = state_;
                if ((s & 0x80000000L) != 0L /* is-active getMetaObjectNode(PythonAbstractObject) */) {
                    return ((java.lang.Object) self_.getMetaObject(getClassThis));
                }
                // Discards compiled code that assumed the bit was clear, so the next compilation
                // sees the new child and the updated state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getMetaObjectNode_AndSpecialize(self_);
            }

            /**
             * Inserts the class lookup node when it is absent, publishes bit 0x80000000 and
             * releases the lock before asking the array for its meta object.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject self_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert(GetClassNode.create());
                    }
                    s |= 0x80000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return ((java.lang.Object) self_.getMetaObject(getClassThis));
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The hash value comes from the array's identityHashCode, which is handed the id
             * helper node; the helper is installed on the first call.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray self_ = (PArray) receiver;
                long s = state_;
                if ((s & 0x100000000L) != 0L /* is-active identityHashCodeNode(PythonAbstractObject) */) {
                    return ((int) self_.identityHashCode(identityHashCodeNode__idNode_));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return identityHashCodeNode_AndSpecialize(self_);
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject self_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    // The helper is inserted without a null check, so a repeated specialization
                    // replaces any earlier instance.
                    this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
                    s |= 0x100000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return ((int) self_.identityHashCode(identityHashCodeNode__idNode_));
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the TriState that the array computes. The fast path reads the receiver
             * object library from its field rather than from the specialize method, so both paths
             * pass the same value.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PArray self_ = (PArray) receiver;
                long s = state_;
                if ((s & 0x200000000L) != 0L /* is-active isIdenticalOrUndefinedNode(PythonAbstractObject, Object, InteropLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary objectLib = this.receiverPythonObjectLibrary_;
                    return (com.oracle.truffle.api.utilities.TriState) self_.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, objectLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIdenticalOrUndefinedNode_AndSpecialize(self_, other);
            }

            /**
             * Inserts the dispatched interop library for the other operand, copies the receiver
             * object library into a local, sets bit 0x200000000 and makes the comparison after the
             * lock is released.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject self_, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary objectLib = null;
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                    objectLib = receiverPythonObjectLibrary_;
                    s |= 0x200000000L;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return (com.oracle.truffle.api.utilities.TriState) self_.isIdenticalOrUndefined(other, isIdenticalOrUndefinedNode__otherLib_, objectLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Number queries and conversions forward to PArray unchanged. Each asX method may
             * throw the UnsupportedMessageException raised by the array, and the fitsInX methods
             * report whether that conversion would be accepted.
             */
            @Override
            public boolean isNumber(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).isNumber();
            }

            /**
             * Conversion to byte. The range check belongs to the array; this method adds nothing
             * to it.
             */
            @Override
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).asByte();
            }

            @Override
            public boolean fitsInByte(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).fitsInByte();
            }

            @Override
            public short asShort(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).asShort();
            }

            @Override
            public boolean fitsInShort(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).fitsInShort();
            }

            @Override
            public int asInt(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).asInt();
            }

            @Override
            public boolean fitsInInt(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).fitsInInt();
            }

            @Override
            public long asLong(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).asLong();
            }

            @Override
            public boolean fitsInLong(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).fitsInLong();
            }

            /**
             * Floating-point conversions follow the same forwarding rule as the integer ones
             * above.
             */
            @Override
            public float asFloat(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).asFloat();
            }

            @Override
            public boolean fitsInFloat(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).fitsInFloat();
            }

            @Override
            public double asDouble(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).asDouble();
            }

            @Override
            public boolean fitsInDouble(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).fitsInDouble();
            }

            /**
             * The string messages also forward directly; asString passes on whatever
             * UnsupportedMessageException the array raises.
             */
            @Override
            public boolean isString(Object receiver) {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).isString();
            }

            @Override
            public String asString(Object receiver) throws UnsupportedMessageException {
                assert receiver instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PArray) receiver).asString();
            }

        }
        /**
         * Keeps no state, so one instance can serve every receiver. Each message obtains its
         * helpers through getUncached on every call, and the TruffleBoundary marks stop partial
         * evaluation from inlining these slow paths.
         */
        @GeneratedBy(PArray.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            /**
             * Accepts exactly the PArray instances. With assertions enabled it also checks that an
             * accepted receiver has no dynamic dispatch target, because this export expects to be
             * picked by static type.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PArray) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PArray;
            }

            /**
             * Returning false forbids inserting this shared instance into a node tree, where it
             * would gain a parent.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because one instance handles every receiver, with no caching
             * of any kind.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Picks the side-effecting or non-side-effecting display path from the flag. The two
             * checks cover true and false, so the final throw is reached by neither of them.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;

                if ((allowSideEffects)) {
                    // The side-effecting path gets an uncached helper node from
                    // PythonAbstractObjectFactory; the other path takes no helper at all.
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(self, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if ((!allowSideEffects)) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(self, allowSideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, self, allowSideEffects);
            }

            /**
             * Membership is decided by the PythonAbstractObject view of the array, not by
             * PArray-specific code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            /**
             * Forwards to PythonAbstractObject.writeMember with an uncached instance of every
             * helper it requires, including the object library for this receiver.
             * UnsupportedMessageException and UnknownIdentifierException pass through unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                self.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Reading a member also goes through PythonAbstractObject, with uncached helpers for
             * inherited lookup, method calls, key classification, subscripting and conversion of
             * the result to a foreign value.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }

            /**
             * Array support is answered by the receiver's PSequence view.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).hasArrayElements();
            }

            /**
             * Fetches the sequence storage first and then reads one scalar item from it; an
             * out-of-range index surfaces as InvalidArrayIndexException from the sequence method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence self = (PSequence) receiver;
                return self.readArrayElement(index, SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.GetItemScalarNode.getUncached());
            }

            /**
             * Stores a single value through the uncached scalar set-item node; index checking and
             * the exception come from PArray.writeArrayElement.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PArray self = (PArray) receiver;
                self.writeArrayElement(index, value, SequenceStorageNodesFactory.SetItemScalarNodeGen.getUncached());
            }

            /**
             * Deletes one element through the uncached delete-item node, which changes the array's
             * length for every later call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PArray self = (PArray) receiver;
                self.removeArrayElement(index, SequenceStorageNodesFactory.DeleteItemNodeGen.getUncached());
            }

            /**
             * The size comes from the storage length, read through the same storage lookup that
             * readArrayElement uses.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence self = (PSequence) receiver;
                return self.getArraySize(SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.LenNode.getUncached());
            }

            /**
             * Readability is checked through the PythonAbstractObject view, using the object
             * library for this receiver and the subscript node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Receives the length node and an index normalizer, so PArray decides whether an
             * index, possibly negative, falls on an existing element.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PArray self = (PArray) receiver;
                return self.isArrayElementModifiable(index, SequenceStorageNodes.LenNode.getUncached(), IndexNodes.NormalizeIndexCustomMessageNode.getUncached());
            }

            /**
             * Receives only the length node, with no index normalizer, so insertability is judged
             * against the current length alone.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PArray self = (PArray) receiver;
                return self.isArrayElementInsertable(index, SequenceStorageNodes.LenNode.getUncached());
            }

            /**
             * Takes the same helpers as the modifiable check, so an index that is valid for
             * replacing an element is judged by the same rule for removing one.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PArray self = (PArray) receiver;
                return self.isArrayElementRemovable(index, SequenceStorageNodes.LenNode.getUncached(), IndexNodes.NormalizeIndexCustomMessageNode.getUncached());
            }
        }
    }
}
