/*
 * Exposes Python function objects (PFunction) to two Truffle libraries: interop messages for
 * source location, and PythonObjectLibrary messages such as sequence, mapping, iterable, length
 * and truth tests. Each message forwards to the matching PFunction method. The cached form also
 * passes the child nodes and profiles that method needs. Those helpers are built lazily, under the
 * node lock, the first time a message runs, and a bit in state_ records which messages are ready.
 * Messages that need the same helper (for example methodLib or getItemProfile) reuse one instance
 * instead of each creating their own.
 */
package com.oracle.graal.python.builtins.objects.function;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.source.SourceSection;
import java.util.concurrent.locks.Lock;

/**
 * Holds the library exports for PFunction together with the library factories they draw on.
 */
@GeneratedBy(PFunction.class)
final class PFunctionGen {
    /**
     * Resolved once; used only by the assertion in accepts that checks the receiver reports no
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the dispatched PythonObjectLibrary children that are handed to PFunction methods
     * as helper libraries.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Interop export for PFunction; the uncached variant here answers the source-location messages
     * directly from the receiver.
     */
    @GeneratedBy(PFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Keeps no state, so each call just casts the receiver and delegates; the TruffleBoundary
         * annotations keep these calls out of compiled code.
         */
        @GeneratedBy(PFunction.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public SourceSection getSourceLocation(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is guarded only by the assertion above, so with assertions disabled a
                // receiver that is not a PFunction fails here with ClassCastException.
                return ((PFunction) receiver).getSourceLocation();
            }

            /**
             * Delegates to PFunction, so the answer stays consistent with what getSourceLocation
             * returns for the same receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasSourceLocation(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PFunction) receiver).hasSourceLocation();
            }
        }
    }

    /**
     * PythonObjectLibrary export for PFunction, producing either an uncached library or a
     * self-specializing cached one for a given receiver.
     */
    @GeneratedBy(PFunction.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * The false argument marks this as an explicit export for the PFunction receiver class
         * rather than a default export.
         */
        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PFunction.class, false);
        }

        /**
         * Used where no node tree holds a library; the assertion is the only receiver check
         * performed.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PFunction;
            PythonObjectLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * Each cached library is tied to the exact class of the receiver passed here, captured in
         * its constructor.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PFunction;
            return new Cached(receiver);
        }

        /**
         * Cached PythonObjectLibrary for one exact PFunction class. Each message tests its own bit
         * in state_. When the bit is set, it calls the PFunction method with the stored helpers.
         * When it is clear, it drops to the interpreter and runs the matching _AndSpecialize
         * method, which builds the helpers, sets the bit and then makes the same call.
         */
        @GeneratedBy(PFunction.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Exact runtime class of the first receiver; accepts compares against it and castExact
             * relies on it.
             */
            private final Class<? extends PFunction> receiverClass_;
            // One bit per specialization that has been initialized.
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by lengthWithState and isTrueWithState; whichever of them specializes first
             * creates it and the other reuses it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared profile, created once like methodLib; both length and truth tests receive the
             * same instance.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node handed to length and truth tests; created only if still null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by isSequenceType and isMappingType, so only the first of them to specialize
             * inserts it.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Shared by isSequenceType and isMappingType; created once.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Shared by isSequenceType, isMappingType and isIterable; each specialize method
             * creates it only if it is still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private CallNode callMethod;
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Type library used only by isSequence, created with a dispatch limit of 1 when
             * isSequence first runs.
             */
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            /**
             * Helper library for lengthWithState alone, with a dispatch limit of 1 unlike the
             * shared methodLib.
             */
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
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

            /**
             * Records only the receiver class; every other field stays null and state_ stays zero
             * until a message specializes.
             */
            Cached(Object originalReceiver) {
                PFunction receiver = ((PFunction) originalReceiver);
                this.receiverClass_ = receiver.getClass();
            }

            /**
             * Requires an exact class match, so a Cached built for one PFunction class rejects
             * subclasses and any other type, and the caller needs a different library instance for
             * them.
             */
            @Override
            public boolean accepts(Object receiver) {
                // A receiver of the expected class must not name a dynamic dispatch target,
                // because this export never consults dynamic dispatch.
                assert receiver.getClass() != this.receiverClass_ ||
                                ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass_;
            }

            /**
             * Bit 0b1 of state_ marks isSequence as specialized.
             */
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact lets compiled code assume the exact class that accepts has already
                // verified.
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, this.receiverClass_);
                // The volatile field is read once so the bit test and the chosen branch see the
                // same value.
                long state = state_;
                if ((state & 0b1L) != 0L) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    // Passes this library as plib so the PFunction method can send further
                    // messages through the same cached instance.
                    return function.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } else {
                    // Bit clear: leave compiled code and invalidate it, so the code compiled after
                    // specializing takes the fast branch.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(function);
                }
            }

            /**
             * Builds the isSequence helper and sets its bit under the node lock, then calls
             * PFunction with the same arguments the fast path uses.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                // Tracks whether the lock is still held, so the finally block unlocks exactly
                // once: after an exception during setup, or not at all when the normal path has
                // already released it.
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // insert adopts the new library as a child of this node so it belongs to the
                    // same tree.
                    this.isSequenceNode__pythonTypeLibrary_ = ((PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // Set after the helper is stored, so a thread that reads the bit through the
                    // volatile field also sees the stored helper.
                    this.state_ = state = state | 0b1L;
                    // The lock is released before calling PFunction, since that call receives this
                    // library and may send further messages through it without holding the lock.
                    lock.unlock();
                    hasLock = false;
                    // Same arguments as the fast path, so the first call behaves like the later
                    // ones.
                    return function.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the isSequence bit alone: UNINITIALIZED until isSequence has
             * specialized, MONOMORPHIC afterwards, whatever the other bits hold.
             */
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b1L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Bit 0b10; same fast and slow split as isSequence, with the thread state passed
             * through unchanged.
             */
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                if ((state & 0b10L) != 0L) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    return function.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(function, threadState);
                }
            }

            /**
             * methodLib, gotState and raise are shared with isTrueWithState, so they are created
             * only if still null; the hasLen and ltZero profiles and the lib helper belong to this
             * message alone and are created every time this runs.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // createDispatched(2) lets this helper cache up to two receiver types before
                    // it falls back to a generic dispatch.
                    if (this.methodLib == null) {
                        this.methodLib = ((PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.lengthWithStateNode__lib_ = ((PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    this.state_ = state = state | 0b10L;
                    lock.unlock();
                    hasLock = false;
                    return function.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100; mirrors isSequence but stores and passes its own type library.
             */
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                if ((state & 0b100L) != 0L) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return function.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(function);
                }
            }

            /**
             * Same locking pattern as the isSequence setup, creating a single helper library with
             * a dispatch limit of 1.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    this.isMappingNode__pythonTypeLibrary_ = ((PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    this.state_ = state = state | 0b100L;
                    lock.unlock();
                    hasLock = false;
                    return function.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000; passes the shared getitem lookup and profiles plus its own len lookup
             * and len profile.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                if ((state & 0b1000L) != 0L) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return function.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(function);
                }
            }

            /**
             * Example: if isMappingType ran first, hasGetItemNode, isLazyClass and getItemProfile
             * already exist, so this method adds only the len lookup and len profile, and both
             * messages then use one getitem lookup.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = ((LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create()));
                    }
                    // The len lookup belongs to this message alone, so it is created without a
                    // null check.
                    this.isSequenceTypeNode__hasLenNode_ = ((LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create()));
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0b1000L;
                    lock.unlock();
                    hasLock = false;
                    return function.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000; needs only the shared getitem lookup and the two shared profiles, with
             * no helper of its own.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                if ((state & 0b10000L) != 0L) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return function.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(function);
                }
            }

            /**
             * All three helpers are shared, so each is created only if isSequenceType, or
             * isIterable for getItemProfile, has not already made it.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = ((LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create()));
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0b10000L;
                    lock.unlock();
                    hasLock = false;
                    return function.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000; passes the iter and next profiles with the shared getItemProfile
             * between them.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                if ((state & 0b100000L) != 0L) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return function.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(function);
                }
            }

            /**
             * The iter and next profiles are created fresh for this message, while getItemProfile
             * is reused if isSequenceType or isMappingType already made it.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    this.isIterableNode__profileIter_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = ConditionProfile.create();
                    this.state_ = state = state | 0b100000L;
                    lock.unlock();
                    hasLock = false;
                    return function.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000; shares methodLib, gotState and raise with lengthWithState and adds
             * its own bool and len profiles and boolean cast.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, this.receiverClass_);
                long state = state_;
                if ((state & 0b1000000L) != 0L) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return function.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    // As with the other messages, specializing happens in the interpreter before
                    // the result is computed, and that first call returns the result.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(function, threadState);
                }
            }

        }
    }
}
