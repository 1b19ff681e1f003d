/*
 * Creates and specializes the nodes behind the slice type's builtins: repr, equality, the start,
 * stop and step accessors, indices, hash and reduce. Every inner factory is a singleton that
 * reports its node class and constructor signature, and getFactories hands all eight to a caller.
 * Each node keeps a bit set of enabled specializations in a state field. Its execute method tries
 * the enabled cases in a fixed order. On a miss it drops to the interpreter and calls
 * executeAndSpecialize, which creates any child nodes a case needs, sets that case's bit and runs
 * it. The indices and reduce nodes also keep an exclude field, so a case they have replaced is not
 * enabled again.
 */
package com.oracle.graal.python.builtins.objects.slice;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.slice.SliceBuiltins.EqNode;
import com.oracle.graal.python.builtins.objects.slice.SliceBuiltins.HashNode;
import com.oracle.graal.python.builtins.objects.slice.SliceBuiltins.IndicesNode;
import com.oracle.graal.python.builtins.objects.slice.SliceBuiltins.ReduceNode;
import com.oracle.graal.python.builtins.objects.slice.SliceBuiltins.ReprNode;
import com.oracle.graal.python.builtins.objects.slice.SliceBuiltins.StartNode;
import com.oracle.graal.python.builtins.objects.slice.SliceBuiltins.StepNode;
import com.oracle.graal.python.builtins.objects.slice.SliceBuiltins.StopNode;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode.CoerceToObjectSlice;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode.ComputeIndices;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode.SliceCastToToBigInt;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode.SliceExactCastToInt;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNodeGen;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SliceBuiltins.class)
public final class SliceBuiltinsFactory {

    /**
     * Resolved once and shared by the equality node, which creates dispatched libraries, and the
     * reduce node, which creates cached and uncached ones.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * The list order is repr, eq, start, stop, step, indices, hash, reduce. Arrays.asList gives a
     * fixed-size list, so callers cannot add or remove factories.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ReprNodeFactory.getInstance(), EqNodeFactory.getInstance(),
                        StartNodeFactory.getInstance(), StopNodeFactory.getInstance(), StepNodeFactory.getInstance(),
                        IndicesNodeFactory.getInstance(), HashNodeFactory.getInstance(), ReduceNodeFactory.getInstance());
    }

    /**
     * Its nodes get their single operand from a ReadArgumentNode rather than from a parameter of
     * execute.
     */
    @GeneratedBy(SliceBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        @GeneratedBy(SliceBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends ReprNode {

            /**
             * Evaluated on every execute to produce the object being printed.
             */
            @Child private ReadArgumentNode arg0Node;
            /**
             * Zero until the first PSlice arrives, then 0b1. It is compilation-final, so compiled
             * code treats it as a constant, and any change must come after the compiled code has
             * been invalidated.
             */
            @CompilationFinal private int state_;

            private ReprNodeGen(ReadArgumentNode[] arguments) {
                // Takes the first argument node when the array is present and non-empty, otherwise
                // leaves the field null.
                this.arg0Node = arguments != null && (0) < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {this.arg0Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read once into a local, so every test in this call sees the same
                // value.
                int state = state_;
                Object arg0Value_ = arg0Node.execute(frameValue);
                // Any non-zero state means repr is enabled, because it is the only case this node
                // has.
                if (state != 0 /* is: repr */ && arg0Value_ instanceof PSlice) {
                    PSlice arg0Value_1_ = (PSlice) arg0Value_;
                    return repr(arg0Value_1_);
                }
                // Discards compiled code for this node before the state changes, so the new bit is
                // seen by the next compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            /**
             * Unlike the other argument-reading nodes, this one takes no lock; it only ORs in a
             * bit and creates no child nodes. A non-PSlice operand throws
             * UnsupportedSpecializationException, which reports the argument node and the value.
             */
            private java.lang.String executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PSlice) {
                    PSlice arg0Value_ = (PSlice) arg0Value;
                    state_ = state = state | 0b1 /* add: repr */;
                    return repr(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arg0Node}, arg0Value);
            }

            /**
             * With only one case, the cost is either UNINITIALIZED (state 0) or MONOMORPHIC.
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
        private ReprNodeFactory() {
        }

        @Override
        public Class<ReprNode> getNodeClass() {
            return ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ReprNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array. For example,
            // createNode() with no arguments or createNode(someList) throws
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared instance; the private constructor prevents any other.
         */
        public static NodeFactory<ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static ReprNode create(ReadArgumentNode[] arguments) {
            return new ReprNodeGen(arguments);
        }

    }
    /**
     * Its nodes compare two slice operands, each supplied by its own ReadArgumentNode.
     */
    @GeneratedBy(SliceBuiltins.EqNode.class)
    static final class EqNodeFactory implements NodeFactory<EqNode> {

        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        @GeneratedBy(SliceBuiltins.EqNode.class)
        static final class EqNodeGen extends EqNode {

            @Child private ReadArgumentNode arg0Node;
            @Child private ReadArgumentNode arg1Node;
            /**
             * Set only when sliceCmpWithLib is first enabled, and used for the left operand in
             * that case.
             */
            @Child private PythonObjectLibrary sliceCmpLeftLib;
            /**
             * The right operand's library, created together with the left one.
             */
            @Child private PythonObjectLibrary sliceCmpRightLib;
            /**
             * Bits: 0b1 sliceCmp, 0b10 notEqual, 0b100 sliceCmpWithLib. The field is volatile
             * because it is written under the node lock and read by execute without it.
             */
            @CompilationFinal private volatile int state_0_;

            private EqNodeGen(ReadArgumentNode[] arguments) {
                this.arg0Node = arguments != null && (0) < arguments.length ? arguments[0] : null;
                this.arg1Node = arguments != null && (1) < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {this.arg0Node, this.arg1Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reading the state before the operands keeps the case choice based on one
                // snapshot.
                int state_0 = state_0_;
                Object arg0Value = arg0Node.execute(frameValue);
                Object arg1Value = arg1Node.execute(frameValue);
                // Two PIntSlice operands take the library-free sliceCmp case, which is tried
                // before the PSlice cases.
                if ((state_0 & 0b1) != 0 /* is: sliceCmp */ && arg0Value instanceof PIntSlice) {
                    PIntSlice arg0Value_ = (PIntSlice) arg0Value;
                    if (arg1Value instanceof PIntSlice) {
                        PIntSlice arg1Value_ = (PIntSlice) arg1Value;
                        return sliceCmp(arg0Value_, arg1Value_);
                    }
                }
                // The mask 0b110 tests both PSlice cases at once before casting the left operand.
                if ((state_0 & 0b110) != 0 /* is: notEqual, sliceCmpWithLib */ && arg0Value instanceof PSlice) {
                    PSlice arg0Value_ = (PSlice) arg0Value;
                    // Covers a PSlice compared with something PGuards.isPSlice rejects.
                    if ((state_0 & 0b10) != 0 /* is: notEqual */ && (!PGuards.isPSlice(arg1Value))) {
                        return notEqual(arg0Value_, arg1Value);
                    } else if ((state_0 & 0b100) != 0 /* is: sliceCmpWithLib */ && arg1Value instanceof PSlice) {
                        PSlice arg1Value_ = (PSlice) arg1Value;
                        // Passes both cached libraries. They were inserted before bit 0b100 was
                        // published, so they are non-null here.
                        return sliceCmpWithLib(arg0Value_, arg1Value_, sliceCmpLeftLib, sliceCmpRightLib);
                    }
                }
                // None of the enabled cases matched these operand types, so the node must
                // specialize further.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Runs under the node lock so two threads cannot both insert children and OR bits into
             * the same state. The lock is released before the chosen case runs, and hasLock tells
             * the finally block whether an unlock is still owed. Example: a first call with two
             * PIntSlice operands sets state 0b1. A later call with a PSlice and an int sets 0b11,
             * and getCost then reports POLYMORPHIC.
             */
            private boolean executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (arg0Value instanceof PIntSlice) {
                        PIntSlice arg0Value_ = (PIntSlice) arg0Value;
                        if (arg1Value instanceof PIntSlice) {
                            PIntSlice arg1Value_ = (PIntSlice) arg1Value;
                            // The bit is stored in the volatile field and in the local, so later
                            // tests in this call see it.
                            state_0_ = state_0 = state_0 | 0b1 /* add: sliceCmp */;
                            lock.unlock();
                            hasLock = false;
                            return sliceCmp(arg0Value_, arg1Value_);
                        }
                    }
                    if (arg0Value instanceof PSlice) {
                        PSlice arg0Value_1_ = (PSlice) arg0Value;
                        // Checked before the PSlice-on-the-right case, matching the order execute
                        // uses.
                        if (!PGuards.isPSlice(arg1Value)) {
                            state_0_ = state_0 = state_0 | 0b10 /* add: notEqual */;
                            lock.unlock();
                            hasLock = false;
                            return notEqual(arg0Value_1_, arg1Value);
                        }
                        if (arg1Value instanceof PSlice) {
                            PSlice arg1Value_1_ = (PSlice) arg1Value;
                            // Each library is created dispatched with a limit of 3. Both are
                            // inserted as children before the state bit is set.
                            sliceCmpLeftLib = insert((PYTHON_OBJECT_LIBRARY.createDispatched(3)));
                            sliceCmpRightLib = insert((PYTHON_OBJECT_LIBRARY.createDispatched(3)));
                            state_0_ = state_0 = state_0 | 0b100 /* add: sliceCmpWithLib */;
                            lock.unlock();
                            hasLock = false;
                            return sliceCmpWithLib(arg0Value_1_, arg1Value_1_, sliceCmpLeftLib, sliceCmpRightLib);
                        }
                    }
                    // Reached when no guard matched, for example when the left operand is not a
                    // PSlice.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arg0Node, this.arg1Node}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // A non-zero state with one bit set is monomorphic: (state & (state - 1)) clears
                // the lowest bit. For 0b100 that gives 0b100 & 0b011 = 0, so MONOMORPHIC. For
                // 0b101 it gives 0b100, so POLYMORPHIC.
                int state = state_0_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
        private EqNodeFactory() {
        }

        @Override
        public Class<EqNode> getNodeClass() {
            return EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two argument nodes: the left and the right operand.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public EqNode createNode(Object... arguments) {
            // Same signature rule as the repr factory: one argument that is null or a
            // ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        public static EqNode create(ReadArgumentNode[] arguments) {
            return new EqNodeGen(arguments);
        }

    }
    /**
     * Its nodes read a slice's start. The slice arrives as the self parameter of execute, so the
     * factory needs no argument nodes.
     */
    @GeneratedBy(SliceBuiltins.StartNode.class)
    static final class StartNodeFactory implements NodeFactory<StartNode> {

        private static final StartNodeFactory START_NODE_FACTORY_INSTANCE = new StartNodeFactory();

        @GeneratedBy(SliceBuiltins.StartNode.class)
        static final class StartNodeGen extends StartNode {

            /**
             * 0b1 enables the PIntSlice overload of get and 0b10 the PObjectSlice one. Both may be
             * set when one node sees both kinds of slice.
             */
            @CompilationFinal private int state_;

            private StartNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = state_;
                // Each slice class is routed to its own get overload by an instanceof test, in the
                // order PIntSlice then PObjectSlice.
                if ((state & 0b1) != 0 /* is: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StartNode_get(PIntSlice) */ && self instanceof PIntSlice) {
                    PIntSlice self_ = (PIntSlice) self;
                    return get(self_);
                }
                if ((state & 0b10) != 0 /* is: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StartNode_get(PObjectSlice) */ && self instanceof PObjectSlice) {
                    PObjectSlice self_ = (PObjectSlice) self;
                    return get(self_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self);
            }

            /**
             * Takes no lock: it inserts no children and only ORs a bit into the compilation-final
             * state.
             */
            private Object executeAndSpecialize(Object self) {
                int state = state_;
                if (self instanceof PIntSlice) {
                    PIntSlice self_ = (PIntSlice) self;
                    state_ = state = state | 0b1 /* add: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StartNode_get(PIntSlice) */;
                    return get(self_);
                }
                if (self instanceof PObjectSlice) {
                    PObjectSlice self_ = (PObjectSlice) self;
                    state_ = state = state | 0b10 /* add: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StartNode_get(PObjectSlice) */;
                    return get(self_);
                }
                // The Node array holds null because self came in as a parameter, so no child node
                // produced it.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
        private StartNodeFactory() {
        }

        @Override
        public Class<StartNode> getNodeClass() {
            return StartNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node entry, standing for the self value that execute receives.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, so createNode is valid only with no arguments.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public StartNode createNode(Object... arguments) {
            // For example, createNode(x) with any argument throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<StartNode> getInstance() {
            return START_NODE_FACTORY_INSTANCE;
        }

        public static StartNode create() {
            return new StartNodeGen();
        }

    }
    /**
     * Its nodes read a slice's stop. They are built exactly like the start nodes, with self passed
     * straight to execute.
     */
    @GeneratedBy(SliceBuiltins.StopNode.class)
    static final class StopNodeFactory implements NodeFactory<StopNode> {

        private static final StopNodeFactory STOP_NODE_FACTORY_INSTANCE = new StopNodeFactory();

        @GeneratedBy(SliceBuiltins.StopNode.class)
        static final class StopNodeGen extends StopNode {

            /**
             * Same layout as the start node's state: 0b1 for PIntSlice, 0b10 for PObjectSlice.
             */
            @CompilationFinal private int state_;

            private StopNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = state_;
                // The PIntSlice overload is tried first, then the PObjectSlice one.
                if ((state & 0b1) != 0 /* is: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StopNode_get(PIntSlice) */ && self instanceof PIntSlice) {
                    PIntSlice self_ = (PIntSlice) self;
                    return get(self_);
                }
                if ((state & 0b10) != 0 /* is: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StopNode_get(PObjectSlice) */ && self instanceof PObjectSlice) {
                    PObjectSlice self_ = (PObjectSlice) self;
                    return get(self_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self);
            }

            /**
             * Specializes without locking and throws for a self that is neither slice class.
             */
            private Object executeAndSpecialize(Object self) {
                int state = state_;
                if (self instanceof PIntSlice) {
                    PIntSlice self_ = (PIntSlice) self;
                    state_ = state = state | 0b1 /* add: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StopNode_get(PIntSlice) */;
                    return get(self_);
                }
                if (self instanceof PObjectSlice) {
                    PObjectSlice self_ = (PObjectSlice) self;
                    state_ = state = state | 0b10 /* add: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StopNode_get(PObjectSlice) */;
                    return get(self_);
                }
                // No child node is reported, since self is a parameter.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
        private StopNodeFactory() {
        }

        @Override
        public Class<StopNode> getNodeClass() {
            return StopNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public StopNode createNode(Object... arguments) {
            // Any argument count other than zero is rejected.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<StopNode> getInstance() {
            return STOP_NODE_FACTORY_INSTANCE;
        }

        public static StopNode create() {
            return new StopNodeGen();
        }

    }
    /**
     * Its nodes read a slice's step. They mirror the start and stop nodes.
     */
    @GeneratedBy(SliceBuiltins.StepNode.class)
    static final class StepNodeFactory implements NodeFactory<StepNode> {

        private static final StepNodeFactory STEP_NODE_FACTORY_INSTANCE = new StepNodeFactory();

        @GeneratedBy(SliceBuiltins.StepNode.class)
        static final class StepNodeGen extends StepNode {

            /**
             * 0b1 enables get(PIntSlice) and 0b10 enables get(PObjectSlice).
             */
            @CompilationFinal private int state_;

            private StepNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state = state_;
                // Guarded by both the enabled bit and the runtime class of self.
                if ((state & 0b1) != 0 /* is: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StepNode_get(PIntSlice) */ && self instanceof PIntSlice) {
                    PIntSlice self_ = (PIntSlice) self;
                    return get(self_);
                }
                if ((state & 0b10) != 0 /* is: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StepNode_get(PObjectSlice) */ && self instanceof PObjectSlice) {
                    PObjectSlice self_ = (PObjectSlice) self;
                    return get(self_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self);
            }

            /**
             * Sets the bit for whichever slice class self has and runs that overload.
             */
            private Object executeAndSpecialize(Object self) {
                int state = state_;
                if (self instanceof PIntSlice) {
                    PIntSlice self_ = (PIntSlice) self;
                    state_ = state = state | 0b1 /* add: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StepNode_get(PIntSlice) */;
                    return get(self_);
                }
                if (self instanceof PObjectSlice) {
                    PObjectSlice self_ = (PObjectSlice) self;
                    state_ = state = state | 0b10 /* add: com_oracle_graal_python_builtins_objects_slice_SliceBuiltins_StepNode_get(PObjectSlice) */;
                    return get(self_);
                }
                // Thrown for any self that is neither a PIntSlice nor a PObjectSlice.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
        private StepNodeFactory() {
        }

        @Override
        public Class<StepNode> getNodeClass() {
            return StepNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public StepNode createNode(Object... arguments) {
            // The only valid signature is the empty one.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<StepNode> getInstance() {
            return STEP_NODE_FACTORY_INSTANCE;
        }

        public static StepNode create() {
            return new StepNodeGen();
        }

    }
    /**
     * Its nodes compute the indices result from a slice and a length, both taken as execute
     * parameters.
     */
    @GeneratedBy(SliceBuiltins.IndicesNode.class)
    static final class IndicesNodeFactory implements NodeFactory<IndicesNode> {

        private static final IndicesNodeFactory INDICES_NODE_FACTORY_INSTANCE = new IndicesNodeFactory();

        @GeneratedBy(SliceBuiltins.IndicesNode.class)
        static final class IndicesNodeGen extends IndicesNode {

            /**
             * Bits: 0b1 safeInt, 0b10 doSliceObject, 0b100 doSliceObjectWithSlowPath, 0b1000
             * lengthNone.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 marks doSliceObject as excluded once it has thrown a PException or the slow
             * path has replaced it. executeAndSpecialize does not enable that case again while the
             * bit is set.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Used only by the safeInt case.
             */
            @Child private ComputeIndices safeIntCompute;
            /**
             * Converts values for doSliceObject; created together with sliceObjectCompute.
             */
            @Child private SliceExactCastToInt sliceObjectToInt;
            @Child private ComputeIndices sliceObjectCompute;
            /**
             * Holds all five children of the slow path in one node, so they are published with a
             * single field write.
             */
            @Child private SliceObjectWithSlowPathData sliceObjectWithSlowPathCache;
            /**
             * Used only when len is None.
             */
            @Child private PRaiseNode lengthNoneRaise;

            private IndicesNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object self, Object len) {
                int state_0 = state_0_;
                // The cheapest case requires a PIntSlice and a len that is a boxed Integer.
                if ((state_0 & 0b1) != 0 /* is: safeInt(PIntSlice, int, ComputeIndices) */ && self instanceof PIntSlice) {
                    PIntSlice self_ = (PIntSlice) self;
                    if (len instanceof Integer) {
                        int len_ = (int) len;
                        return safeInt(self_, len_, this.safeIntCompute);
                    }
                }
                // The mask 0b1110 tests all three PSlice cases before casting self.
                if ((state_0 & 0b1110) != 0 /* is: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices), doSliceObjectWithSlowPath, lengthNone */ && self instanceof PSlice) {
                    PSlice self_ = (PSlice) self;
                    // doSliceObject applies only when len is not None.
                    if ((state_0 & 0b10) != 0 /* is: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices) */ && !(PGuards.isPNone(len))) {
                        // A PException here does not reach the caller directly. The node sets the
                        // exclude bit and clears 0b10 (0xfffffffd clears bit 1), then recomputes
                        // through executeAndSpecialize, which installs the slow path. Example:
                        // state 0b10 becomes 0 with exclude 0b1, and the retry leaves state 0b100.
                        try {
                            return doSliceObject(self_, len, this.sliceObjectToInt, this.sliceObjectCompute);
                        } catch (PException ex) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            // The lock guards the read-modify-write of exclude_ and state_0_
                            // against other threads specializing at the same moment.
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                exclude_ |= 0b1 /* add: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices) */;
                                state_0_ &= 0xfffffffd /* remove: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices) */;
                            } finally {
                                lock.unlock();
                            }
                            return executeAndSpecialize(self_, len);
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is: doSliceObjectWithSlowPath */) {
                        // Read once into a local and checked for null, so execute never uses a
                        // holder that has not been stored yet.
                        SliceObjectWithSlowPathData s4_ = this.sliceObjectWithSlowPathCache;
                        if (s4_ != null && !(PGuards.isPNone(len))) {
                            return doSliceObjectWithSlowPath(self_, len, s4_.toInt, s4_.compute, s4_.profileError, s4_.castLengthNode, s4_.castNode);
                        }
                    }
                    // lengthNone is tried last and only for a None length.
                    if ((state_0 & 0b1000) != 0 /* is: lengthNone */ && (PGuards.isPNone(len))) {
                        return lengthNone(self_, len, this.lengthNoneRaise);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Either no case is enabled yet, or the enabled ones rejected these argument
                // types.
                return executeAndSpecialize(self, len);
            }

            /**
             * The cases are tried in this order: safeInt, doSliceObject unless excluded, the slow
             * path for a non-None len, then lengthNone. This is the same order execute uses.
             */
            private PTuple executeAndSpecialize(Object self, Object len) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (self instanceof PIntSlice) {
                        PIntSlice self_ = (PIntSlice) self;
                        if (len instanceof Integer) {
                            int len_ = (int) len;
                            // The child is inserted before its bit is set, so the fast path finds
                            // it non-null.
                            this.safeIntCompute = this.insert((ComputeIndices.create()));
                            state_0_ = state_0 = state_0 | 0b1 /* add: safeInt(PIntSlice, int, ComputeIndices) */;
                            lock.unlock();
                            hasLock = false;
                            return safeInt(self_, len_, this.safeIntCompute);
                        }
                    }
                    if (self instanceof PSlice) {
                        PSlice self_1_ = (PSlice) self;
                        // Because this returns for every non-None len while doSliceObject is not
                        // excluded, the slow path below is reached only after the exclude bit is
                        // set.
                        if ((exclude & 0b1) == 0  && !(PGuards.isPNone(len))) {
                            this.sliceObjectToInt = this.insert((SliceLiteralNodeGen.SliceExactCastToIntFactory.create()));
                            this.sliceObjectCompute = this.insert((ComputeIndices.create()));
                            state_0_ = state_0 = state_0 | 0b10 /* add: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices) */;
                            // The unlock is inside the try, so the catch can take the lock again
                            // to exclude the case before retrying.
                            try {
                                lock.unlock();
                                hasLock = false;
                                return doSliceObject(self_1_, len, this.sliceObjectToInt, this.sliceObjectCompute);
                            } catch (PException ex) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                lock.lock();
                                try {
                                    exclude_ |= 0b1 /* add: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices) */;
                                    state_0_ &= 0xfffffffd /* remove: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices) */;
                                } finally {
                                    lock.unlock();
                                }
                                // The retry finds the exclude bit set and moves on to the slow
                                // path for the same arguments.
                                return executeAndSpecialize(self_1_, len);
                            }
                        }
                        if (!(PGuards.isPNone(len))) {
                            // Every child is inserted under the holder through insertAccessor
                            // before the holder is stored in the field.
                            SliceObjectWithSlowPathData s4_ = this.insert(new SliceObjectWithSlowPathData());
                            s4_.toInt = s4_.insertAccessor((SliceLiteralNodeGen.SliceExactCastToIntFactory.create()));
                            s4_.compute = s4_.insertAccessor((ComputeIndices.create()));
                            s4_.profileError = s4_.insertAccessor((IsBuiltinClassProfile.create()));
                            s4_.castLengthNode = s4_.insertAccessor((SliceLiteralNodeGen.SliceCastToToBigIntFactory.create()));
                            s4_.castNode = s4_.insertAccessor((CoerceToObjectSlice.create()));
                            sliceObjectWithSlowPathCache = s4_;
                            // Setting the exclude bit and clearing 0b10 in the same update keeps
                            // doSliceObject and the slow path from being enabled together.
                            // Example: state 0b11 becomes 0b01, then 0b101 once 0b100 is ORed in.
                            exclude_ = exclude |= 0b1 /* add: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices) */;
                            state_0 = state_0 & 0xfffffffd /* remove: doSliceObject(PSlice, Object, SliceExactCastToInt, ComputeIndices) */;
                            state_0_ = state_0 = state_0 | 0b100 /* add: doSliceObjectWithSlowPath */;
                            lock.unlock();
                            hasLock = false;
                            return doSliceObjectWithSlowPath(self_1_, len, s4_.toInt, s4_.compute, s4_.profileError, s4_.castLengthNode, s4_.castNode);
                        }
                        // Installs the raise node before publishing 0b1000.
                        if ((PGuards.isPNone(len))) {
                            this.lengthNoneRaise = this.insert((PRaiseNode.create()));
                            state_0_ = state_0 = state_0 | 0b1000 /* add: lengthNone */;
                            lock.unlock();
                            hasLock = false;
                            return lengthNone(self_1_, len, this.lengthNoneRaise);
                        }
                    }
                    // Reached when self is not a PSlice at all.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, self, len);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Counts enabled cases with the same lowest-bit test the other nodes use. An
                // excluded case has its bit cleared, so it does not count.
                int state = state_0_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Gathers the slow path's children under one parent. Its own cost is NONE, so the
             * grouping adds nothing to the node's reported cost.
             */
            @GeneratedBy(SliceBuiltins.IndicesNode.class)
            private static final class SliceObjectWithSlowPathData extends Node {

                @Child SliceExactCastToInt toInt;
                @Child ComputeIndices compute;
                @Child IsBuiltinClassProfile profileError;
                @Child SliceCastToToBigInt castLengthNode;
                @Child CoerceToObjectSlice castNode;

                SliceObjectWithSlowPathData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert, so the enclosing node can adopt children with
                    // this holder as their parent.
                    return super.insert(node);
                }
            }
        }
        private IndicesNodeFactory() {
        }

        @Override
        public Class<IndicesNode> getNodeClass() {
            return IndicesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries: the slice and the length.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IndicesNode createNode(Object... arguments) {
            // Indices nodes take no constructor arguments.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<IndicesNode> getInstance() {
            return INDICES_NODE_FACTORY_INSTANCE;
        }

        public static IndicesNode create() {
            return new IndicesNodeGen();
        }

    }
    /**
     * Its nodes hash a slice read through a ReadArgumentNode.
     */
    @GeneratedBy(SliceBuiltins.HashNode.class)
    public static final class HashNodeFactory implements NodeFactory<HashNode> {

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        @GeneratedBy(SliceBuiltins.HashNode.class)
        public static final class HashNodeGen extends HashNode {

            @Child private ReadArgumentNode arg0Node;
            /**
             * 0b1 once hash is enabled. It is volatile because executeAndSpecialize writes it
             * under the lock.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Inserted before the state bit is set and passed to hash on every call.
             */
            @Child private PRaiseNode raiseNode;

            private HashNodeGen(ReadArgumentNode[] arguments) {
                this.arg0Node = arguments != null && (0) < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {this.arg0Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arg0Value = arg0Node.execute(frameValue);
                // Any non-zero state means the single hash case is enabled.
                if (state_0 != 0 /* is: hash(PSlice, PRaiseNode) */ && arg0Value instanceof PSlice) {
                    PSlice arg0Value_ = (PSlice) arg0Value;
                    return hash(arg0Value_, this.raiseNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Returns the hash as a long. A non-PSlice operand throws before any state or child is
             * changed, and the finally block still releases the lock.
             */
            private long executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (!(arg0Value instanceof PSlice)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {this.arg0Node}, arg0Value);
                    }
                    PSlice arg0Value_ = (PSlice) arg0Value;
                    // Creates the raise node first, so a thread that sees bit 0b1 also finds
                    // raiseNode set.
                    this.raiseNode = this.insert((PRaiseNode.create()));
                    state_0_ = state_0 = state_0 | 0b1 /* add: hash(PSlice, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return hash(arg0Value_, this.raiseNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The single case allows only UNINITIALIZED or MONOMORPHIC.
                int state = state_0_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        private HashNodeFactory() {
        }

        @Override
        public Class<HashNode> getNodeClass() {
            return HashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public HashNode createNode(Object... arguments) {
            // Requires one argument that is null or a ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        public static HashNode create(ReadArgumentNode[] arguments) {
            return new HashNodeGen(arguments);
        }

    }
    /**
     * Its nodes reduce a slice through PythonObjectLibrary, either with one cached library or with
     * the uncached one.
     */
    @GeneratedBy(SliceBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements NodeFactory<ReduceNode> {

        private static final ReduceNodeFactory REDUCE_NODE_FACTORY_INSTANCE = new ReduceNodeFactory();

        @GeneratedBy(SliceBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends ReduceNode {

            /**
             * 0b1 enables reduce with the cached reduce0Lib and 0b10 enables the uncached
             * reduce1Boundary path.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 excludes the cached case once a slice has been seen that its library does
             * not accept.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Created for the first slice seen. The fast path uses accepts to check that each
             * later slice still fits it.
             */
            @Child private PythonObjectLibrary reduce0Lib;

            private ReduceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object self) {
                int state_0 = state_0_;
                // A non-zero state means at least one of the two PSlice cases is enabled.
                if (state_0 != 0 /* is: reduce(PSlice, PythonObjectLibrary), reduce1Boundary */ && self instanceof PSlice) {
                    PSlice self_ = (PSlice) self;
                    // If the cached library rejects this slice, control moves to the uncached path
                    // when it is enabled, otherwise to specialization.
                    if ((state_0 & 0b1) != 0 /* is: reduce(PSlice, PythonObjectLibrary) */ && reduce0Lib.accepts(self_)) {
                        return reduce(self_, reduce0Lib);
                    } else if ((state_0 & 0b10) != 0 /* is: reduce1Boundary */) {
                        return reduce1Boundary(state_0, self_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self);
            }

            /**
             * Marked TruffleBoundary so the uncached library call is not compiled into the caller.
             * This node is set as the encapsulating node for the duration of the call, and the
             * previous one is restored in finally even if reduce throws.
             */
            @TruffleBoundary
            private Object reduce1Boundary(int state_0, PSlice self) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary reduce1Lib = (PYTHON_OBJECT_LIBRARY.getUncached(self));
                    return reduce(self, reduce1Lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Allows at most one cached library. A slice it rejects switches the node to the
             * uncached path for good.
             */
            private Object executeAndSpecialize(Object self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (!(self instanceof PSlice)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
                    }
                    PSlice self_ = (PSlice) self;
                    // The cached case is considered only while it is not excluded.
                    if ((exclude & 0b1) == 0 ) {
                        boolean reduce0Found = false;
                        if ((state_0 & 0b1) != 0 /* is: reduce(PSlice, PythonObjectLibrary) */ && reduce0Lib.accepts(self_)) {
                            reduce0Found = true;
                        }
                        // A library is created only when none exists yet. If bit 0b1 is set but
                        // the library rejected this slice, reduce0Found stays false and the code
                        // falls through to the uncached path.
                        if (!reduce0Found && (state_0 & 0b1) == 0 /* is-not: reduce(PSlice, PythonObjectLibrary) */) {
                            reduce0Lib = (PythonObjectLibrary) (insert(PYTHON_OBJECT_LIBRARY.create(self_)));
                            state_0_ = state_0 = state_0 | 0b1 /* add: reduce(PSlice, PythonObjectLibrary) */;
                            reduce0Found = true;
                        }
                        if (reduce0Found) {
                            lock.unlock();
                            hasLock = false;
                            return reduce(self_, reduce0Lib);
                        }
                    }
                    // Example: slice A sets state 0b1 with a library for A. Slice B is then
                    // rejected, so exclude becomes 0b1 and state becomes 0b10, and every later
                    // call uses the uncached library.
                    PythonObjectLibrary reduce1Lib = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            reduce1Lib = (PYTHON_OBJECT_LIBRARY.getUncached(self_));
                            exclude_ = exclude |= 0b1 /* add: reduce(PSlice, PythonObjectLibrary) */;
                            // 0xfffffffe clears bit 0, so the fast path stops trying reduce0Lib
                            // even though the field stays set.
                            state_0 = state_0 & 0xfffffffe /* remove: reduce(PSlice, PythonObjectLibrary) */;
                            state_0_ = state_0 = state_0 | 0b10 /* add: reduce1Boundary */;
                            lock.unlock();
                            hasLock = false;
                            return reduce(self_, reduce1Lib);
                        } finally {
                            // Restores the previous encapsulating node whether reduce returns or
                            // throws.
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The monomorphic test counts enabled bits. Once the cached case is cleared, only
                // 0b10 remains, so the cost is MONOMORPHIC.
                int state = state_0_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
        private ReduceNodeFactory() {
        }

        @Override
        public Class<ReduceNode> getNodeClass() {
            return ReduceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ReduceNode createNode(Object... arguments) {
            // Reduce nodes are created only with no arguments.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ReduceNode> getInstance() {
            return REDUCE_NODE_FACTORY_INSTANCE;
        }

        public static ReduceNode create() {
            return new ReduceNodeGen();
        }

    }
}
