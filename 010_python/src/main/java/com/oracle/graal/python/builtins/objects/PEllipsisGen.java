/*
 * Registers the library exports for PEllipsis when the class loads and supplies the cached
 * PythonObjectLibrary node, which forwards each object query (sequence, mapping, length, sequence
 * or mapping type, iterable, truth) to the matching PEllipsis method. Each query checks its own
 * bit in a shared int state word. If the bit is set, it calls PEllipsis at once with the helper
 * nodes and profiles already stored. Otherwise it drops to the interpreter, takes the node lock,
 * creates those helpers, sets the bit and then makes the call. Some helpers are shared between
 * queries, so whichever query specializes first creates them and later queries reuse them.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject.CallUnboundMethodNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeOnTypeNode;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsSameTypeNode;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode.IsNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Library exports for PEllipsis. The cached PythonObjectLibrary node dispatches the
 * Python object queries (sequence, mapping, iterable and truth checks) and specializes
 * each of them on first use.
 */
@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {

    /**
     * Resolved once per class load. The dynamic-dispatch factory is only consulted inside the
     * assertion in accepts, to check that PEllipsis does not also export through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Used to create the dispatched child libraries that the cached node inserts when a query
     * specializes, with a limit of 1 or 2 depending on the helper.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Ties PEllipsis to both export objects in a static initializer, so the registration
        // exists as soon as this class is initialized and before any library lookup for a
        // PEllipsis receiver can need it.
        LibraryExport.register(PEllipsis.class, new PythonObjectLibraryExports(),
                        new InteropLibraryExports());
    }

    /**
     * Holds only static members and nested classes, so it is never instantiated.
     */
    private PEllipsisGen() {
    }

    /**
     * Export of PythonObjectLibrary for PEllipsis receivers. The library machinery asks it for
     * either an uncached instance or a fresh cached node per use site.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PEllipsis.class, false);
        }

        /**
         * The receiver type is only checked by the assertion, so with assertions disabled any
         * receiver reaches the constructor. Each call builds a new Uncached instance.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PEllipsis;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * Every cached node starts with all state bits clear and no helpers created, so each call
         * site specializes independently on its first query.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PEllipsis;
            return new Cached();
        }

        /**
         * Cached node: one int of state bits plus lazily created children and profiles. A query's
         * helpers stay null until that query first runs, and after that the query takes the fast
         * path with no allocation.
         */
        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit per query: 0b1 isSequence, 0b10 lengthWithState, 0b100 isMapping, 0b1000
             * isSequenceType, 0b10000 isMappingType, 0b100000 isIterable, 0b1000000
             * isTrueWithState. For example, after isSequence and isMapping have both run, the
             * state is 0b101 = 5, and 5 & 0b100 = 4 is non-zero, so isMapping takes the fast path.
             * Bits are only ORed in here. Volatile makes an update done under the lock visible to
             * other threads, and CompilationFinal lets compiled code treat the value as a constant
             * until it is invalidated.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Shared by lengthWithState and isTrueWithState, and so are gotState and raise below.
             * Whichever of those queries specializes first creates them.
             */
            @Child private PythonObjectLibrary methodLib;
            @CompilationFinal private ConditionProfile gotState;
            @Child private PRaiseNode raise;
            /**
             * Shared by isSequenceType and isMappingType. isLazyClass is shared by the same two
             * queries, and getItemProfile is also passed to isIterable.
             */
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            @Child private IsNode isNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields with a query-name prefix belong to that query alone. They are assigned
             * unconditionally when that query specializes, unlike the shared fields, which are
             * only filled while still null.
             */
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Child private LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Child private CallNode callObjectWithStateNode__callNode_;
            @Child private CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Child private CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Child private IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @Child private PRaiseNode getIteratorWithStateNode__raiseNode_;

            /**
             * Creates nothing up front; every child and profile field stays null until the query
             * that needs it specializes.
             */
            Cached(
            ) {
            }

            /**
             * A receiver is accepted exactly when it is a PEllipsis, so the casts in each query
             * below hold whenever a caller checks accepts first, as the assertions require.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PEllipsis) || ((DynamicDispatchLibrary)DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PEllipsis;
            }

            /**
             * Fast path: with bit 0b1 set, the call goes straight to PEllipsis.isSequence with
             * this node and its type library. Otherwise control moves to the locked specialization
             * step.
             */
            @Override
            public boolean isSequence(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0b1) != 0 /* is-active isSequenceNode(PythonObjectLibrary, PythonObjectLibrary) */) {
                    // This node itself is passed as the library argument, so any library call
                    // PEllipsis makes through it lands on this same cached node and its state.
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return ellipsis.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } else {
                    // Leaves compiled code and invalidates it, so the code recompiled after the
                    // new bit is set includes the newly inserted child instead of the
                    // uninitialized branch.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(ellipsis);
                }
            }

            /**
             * Runs at most once per node in normal use. It creates the type library child with a
             * dispatch limit of 1, sets bit 0b1 and answers the first query itself, so the caller
             * gets a result on the very call that triggered specialization.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject ellipsis) {
                // The lock guards the child insertion and the state update, so two threads
                // specializing the same node cannot both insert children or lose each other's
                // bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read again under the lock, so the OR below starts from bits set by
                // any other thread that specialized another query before this lock was taken.
                int state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // insert adopts the new child into this node's tree, which it must be part of
                    // before it executes. The dispatch limit of 1 lets the child cache one
                    // receiver kind before it dispatches generically.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is set only after the child is assigned, so a thread that sees the
                    // bit on the fast path also finds the child present.
                    this.state_ = state = state | 0b1 /* add-active isSequenceNode(PythonObjectLibrary, PythonObjectLibrary) */;
                    // The lock is released before the PEllipsis call, so it covers only the node
                    // changes and not the query's own work.
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    // Unlocks only when something failed before the explicit unlock, such as node
                    // creation or insert throwing. After the explicit unlock, hasLock is false, so
                    // an exception thrown by the PEllipsis call does not unlock a second time.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The result depends only on bit 0b1. State 0 gives UNINITIALIZED, and any state with
             * that bit set, such as 0b101, gives MONOMORPHIC. Other bits leave the answer
             * unchanged.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0 /* is-not-active isSequenceNode(PythonObjectLibrary, PythonObjectLibrary) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Same pattern under bit 0b10. The thread state is passed through unchanged alongside
             * the shared method library, gotState profile and raise node, plus this query's own
             * two profiles and library.
             */
            @Override
            public int lengthWithState(Object receiver, ThreadState threadState) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0b10) != 0 /* is-active lengthWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    return ellipsis.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    // First call only: bit 0b10 is clear, so the node drops to the interpreter and
                    // builds the helpers before answering.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(ellipsis, threadState);
                }
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject ellipsis, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // The shared method library may already exist if isTrueWithState specialized
                    // first. Creating it only when null keeps a single instance that both queries
                    // use. This one is dispatched with a limit of 2, not 1.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // gotState is shared the same way; the null check keeps the profile that the
                    // other query may already have recorded.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // These profiles are used only by lengthWithState, so they are created fresh
                    // without a null check.
                    this.lengthWithStateNode__hasLen_ = (ConditionProfile.create());
                    this.lengthWithStateNode__ltZero_ = (ConditionProfile.create());
                    // The raise node is shared with isTrueWithState; a second insert would replace
                    // an already adopted child, so it is created only when missing.
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // A library of its own with dispatch limit 1, separate from the shared
                    // methodLib, so the two can cache different receivers.
                    this.lengthWithStateNode__lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Adds 0b10 to whatever bits are already set. For example, state 0b1 becomes
                    // 0b11 = 3, so isSequence stays on its fast path.
                    this.state_ = state = state | 0b10 /* add-active lengthWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Mirrors isSequence under bit 0b100, with a separate type library, so specializing
             * one of the two queries never creates helpers for the other.
             */
            @Override
            public boolean isMapping(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0b100) != 0 /* is-active isMappingNode(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return ellipsis.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(ellipsis);
                }
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject ellipsis) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // A new child with dispatch limit 1, owned by isMapping alone, so no null
                    // check is needed.
                    this.isMappingNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.state_ = state = state | 0b100 /* add-active isMappingNode(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b1000. The get-item lookup node, lazy-class profile and get-item profile
             * are shared fields; the length lookup node and length profile belong to this query.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active isSequenceTypeNode(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return ellipsis.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(ellipsis);
                }
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject ellipsis) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    // The get-item lookup is shared with isMappingType, which may already have
                    // inserted it; reinserting would discard that child.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    // A length lookup node that only this query uses, so it is created
                    // unconditionally.
                    this.isSequenceTypeNode__hasLenNode_ = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    // The lazy-class profile is shared with isMappingType, so it is created only
                    // when still null.
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = (ConditionProfile.create());
                    // getItemProfile is reached by three queries (isSequenceType, isMappingType
                    // and isIterable), so whichever specializes first creates it.
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0b1000 /* add-active isSequenceTypeNode(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b10000 and needs only shared helpers. If isSequenceType has already run,
             * specialization creates nothing new and only sets the bit.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active isMappingTypeNode(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return ellipsis.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(ellipsis);
                }
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject ellipsis) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    // Same null-guarded creation as in isSequenceType, so the order in which the
                    // two type queries first run does not change which instances they end up
                    // sharing.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.state_ = state = state | 0b10000 /* add-active isMappingTypeNode(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b100000. The shared get-item profile sits between this query's own iter
             * and next profiles in the argument list, so the argument order matters if the
             * PEllipsis signature changes.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0b100000) != 0 /* is-active isIterableNode(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return ellipsis.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(ellipsis);
                }
            }

            private boolean isIterableNode_AndSpecialize(PythonAbstractObject ellipsis) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    // The iter and next profiles belong only to isIterable and are created without
                    // null checks; the get-item profile in between is shared and reused if
                    // present.
                    this.isIterableNode__profileIter_ = (ConditionProfile.create());
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    this.isIterableNode__profileNext_ = (ConditionProfile.create());
                    // For example, if only isSequence had run, the state goes from 0b1 to 0b100001
                    // = 33.
                    this.state_ = state = state | 0b100000 /* add-active isIterableNode(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return ellipsis.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b1000000 = 64 and passes the same shared method library, gotState profile
             * and raise node as lengthWithState, plus its own bool and length profiles and boolean
             * cast node.
             */
            @Override
            public boolean isTrueWithState(Object receiver, ThreadState threadState) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis ellipsis = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0b1000000) != 0 /* is-active isTrueWithStateNode(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */) {
                    // This node is passed as the library argument, as in the other queries, so
                    // library calls PEllipsis makes through it use this node's cached state.
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return ellipsis.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Taken only while bit 0b1000000 is clear. The specialization path creates
                    // this query's helpers, reusing any shared ones that another query has already
                    // created.
                    return isTrueWithStateNode_AndSpecialize(ellipsis, threadState);
                }
            }

        }
    }
}
