/*
 * Builds the Truffle nodes behind the built-in operations on PCode objects and hands them out
 * through one singleton NodeFactory per operation. Each node takes a single argument, checks that
 * it is a PCode, and forwards it to the get, repr or hash method it inherits from CodeBuiltins. A
 * node starts with a state word of 0. The first PCode it sees sets bit 0b1 on the slow path, and
 * from then on PCode arguments take the fast path straight to the inherited method. Non-PCode
 * arguments end in UnsupportedSpecializationException. The hash node also creates a
 * PythonObjectLibrary child, under the node lock, before its first use.
 */
package com.oracle.graal.python.builtins.objects.code;

import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.CodeHashNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.CodeReprNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetArgCountNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetCellVarsNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetCodeNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetConstsNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetFilenameNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetFlagsNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetFreeVarsNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetKnownlyArgCountNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetLNoTabNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetLinenoNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetNLocalsNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetNameNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetNamesNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetPosOnlyArgCountNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetStackSizeNode;
import com.oracle.graal.python.builtins.objects.code.CodeBuiltins.GetVarNamesNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.function.builtins.PythonUnaryBuiltinNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

// CheckStyle: start generated
@GeneratedBy(CodeBuiltins.class)
public final class CodeBuiltinsFactory {

    /**
     * Gathers all eighteen factory singletons so a caller can register every operation in one
     * pass. The list holds the same instances that each getInstance returns, so nodes built from
     * it match nodes built through the static create methods.
     */
    public static List<NodeFactory<? extends PythonUnaryBuiltinNode>> getFactories() {
        // Arrays.asList gives a fixed-size list backed by the argument array, so adding or
        // removing entries throws UnsupportedOperationException. The free-vars factory comes first
        // and the hash factory last; the list carries no other ordering.
        return Arrays.asList(GetFreeVarsNodeFactory.getInstance(), GetCellVarsNodeFactory.getInstance(),
                GetFilenameNodeFactory.getInstance(), GetLinenoNodeFactory.getInstance(),
                GetNameNodeFactory.getInstance(), GetArgCountNodeFactory.getInstance(),
                GetPosOnlyArgCountNodeFactory.getInstance(), GetKnownlyArgCountNodeFactory.getInstance(),
                GetNLocalsNodeFactory.getInstance(), GetStackSizeNodeFactory.getInstance(),
                GetFlagsNodeFactory.getInstance(), GetCodeNodeFactory.getInstance(),
                GetConstsNodeFactory.getInstance(), GetNamesNodeFactory.getInstance(),
                GetVarNamesNodeFactory.getInstance(), GetLNoTabNodeFactory.getInstance(),
                CodeReprNodeFactory.getInstance(), CodeHashNodeFactory.getInstance());
    }

    /**
     * Describes and creates GetFreeVarsNode instances. It reports the node class, the shape of the
     * execution arguments and the single creation signature, and builds GetFreeVarsNodeGen objects
     * on request. The factory keeps no state apart from its singleton, so one instance serves
     * every caller.
     */
    @GeneratedBy(CodeBuiltins.GetFreeVarsNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetFreeVarsNodeFactory implements NodeFactory<GetFreeVarsNode> {

        // Created eagerly at class initialization. The private constructor keeps this the only
        // instance, which getInstance hands out and getFactories collects.
        private static final GetFreeVarsNodeFactory GET_FREE_VARS_NODE_FACTORY_INSTANCE = new GetFreeVarsNodeFactory();
    
        // Concrete node that adds specialization state to GetFreeVarsNode. It knows one case, a
        // PCode argument, and moves from uninitialized to that case on the first PCode it sees;
        // nothing moves it back.
        @GeneratedBy(CodeBuiltins.GetFreeVarsNode.class)
        public static final class GetFreeVarsNodeGen extends GetFreeVarsNode {
    
            /**
             * Bit recording that the PCode case is active. With only one case, any non-zero state_
             * means exactly this bit is set.
             */
            static final int STATE_0_GetFreeVarsNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetFreeVarsNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                // Fast path. Example: on the first call state_ is 0, so even a PCode falls through
                // to the slow path. Once that call has stored 1, a second PCode passes both tests
                // and goes straight to get. The local copy means the field is read once per call.
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                // Reached on the first call and for any non-PCode argument. Compiled code must be
                // invalidated before executeAndSpecialize writes state_, because compiled code may
                // have folded the old value in as a constant and would keep using it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            /**
             * Slow path. It repeats the type test in the interpreter, records the case in state_,
             * and computes the result in the same call. So the caller that triggers specialization
             * still gets a value, not just a state change.
             */
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    // OR-ing keeps any bits already set, so a repeat visit leaves state_ at 1
                    // instead of resetting it. The local copy is updated too, though nothing later
                    // reads it.
                    this.state_ = state = state | STATE_0_GetFreeVarsNode_get;
                    return get(codeValue_);
                }
                // Any argument that is not a PCode ends here, null included, since instanceof is
                // false for null. The single-element array stands for the one executed argument.
                // Its entry is null because no child node evaluates that argument. state_ keeps
                // whatever bits it already had.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            /**
             * Reports specialization progress to tooling: UNINITIALIZED until the first PCode
             * arrives, MONOMORPHIC afterwards. One active case is the most this node can have.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        // Private so that the singleton field stays the only instance of this factory.
        private GetFreeVarsNodeFactory() {}

        @Override
        public Class<GetFreeVarsNode> getNodeClass() {
            return GetFreeVarsNode.class;
        }
    
        // One entry, because execute takes exactly one evaluated argument besides the frame. The
        // entry is the general Node class since no specific child type is declared for that
        // argument.
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        // A single, empty inner list: the node has exactly one creation signature and it takes no
        // parameters. This is the only shape createNode accepts.
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        // Reflective entry point matching getNodeSignatures. An empty argument array builds a
        // fresh node through create. Any other count, for example a single argument, raises
        // IllegalArgumentException rather than being ignored.
        @Override
        public GetFreeVarsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetFreeVarsNode> getInstance() {
            return GET_FREE_VARS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetFreeVarsNode create() {
            return new GetFreeVarsNodeGen();
        }
    
        
    }
    /**
     * Same shape as the free-vars factory, but for GetCellVarsNode. Each createNode or create call
     * returns a new, unspecialized GetCellVarsNodeGen. So nodes never share specialization state,
     * even though the factory itself is shared.
     */
    @GeneratedBy(CodeBuiltins.GetCellVarsNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetCellVarsNodeFactory implements NodeFactory<GetCellVarsNode> {

        private static final GetCellVarsNodeFactory GET_CELL_VARS_NODE_FACTORY_INSTANCE = new GetCellVarsNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetCellVarsNode.class)
        public static final class GetCellVarsNodeGen extends GetCellVarsNode {
    
            static final int STATE_0_GetCellVarsNode_get = 0b1;
        
            /**
             * A per-node field, so two GetCellVarsNodeGen instances specialize independently. A
             * fresh node from create reports UNINITIALIZED even if another node has already seen
             * many PCode arguments.
             */
            @CompilationFinal private int state_;
            
        
            private GetCellVarsNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                // The state check comes first, so an uninitialized node skips the type test and
                // goes to the slow path, where the first PCode is recorded.
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetCellVarsNode_get;
                    return get(codeValue_);
                }
                // After specialization, a later non-PCode argument still reaches here through the
                // fast-path miss, so every such call throws. The bit set by earlier PCode calls is
                // left untouched.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetCellVarsNodeFactory() {}

        @Override
        public Class<GetCellVarsNode> getNodeClass() {
            return GetCellVarsNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetCellVarsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetCellVarsNode> getInstance() {
            return GET_CELL_VARS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetCellVarsNode create() {
            return new GetCellVarsNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetFilenameNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetFilenameNodeFactory implements NodeFactory<GetFilenameNode> {

        private static final GetFilenameNodeFactory GET_FILENAME_NODE_FACTORY_INSTANCE = new GetFilenameNodeFactory();
    
        // Node for GetFilenameNode. The only way into the inherited get method from this class is
        // through execute, which passes on the argument already cast to PCode.
        @GeneratedBy(CodeBuiltins.GetFilenameNode.class)
        public static final class GetFilenameNodeGen extends GetFilenameNode {
    
            static final int STATE_0_GetFilenameNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetFilenameNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                // Trace for a string argument after specialization: state is 1, the instanceof
                // test fails, compiled code is invalidated here, and the slow path then throws. So
                // the invalidation happens on every such miss.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetFilenameNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetFilenameNodeFactory() {}

        @Override
        public Class<GetFilenameNode> getNodeClass() {
            return GetFilenameNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        // Example: createNode() returns a new GetFilenameNodeGen, while createNode(x) for any
        // single x throws. The arguments are never inspected beyond their count.
        @Override
        public GetFilenameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetFilenameNode> getInstance() {
            return GET_FILENAME_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetFilenameNode create() {
            return new GetFilenameNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetLinenoNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetLinenoNodeFactory implements NodeFactory<GetLinenoNode> {

        // Eager singleton. Because the factory holds no mutable state, callers on different
        // threads can share it without coordination.
        private static final GetLinenoNodeFactory GET_LINENO_NODE_FACTORY_INSTANCE = new GetLinenoNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetLinenoNode.class)
        public static final class GetLinenoNodeGen extends GetLinenoNode {
    
            static final int STATE_0_GetLinenoNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetLinenoNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            /**
             * Rereads state_ instead of taking a value from execute, so the OR below is applied to
             * the field's current content.
             */
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetLinenoNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            /**
             * Example: a node built by create reports UNINITIALIZED. After execute is called once
             * with a PCode, state_ is 0b1 and the cost becomes MONOMORPHIC for the rest of the
             * node's life.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetLinenoNodeFactory() {}

        @Override
        public Class<GetLinenoNode> getNodeClass() {
            return GetLinenoNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetLinenoNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetLinenoNode> getInstance() {
            return GET_LINENO_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetLinenoNode create() {
            return new GetLinenoNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetNameNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetNameNodeFactory implements NodeFactory<GetNameNode> {

        private static final GetNameNodeFactory GET_NAME_NODE_FACTORY_INSTANCE = new GetNameNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetNameNode.class)
        public static final class GetNameNodeGen extends GetNameNode {
    
            static final int STATE_0_GetNameNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetNameNodeGen() {
            }
        
            /**
             * The frame is accepted to fit the parent's execute signature but is not passed on;
             * only the single argument reaches get.
             */
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    // Sets the bit before calling get. So even if get throws, the node stays
                    // specialized and the next PCode takes the fast path.
                    this.state_ = state = state | STATE_0_GetNameNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetNameNodeFactory() {}

        @Override
        public Class<GetNameNode> getNodeClass() {
            return GetNameNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetNameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetNameNode> getInstance() {
            return GET_NAME_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetNameNode create() {
            // Every call returns a new node. Callers that want to keep the specialization must
            // hold on to the returned instance rather than calling create again.
            return new GetNameNodeGen();
        }
    
        
    }
    /**
     * Factory for GetArgCountNode, following the same pattern. Only the node class and the name of
     * the state constant set it apart from the factories around it.
     */
    @GeneratedBy(CodeBuiltins.GetArgCountNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetArgCountNodeFactory implements NodeFactory<GetArgCountNode> {

        private static final GetArgCountNodeFactory GET_ARG_COUNT_NODE_FACTORY_INSTANCE = new GetArgCountNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetArgCountNode.class)
        public static final class GetArgCountNodeGen extends GetArgCountNode {
    
            static final int STATE_0_GetArgCountNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetArgCountNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    // Once the node is specialized, a PCode argument reaches get with no further
                    // state change and no transfer to the interpreter. This keeps the branch cheap
                    // in compiled code.
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetArgCountNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetArgCountNodeFactory() {}

        @Override
        public Class<GetArgCountNode> getNodeClass() {
            return GetArgCountNode.class;
        }
    
        // Returns a new list on each call. The single Node.class entry matches the one codeValue
        // parameter of execute.
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetArgCountNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetArgCountNode> getInstance() {
            return GET_ARG_COUNT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetArgCountNode create() {
            return new GetArgCountNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetPosOnlyArgCountNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetPosOnlyArgCountNodeFactory implements NodeFactory<GetPosOnlyArgCountNode> {

        // Only instance of this factory; getFactories and getInstance both return this object.
        private static final GetPosOnlyArgCountNodeFactory GET_POS_ONLY_ARG_COUNT_NODE_FACTORY_INSTANCE = new GetPosOnlyArgCountNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetPosOnlyArgCountNode.class)
        public static final class GetPosOnlyArgCountNodeGen extends GetPosOnlyArgCountNode {
    
            static final int STATE_0_GetPosOnlyArgCountNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetPosOnlyArgCountNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                // Both parts must hold. A non-zero state_ alone does not admit a non-PCode
                // argument, and a PCode alone does not skip the slow path while state_ is still 0.
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetPosOnlyArgCountNode_get;
                    return get(codeValue_);
                }
                // Throws rather than returning a fallback value. Callers get
                // UnsupportedSpecializationException for a non-PCode argument, not a Python-level
                // result.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetPosOnlyArgCountNodeFactory() {}

        @Override
        public Class<GetPosOnlyArgCountNode> getNodeClass() {
            return GetPosOnlyArgCountNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetPosOnlyArgCountNode createNode(Object... arguments) {
            // Zero is the only argument count accepted, matching the empty signature returned by
            // getNodeSignatures.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetPosOnlyArgCountNode> getInstance() {
            return GET_POS_ONLY_ARG_COUNT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetPosOnlyArgCountNode create() {
            return new GetPosOnlyArgCountNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetKnownlyArgCountNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetKnownlyArgCountNodeFactory implements NodeFactory<GetKnownlyArgCountNode> {

        private static final GetKnownlyArgCountNodeFactory GET_KNOWNLY_ARG_COUNT_NODE_FACTORY_INSTANCE = new GetKnownlyArgCountNodeFactory();
    
        // Node for GetKnownlyArgCountNode. Like the other PCode-only nodes, its state has two
        // values: 0 before any PCode and 0b1 after.
        @GeneratedBy(CodeBuiltins.GetKnownlyArgCountNode.class)
        public static final class GetKnownlyArgCountNodeGen extends GetKnownlyArgCountNode {
    
            static final int STATE_0_GetKnownlyArgCountNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetKnownlyArgCountNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The value from executeAndSpecialize is returned unchanged, so the first call
                // yields the same kind of result that later fast-path calls return.
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetKnownlyArgCountNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetKnownlyArgCountNodeFactory() {}

        // Reports the abstract node type, GetKnownlyArgCountNode, rather than the concrete class,
        // so callers see the type they program against.
        @Override
        public Class<GetKnownlyArgCountNode> getNodeClass() {
            return GetKnownlyArgCountNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetKnownlyArgCountNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetKnownlyArgCountNode> getInstance() {
            return GET_KNOWNLY_ARG_COUNT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetKnownlyArgCountNode create() {
            return new GetKnownlyArgCountNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetNLocalsNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetNLocalsNodeFactory implements NodeFactory<GetNLocalsNode> {

        private static final GetNLocalsNodeFactory GET_N_LOCALS_NODE_FACTORY_INSTANCE = new GetNLocalsNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetNLocalsNode.class)
        public static final class GetNLocalsNodeGen extends GetNLocalsNode {
    
            static final int STATE_0_GetNLocalsNode_get = 0b1;
        
            /**
             * Written only on the slow path, by OR-ing in the single bit. Nothing clears it, so
             * its values run 0 and then 1.
             */
            @CompilationFinal private int state_;
            
        
            private GetNLocalsNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                // The type test is repeated here because the slow path is also entered for
                // non-PCode arguments, which must not set the bit.
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetNLocalsNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetNLocalsNodeFactory() {}

        @Override
        public Class<GetNLocalsNode> getNodeClass() {
            return GetNLocalsNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        // Creation requires no arguments, since the node has no children or cached values to pass
        // in at construction.
        @Override
        public GetNLocalsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetNLocalsNode> getInstance() {
            return GET_N_LOCALS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetNLocalsNode create() {
            return new GetNLocalsNodeGen();
        }
    
        
    }
    /**
     * Factory for GetStackSizeNode. getNodeClass, getExecutionSignature, getNodeSignatures and
     * createNode answer as in the other PCode-only factories, so a caller can treat all of them
     * alike.
     */
    @GeneratedBy(CodeBuiltins.GetStackSizeNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetStackSizeNodeFactory implements NodeFactory<GetStackSizeNode> {

        private static final GetStackSizeNodeFactory GET_STACK_SIZE_NODE_FACTORY_INSTANCE = new GetStackSizeNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetStackSizeNode.class)
        public static final class GetStackSizeNodeGen extends GetStackSizeNode {
    
            static final int STATE_0_GetStackSizeNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetStackSizeNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                // Example of a miss: with state_ 0 and a PCode argument, the && short-circuits on
                // the state test. Control goes to the transfer below, where specialization
                // happens.
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetStackSizeNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetStackSizeNodeFactory() {}

        @Override
        public Class<GetStackSizeNode> getNodeClass() {
            return GetStackSizeNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetStackSizeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetStackSizeNode> getInstance() {
            return GET_STACK_SIZE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetStackSizeNode create() {
            // Each node returned here begins with state_ 0 and specializes on its own first PCode.
            return new GetStackSizeNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetFlagsNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetFlagsNodeFactory implements NodeFactory<GetFlagsNode> {

        private static final GetFlagsNodeFactory GET_FLAGS_NODE_FACTORY_INSTANCE = new GetFlagsNodeFactory();
    
        // Node for GetFlagsNode. The inherited get receives the argument already cast to PCode, so
        // calls made through execute need no type check of their own.
        @GeneratedBy(CodeBuiltins.GetFlagsNode.class)
        public static final class GetFlagsNodeGen extends GetFlagsNode {
    
            static final int STATE_0_GetFlagsNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetFlagsNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    // After this store, getCost answers MONOMORPHIC, and later PCode calls no
                    // longer pay for the interpreter transfer.
                    this.state_ = state = state | STATE_0_GetFlagsNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetFlagsNodeFactory() {}

        @Override
        public Class<GetFlagsNode> getNodeClass() {
            return GetFlagsNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetFlagsNode createNode(Object... arguments) {
            // Example: a call with two arguments fails the length test and throws
            // IllegalArgumentException; no node is built.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetFlagsNode> getInstance() {
            return GET_FLAGS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetFlagsNode create() {
            return new GetFlagsNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetCodeNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetCodeNodeFactory implements NodeFactory<GetCodeNode> {

        private static final GetCodeNodeFactory GET_CODE_NODE_FACTORY_INSTANCE = new GetCodeNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetCodeNode.class)
        public static final class GetCodeNodeGen extends GetCodeNode {
    
            static final int STATE_0_GetCodeNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetCodeNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetCodeNode_get;
                    return get(codeValue_);
                }
                // Example: executing this node with null makes instanceof false both in execute
                // and here. It throws UnsupportedSpecializationException with null in its value
                // list.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetCodeNodeFactory() {}

        @Override
        public Class<GetCodeNode> getNodeClass() {
            return GetCodeNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetCodeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetCodeNode> getInstance() {
            return GET_CODE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetCodeNode create() {
            return new GetCodeNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetConstsNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetConstsNodeFactory implements NodeFactory<GetConstsNode> {

        private static final GetConstsNodeFactory GET_CONSTS_NODE_FACTORY_INSTANCE = new GetConstsNodeFactory();
    
        // Node for GetConstsNode. A single bit of state is enough because the node recognizes only
        // one argument type.
        @GeneratedBy(CodeBuiltins.GetConstsNode.class)
        public static final class GetConstsNodeGen extends GetConstsNode {
    
            static final int STATE_0_GetConstsNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetConstsNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Control only reaches here after invalidation, so the state write inside
                // executeAndSpecialize is seen by whatever code is compiled next.
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetConstsNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetConstsNodeFactory() {}

        @Override
        public Class<GetConstsNode> getNodeClass() {
            return GetConstsNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        // The one empty signature tells reflective callers that create takes no parameters for
        // this node.
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetConstsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetConstsNode> getInstance() {
            return GET_CONSTS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetConstsNode create() {
            return new GetConstsNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetNamesNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetNamesNodeFactory implements NodeFactory<GetNamesNode> {

        private static final GetNamesNodeFactory GET_NAMES_NODE_FACTORY_INSTANCE = new GetNamesNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetNamesNode.class)
        public static final class GetNamesNodeGen extends GetNamesNode {
    
            static final int STATE_0_GetNamesNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetNamesNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                // The fast path needs both the recorded bit and a PCode. Any other combination
                // falls through to the interpreter.
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetNamesNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetNamesNodeFactory() {}

        @Override
        public Class<GetNamesNode> getNodeClass() {
            return GetNamesNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetNamesNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            // Any non-zero argument count is rejected here, before any node is built.
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetNamesNode> getInstance() {
            return GET_NAMES_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetNamesNode create() {
            return new GetNamesNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetVarNamesNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetVarNamesNodeFactory implements NodeFactory<GetVarNamesNode> {

        // Shared singleton for GetVarNamesNode; the factory itself is never mutated after
        // creation.
        private static final GetVarNamesNodeFactory GET_VAR_NAMES_NODE_FACTORY_INSTANCE = new GetVarNamesNodeFactory();
    
        @GeneratedBy(CodeBuiltins.GetVarNamesNode.class)
        public static final class GetVarNamesNodeGen extends GetVarNamesNode {
    
            static final int STATE_0_GetVarNamesNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetVarNamesNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            /**
             * Like every slow path here, it returns the result of the same call that specializes,
             * so the first caller is not asked to retry.
             */
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetVarNamesNode_get;
                    return get(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetVarNamesNodeFactory() {}

        // Returns the abstract GetVarNamesNode class, not GetVarNamesNodeGen, which stays an
        // internal detail of create.
        @Override
        public Class<GetVarNamesNode> getNodeClass() {
            return GetVarNamesNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetVarNamesNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetVarNamesNode> getInstance() {
            return GET_VAR_NAMES_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetVarNamesNode create() {
            return new GetVarNamesNodeGen();
        }
    
        
    }
    @GeneratedBy(CodeBuiltins.GetLNoTabNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class GetLNoTabNodeFactory implements NodeFactory<GetLNoTabNode> {

        private static final GetLNoTabNodeFactory GET_L_NO_TAB_NODE_FACTORY_INSTANCE = new GetLNoTabNodeFactory();
    
        // Node for GetLNoTabNode. It delegates to the inherited get after the same PCode check as
        // the neighbouring nodes.
        @GeneratedBy(CodeBuiltins.GetLNoTabNode.class)
        public static final class GetLNoTabNodeGen extends GetLNoTabNode {
    
            static final int STATE_0_GetLNoTabNode_get = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private GetLNoTabNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active get(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    return get(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_GetLNoTabNode_get;
                    return get(codeValue_);
                }
                // Reached for any non-PCode argument, including null. The exception carries this
                // node and the offending value.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private GetLNoTabNodeFactory() {}

        @Override
        public Class<GetLNoTabNode> getNodeClass() {
            return GetLNoTabNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public GetLNoTabNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<GetLNoTabNode> getInstance() {
            return GET_L_NO_TAB_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static GetLNoTabNode create() {
            // Returns a fresh, uninitialized node each time; the first PCode it executes sets its
            // only state bit.
            return new GetLNoTabNodeGen();
        }
    
        
    }
    /**
     * Factory for CodeReprNode. Its node differs from the neighbouring ones only in delegating to
     * repr instead of get.
     */
    @GeneratedBy(CodeBuiltins.CodeReprNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class CodeReprNodeFactory implements NodeFactory<CodeReprNode> {

        private static final CodeReprNodeFactory CODE_REPR_NODE_FACTORY_INSTANCE = new CodeReprNodeFactory();
    
        @GeneratedBy(CodeBuiltins.CodeReprNode.class)
        public static final class CodeReprNodeGen extends CodeReprNode {
    
            /**
             * Marks the repr(PCode) case as active. It is the only bit this node ever sets.
             */
            static final int STATE_0_CodeReprNode_repr = 0b1;
        
            @CompilationFinal private int state_;
            
        
            private CodeReprNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active repr(PCode) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    // The specialized path calls repr directly with the cast code object; no
                    // library or cached value is involved.
                    return repr(codeValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(codeValue);
            }
            
    
            private Object executeAndSpecialize(Object codeValue) {
                int state = state_;
                if (codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    this.state_ = state = state | STATE_0_CodeReprNode_repr;
                    // Sets the bit, then computes repr for this same call, so the first use
                    // returns a representation just as later uses do.
                    return repr(codeValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
            }
        
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private CodeReprNodeFactory() {}

        @Override
        public Class<CodeReprNode> getNodeClass() {
            return CodeReprNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        @Override
        public CodeReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<CodeReprNode> getInstance() {
            return CODE_REPR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static CodeReprNode create() {
            return new CodeReprNodeGen();
        }
    
        
    }
    /**
     * Factory for CodeHashNode, the one node here with a child. Its node carries a
     * PythonObjectLibrary that is passed to hash alongside the code object.
     */
    @GeneratedBy(CodeBuiltins.CodeHashNode.class)
    @SuppressWarnings({"unused", "javadoc"})
    public static final class CodeHashNodeFactory implements NodeFactory<CodeHashNode> {

        private static final CodeHashNodeFactory CODE_HASH_NODE_FACTORY_INSTANCE = new CodeHashNodeFactory();
    
        // Resolved once when the factory class initializes and shared by every CodeHashNodeGen.
        // Each node still creates its own library instance from it on first specialization.
        private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    
        // Node that adds a lazily created library to CodeHashNode. Its slow path runs under the
        // node's lock, and its state field is volatile, so the library child is stored before the
        // state bit that announces it.
        @GeneratedBy(CodeBuiltins.CodeHashNode.class)
        public static final class CodeHashNodeGen extends CodeHashNode {
    
            /**
             * Bit for the hash(PCode, PythonObjectLibrary) case. It is set only after pol_ holds a
             * library.
             */
            static final int STATE_0_CodeHashNode_hash = 0b1;
        
            @CompilationFinal private volatile int state_;
            @Child private PythonObjectLibrary pol_;
            
        
            private CodeHashNodeGen() {
            }
        
            @Override
            protected Object execute(VirtualFrame frameValue,
                    Object codeValue
            ) {
                int state = state_;
                if (state != 0 /* is-active hash(PCode, PythonObjectLibrary) */
                        && codeValue instanceof PCode) {
                    PCode codeValue_ = (PCode) codeValue;
                    // Reads pol_ only after seeing a non-zero state_. Given the order of writes in
                    // executeAndSpecialize, that means pol_ has already been set.
                    return hash(codeValue_, pol_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path returns a primitive long, which is boxed when returned from this
                // Object method. The fast path returns whatever hash yields, as an Object.
                return executeAndSpecialize(codeValue);
            }
            
    
            /**
             * Specializes under the node's lock, so inserting the child and setting the state bit
             * happen as one step relative to other threads that specialize. hash itself runs after
             * the lock is released.
             */
            private long executeAndSpecialize(Object codeValue) {
                Lock lock = getLock();
                // Tracks whether the lock is still held, so the finally block releases it exactly
                // once. On success it was released before hash; on the throwing path it is
                // released in finally.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (codeValue instanceof PCode) {
                        PCode codeValue_ = (PCode) codeValue;
                        // Creates a dispatched library whose cache depth comes from
                        // PythonOptions.getCallSiteInlineCacheMaxDepth. insert adopts it as a
                        // child of this node before it is stored. This must come before the state
                        // write below.
                        this.pol_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                        // Publishes the specialization. Since state_ is volatile, this store
                        // orders the earlier pol_ store before it for any reader that sees the new
                        // value.
                        state_ = state = state | STATE_0_CodeHashNode_hash;
                        // Released before calling hash, so the hash computation, including any
                        // library dispatch it performs, does not hold the node lock.
                        lock.unlock();
                        hasLock = false;
                        // Reads pol_ from the field rather than from a local, passing the library
                        // child just stored along with the cast code object.
                        return hash(codeValue_, pol_);
                    }
                    // The lock is still held when this throws. The finally block sees hasLock true
                    // and releases it.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, codeValue);
                } finally {
                    // False only on the success path, where the lock was already released. The
                    // flag prevents a second unlock of the same acquisition.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        
            /**
             * Entered with a primitive long, which can never be a PCode, so no case of this node
             * applies. The call ends in shouldNotReachHere with the given message.
             */
            @Override
            protected long executeLong(VirtualFrame frameValue, long codeValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }
    
            /**
             * Reads the volatile state_ once. MONOMORPHIC means the library child has been created
             * and the hash case is active.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }
        private CodeHashNodeFactory() {}

        @Override
        public Class<CodeHashNode> getNodeClass() {
            return CodeHashNode.class;
        }
    
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }
    
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                    )
            );
        }
    
        // Accepts zero arguments only. The library child is not a creation parameter; the node
        // creates it on first use, which is why getNodeSignatures lists no parameters.
        @Override
        public CodeHashNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }
        
        /**
         * Returns the factory singleton instance.
         */
        public static NodeFactory<CodeHashNode> getInstance() {
            return CODE_HASH_NODE_FACTORY_INSTANCE;
        }

        /**
         * Creates a new node instance without any children.
         */
        public static CodeHashNode create() {
            // A new node starts with pol_ null and state_ 0. The first execute with a PCode fills
            // both, in that order.
            return new CodeHashNodeGen();
        }
    
        
    }

}
// CheckStyle: stop generated
