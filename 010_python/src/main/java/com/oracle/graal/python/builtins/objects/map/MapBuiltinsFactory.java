/*
 * Provides singleton node factories for four operations on PMap objects: init, next, iter and
 * contains. Each factory builds a specializing node whose execute method reads the state_ bit mask
 * and, when an active specialization fits the arguments, calls the matching method inherited from
 * MapBuiltins. When none fits, execution drops to executeAndSpecialize. That method picks a
 * specialization, inserts the child nodes it needs, records its bit in state_ and calls it. The
 * init, next and contains nodes do this under the node lock, releasing it before the call; the
 * iter node takes no lock. An exclude_ mask, present in the init and next nodes, marks a
 * specialization that has been replaced by a more general one so it is never chosen again.
 */
package com.oracle.graal.python.builtins.objects.map;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.CallVarargsMethodNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(MapBuiltins.class)
public final class MapBuiltinsFactory {

    /**
     * Resolved once and shared by the init and contains nodes, which use it to create either
     * libraries cached for one receiver or dispatched libraries bounded by the inline cache depth.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The order is fixed as init, next, iter, contains, and Arrays.asList gives a fixed-size
        // list, so callers cannot add or remove factories through it.
        return Arrays.asList(InitNodeFactory.getInstance(), NextNodeFactory.getInstance(), IterNodeFactory.getInstance(), ContainsNodeFactory.getInstance());
    }

    @GeneratedBy(MapBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<MapBuiltins.InitNode> {

        /**
         * The constructor is private, so this shared instance, reached through getInstance, is the
         * only factory object.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        @Override
        public Class<MapBuiltins.InitNode> getNodeClass() {
            return MapBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four argument-reading children, matching the fields arguments0_ to arguments3_ that
            // execute evaluates in this order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single create signature that takes one ReadArgumentNode array.
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public MapBuiltins.InitNode createNode(Object... arguments) {
            // A null first argument is let through as well, and the constructor then leaves all
            // four children null. For example, createNode(new ReadArgumentNode[4]) is accepted,
            // while createNode(a, b) with two arguments throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MapBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        public static MapBuiltins.InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        @GeneratedBy(MapBuiltins.InitNode.class)
        public static final class InitNodeGen extends MapBuiltins.InitNode {

            /**
             * Children in argument order; execute evaluates all four before it tests any
             * specialization.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Head of a linked list of OneData entries, each holding a library cached for the kind
             * of third argument it was created for; new entries are put at the head.
             */
            @Child private OneData one_cache;
            /**
             * Dispatched library used by doGeneric; it is set only once doOne has been excluded.
             */
            @Child private PythonObjectLibrary generic_lib_;

            /**
             * Bit 0 means doOne is active and bit 1 means doGeneric is active; both are read into
             * a local once per call.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0 is set when doGeneric replaces doOne, and after that doOne is never added
             * again.
             */
            @CompilationFinal private volatile int exclude_;

            private InitNodeGen(ReadArgumentNode[] arguments) {
                // An array shorter than four leaves the remaining children null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // A new array is built on each call, so changing the returned array does not
                // change the child fields.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // The volatile field is read once, so all checks below use the same snapshot even
                // if another thread specializes the node at the same time.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                // A zero state means nothing is specialized yet. Both fast paths need a PMap first
                // argument and an Object[] fourth argument.
                if (state != 0 /* is-active doOne || doGeneric */ && arguments0Value_ instanceof PMap) {
                    PMap arguments0Value__ = (PMap) arguments0Value_;
                    if (arguments3Value_ instanceof Object[]) {
                        Object[] arguments3Value__ = (Object[]) arguments3Value_;
                        if ((state & 0b11) != 0 /* is-active doOne || doGeneric */) {
                            if ((state & 0b1) != 0 /* is-active doOne */) {
                                OneData s1_ = this.one_cache;
                                while (s1_ != null) {
                                    // doOne applies only when the fourth array is empty and an
                                    // entry's library accepts the third argument. The list is
                                    // walked until one matches; with a fourth array of length 1,
                                    // no entry matches and control goes on to doGeneric if that is
                                    // active.
                                    if ((s1_.lib_.accepts(arguments2Value_)) && (arguments3Value__.length == 0)) {
                                        return doOne(frameValue, arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value__, s1_.lib_);
                                    }
                                    s1_ = s1_.next_;
                                }
                            }
                            if ((state & 0b10) != 0 /* is-active doGeneric */) {
                                return doGeneric(frameValue, arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value__, this.generic_lib_);
                            }
                        }
                    }
                }
                // No active specialization fits. Compiled code is invalidated because specializing
                // is about to change this node.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                // The lock keeps threads that share this node from specializing it at the same
                // time.
                Lock lock = getLock();
                // Tracks whether the finally block must still release the lock, since each
                // successful path releases it before calling the specialization.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arguments0Value instanceof PMap) {
                        PMap arguments0Value_ = (PMap) arguments0Value;
                        if (arguments3Value instanceof Object[]) {
                            Object[] arguments3Value_ = (Object[]) arguments3Value;
                            // doOne is reconsidered only while it has not been excluded.
                            if ((exclude & 0b1) == 0 /* is-not-exclude doOne */) {
                                // Counts the entries examined. The count is checked against the
                                // inline cache depth limit before a new entry is added.
                                int count1_ = 0;
                                OneData s1_ = this.one_cache;
                                if ((state & 0b1) != 0 /* is-active doOne */) {
                                    while (s1_ != null) {
                                        if ((s1_.lib_.accepts(arguments2Value)) && (arguments3Value_.length == 0)) {
                                            break;
                                        }
                                        s1_ = s1_.next_;
                                        count1_++;
                                    }
                                }
                                // No entry fits and the fourth array is empty, so a new entry is
                                // added if the list is below the limit. Example: with a limit of 3
                                // and three non-matching entries, count1_ reaches 3, nothing is
                                // added and control falls through to doGeneric.
                                if (s1_ == null && arguments3Value_.length == 0) {
                                    if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                        // The new entry links to the old head and becomes the new
                                        // head; insert adopts it into the node tree.
                                        s1_ = super.insert(new MapBuiltinsFactory.InitNodeFactory.InitNodeGen.OneData(this.one_cache));
                                        // The library is created for the third argument, so its
                                        // accepts check matches this kind of value on later calls.
                                        s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arguments2Value)));
                                        this.one_cache = s1_;
                                        this.state_ = state = state | 0b1 /* add-active doOne */;
                                    }
                                }
                                // s1_ is non-null here only for a matching or newly added entry.
                                // The lock is released before the call, so doOne runs without
                                // holding it.
                                if (s1_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doOne(frameValue, arguments0Value_, arguments1Value, arguments2Value, arguments3Value_, s1_.lib_);
                                }
                            }
                            // Reached when doOne is excluded, when the fourth array is non-empty,
                            // or when the cache is full. A dispatched library with the same depth
                            // limit replaces the per-entry libraries.
                            this.generic_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth())));
                            // The exclude bit and the cleared list make the switch to doGeneric
                            // permanent for this node.
                            this.exclude_ = exclude = exclude | 0b1 /* add-exclude doOne */;
                            this.one_cache = null;
                            state = state & ~0b1 /* remove-active doOne */;
                            this.state_ = state = state | 0b10 /* add-active doGeneric */;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, arguments0Value_, arguments1Value, arguments2Value, arguments3Value_, this.generic_lib_);
                        }
                    }
                    // Only a PMap first argument together with an Object[] fourth argument is
                    // supported; anything else ends here.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero exactly when one bit is set. For example, 0b01 &
                    // 0b00 = 0 gives a single active specialization, but 0b11 & 0b10 = 0b10 does
                    // not.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        OneData s1_ = this.one_cache;
                        // A single active doOne is monomorphic only with at most one cache entry.
                        // When only doGeneric is active, the list was cleared, so the result is
                        // also monomorphic.
                        if ((s1_ == null || s1_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @GeneratedBy(MapBuiltins.InitNode.class)
            private static final class OneData extends Node {

                @Child OneData next_;
                @Child PythonObjectLibrary lib_;

                OneData(OneData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own, so only the enclosing node's cost is counted.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the enclosing node can adopt the library as
                    // a child of this entry.
                    return super.insert(node);
                }
            }
        }
    }

    @GeneratedBy(MapBuiltins.NextNode.class)
    public static final class NextNodeFactory implements NodeFactory<MapBuiltins.NextNode> {

        private static final NextNodeFactory NEXT_NODE_FACTORY_INSTANCE = new NextNodeFactory();

        private NextNodeFactory() {
        }

        @Override
        public Class<MapBuiltins.NextNode> getNodeClass() {
            return MapBuiltins.NextNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child slot typed as plain Node; no argument nodes are passed at creation.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only create signature takes no arguments.
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public MapBuiltins.NextNode createNode(Object... arguments) {
            // Any argument passed to createNode is rejected.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MapBuiltins.NextNode> getInstance() {
            return NEXT_NODE_FACTORY_INSTANCE;
        }

        public static MapBuiltins.NextNode create() {
            return new NextNodeGen();
        }

        @GeneratedBy(MapBuiltins.NextNode.class)
        public static final class NextNodeGen extends MapBuiltins.NextNode {

            /**
             * Each specialization keeps its own call node and next node, so moving to doNext
             * creates fresh ones instead of reusing doOne's.
             */
            @Child private CallVarargsMethodNode one_callNode_;
            @Child private GetNextNode one_next_;
            @Child private CallVarargsMethodNode next_callNode_;
            @Child private GetNextNode next_next_;

            /**
             * Bit 0 means doOne is active and bit 1 means doNext is active.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0 is set once doNext has replaced doOne.
             */
            @CompilationFinal private volatile int exclude_;

            private NextNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active doOne || doNext */ && arg0Value instanceof PMap) {
                    PMap arg0Value_ = (PMap) arg0Value;
                    if ((state & 0b11) != 0 /* is-active doOne || doNext */) {
                        // doOne is used only while the map holds exactly one iterator; any other
                        // count tries doNext.
                        if ((state & 0b1) != 0 /* is-active doOne */ && arg0Value_.getIterators().length == 1) {
                            return doOne(frameValue, arg0Value_, this.one_callNode_, this.one_next_);
                        }
                        if ((state & 0b10) != 0 /* is-active doNext */) {
                            return doNext(frameValue, arg0Value_, this.next_callNode_, this.next_next_);
                        }
                    }
                }
                // No active specialization fits this argument, so compiled code is invalidated
                // before the node changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // Arguments that are not PMap are rejected. The node array holds a single null
                    // because this node has no argument children.
                    if (!(arg0Value instanceof PMap)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                    }
                    PMap arg0Value_ = (PMap) arg0Value;
                    // Example: a first call with one iterator sets state to 0b01. A later call
                    // with three iterators misses the fast path, arrives here and takes the else
                    // branch. That branch excludes doOne and leaves state at 0b10 for good.
                    if ((exclude & 0b1) == 0 /* is-not-exclude doOne */ && arg0Value_.getIterators().length == 1) {
                        this.one_callNode_ = super.insert(CallVarargsMethodNode.create());
                        this.one_next_ = super.insert(GetNextNode.create());
                        this.state_ = state = state | 0b1 /* add-active doOne */;
                        lock.unlock();
                        hasLock = false;
                        return doOne(frameValue, arg0Value_, this.one_callNode_, this.one_next_);
                    } else {
                        this.next_callNode_ = super.insert(CallVarargsMethodNode.create());
                        this.next_next_ = super.insert(GetNextNode.create());
                        this.exclude_ = exclude = exclude | 0b1 /* add-exclude doOne */;
                        // doOne's bit is cleared and doNext's set in one write, so the fast path
                        // never sees both active after this switch.
                        this.state_ = state = (state & ~0b1 /* remove-active doOne */) | 0b10 /* add-active doNext */;
                        lock.unlock();
                        hasLock = false;
                        // The lock is already released here, so doNext runs without holding it.
                        return doNext(frameValue, arg0Value_, this.next_callNode_, this.next_next_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single set bit, either doOne or doNext, is reported as monomorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(MapBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<MapBuiltins.IterNode> {

        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        private IterNodeFactory() {
        }

        @Override
        public Class<MapBuiltins.IterNode> getNodeClass() {
            return MapBuiltins.IterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child slot typed as plain Node; no argument nodes are passed at creation.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public MapBuiltins.IterNode createNode(Object... arguments) {
            // Only the zero-argument create is accepted.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MapBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static MapBuiltins.IterNode create() {
            return new IterNodeGen();
        }

        @GeneratedBy(MapBuiltins.IterNode.class)
        public static final class IterNodeGen extends MapBuiltins.IterNode {

            /**
             * One bit for the single iter specialization; it is neither volatile nor guarded by a
             * lock.
             */
            @CompilationFinal private int state_;

            private IterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Once the bit is set, any PMap goes straight to iter.
                if (state != 0 /* is-active iter(PMap) */ && arg0Value instanceof PMap) {
                    PMap arg0Value_ = (PMap) arg0Value;
                    return iter(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * No lock is taken. Two threads racing here would both set the same bit, giving the
             * same state.
             */
            private PMap executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PMap) {
                    PMap arg0Value_ = (PMap) arg0Value;
                    this.state_ = state = state | 0b1 /* add-active iter(PMap) */;
                    return iter(arg0Value_);
                }
                // Any argument that is not a PMap fails here.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    {
                        // There is only one specialization, so any non-zero state is monomorphic.
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
        }
    }

    @GeneratedBy(MapBuiltins.ContainsNode.class)
    public static final class ContainsNodeFactory implements NodeFactory<MapBuiltins.ContainsNode> {

        private static final ContainsNodeFactory CONTAINS_NODE_FACTORY_INSTANCE = new ContainsNodeFactory();

        private ContainsNodeFactory() {
        }

        @Override
        public Class<MapBuiltins.ContainsNode> getNodeClass() {
            return MapBuiltins.ContainsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child slots typed as plain Node, one for each execute argument.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public MapBuiltins.ContainsNode createNode(Object... arguments) {
            // Only the zero-argument create is accepted.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MapBuiltins.ContainsNode> getInstance() {
            return CONTAINS_NODE_FACTORY_INSTANCE;
        }

        public static MapBuiltins.ContainsNode create() {
            return new ContainsNodeGen();
        }

        @GeneratedBy(MapBuiltins.ContainsNode.class)
        public static final class ContainsNodeGen extends MapBuiltins.ContainsNode {

            /**
             * Holds every cached child that doit needs; it stays null until the first
             * specialization.
             */
            @Child private ItData it_cache;

            @CompilationFinal private volatile int state_;

            private ContainsNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // The fast path needs the bit set, a PMap first argument and a built cache, and
                // passes the cached children straight to doit.
                if (state != 0 /* is-active doit(VirtualFrame, PMap, Object, BranchProfile, PythonObjectLibrary, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */ && arg0Value instanceof PMap) {
                    PMap arg0Value_ = (PMap) arg0Value;
                    ItData s1_ = this.it_cache;
                    if (s1_ != null) {
                        return doit(frameValue, arg0Value_, arg1Value, s1_.moreThanOne_, s1_.lib_, s1_.argsLib_, s1_.next_, s1_.profile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * The primitive executeBool overloads are not supported by this node; any call to them
             * ends in the error from shouldNotReachHere.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Each entry builds a new ItData and replaces any earlier one. The boolean from doit
             * is boxed when execute returns it as an Object.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // A first argument that is not a PMap is rejected; the second argument may be
                    // anything.
                    if (!(arg0Value instanceof PMap)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                    }
                    PMap arg0Value_ = (PMap) arg0Value;
                    // insert adopts the new holder into the tree before its own children are added
                    // through insertAccessor.
                    ItData s1_ = super.insert(new MapBuiltinsFactory.ContainsNodeFactory.ContainsNodeGen.ItData());
                    s1_.moreThanOne_ = BranchProfile.create();
                    // Two separate dispatched libraries are created, both bounded by the inline
                    // cache depth.
                    s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth())));
                    s1_.argsLib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth())));
                    s1_.next_ = s1_.insertAccessor(GetNextNode.create());
                    s1_.profile_ = s1_.insertAccessor(IsBuiltinClassProfile.create());
                    // The field is assigned only after every child of the holder is set, and the
                    // state bit is written after that.
                    this.it_cache = s1_;
                    this.state_ = state = state | 0b1 /* add-active doit(VirtualFrame, PMap, Object, BranchProfile, PythonObjectLibrary, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return doit(frameValue, arg0Value_, arg1Value, s1_.moreThanOne_, s1_.lib_, s1_.argsLib_, s1_.next_, s1_.profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    {
                        // There is only one specialization, so any non-zero state is monomorphic.
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }

            @GeneratedBy(MapBuiltins.ContainsNode.class)
            private static final class ItData extends Node {

                /**
                 * Marked CompilationFinal rather than Child because a BranchProfile is not a node.
                 */
                @CompilationFinal BranchProfile moreThanOne_;
                @Child PythonObjectLibrary lib_;
                @Child PythonObjectLibrary argsLib_;
                @Child GetNextNode next_;
                @Child IsBuiltinClassProfile profile_;

                ItData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own, so only the enclosing node's cost is counted.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the enclosing node can adopt each cached
                    // child as a child of this holder.
                    return super.insert(node);
                }
            }
        }
    }
}
