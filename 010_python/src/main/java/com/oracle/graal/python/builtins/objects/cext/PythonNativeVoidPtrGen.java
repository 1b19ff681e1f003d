/*
 * Connects PythonNativeVoidPtr to the Truffle library system, so that PythonObjectLibrary and
 * InteropLibrary messages sent to such receivers are routed to methods on PythonNativeVoidPtr.
 * When this class is initialized, its static block registers the export objects.
 * PythonObjectLibraryExports then hands out either an uncached library or a Cached node tied to
 * the receiver's exact class. Each Cached message tests one bit of state_. If the bit is set, the
 * message forwards straight to the receiver with the cached child nodes and profiles. Otherwise it
 * leaves compiled code, creates those helpers under the node lock, sets the bit and forwards.
 * Helpers needed by several messages are created once and shared.
 */
package com.oracle.graal.python.builtins.objects.cext;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder class for the export registration and its nested export types; the private constructor
 * means it is never instantiated.
 */
@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {

    /**
     * Used only by the assertion in accepts, to check that an exact-class receiver does not also
     * declare a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the dispatched PythonObjectLibrary children that the specializations insert; each
     * child is created with a dispatch limit of 1 or 2.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs once, when this class is initialized. From then on, library lookups for
        // PythonNativeVoidPtr receivers find these two exports.
        LibraryExport.register(PythonNativeVoidPtr.class,
                new LibraryExport[]{new PythonObjectLibraryExports(), new InteropLibraryExports()});
    }

    /**
     * No instances: the class only carries static state and nested types.
     */
    private PythonNativeVoidPtrGen() {
    }

    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Binds the export to PythonObjectLibrary and to receivers of class
            // PythonNativeVoidPtr. The false flag marks it as a regular export rather than a
            // default one.
            super(PythonObjectLibrary.class, PythonNativeVoidPtr.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // Precondition, checked only when assertions are enabled: the library system calls
            // this only for PythonNativeVoidPtr receivers.
            assert receiver instanceof PythonNativeVoidPtr;
            PythonObjectLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            // Same precondition as the uncached path; the returned node is specialized lazily on
            // first use of each message.
            assert receiver instanceof PythonNativeVoidPtr;
            return new Cached(receiver);
        }

        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Keeps only the receiver's class, not the receiver itself, so one Cached node serves
             * every receiver of exactly that class.
             */
            Cached(Object originalReceiver) {
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) originalReceiver;
                this.receiverClass_ = receiver.getClass();
            }

            /**
             * Exact class seen at creation; accepts compares against it with ==, and castExact
             * relies on it.
             */
            private final Class<? extends PythonNativeVoidPtr> receiverClass_;

            /**
             * Bit set of activated messages: 0b1 isSequence, 0b10 lengthWithState, 0b100
             * isMapping, 0b1000 isSequenceType, 0b10000 isMappingType, 0b100000 isIterable. Bits
             * are only added, and only while holding the lock. The field is volatile so readers on
             * other threads see new bits; CompilationFinal lets compiled code fold it, which is
             * why each miss calls transferToInterpreterAndInvalidate first.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Created by the lengthWithState specialization with a dispatch limit of 2. It is
             * created only when null, so a later specialization that needs it reuses the same
             * child.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared ConditionProfile passed to lengthWithState; also created only when still
             * null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node, inserted once and passed to lengthWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Attribute lookup node shared by isSequenceType and isMappingType. Whichever message
             * specializes first creates it, and the other reuses it.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Profile shared by isSequenceType and isMappingType, created on first need.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Profile shared by isSequenceType, isMappingType and isIterable. Whichever of the
             * three specializes first creates it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            /**
             * Head of a linked chain of HashWithStateNode_HashWithState0Data entries; each entry
             * holds its own InteropLibrary child.
             */
            @Node.Child private HashWithStateNode_HashWithState0Data hashWithStateNode__hashWithState0_cache;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            @Override
            public boolean accepts(Object receiver_) {
                // Holds only when this export is the static one for the class: a receiver of the
                // exact class must not also name a dynamic dispatch target. Evaluated only with
                // assertions enabled.
                assert receiver_.getClass() != receiverClass_
                        || PythonNativeVoidPtrGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()
                        .dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class equality. A subclass of PythonNativeVoidPtr is rejected here, so
                // callers must obtain a library that accepts it instead.
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean isSequence(Object receiver_) {
                // Callers must check accepts before sending a message. That is what makes the
                // castExact below valid.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Lock and insert below need a parent chain up to a RootNode, so an unadopted
                // cached library cannot specialize.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact tells the compiler the precise class, which was already proven by
                // accepts, so calls on receiver need no further type checks.
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                // Reads the volatile field once, so the test below sees a single consistent
                // snapshot.
                int state = state_;

                // Fast path: the type library child exists, so forward with this library as the
                // receiver's self library.
                if ((state & 0b1) != 0 /* is-active isSequence(PythonObjectLibrary, PythonObjectLibrary) */) {
                    return receiver.isSequence(this, this.isSequenceNode__pythonTypeLibrary_);
                }
                // First call, or state changed: leave compiled code and discard it, because the
                // new state bit must not be folded as zero.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(receiver);

            }

            /**
             * Creates the helpers isSequence needs, marks the message active, then performs the
             * call. Every _AndSpecialize method below follows the same lock, create, set bit,
             * unlock, call sequence.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject receiver) {
                // The node tree lock serializes specializations on this node, so concurrent first
                // calls cannot interleave their field writes.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary selfLib = null;
                    // The receiver gets this Cached node as its own library, so its nested
                    // messages reuse the same specialized state.
                    selfLib = this;

                    // insert adopts the new library as a child of this node. Its limit of 1 lets
                    // it cache one export before it dispatches generically.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert(PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is written after the child is stored. A fast-path reader that sees
                    // the bit therefore also finds isSequenceNode__pythonTypeLibrary_ set.
                    state_ = state = state | 0b1 /* add-active isSequence(PythonObjectLibrary, PythonObjectLibrary) */;
                    // Released before calling the receiver, so the receiver's code, which may send
                    // further messages through selfLib, runs without this lock held.
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSequence(selfLib, this.isSequenceNode__pythonTypeLibrary_);

                } finally {
                    // Covers failures during node creation or insert, when the lock has not yet
                    // been released above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Cost reflects only the isSequence bit. For example, state 0b10 (only
                // lengthWithState active) yields UNINITIALIZED, while 0b1 or 0b11 yields
                // MONOMORPHIC.
                int state = state_;
                if ((state & 0b1) == 0 /* is-not-active isSequence */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public int lengthWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;

                // Fast path: every child and profile that lengthWithState takes is already set,
                // and threadState is passed through unchanged.
                if ((state & 0b10) != 0 /* is-active lengthWithState(PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */) {
                    return receiver.lengthWithState(threadState, this, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(receiver, threadState);
            }

            /**
             * Creates the helpers for lengthWithState. Shared ones are created only when null;
             * those owned by this message are created here.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary selfLib = null;
                    selfLib = this;

                    // methodLib may already exist from another specialization on this node, so it
                    // is reused rather than replaced.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // These two profiles and lengthWithStateNode__lib_ belong to lengthWithState
                    // alone, so they are created unconditionally.
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    this.lengthWithStateNode__lib_ = super.insert(PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Bit 0b10 is set only after all seven helpers are stored, so the fast path
                    // never sees a null argument.
                    state_ = state = state | 0b10 /* add-active lengthWithState(PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    // selfLib is this node, passed as the receiver's self library next to the
                    // cached helpers.
                    return receiver.lengthWithState(threadState, selfLib, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMapping(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;

                // Fast path for isMapping, mirroring isSequence but with its own type library
                // child.
                if ((state & 0b100) != 0 /* is-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */) {
                    return receiver.isMapping(this, this.isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(receiver);

            }

            /**
             * Same lock, create, set bit, call sequence as isSequence, using bit 0b100.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary selfLib = null;
                    selfLib = this;

                    // A separate dispatched child from the one isSequence uses, so the two
                    // messages keep independent dispatch caches.
                    this.isMappingNode__pythonTypeLibrary_ = super.insert(PythonNativeVoidPtrGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b100 /* add-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMapping(selfLib, this.isMappingNode__pythonTypeLibrary_);

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;

                // Passes two lookup nodes: the shared hasGetItemNode and a length lookup node
                // owned by this message, plus three profiles.
                if ((state & 0b1000) != 0 /* is-active isSequenceType(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    return receiver.isSequenceType(this, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(receiver);

            }

            /**
             * Creates the shared helpers only when absent, and always creates the two helpers
             * owned by isSequenceType.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary selfLib = null;
                    selfLib = this;

                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    // Owned by isSequenceType alone, so it is created without a null check.
                    this.isSequenceTypeNode__hasLenNode_ = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    // After this bit is set, a later isMappingType specialization finds all of its
                    // shared helpers present and only sets its own bit.
                    state_ = state = state | 0b1000 /* add-active isSequenceType(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSequenceType(selfLib, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;

                // Uses only helpers shared with isSequenceType: the getitem lookup node and two
                // profiles.
                if ((state & 0b10000) != 0 /* is-active isMappingType(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */) {
                    return receiver.isMappingType(this, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(receiver);

            }

            /**
             * Creates nothing new if isSequenceType or isIterable already created the shared
             * helpers. For example, after isSequenceType has run, only bit 0b10000 is added here.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary selfLib = null;
                    selfLib = this;

                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0b10000 /* add-active isMappingType(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isMappingType(selfLib, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonNativeVoidPtr receiver = (PythonNativeVoidPtr) CompilerDirectives.castExact(receiver_, receiverClass_);
                int state = state_;

                // Passes two profiles of its own and the getItemProfile shared with isSequenceType
                // and isMappingType.
                if ((state & 0b100000) != 0 /* is-active isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    return receiver.isIterable(this, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(receiver);

            }

            /**
             * Creates the iteration profiles for isIterable and reuses getItemProfile if another
             * message already made it.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary selfLib = null;
                    selfLib = this;

                    // profileIter_ and profileNext_ belong to isIterable alone, so they are
                    // created unconditionally.
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();
                    state_ = state = state | 0b100000 /* add-active isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isIterable(selfLib, this.isIterableNode__profileIter_, this.getItemProfile, this.isIterableNode__profileNext_);

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One entry of the hash cache chain: a node that carries an InteropLibrary child and a
             * link to the next entry.
             */
            @GeneratedBy(PythonNativeVoidPtr.class)
            private static final class HashWithStateNode_HashWithState0Data extends Node {

                /**
                 * New entries are built with the current chain as next_, so each one becomes the
                 * new head in front of older entries.
                 */
                HashWithStateNode_HashWithState0Data(HashWithStateNode_HashWithState0Data next_) {
                    this.next_ = next_;
                }

                /**
                 * Declared as a child, so the entire chain stays adopted under the Cached node and
                 * receives parent pointers.
                 */
                @Node.Child HashWithStateNode_HashWithState0Data next_;

                /**
                 * InteropLibrary kept by this entry; it is adopted through insertAccessor.
                 */
                @Node.Child InteropLibrary lib_;

                @Override
                public NodeCost getCost() {
                    // NONE keeps these data nodes out of cost reports; the owning Cached node
                    // reports the cost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert to the enclosing library, so it can adopt
                    // a child such as lib_ under this entry rather than under itself.
                    return super.insert(node);
                }

            }

        }
    }
}
