/*
 * Holds the node factories for three trace-module builtins and the specializing node classes they
 * build. getFactories hands out one shared factory per builtin, and each factory checks the shape
 * of its createNode arguments before it builds a node. The TraceNew node reads five arguments and
 * needs a PythonModule first and sequences fourth and fifth. It then calls doit with a set of
 * helper nodes. Those sets are cached per receiver of the second argument up to a depth limit, and
 * past that limit one shared set with an uncached library is used. The Stop and Results nodes each
 * specialize once on a PythonModule argument. In every node the fast path reads
 * specializationState, and any miss drops to the interpreter and changes the node under its lock.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(TraceModuleBuiltins.class)
public final class TraceModuleBuiltinsFactory {

    /**
     * Resolved once and shared by all nodes here: TraceNew builds per-receiver cached libraries
     * and uncached ones from it, and Results builds a dispatched one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // Order is TraceNew, Stop, Results; each element is that factory's single shared instance.
        return Arrays.asList(TraceNewFactory.getInstance(), StopFactory.getInstance(), ResultsFactory.getInstance());
    }

    @GeneratedBy(TraceModuleBuiltins.TraceNew.class)
    static final class TraceNewFactory implements NodeFactory<TraceModuleBuiltins.TraceNew> {

        private static final TraceNewFactory TRACE_NEW_FACTORY_INSTANCE = new TraceNewFactory();

        private TraceNewFactory() {
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Five argument readers, matching the five child fields that TraceNewNodeGen executes
            // in order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class,
                            ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // The only accepted creation shape is one ReadArgumentNode array, which createNode
            // checks below.
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        public Class<TraceModuleBuiltins.TraceNew> getNodeClass() {
            return TraceModuleBuiltins.TraceNew.class;
        }

        public TraceModuleBuiltins.TraceNew createNode(Object... arguments) {
            // A null array passes this check and reaches the constructor, which then leaves all
            // five child fields null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<TraceModuleBuiltins.TraceNew> getInstance() {
            return TRACE_NEW_FACTORY_INSTANCE;
        }

        public static TraceModuleBuiltins.TraceNew create(ReadArgumentNode[] arguments) {
            return new TraceNewNodeGen(arguments);
        }

        @GeneratedBy(TraceModuleBuiltins.TraceNew.class)
        static final class TraceNewNodeGen extends TraceModuleBuiltins.TraceNew {

            @Child private ReadArgumentNode arguments0Node;
            @Child private ReadArgumentNode arguments1Node;
            @Child private ReadArgumentNode arguments2Node;
            @Child private ReadArgumentNode arguments3Node;
            @Child private ReadArgumentNode arguments4Node;
            /**
             * Bit 0b1 means the per-receiver cache list is active, and bit 0b10 means the shared
             * fallback set is active; 0 means nothing has run yet.
             */
            @CompilationFinal private volatile int specializationState;
            /**
             * Bit 0b1 is set once the fallback is taken, so the slow path never builds
             * per-receiver entries again.
             */
            @CompilationFinal private volatile int excludeState;
            /**
             * firstCache heads a linked list with the newest entry first; secondCache holds the
             * single fallback set.
             */
            @Child private FirstCacheData firstCache;
            @Child private SecondCacheData secondCache;

            private TraceNewNodeGen(ReadArgumentNode[] arguments) {
                super();
                // Positions past the array's end become null; an array of three readers leaves
                // arguments3Node and arguments4Node null.
                this.arguments0Node = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2Node = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3Node = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4Node = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, in the same child order the constructor filled.
                return new ReadArgumentNode[]{arguments0Node, arguments1Node, arguments2Node, arguments3Node, arguments4Node};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frame) {
                // The state is read once, so every check below tests the same snapshot even if
                // another thread specializes meanwhile.
                int state = specializationState;
                // All five readers run before any type test, so their effects happen even when the
                // call then falls to the slow path.
                Object arguments0Value_ = arguments0Node.execute(frame);
                Object arguments1Value_ = arguments1Node.execute(frame);
                Object arguments2Value_ = arguments2Node.execute(frame);
                Object arguments3Value_ = arguments3Node.execute(frame);
                Object arguments4Value_ = arguments4Node.execute(frame);
                // A zero state always skips to the slow path. So do a non-module first argument
                // and a non-sequence fourth or fifth argument.
                if (state != 0 && arguments0Value_ instanceof PythonModule) {
                    PythonModule arguments0Value = (PythonModule) arguments0Value_;
                    if (arguments3Value_ instanceof PSequence) {
                        PSequence arguments3Value = (PSequence) arguments3Value_;
                        if (arguments4Value_ instanceof PSequence) {
                            PSequence arguments4Value = (PSequence) arguments4Value_;
                            if ((state & 0b1) != 0 /* is-active doit(PythonModule, Object, Object, PSequence, PSequence, GetSequenceStorageNode, ToArrayNode, CastToJavaStringNode, PythonObjectLibrary, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */) {
                                // Takes the first entry, newest first, whose library accepts the
                                // second argument. If none accepts, the fallback check below runs.
                                for (FirstCacheData s0_ = firstCache; s0_ != null; s0_ = s0_.next) {
                                    if (s0_.libNode_.accepts(arguments1Value_)) {
                                        return doit(arguments0Value, arguments1Value_, arguments2Value_, arguments3Value, arguments4Value, s0_.getStorageNode_, s0_.toArrayNode_, s0_.castStrNode_, s0_.libNode_, s0_.readNode_, s0_.writeNode_);
                                    }
                                }
                            }
                            // The fallback does not test the receiver, so any second argument is
                            // served here once bit 0b10 is set.
                            if ((state & 0b10) != 0 /* is-active doit(PythonModule, Object, Object, PSequence, PSequence, GetSequenceStorageNode, ToArrayNode, CastToJavaStringNode, PythonObjectLibrary, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */) {
                                SecondCacheData s1_ = secondCache;
                                if (s1_ != null) {
                                    return secondBoundary(state, s1_, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value, arguments4Value);
                                }
                            }
                        }
                    }
                }
                // Compiled code built on the current state is dropped before the node is changed;
                // executeAndSpecialize then repeats the type checks itself.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            /**
             * Runs outside compiled code because it fetches an uncached library on each call. This
             * node is set as the encapsulating node for the duration and the previous one is
             * restored in finally, even when doit throws.
             */
            @TruffleBoundary
            private Object secondBoundary(int state, SecondCacheData s1_, PythonModule arguments0Value, Object arguments1Value_, Object arguments2Value_, PSequence arguments3Value, PSequence arguments4Value) {
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    // The fallback set keeps no library child, so the library for the second
                    // argument is looked up again on every call.
                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY.getUncached(arguments1Value_);
                    return doit(arguments0Value, arguments1Value_, arguments2Value_, arguments3Value, arguments4Value, s1_.getStorageNode_, s1_.toArrayNode_, s1_.castStrNode_, lib, s1_.readNode_, s1_.writeNode_);
                } finally {
                    encapsulating.set(prev);
                }
            }

            private PNone executeAndSpecialize(Object arguments0Value_, Object arguments1Value_, Object arguments2Value_, Object arguments3Value_, Object arguments4Value_) {
                // The lock guards the reads and writes of both state fields and the cache fields.
                // hasLock records whether finally still has to release it, because it is released
                // by hand before doit runs.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                int exclude = excludeState;
                try {
                    if (arguments0Value_ instanceof PythonModule) {
                        PythonModule arguments0Value = (PythonModule) arguments0Value_;
                        if (arguments3Value_ instanceof PSequence) {
                            PSequence arguments3Value = (PSequence) arguments3Value_;
                            if (arguments4Value_ instanceof PSequence) {
                                PSequence arguments4Value = (PSequence) arguments4Value_;
                                // The per-receiver path is tried only while the fallback has never
                                // been taken.
                                if (exclude == 0 /* is-not-excluded doit(PythonModule, Object, Object, PSequence, PSequence, GetSequenceStorageNode, ToArrayNode, CastToJavaStringNode, PythonObjectLibrary, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */) {
                                    int count0_ = 0;
                                    FirstCacheData s0_ = firstCache;
                                    if ((state & 0b1) != 0 /* is-active doit(PythonModule, Object, Object, PSequence, PSequence, GetSequenceStorageNode, ToArrayNode, CastToJavaStringNode, PythonObjectLibrary, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */) {
                                        // Rescans under the lock, counting the entries that do not
                                        // match, since another thread may have added a matching
                                        // entry after the fast path missed.
                                        while (s0_ != null && !s0_.libNode_.accepts(arguments1Value_)) {
                                            s0_ = s0_.next;
                                            count0_++;
                                        }
                                    }
                                    if (s0_ == null) {
                                        // A new entry is added only while the list is shorter than
                                        // the limit. For example, with a limit of 3 and three
                                        // entries that all reject the receiver, count0_ is 3,
                                        // nothing is added, and control goes on to the fallback
                                        // below.
                                        if (count0_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // The new entry points at the old head as next and
                                            // becomes the new head after its children are filled,
                                            // so older entries stay reachable behind it.
                                            s0_ = (FirstCacheData) super.insert(new FirstCacheData(firstCache));
                                            s0_.getStorageNode_ = s0_.insertAccessor(SequenceNodes.GetSequenceStorageNode.create());
                                            s0_.toArrayNode_ = s0_.insertAccessor(SequenceStorageNodesFactory.ToArrayNodeGen.create());
                                            s0_.castStrNode_ = s0_.insertAccessor(CastToJavaStringNode.create());
                                            // This library is bound to the current second
                                            // argument; its accepts test later decides whether the
                                            // entry is reused.
                                            s0_.libNode_ = s0_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.create(arguments1Value_));
                                            s0_.readNode_ = s0_.insertAccessor(ReadAttributeFromObjectNode.create());
                                            s0_.writeNode_ = s0_.insertAccessor(WriteAttributeToObjectNode.create());
                                            // The head is written before the volatile state write
                                            // that follows. A thread whose volatile read sees bit
                                            // 0b1 therefore also sees this entry.
                                            firstCache = s0_;
                                            state = state | 0b1 /* add-active doit(PythonModule, Object, Object, PSequence, PSequence, GetSequenceStorageNode, ToArrayNode, CastToJavaStringNode, PythonObjectLibrary, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */;
                                            specializationState = state;
                                        }
                                    }
                                    // Non-null here means either an existing entry matched or a
                                    // new one was just added; in both cases the lock is dropped
                                    // before doit.
                                    if (s0_ != null) {
                                        lock.unlock();
                                        hasLock = false;
                                        return doit(arguments0Value, arguments1Value_, arguments2Value_, arguments3Value, arguments4Value, s0_.getStorageNode_, s0_.toArrayNode_, s0_.castStrNode_, s0_.libNode_, s0_.readNode_, s0_.writeNode_);
                                    }
                                }
                                // Reached when the per-receiver path is excluded or the depth
                                // limit was hit without a match.
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                                Node prev = encapsulating.set(this);
                                try {
                                    // A fresh fallback set is inserted on each arrival here; any
                                    // earlier one assigned to secondCache is replaced.
                                    SecondCacheData s1_ = (SecondCacheData) super.insert(new SecondCacheData());
                                    s1_.getStorageNode_ = s1_.insertAccessor(SequenceNodes.GetSequenceStorageNode.create());
                                    s1_.toArrayNode_ = s1_.insertAccessor(SequenceStorageNodesFactory.ToArrayNodeGen.create());
                                    s1_.castStrNode_ = s1_.insertAccessor(CastToJavaStringNode.create());
                                    // Fetched uncached for this call only, in the same way
                                    // secondBoundary does on later calls.
                                    lib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached(arguments1Value_);
                                    s1_.readNode_ = s1_.insertAccessor(ReadAttributeFromObjectNode.create());
                                    s1_.writeNode_ = s1_.insertAccessor(WriteAttributeToObjectNode.create());
                                    secondCache = s1_;
                                    // Marks the per-receiver variant as excluded, drops its list
                                    // and swaps the active bits. For example, state 0b1 becomes
                                    // 0b0 after the mask and then 0b10.
                                    exclude = exclude | 0b1 /* add-excluded doit(PythonModule, Object, Object, PSequence, PSequence, GetSequenceStorageNode, ToArrayNode, CastToJavaStringNode, PythonObjectLibrary, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */;
                                    excludeState = exclude;
                                    firstCache = null;
                                    state = state & 0xfffffffe /* remove-active doit(PythonModule, Object, Object, PSequence, PSequence, GetSequenceStorageNode, ToArrayNode, CastToJavaStringNode, PythonObjectLibrary, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */;
                                    state = state | 0b10 /* add-active doit(PythonModule, Object, Object, PSequence, PSequence, GetSequenceStorageNode, ToArrayNode, CastToJavaStringNode, PythonObjectLibrary, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */;
                                    specializationState = state;
                                    lock.unlock();
                                    hasLock = false;
                                    // The lock is already released, so doit runs unlocked, and the
                                    // finally below only restores the encapsulating node.
                                    return doit(arguments0Value, arguments1Value_, arguments2Value_, arguments3Value, arguments4Value, s1_.getStorageNode_, s1_.toArrayNode_, s1_.castStrNode_, lib, s1_.readNode_, s1_.writeNode_);
                                } finally {
                                    encapsulating.set(prev);
                                }
                            }
                        }
                    }
                    // Reached when the first argument is not a PythonModule or the fourth or fifth
                    // is not a PSequence; all five child nodes and values are reported.
                    throw new UnsupportedSpecializationException(this, new Node[]{arguments0Node, arguments1Node, arguments2Node, arguments3Node, arguments4Node}, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
                } finally {
                    // Skips the unlock when it was already done before doit, so an exception from
                    // doit does not cause a second unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // 0 is uninitialized. (state & (state - 1)) == 0 tests that exactly one bit is
                // set: 0b10 & 0b01 is 0, so 0b10 alone counts as single. A single active bit is
                // monomorphic when the list has at most one entry, so bit 0b1 with two entries, or
                // both bits set, is polymorphic.
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    FirstCacheData s0_ = this.firstCache;
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(TraceModuleBuiltins.TraceNew.class)
            private static final class FirstCacheData extends Node {

                /**
                 * Links to the entry that was the list head when this one was added; null ends the
                 * list.
                 */
                @Child FirstCacheData next;
                @Child SequenceNodes.GetSequenceStorageNode getStorageNode_;
                @Child SequenceStorageNodes.ToArrayNode toArrayNode_;
                @Child CastToJavaStringNode castStrNode_;
                /**
                 * Bound to one receiver; its accepts call is the only test used to pick this
                 * entry.
                 */
                @Child PythonObjectLibrary libNode_;
                @Child ReadAttributeFromObjectNode readNode_;
                @Child WriteAttributeToObjectNode writeNode_;

                FirstCacheData(FirstCacheData next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Lets the outer node adopt helper nodes as children of this entry, so they join
                 * the node tree under it.
                 */
                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            @GeneratedBy(TraceModuleBuiltins.TraceNew.class)
            private static final class SecondCacheData extends Node {

                /**
                 * Has no library field, because the fallback path looks up an uncached library for
                 * each call instead.
                 */
                @Child SequenceNodes.GetSequenceStorageNode getStorageNode_;
                @Child SequenceStorageNodes.ToArrayNode toArrayNode_;
                @Child CastToJavaStringNode castStrNode_;
                @Child ReadAttributeFromObjectNode readNode_;
                @Child WriteAttributeToObjectNode writeNode_;

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

        }

    }

    @GeneratedBy(TraceModuleBuiltins.Stop.class)
    static final class StopFactory implements NodeFactory<TraceModuleBuiltins.Stop> {

        private static final StopFactory STOP_FACTORY_INSTANCE = new StopFactory();

        private StopFactory() {
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // One argument, which arrives through execute rather than from a child reader.
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // Only an empty creation shape exists, which is why createNode accepts exactly zero
            // arguments.
            return Arrays.asList(
                            Arrays.asList());
        }

        public Class<TraceModuleBuiltins.Stop> getNodeClass() {
            return TraceModuleBuiltins.Stop.class;
        }

        public TraceModuleBuiltins.Stop createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<TraceModuleBuiltins.Stop> getInstance() {
            return STOP_FACTORY_INSTANCE;
        }

        public static TraceModuleBuiltins.Stop create() {
            return new StopNodeGen();
        }

        @GeneratedBy(TraceModuleBuiltins.Stop.class)
        static final class StopNodeGen extends TraceModuleBuiltins.Stop {

            /**
             * Any nonzero value means the read node is in place and the fast path may use it.
             */
            @CompilationFinal private volatile int specializationState;
            @Child private ReadAttributeFromObjectNode readNode;

            private StopNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg0Value_) {
                int state = specializationState;
                // Both the state and the argument type must match; otherwise the call goes through
                // the slow path, which either specializes or throws.
                if (state != 0 /* is-active start(PythonModule, ReadAttributeFromObjectNode) */ && arg0Value_ instanceof PythonModule) {
                    PythonModule arg0Value = (PythonModule) arg0Value_;
                    return start(arg0Value, this.readNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            private PNone executeAndSpecialize(Object arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    if (arg0Value_ instanceof PythonModule) {
                        PythonModule arg0Value = (PythonModule) arg0Value_;
                        // Each pass through the slow path inserts a new read node, replacing any
                        // earlier one. The state bit is published only after the node is set.
                        this.readNode = (ReadAttributeFromObjectNode) super.insert(ReadAttributeFromObjectNode.create());
                        state = state | 0b1 /* add-active start(PythonModule, ReadAttributeFromObjectNode) */;
                        specializationState = state;
                        lock.unlock();
                        hasLock = false;
                        return start(arg0Value, this.readNode);
                    }
                    // The child array holds null because this node has no child reader; the
                    // offending value is passed separately.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only two outcomes: uninitialized before the first specialization and monomorphic
                // after, since this node has a single specialization and no cache list.
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

    }

    @GeneratedBy(TraceModuleBuiltins.Results.class)
    static final class ResultsFactory implements NodeFactory<TraceModuleBuiltins.Results> {

        private static final ResultsFactory RESULTS_FACTORY_INSTANCE = new ResultsFactory();

        private ResultsFactory() {
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        public Class<TraceModuleBuiltins.Results> getNodeClass() {
            return TraceModuleBuiltins.Results.class;
        }

        public TraceModuleBuiltins.Results createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<TraceModuleBuiltins.Results> getInstance() {
            return RESULTS_FACTORY_INSTANCE;
        }

        public static TraceModuleBuiltins.Results create() {
            return new ResultsNodeGen();
        }

        @GeneratedBy(TraceModuleBuiltins.Results.class)
        static final class ResultsNodeGen extends TraceModuleBuiltins.Results {

            @CompilationFinal private volatile int specializationState;
            @Child private StartData startCache;

            private ResultsNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg0Value_) {
                int state = specializationState;
                // Both the state bit and a non-null startCache are required. If the cache field is
                // null the call falls to the slow path even though the state is set.
                if (state != 0 /* is-active start(VirtualFrame, PythonModule, PythonObjectLibrary, ReadAttributeFromObjectNode, SetItemNode) */ && arg0Value_ instanceof PythonModule) {
                    PythonModule arg0Value = (PythonModule) arg0Value_;
                    StartData s0_ = this.startCache;
                    if (s0_ != null) {
                        // The frame is passed on because start takes a VirtualFrame, unlike the
                        // Stop node's start.
                        return start(frame, arg0Value, s0_.libNode_, s0_.readNode_, s0_.setItemNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0Value_);
            }

            private PTuple executeAndSpecialize(VirtualFrame frame, Object arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = specializationState;
                try {
                    if (arg0Value_ instanceof PythonModule) {
                        PythonModule arg0Value = (PythonModule) arg0Value_;
                        StartData s0_;
                        s0_ = (StartData) super.insert(new StartData());
                        // A dispatched library, limited by the inline cache depth option, serves
                        // differing receivers from one cache entry instead of building an entry
                        // per receiver.
                        s0_.libNode_ = s0_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                        s0_.readNode_ = s0_.insertAccessor(ReadAttributeFromObjectNode.create());
                        s0_.setItemNode = s0_.insertAccessor(HashingCollectionNodes.SetItemNode.create());
                        // The cache is published before the state write, so a fast-path reader
                        // that sees the bit also finds the cache. A repeated slow path replaces
                        // the cache with a new one.
                        this.startCache = s0_;
                        state = state | 0b1 /* add-active start(VirtualFrame, PythonModule, PythonObjectLibrary, ReadAttributeFromObjectNode, SetItemNode) */;
                        this.specializationState = state;
                        lock.unlock();
                        hasLock = false;
                        return start(frame, arg0Value, s0_.libNode_, s0_.readNode_, s0_.setItemNode);
                    }
                    // As in the Stop node, no child reader exists, so the node array holds null
                    // and only the value is reported.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(TraceModuleBuiltins.Results.class)
            private static final class StartData extends Node {

                /**
                 * The three helpers start uses, built together in the slow path and read together
                 * on the fast path.
                 */
                @Child PythonObjectLibrary libNode_;
                @Child ReadAttributeFromObjectNode readNode_;
                @Child HashingCollectionNodes.SetItemNode setItemNode;

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Lets the outer node adopt the helpers as children of this cache node.
                 */
                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

        }

    }

}
