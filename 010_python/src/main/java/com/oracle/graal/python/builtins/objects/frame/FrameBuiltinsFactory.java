/*
 * Supplies node classes that run built-in operations on PFrame values, plus one singleton factory
 * per node, and getFactories lists all ten factories. Each node gets its frame either from one
 * ReadArgumentNode child or as an argument passed to execute. A node starts with state_ at 0; the
 * first PFrame it sees sets bit 0b1 and, where needed, creates helper nodes, and after that the
 * node calls the inherited operation directly. Nodes that create helpers do so while holding the
 * node lock and set state_ only after the helpers are stored. Any input that is not a PFrame
 * raises UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.objects.frame;

import com.oracle.graal.python.builtins.objects.code.CodeNodes;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.frame.MaterializeFrameNode;
import com.oracle.graal.python.nodes.frame.ReadCallerFrameNode;
import com.oracle.graal.python.nodes.frame.ReadLocalsNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Has no instances and no fields of its own: each nested factory is reached through its static
 * getInstance, and each nested node class is built only through its factory's create method.
 */
@GeneratedBy(FrameBuiltins.class)
public final class FrameBuiltinsFactory {

    /**
     * Returns the factories in a fixed order, starting with repr and ending with frame clear, so
     * anything that indexes this list depends on that order.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // Arrays.asList wraps the array in a fixed-size list, so add or remove on the result
        // throws while set is allowed; every element comes from a getInstance call, so repeated
        // calls return the same factory objects.
        return Arrays.asList(new NodeFactory[]{ReprNodeFactory.getInstance(), GetGlobalsNodeFactory.getInstance(),
                GetBuiltinsNodeFactory.getInstance(), GetLinenoNodeFactory.getInstance(),
                GetLastiNodeFactory.getInstance(), GetTraceNodeFactory.getInstance(), GetCodeNodeFactory.getInstance(),
                GetLocalsNodeFactory.getInstance(), GetBackrefNodeFactory.getInstance(),
                FrameClearNodeFactory.getInstance()});
    }

    /**
     * Describes and builds the builtins-lookup node; the sibling factories below that take a
     * ReadArgumentNode[] follow the same pattern, changing only the node class and the inherited
     * method the node calls.
     */
    @GeneratedBy(FrameBuiltins.GetBuiltinsNode.class)
    public static final class GetBuiltinsNodeFactory implements NodeFactory<FrameBuiltins.GetBuiltinsNode> {
        /**
         * Created once when the class initialises; getInstance always returns this object, because
         * the private constructor rules out any other instance.
         */
        private static final GetBuiltinsNodeFactory GET_BUILTINS_NODE_FACTORY_INSTANCE = new GetBuiltinsNodeFactory();

        private GetBuiltinsNodeFactory() {}

        @Override
        public Class<FrameBuiltins.GetBuiltinsNode> getNodeClass() {
            return FrameBuiltins.GetBuiltinsNode.class;
        }

        /**
         * One child of type ReadArgumentNode is evaluated on each execution, and it supplies the
         * single frame argument.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{ReadArgumentNode.class});
        }

        /**
         * One create signature, taking a single ReadArgumentNode[]; createNode checks its
         * arguments against this signature.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[]{ReadArgumentNode[].class})});
        }

        @Override
        public FrameBuiltins.GetBuiltinsNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]; a null
            // array gets through and leaves the node without an argument child, as the constructor
            // shows.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            // Any other shape fails here, for example createNode() with no arguments (length 0) or
            // a single String argument.
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.GetBuiltinsNode> getInstance() {
            return GET_BUILTINS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Static path used directly by code that knows the node type, bypassing the reflective
         * createNode check.
         */
        public static FrameBuiltins.GetBuiltinsNode create(ReadArgumentNode[] arguments) {
            return new GetBuiltinsNodeGen(arguments);
        }

        /**
         * Node that reads one frame argument and, once specialised, hands it to the inherited
         * get(frame, f) together with the caller's VirtualFrame.
         */
        @GeneratedBy(FrameBuiltins.GetBuiltinsNode.class)
        public static final class GetBuiltinsNodeGen extends FrameBuiltins.GetBuiltinsNode {

            /**
             * The only child whose value is dispatched on; it is evaluated before any type check,
             * so its side effects happen even when specialisation then fails.
             */
            @Child private ReadArgumentNode argumentNode_;
            /**
             * Bit 0b1 records that the PFrame case has been taken at least once; because it is
             * compilation-final, compiled code treats the value as a constant, so it may change
             * only after compiled code has been invalidated.
             */
            @CompilationFinal private int state_;

            private GetBuiltinsNodeGen(ReadArgumentNode[] argumentNodes) {
                // Takes only the first element; a null or empty array leaves argumentNode_ null,
                // and any extra elements are ignored.
                this.argumentNode_ = argumentNodes != null && 0 < argumentNodes.length ? argumentNodes[0] : null;
            }

            /**
             * Builds a new one-element array on each call, so callers cannot change the child
             * through the returned array; the element is null if the constructor received none.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads state_ into a local before running the child so that the check below uses
                // one consistent snapshot.
                int state = state_;
                Object f0_ = argumentNode_.execute(frameValue);
                // Fast path: both the active bit and a PFrame value are required; a non-PFrame
                // value falls through even after specialisation, so the slow path can throw.
                if (state != 0 /* is-active get(frame, f)*/ && (f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    return get(frameValue, f);
                }
                // Invalidates compiled code and continues in the interpreter, so the state change
                // made next is seen when the node is compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, f0_);
            }

            /**
             * Slow path: for a PFrame it turns on the single specialisation and computes the
             * result; nothing is created, so no lock is taken.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object f0_) {
                int state = state_;
                if ((f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    // Example: from state 0 this stores 1, so the next call with a PFrame takes
                    // the fast path; if the bit is already set, OR-ing it again leaves the value
                    // at 1.
                    state_ = state = state | 0b1 /* add-active get(frame, f)*/;
                    return get(frameValue, f);
                }
                // Reports the child node together with the offending value so the error shows
                // which operand had the wrong type; state_ is left unchanged.
                throw new UnsupportedSpecializationException(this, new Node[] {argumentNode_}, new Object[] {f0_});
            }

            /**
             * Reports UNINITIALIZED before the first successful call and MONOMORPHIC afterwards,
             * because 0b1 is the only bit that can be set.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds the globals-lookup node; its construction, signatures and dispatch match the builtins
     * factory, and the node passes the VirtualFrame together with the PFrame to get.
     */
    @GeneratedBy(FrameBuiltins.GetGlobalsNode.class)
    public static final class GetGlobalsNodeFactory implements NodeFactory<FrameBuiltins.GetGlobalsNode> {
        private static final GetGlobalsNodeFactory GET_GLOBALS_NODE_FACTORY_INSTANCE = new GetGlobalsNodeFactory();

        private GetGlobalsNodeFactory() {}

        @Override
        public Class<FrameBuiltins.GetGlobalsNode> getNodeClass() {
            return FrameBuiltins.GetGlobalsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{ReadArgumentNode.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[]{ReadArgumentNode[].class})});
        }

        @Override
        public FrameBuiltins.GetGlobalsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.GetGlobalsNode> getInstance() {
            return GET_GLOBALS_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.GetGlobalsNode create(ReadArgumentNode[] arguments) {
            return new GetGlobalsNodeGen(arguments);
        }

        @GeneratedBy(FrameBuiltins.GetGlobalsNode.class)
        public static final class GetGlobalsNodeGen extends FrameBuiltins.GetGlobalsNode {

            @Child private ReadArgumentNode argumentNode_;
            @CompilationFinal private int state_;

            private GetGlobalsNodeGen(ReadArgumentNode[] argumentNodes) {
                this.argumentNode_ = argumentNodes != null && 0 < argumentNodes.length ? argumentNodes[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object f0_ = argumentNode_.execute(frameValue);
                // Until the first PFrame has been seen, state is 0 and every call goes through the
                // slow path.
                if (state != 0 /* is-active get(frame, f)*/ && (f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    return get(frameValue, f);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, f0_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object f0_) {
                int state = state_;
                if ((f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    // Setting the bit has no lock around it because no child nodes are created
                    // here, so concurrent first calls at worst store the same value 1.
                    state_ = state = state | 0b1 /* add-active get(frame, f)*/;
                    return get(frameValue, f);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {argumentNode_}, new Object[] {f0_});
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds the line-number node, which, unlike the simpler factories, needs a condition profile
     * and a frame-materialising helper before it can run.
     */
    @GeneratedBy(FrameBuiltins.GetLinenoNode.class)
    public static final class GetLinenoNodeFactory implements NodeFactory<FrameBuiltins.GetLinenoNode> {
        private static final GetLinenoNodeFactory GET_LINENO_NODE_FACTORY_INSTANCE = new GetLinenoNodeFactory();

        private GetLinenoNodeFactory() {}

        @Override
        public Class<FrameBuiltins.GetLinenoNode> getNodeClass() {
            return FrameBuiltins.GetLinenoNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{ReadArgumentNode.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[]{ReadArgumentNode[].class})});
        }

        @Override
        public FrameBuiltins.GetLinenoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.GetLinenoNode> getInstance() {
            return GET_LINENO_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.GetLinenoNode create(ReadArgumentNode[] arguments) {
            return new GetLinenoNodeGen(arguments);
        }

        /**
         * Delegates to get(frame, f, isCurrentFrameProfile, materializeNode); both helpers are
         * created lazily on the first PFrame and stay null until then.
         */
        @GeneratedBy(FrameBuiltins.GetLinenoNode.class)
        public static final class GetLinenoNodeGen extends FrameBuiltins.GetLinenoNode {

            @Child private ReadArgumentNode argumentNode_;
            /**
             * Volatile because the slow path writes it under a lock while fast paths may read it
             * from other threads without the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Profile handed to get; it is created in the slow path before the state bit is
             * published.
             */
            @CompilationFinal private ConditionProfile isCurrentFrameProfile_;
            /**
             * Child helper handed to get; it is adopted into this node's tree through insert so
             * that it has a parent.
             */
            @Child private MaterializeFrameNode materializeNode_;

            private GetLinenoNodeGen(ReadArgumentNode[] argumentNodes) {
                this.argumentNode_ = argumentNodes != null && 0 < argumentNodes.length ? argumentNodes[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object f0_ = argumentNode_.execute(frameValue);
                // When the bit is set, the profile and helper are already non-null, because the
                // slow path assigns them before it stores the bit.
                if (state != 0 /* is-active get(frame, f, isCurrentFrameProfile, materializeNode)*/ && (f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    return get(frameValue, f, isCurrentFrameProfile_, materializeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, f0_);
            }

            /**
             * Typed entry for callers that already hold a PFrame: it skips the argument child and
             * the instanceof test and returns a primitive int without boxing.
             */
            @Override
            public int executeInt(VirtualFrame frameValue, PFrame f) {
                int state = state_;
                if (state != 0 /* is-active get(frame, f, isCurrentFrameProfile, materializeNode)*/) {
                    return get(frameValue, f, isCurrentFrameProfile_, materializeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Passing f as Object reuses the shared slow path, where the PFrame check always
                // succeeds for this caller.
                return executeAndSpecialize(frameValue, f);
            }

            /**
             * Returns int, which the Object-returning execute boxes; creating the helpers mutates
             * the tree, so it happens under the node lock.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object f0_) {
                Lock lock = getLock();
                // Records whether this thread still holds the lock, so the finally block unlocks
                // only if the early unlock below did not already run, for example when the type
                // check throws.
                boolean hasLock = true;
                lock.lock();
                // The state read here is taken under the lock, but the code does not test it, so
                // every call that reaches this path creates fresh helpers.
                int state = state_;
                try {
                    if (!(f0_ instanceof PFrame)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {argumentNode_}, new Object[] {f0_});
                    }
                    PFrame f = (PFrame) f0_;
                    // ConditionProfile.create is used here, whereas the locals and backref nodes
                    // use createBinaryProfile.
                    this.isCurrentFrameProfile_ = ConditionProfile.create();
                    // insert adopts the new node as a child of this node, which is required before
                    // it is executed as part of the tree.
                    this.materializeNode_ = insert(MaterializeFrameNode.create());
                    // Published only after both helpers are assigned; a fast-path reader that sees
                    // 1 therefore never passes null helpers to get.
                    state_ = state = state | 0b1 /* add-active get(frame, f, isCurrentFrameProfile, materializeNode)*/;
                    // The lock is released before get runs, so the actual line-number computation
                    // never executes under the node lock.
                    lock.unlock();
                    hasLock = false;
                    return get(frameValue, f, isCurrentFrameProfile_, materializeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds the lasti node; its inherited get takes only the PFrame, with no VirtualFrame and no
     * helpers, so it follows the unlocked pattern.
     */
    @GeneratedBy(FrameBuiltins.GetLastiNode.class)
    public static final class GetLastiNodeFactory implements NodeFactory<FrameBuiltins.GetLastiNode> {
        private static final GetLastiNodeFactory GET_LASTI_NODE_FACTORY_INSTANCE = new GetLastiNodeFactory();

        private GetLastiNodeFactory() {}

        @Override
        public Class<FrameBuiltins.GetLastiNode> getNodeClass() {
            return FrameBuiltins.GetLastiNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{ReadArgumentNode.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[]{ReadArgumentNode[].class})});
        }

        @Override
        public FrameBuiltins.GetLastiNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.GetLastiNode> getInstance() {
            return GET_LASTI_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.GetLastiNode create(ReadArgumentNode[] arguments) {
            return new GetLastiNodeGen(arguments);
        }

        /**
         * Calls get(f) and returns its int result, which execute boxes into an Object.
         */
        @GeneratedBy(FrameBuiltins.GetLastiNode.class)
        public static final class GetLastiNodeGen extends FrameBuiltins.GetLastiNode {

            @Child private ReadArgumentNode argumentNode_;
            @CompilationFinal private int state_;

            private GetLastiNodeGen(ReadArgumentNode[] argumentNodes) {
                this.argumentNode_ = argumentNodes != null && 0 < argumentNodes.length ? argumentNodes[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object f0_ = argumentNode_.execute(frameValue);
                if (state != 0 /* is-active get(f)*/ && (f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    return get(f);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The VirtualFrame is not passed on because get(f) does not use one.
                return executeAndSpecialize(f0_);
            }

            /**
             * Returns int to match get(f); for a non-PFrame it throws before any state change.
             */
            private int executeAndSpecialize(Object f0_) {
                int state = state_;
                if ((f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    state_ = state = state | 0b1 /* add-active get(f)*/;
                    return get(f);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {argumentNode_}, new Object[] {f0_});
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds the trace node, which has the same unlocked single-bit shape as the lasti node but
     * returns an Object.
     */
    @GeneratedBy(FrameBuiltins.GetTraceNode.class)
    public static final class GetTraceNodeFactory implements NodeFactory<FrameBuiltins.GetTraceNode> {
        private static final GetTraceNodeFactory GET_TRACE_NODE_FACTORY_INSTANCE = new GetTraceNodeFactory();

        private GetTraceNodeFactory() {}

        @Override
        public Class<FrameBuiltins.GetTraceNode> getNodeClass() {
            return FrameBuiltins.GetTraceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{ReadArgumentNode.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[]{ReadArgumentNode[].class})});
        }

        @Override
        public FrameBuiltins.GetTraceNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.GetTraceNode> getInstance() {
            return GET_TRACE_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.GetTraceNode create(ReadArgumentNode[] arguments) {
            return new GetTraceNodeGen(arguments);
        }

        /**
         * Calls get(f) with only the PFrame; no helpers are kept between calls.
         */
        @GeneratedBy(FrameBuiltins.GetTraceNode.class)
        public static final class GetTraceNodeGen extends FrameBuiltins.GetTraceNode {

            @Child private ReadArgumentNode argumentNode_;
            @CompilationFinal private int state_;

            private GetTraceNodeGen(ReadArgumentNode[] argumentNodes) {
                this.argumentNode_ = argumentNodes != null && 0 < argumentNodes.length ? argumentNodes[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object f0_ = argumentNode_.execute(frameValue);
                if (state != 0 /* is-active get(f)*/ && (f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    return get(f);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(f0_);
            }

            private Object executeAndSpecialize(Object f0_) {
                int state = state_;
                if ((f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    // Example: a first call with a PFrame moves state_ from 0 to 1 here, and
                    // getCost then reports MONOMORPHIC.
                    state_ = state = state | 0b1 /* add-active get(f)*/;
                    return get(f);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {argumentNode_}, new Object[] {f0_});
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds the code-object node, which needs a code-creating helper node and therefore
     * specialises under the node lock.
     */
    @GeneratedBy(FrameBuiltins.GetCodeNode.class)
    public static final class GetCodeNodeFactory implements NodeFactory<FrameBuiltins.GetCodeNode> {
        private static final GetCodeNodeFactory GET_CODE_NODE_FACTORY_INSTANCE = new GetCodeNodeFactory();

        private GetCodeNodeFactory() {}

        @Override
        public Class<FrameBuiltins.GetCodeNode> getNodeClass() {
            return FrameBuiltins.GetCodeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{ReadArgumentNode.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[]{ReadArgumentNode[].class})});
        }

        @Override
        public FrameBuiltins.GetCodeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.GetCodeNode> getInstance() {
            return GET_CODE_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.GetCodeNode create(ReadArgumentNode[] arguments) {
            return new GetCodeNodeGen(arguments);
        }

        /**
         * Delegates to get(frame, f, createCodeNode) and exposes both a generic execute and a
         * typed executeObject that returns PCode.
         */
        @GeneratedBy(FrameBuiltins.GetCodeNode.class)
        public static final class GetCodeNodeGen extends FrameBuiltins.GetCodeNode {

            @Child private ReadArgumentNode argumentNode_;
            /**
             * Volatile for the same reason as in the line-number node: it is written under the
             * lock and read without it on the fast path.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Helper passed to get; it is null until the first PFrame is specialised.
             */
            @Child private CodeNodes.CreateCodeNode createCodeNode_;

            private GetCodeNodeGen(ReadArgumentNode[] argumentNodes) {
                this.argumentNode_ = argumentNodes != null && 0 < argumentNodes.length ? argumentNodes[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object f0_ = argumentNode_.execute(frameValue);
                if (state != 0 /* is-active get(frame, f, createCodeNode)*/ && (f0_ instanceof PFrame)) {
                    PFrame f = (PFrame) f0_;
                    return get(frameValue, f, createCodeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, f0_);
            }

            /**
             * Returns PCode, the declared result of get; execute widens it to Object, while
             * executeObject returns it directly.
             */
            private PCode executeAndSpecialize(VirtualFrame frameValue, Object f0_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (!(f0_ instanceof PFrame)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {argumentNode_}, new Object[] {f0_});
                    }
                    PFrame f = (PFrame) f0_;
                    // A new helper is created and inserted on every pass through here; assigning
                    // it before the bit ensures readers of the bit never see null.
                    this.createCodeNode_ = insert(CodeNodes.CreateCodeNode.create());
                    state_ = state = state | 0b1 /* add-active get(frame, f, createCodeNode)*/;
                    lock.unlock();
                    hasLock = false;
                    // Runs with the lock already released, so creating the code object does not
                    // block other threads specialising this node.
                    return get(frameValue, f, createCodeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Lets callers that already hold a PFrame skip the argument child; its slow path is
             * the same locked method, with the type check always succeeding.
             */
            @Override
            public PCode executeObject(VirtualFrame frameValue, PFrame f) {
                int state = state_;
                if (state != 0 /* is-active get(frame, f, createCodeNode)*/) {
                    return get(frameValue, f, createCodeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, f);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds the locals node, which has no argument child: the frame is handed straight to
     * execute, so the signatures and createNode differ from the other argument-reading factories.
     */
    @GeneratedBy(FrameBuiltins.GetLocalsNode.class)
    public static final class GetLocalsNodeFactory implements NodeFactory<FrameBuiltins.GetLocalsNode> {
        private static final GetLocalsNodeFactory GET_LOCALS_NODE_FACTORY_INSTANCE = new GetLocalsNodeFactory();

        private GetLocalsNodeFactory() {}

        @Override
        public Class<FrameBuiltins.GetLocalsNode> getNodeClass() {
            return FrameBuiltins.GetLocalsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[0])});
        }

        @Override
        public FrameBuiltins.GetLocalsNode createNode(Object... arguments) {
            // Example: createNode() succeeds, while createNode((Object) null) has length 1 and
            // goes to the exception below.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.GetLocalsNode> getInstance() {
            return GET_LOCALS_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.GetLocalsNode create() {
            return new GetLocalsNodeGen();
        }

        /**
         * Calls getUpdating with three helpers grouped in one LocalsData holder, so a single field
         * assignment publishes all of them together.
         */
        @GeneratedBy(FrameBuiltins.GetLocalsNode.class)
        public static final class GetLocalsNodeGen extends FrameBuiltins.GetLocalsNode {

            /**
             * Bit 0b1 marks getUpdating as active; volatile because it is written under the lock
             * and read on the unlocked fast path.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holder node for the helpers; it is null until the first PFrame arrives, and the fast
             * path checks for that as well as the bit.
             */
            @Child private LocalsData updatingData_;

            private GetLocalsNodeGen() {
            }

            /**
             * The frame argument comes from the caller as arg0Value and is not read from a child
             * node.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Object f_ = (arg0Value);
                    // The type is tested before the state, so a non-PFrame goes straight to the
                    // slow path whatever the state.
                    if ((f_ instanceof PFrame)) {
                        PFrame f = (PFrame) f_;
                        int state = state_;
                        if (state != 0 /* is-active getUpdating(frame, f, data.readLocals, data.profile, data.materializeNode)*/) {
                            LocalsData s0_ = updatingData_;
                            // Redundant with the bit under normal ordering, because updatingData_
                            // is assigned before state_; the check guards against dereferencing a
                            // null holder.
                            if (s0_ != null) {
                                return getUpdating(frameValue, f, s0_.readLocals_, s0_.profile_, s0_.materializeNode_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Builds the holder and its helpers under the lock, publishes them, then runs
             * getUpdating after unlocking.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (!(arg0Value instanceof PFrame)) {
                        // There is no child node to report, so the exception is given a
                        // one-element node array containing null beside the offending value.
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
                    }
                    PFrame f = (PFrame) arg0Value;
                    // The holder is inserted as a child of this node first, so that the helpers
                    // inserted into it below become grandchildren in the tree.
                    LocalsData s0_ = super.insert(new LocalsData());
                    // insertAccessor lets this outer class call LocalsData's protected insert,
                    // adopting the new ReadLocalsNode under the holder.
                    s0_.readLocals_ = s0_.insertAccessor(ReadLocalsNode.create());
                    // A binary profile that counts whether a condition was true or false;
                    // getUpdating receives it as its profile argument.
                    s0_.profile_ = ConditionProfile.createBinaryProfile();
                    s0_.materializeNode_ = s0_.insertAccessor(MaterializeFrameNode.create());
                    // Stored only after all three helpers are filled, so a reader that finds the
                    // holder also finds every field set.
                    updatingData_ = s0_;
                    // Set after updatingData_; together with the volatile write this gives fast
                    // paths the ordering they rely on.
                    state_ = state = state | 0b1 /* add-active getUpdating(frame, f, data.readLocals, data.profile, data.materializeNode)*/;
                    lock.unlock();
                    hasLock = false;
                    return getUpdating(frameValue, f, s0_.readLocals_, s0_.profile_, s0_.materializeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Plain holder node that only groups the helpers of getUpdating; it has no execute
             * method and is never called itself.
             */
            @GeneratedBy(FrameBuiltins.GetLocalsNode.class)
            private static final class LocalsData extends Node {

                /**
                 * Child fields are adopted through insertAccessor; the profile field is a plain
                 * compilation-final value, not a node.
                 */
                @Child ReadLocalsNode readLocals_;
                @CompilationFinal ConditionProfile profile_;
                @Child MaterializeFrameNode materializeNode_;
                LocalsData() {
                }

                /**
                 * NONE keeps the holder out of cost accounting, so the enclosing node's
                 * UNINITIALIZED or MONOMORPHIC report is the one that counts.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes Node.insert to the enclosing class; the unchecked cast back to T is
                 * valid because insert returns the node it was given.
                 */
                @SuppressWarnings("unchecked")
                private <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Builds the back-reference node, whose inherited getBackref takes three profiles and a
     * caller-frame reader, all held in one BackrefData holder.
     */
    @GeneratedBy(FrameBuiltins.GetBackrefNode.class)
    public static final class GetBackrefNodeFactory implements NodeFactory<FrameBuiltins.GetBackrefNode> {
        private static final GetBackrefNodeFactory GET_BACKREF_NODE_FACTORY_INSTANCE = new GetBackrefNodeFactory();

        private GetBackrefNodeFactory() {}

        @Override
        public Class<FrameBuiltins.GetBackrefNode> getNodeClass() {
            return FrameBuiltins.GetBackrefNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{ReadArgumentNode.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[]{ReadArgumentNode[].class})});
        }

        @Override
        public FrameBuiltins.GetBackrefNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.GetBackrefNode> getInstance() {
            return GET_BACKREF_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.GetBackrefNode create(ReadArgumentNode[] arguments) {
            return new GetBackrefNodeGen(arguments);
        }

        /**
         * Keeps a ReadArgumentNode child like the simpler nodes, but groups its helpers in a
         * holder the way the locals node does.
         */
        @GeneratedBy(FrameBuiltins.GetBackrefNode.class)
        public static final class GetBackrefNodeGen extends FrameBuiltins.GetBackrefNode {

            @Child private ReadArgumentNode argumentNode_;
            /**
             * Volatile because the locked slow path writes it and the unlocked fast path reads it.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holder for the four helpers of getBackref; null until the first PFrame, and
             * published before the state bit.
             */
            @Child private BackrefData backrefData_;

            private GetBackrefNodeGen(ReadArgumentNode[] argumentNodes) {
                this.argumentNode_ = argumentNodes != null && 0 < argumentNodes.length ? argumentNodes[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Unlike the other argument-reading nodes, the child is evaluated before state_ is
                // read, so the state snapshot is taken after the argument's side effects.
                Object f_ = (argumentNode_.execute(frameValue));
                {
                    if ((f_ instanceof PFrame)) {
                        PFrame f = (PFrame) f_;
                        int state = state_;
                        // Both the bit and a non-null holder are required before the fast path
                        // passes the holder's fields to getBackref.
                        if (state != 0 /* is-active getBackref(frame, f, data.noBackref, data.topRef, data.notMaterialized, data.readCallerFrame)*/) {
                            BackrefData s1_ = backrefData_;
                            if (s1_ != null) {
                                return getBackref(frameValue, f, s1_.noBackref_, s1_.topRef_, s1_.notMaterialized_, s1_.readCallerFrame_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The value already read is passed on, so the argument child is not evaluated a
                // second time.
                return executeAndSpecialize(frameValue, f_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object f_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // A non-PFrame is reported with the argument child and the value; the finally
                    // block then releases the lock because hasLock is still true.
                    if (!(f_ instanceof PFrame)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {argumentNode_}, new Object[] {f_});
                    }
                    PFrame f = (PFrame) f_;
                    // The holder is inserted under this node before its fields are filled in, so
                    // the caller-frame reader below gets a parent.
                    BackrefData s1_ = super.insert(new BackrefData());
                    // Two branch profiles and one binary condition profile are created as plain
                    // values; only the caller-frame reader is a child node that needs adopting.
                    s1_.noBackref_ = BranchProfile.create();
                    s1_.topRef_ = BranchProfile.create();
                    s1_.notMaterialized_ = ConditionProfile.createBinaryProfile();
                    s1_.readCallerFrame_ = s1_.insertAccessor(ReadCallerFrameNode.create());
                    // Holder assignment comes before the state bit, so a fast path that sees the
                    // bit also sees a fully filled holder.
                    backrefData_ = s1_;
                    state_ = state = state | 0b1 /* add-active getBackref(frame, f, data.noBackref, data.topRef, data.notMaterialized, data.readCallerFrame)*/;
                    lock.unlock();
                    hasLock = false;
                    // getBackref runs outside the lock with the holder's fields read from the
                    // local s1_, not from the field.
                    return getBackref(frameValue, f, s1_.noBackref_, s1_.topRef_, s1_.notMaterialized_, s1_.readCallerFrame_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Holder grouping the branch and condition profiles and the caller-frame reader that
             * getBackref needs; its cost is reported as NONE.
             */
            @GeneratedBy(FrameBuiltins.GetBackrefNode.class)
            private static final class BackrefData extends Node {

                @CompilationFinal BranchProfile noBackref_;
                @CompilationFinal BranchProfile topRef_;
                @CompilationFinal ConditionProfile notMaterialized_;
                @Child ReadCallerFrameNode readCallerFrame_;
                BackrefData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Gives the enclosing class access to the protected insert, returning the adopted
                 * node with its own type.
                 */
                @SuppressWarnings("unchecked")
                private <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Builds the frame-clear node, which reads one argument and calls the inherited clear with
     * only the PFrame.
     */
    @GeneratedBy(FrameBuiltins.FrameClearNode.class)
    public static final class FrameClearNodeFactory implements NodeFactory<FrameBuiltins.FrameClearNode> {
        private static final FrameClearNodeFactory FRAME_CLEAR_NODE_FACTORY_INSTANCE = new FrameClearNodeFactory();

        private FrameClearNodeFactory() {}

        @Override
        public Class<FrameBuiltins.FrameClearNode> getNodeClass() {
            return FrameBuiltins.FrameClearNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{ReadArgumentNode.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[]{ReadArgumentNode[].class})});
        }

        @Override
        public FrameBuiltins.FrameClearNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.FrameClearNode> getInstance() {
            return FRAME_CLEAR_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.FrameClearNode create(ReadArgumentNode[] arguments) {
            return new FrameClearNodeGen(arguments);
        }

        /**
         * Single-bit node with no helpers and no lock; note that its local named frame is the
         * PFrame argument, not the VirtualFrame.
         */
        @GeneratedBy(FrameBuiltins.FrameClearNode.class)
        public static final class FrameClearNodeGen extends FrameBuiltins.FrameClearNode {

            @Child private ReadArgumentNode argumentNode_;
            @CompilationFinal private int state_;

            private FrameClearNodeGen(ReadArgumentNode[] argumentNodes) {
                this.argumentNode_ = argumentNodes != null && 0 < argumentNodes.length ? argumentNodes[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argumentNode_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object f0_ = argumentNode_.execute(frameValue);
                // The PFrame value alone is handed to clear; the VirtualFrame is used only to run
                // the argument child.
                if (state != 0 /* is-active clear(frame)*/ && (f0_ instanceof PFrame)) {
                    PFrame frame = (PFrame) f0_;
                    return clear(frame);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(f0_);
            }

            /**
             * Specialises without a lock because nothing is inserted; a non-PFrame throws and
             * leaves state_ at its previous value.
             */
            private Object executeAndSpecialize(Object f0_) {
                int state = state_;
                if ((f0_ instanceof PFrame)) {
                    PFrame frame = (PFrame) f0_;
                    state_ = state = state | 0b1 /* add-active clear(frame)*/;
                    return clear(frame);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {argumentNode_}, new Object[] {f0_});
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Builds the repr node, which, like the locals node, receives its frame directly and so has an
     * empty create signature.
     */
    @GeneratedBy(FrameBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<FrameBuiltins.ReprNode> {
        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        private ReprNodeFactory() {}

        @Override
        public Class<FrameBuiltins.ReprNode> getNodeClass() {
            return FrameBuiltins.ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Reports Node.class because no argument-reading child exists; the operand arrives as
            // the second parameter of execute.
            return Arrays.asList(new Class[]{Node.class});
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[0])});
        }

        @Override
        public FrameBuiltins.ReprNode createNode(Object... arguments) {
            // Only a zero-argument call is accepted; any other count throws.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FrameBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static FrameBuiltins.ReprNode create() {
            return new ReprNodeGen();
        }

        /**
         * Delegates to repr(frame, f, getCodeNode, getLinenoNode), passing it a code node and a
         * line-number node built through their own create methods.
         */
        @GeneratedBy(FrameBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends FrameBuiltins.ReprNode {

            /**
             * Bit 0b1 means both helper nodes have been inserted; volatile so that the unlocked
             * fast path sees the write made under the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Helper given to repr; created on the first PFrame through
             * FrameBuiltins.GetCodeNode.create.
             */
            @Child private FrameBuiltins.GetCodeNode getCodeNode_;
            /**
             * Helper given to repr; created alongside the code helper and null until then.
             */
            @Child private FrameBuiltins.GetLinenoNode getLinenoNode_;

            private ReprNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Object f_ = (arg0Value);
                    if ((f_ instanceof PFrame)) {
                        PFrame f = (PFrame) f_;
                        int state = state_;
                        // Both helpers are non-null whenever this bit is set, because they are
                        // assigned before the state is published.
                        if (state != 0 /* is-active repr(frame, f, getCodeNode, getLinenoNode)*/) {
                            return repr(frameValue, f, getCodeNode_, getLinenoNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Returns String, the result type of repr; the Object-returning execute widens it.
             */
            private String executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (!(arg0Value instanceof PFrame)) {
                        // With no argument child, the exception receives a null node entry beside
                        // the value that failed the PFrame check.
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
                    }
                    PFrame f = (PFrame) arg0Value;
                    // Both helpers are adopted with insert so they become children of this node
                    // before repr runs them.
                    this.getCodeNode_ = super.insert(FrameBuiltins.GetCodeNode.create());
                    this.getLinenoNode_ = super.insert(FrameBuiltins.GetLinenoNode.create());
                    // Example: from 0 this stores 1 only after both helpers are stored; a
                    // concurrent first caller waits on the lock and then creates its own pair of
                    // helpers.
                    state_ = state = state | 0b1 /* add-active repr(frame, f, getCodeNode, getLinenoNode)*/;
                    lock.unlock();
                    hasLock = false;
                    // Runs repr after releasing the lock, so the nested code and line-number nodes
                    // may take their own locks for their first specialisation.
                    return repr(frameValue, f, getCodeNode_, getLinenoNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) return NodeCost.UNINITIALIZED;
                return NodeCost.MONOMORPHIC;
            }
        }
    }
}
