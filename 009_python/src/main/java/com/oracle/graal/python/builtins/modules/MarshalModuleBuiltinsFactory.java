/*
 * Creates the node objects behind four marshal builtins (dump, dumps, load, loads) and hands their
 * factories out as a list. Each factory is one shared instance that checks the constant arguments
 * it is given and builds a node subclass. Each node keeps an int state word and any cached child
 * nodes. When the fast path's guards fail, the node leaves compiled code, creates its cached
 * helpers, publishes each with a store-store fence, sets state bit 0 and then calls the parent
 * class's doit. Later calls take the fast path while that bit is set and the cached children are
 * non-null.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(MarshalModuleBuiltins.class)
public final class MarshalModuleBuiltinsFactory {

    /**
     * Resolved once when the class loads. Only LoadNodeGen uses it, to create a dispatched library
     * the first time it specializes.
     */
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);
    /**
     * Resolved once when the class loads. Only LoadsNodeGen uses it, to create a dispatched
     * library the first time it specializes.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Lists the factories in the order dump, dumps, load, loads. Each getInstance returns the same
     * shared factory object, so every call yields a fixed-size list holding the same four
     * instances.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(MarshalModuleBuiltinsFactory.DumpNodeFactory.getInstance(), MarshalModuleBuiltinsFactory.DumpsNodeFactory.getInstance(), MarshalModuleBuiltinsFactory.LoadNodeFactory.getInstance(), MarshalModuleBuiltinsFactory.LoadsNodeFactory.getInstance());
    }

    /**
     * Builds dump nodes. They take three call values and no constant creation arguments.
     */
    @GeneratedBy(MarshalModuleBuiltins.DumpNode.class)
    static final class DumpNodeFactory implements NodeFactory<MarshalModuleBuiltins.DumpNode> {

        private DumpNodeFactory() {
        }

        @Override
        public Class<MarshalModuleBuiltins.DumpNode> getNodeClass() {
            return MarshalModuleBuiltins.DumpNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry for each of the three values passed to execute1 and executeWithoutClinic.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single creation signature with no parameters, matching the empty argument array
            // that createNode accepts.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MarshalModuleBuiltins.DumpNode createNode(Object... constantArguments) {
            // Only an empty constant-argument array is accepted. For example, createNode(x) with
            // any one value throws IllegalArgumentException.
            if (constantArguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<MarshalModuleBuiltins.DumpNode> getInstance() {
            return MarshalModuleBuiltinsFactory.DumpNodeFactory.DUMP_NODE_FACTORY_INSTANCE;
        }

        /**
         * Never returns null. Each call builds a fresh node with state 0 and no cached call node.
         */
        @NeverDefault
        public static MarshalModuleBuiltins.DumpNode create() {
            return new MarshalModuleBuiltinsFactory.DumpNodeFactory.DumpNodeGen();
        }

        /**
         * The single instance returned by getInstance and, through it, by getFactories.
         */
        private static final DumpNodeFactory DUMP_NODE_FACTORY_INSTANCE = new DumpNodeFactory();

        /**
         * Has one specialization, and it applies only when the third value is an Integer. The
         * first two values may be anything.
         */
        @GeneratedBy(MarshalModuleBuiltins.DumpNode.class)
        static final class DumpNodeGen extends MarshalModuleBuiltins.DumpNode {

            /**
             * Bit 0 records that the doit specialization is active. The field is
             * compilation-final, so compiled code treats it as a constant. That is why it is
             * changed only after transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Created by DumpNode.createCallWriteNode on the first specialization and reused by
             * every later fast-path call.
             */
            @Child private LookupAndCallBinaryNode callNode_;

            private DumpNodeGen() {
            }

            @Override
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = this.state_0_;
                // Fast path. It needs bit 0 set, an Integer third value and a non-null cached call
                // node. For example, with state 1 and the value Integer 4, doit runs with 4
                // unboxed to an int.
                if ((state_0 & 0b1) != 0 /* is-active doit(VirtualFrame, Object, Object, int, LookupAndCallBinaryNode) */ && arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    LookupAndCallBinaryNode callNode__ = this.callNode_;
                    if (callNode__ != null) {
                        return doit(frameValue, arg0Value, arg1Value, arg2Value_, callNode__);
                    }
                }
                // Drops any compiled code before the state word is rewritten, so that code built
                // on the old constant state is not reused.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) != 0 /* is-active doit(VirtualFrame, Object, Object, int, LookupAndCallBinaryNode) */ && arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    LookupAndCallBinaryNode callNode__ = this.callNode_;
                    if (callNode__ != null) {
                        return doit(frameValue, arg0Value, arg1Value, arg2Value_, callNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Runs whenever a fast-path guard fails. If the third value is an Integer, it inserts
             * a new call node as a child, replacing any earlier one, then sets bit 0 and calls
             * doit. Otherwise nothing in the state changes.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = this.state_0_;
                if (arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    LookupAndCallBinaryNode callNode__ = this.insert((MarshalModuleBuiltins.DumpNode.createCallWriteNode()));
                    // The cache must hold a real node, because the fast path reads a null field as
                    // not yet specialized.
                    callNode__ = Objects.requireNonNull(callNode__, "Specialization 'doit(VirtualFrame, Object, Object, int, LookupAndCallBinaryNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Makes the fully built node visible before its reference is stored. Another
                    // thread that reads callNode_ without a lock then never sees a
                    // half-initialized child.
                    VarHandle.storeStoreFence();
                    this.callNode_ = callNode__;
                    // The bit is set only after callNode_ holds the node, so the fast path's null
                    // check and state check agree.
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active doit(VirtualFrame, Object, Object, int, LookupAndCallBinaryNode) */;
                    return doit(frameValue, arg0Value, arg1Value, arg2Value_, callNode__);
                }
                // A non-Integer third value, such as a Long, matches no specialization. The array
                // holds one null entry for each of the three values, since none comes from a child
                // node.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active doit(VirtualFrame, Object, Object, int, LookupAndCallBinaryNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

    }

    /**
     * Builds dumps nodes. They take two call values and no constant creation arguments.
     */
    @GeneratedBy(MarshalModuleBuiltins.DumpsNode.class)
    static final class DumpsNodeFactory implements NodeFactory<MarshalModuleBuiltins.DumpsNode> {

        private DumpsNodeFactory() {
        }

        @Override
        public Class<MarshalModuleBuiltins.DumpsNode> getNodeClass() {
            return MarshalModuleBuiltins.DumpsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry for each of the two values passed to executeWithoutClinic.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MarshalModuleBuiltins.DumpsNode createNode(Object... constantArguments) {
            // Only an empty constant-argument array is accepted. Any other length throws
            // IllegalArgumentException.
            if (constantArguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<MarshalModuleBuiltins.DumpsNode> getInstance() {
            return MarshalModuleBuiltinsFactory.DumpsNodeFactory.DUMPS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static MarshalModuleBuiltins.DumpsNode create() {
            return new MarshalModuleBuiltinsFactory.DumpsNodeFactory.DumpsNodeGen();
        }

        private static final DumpsNodeFactory DUMPS_NODE_FACTORY_INSTANCE = new DumpsNodeFactory();

        /**
         * Has one specialization, guarded only by the second value being an Integer. It caches no
         * child nodes, so specializing just sets the state bit.
         */
        @GeneratedBy(MarshalModuleBuiltins.DumpsNode.class)
        static final class DumpsNodeGen extends MarshalModuleBuiltins.DumpsNode {

            @CompilerDirectives.CompilationFinal private int state_0_;

            private DumpsNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                // With bit 0 set and an Integer second value, doit runs directly. Any other case
                // falls back to executeAndSpecialize.
                if ((state_0 & 0b1) != 0 /* is-active doit(VirtualFrame, Object, int) */ && arg1Value instanceof Integer) {
                    int arg1Value_ = (int) arg1Value;
                    return doit(frameValue, arg0Value, arg1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Sets bit 0 and calls doit for an Integer second value. There is nothing to publish,
             * so no fence is needed here.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                if (arg1Value instanceof Integer) {
                    int arg1Value_ = (int) arg1Value;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active doit(VirtualFrame, Object, int) */;
                    return doit(frameValue, arg0Value, arg1Value_);
                }
                // Reached only when the second value is not an Integer. The state stays unchanged.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active doit(VirtualFrame, Object, int) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

    }

    /**
     * Builds load nodes. Their single input comes from a ReadArgumentNode rather than being passed
     * to execute.
     */
    @GeneratedBy(MarshalModuleBuiltins.LoadNode.class)
    static final class LoadNodeFactory implements NodeFactory<MarshalModuleBuiltins.LoadNode> {

        private LoadNodeFactory() {
        }

        @Override
        public Class<MarshalModuleBuiltins.LoadNode> getNodeClass() {
            return MarshalModuleBuiltins.LoadNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single creation signature taking one ReadArgumentNode array, which createNode
            // checks for.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public MarshalModuleBuiltins.LoadNode createNode(Object... constantArguments) {
            // Needs exactly one constant argument, either null or a ReadArgumentNode array. For
            // example, createNode((Object) new ReadArgumentNode[]{r}) builds a node that reads
            // through r.
            if (constantArguments.length == 1 && (constantArguments[0] == null || constantArguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) constantArguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<MarshalModuleBuiltins.LoadNode> getInstance() {
            return MarshalModuleBuiltinsFactory.LoadNodeFactory.LOAD_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static MarshalModuleBuiltins.LoadNode create(ReadArgumentNode[] arguments) {
            return new MarshalModuleBuiltinsFactory.LoadNodeFactory.LoadNodeGen(arguments);
        }

        private static final LoadNodeFactory LOAD_NODE_FACTORY_INSTANCE = new LoadNodeFactory();

        /**
         * Has one specialization with no guard on the value read. It caches a call node and a
         * buffer-acquire library.
         */
        @GeneratedBy(MarshalModuleBuiltins.LoadNode.class)
        static final class LoadNodeGen extends MarshalModuleBuiltins.LoadNode {

            /**
             * Child node that supplies the single input on each execute.
             */
            @Child private ReadArgumentNode arguments0_;
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private LookupAndCallBinaryNode callNode_;
            @Child private PythonBufferAcquireLibrary bufferLib_;

            private LoadNodeGen(ReadArgumentNode[] arguments) {
                // Only the first array element is kept. A null or empty array leaves this field
                // null, and execute dereferences it, so such a node needs a non-empty array before
                // it is executed.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                // The argument is read once, before the loop. The fallback path therefore gets the
                // same value without evaluating the child a second time.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object result;
                // The loop body always ends in a break, so it runs once. It gives both paths a
                // single place to store the result.
                while (true) {
                    {
                        // Tests the whole state word rather than bit 0. Only bit 0 is ever set, so
                        // the two tests agree.
                        if (state_0 != 0 /* is-active doit(VirtualFrame, Object, LookupAndCallBinaryNode, PythonBufferAcquireLibrary) */) {
                            LookupAndCallBinaryNode callNode__ = this.callNode_;
                            if (callNode__ != null) {
                                PythonBufferAcquireLibrary bufferLib__ = this.bufferLib_;
                                if (bufferLib__ != null) {
                                    result = doit(frameValue, arguments0Value_, callNode__, bufferLib__);
                                    break;
                                }
                            }
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(frameValue, arguments0Value_);
                    break;
                }
                return result;
            }

            /**
             * Has no type guard, so every input specializes and this path never throws an
             * unsupported-specialization error. It creates both cached children and then sets bit
             * 0.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                int state_0 = this.state_0_;
                LookupAndCallBinaryNode callNode__ = this.insert((MarshalModuleBuiltins.LoadNode.createCallReadNode()));
                callNode__ = Objects.requireNonNull(callNode__, "Specialization 'doit(VirtualFrame, Object, LookupAndCallBinaryNode, PythonBufferAcquireLibrary)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.callNode_ = callNode__;
                // Per LibraryFactory.createDispatched, the library picks its implementation from
                // each receiver and caches up to three receiver kinds.
                PythonBufferAcquireLibrary bufferLib__ = this.insert((MarshalModuleBuiltinsFactory.PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(3)));
                bufferLib__ = Objects.requireNonNull(bufferLib__, "Specialization 'doit(VirtualFrame, Object, LookupAndCallBinaryNode, PythonBufferAcquireLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Publishes the library only after it is fully built, as is done for the call node
                // above.
                VarHandle.storeStoreFence();
                this.bufferLib_ = bufferLib__;
                // Set only after both cached fields are stored. The fast path also rechecks each
                // field for null.
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active doit(VirtualFrame, Object, LookupAndCallBinaryNode, PythonBufferAcquireLibrary) */;
                return doit(frameValue, arguments0Value, callNode__, bufferLib__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active doit(VirtualFrame, Object, LookupAndCallBinaryNode, PythonBufferAcquireLibrary) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

    }

    /**
     * Builds loads nodes. They take one call value and no constant creation arguments.
     */
    @GeneratedBy(MarshalModuleBuiltins.LoadsNode.class)
    static final class LoadsNodeFactory implements NodeFactory<MarshalModuleBuiltins.LoadsNode> {

        private LoadsNodeFactory() {
        }

        @Override
        public Class<MarshalModuleBuiltins.LoadsNode> getNodeClass() {
            return MarshalModuleBuiltins.LoadsNode.class;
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
        public MarshalModuleBuiltins.LoadsNode createNode(Object... constantArguments) {
            // Only an empty constant-argument array is accepted. Any other length throws
            // IllegalArgumentException.
            if (constantArguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<MarshalModuleBuiltins.LoadsNode> getInstance() {
            return MarshalModuleBuiltinsFactory.LoadsNodeFactory.LOADS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static MarshalModuleBuiltins.LoadsNode create() {
            return new MarshalModuleBuiltinsFactory.LoadsNodeFactory.LoadsNodeGen();
        }

        private static final LoadsNodeFactory LOADS_NODE_FACTORY_INSTANCE = new LoadsNodeFactory();

        /**
         * Has one unguarded specialization that caches a buffer-access library.
         */
        @GeneratedBy(MarshalModuleBuiltins.LoadsNode.class)
        static final class LoadsNodeGen extends MarshalModuleBuiltins.LoadsNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PythonBufferAccessLibrary bufferLib_;

            private LoadsNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = this.state_0_;
                Object result;
                while (true) {
                    {
                        // Takes doit directly once the state is non-zero and the library field is
                        // set. Otherwise it falls through to specialize.
                        if (state_0 != 0 /* is-active doit(VirtualFrame, Object, PythonBufferAccessLibrary) */) {
                            PythonBufferAccessLibrary bufferLib__ = this.bufferLib_;
                            if (bufferLib__ != null) {
                                result = doit(frameValue, arg0Value, bufferLib__);
                                break;
                            }
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(frameValue, arg0Value);
                    break;
                }
                return result;
            }

            /**
             * Accepts any value. It inserts a new dispatched buffer-access library, which replaces
             * any earlier one, then sets bit 0 and calls doit.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = this.state_0_;
                PythonBufferAccessLibrary bufferLib__ = this.insert((MarshalModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3)));
                bufferLib__ = Objects.requireNonNull(bufferLib__, "Specialization 'doit(VirtualFrame, Object, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Ensures the library's initialization is visible before bufferLib_ refers to it.
                // Readers on the fast path then see either null or a complete instance.
                VarHandle.storeStoreFence();
                this.bufferLib_ = bufferLib__;
                this.state_0_ = state_0 = state_0 | 0b1 /* add-active doit(VirtualFrame, Object, PythonBufferAccessLibrary) */;
                return doit(frameValue, arg0Value, bufferLib__);
            }

            @Override
            public NodeCost getCost() {
                // Reports UNINITIALIZED before the first specialization and MONOMORPHIC after it.
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active doit(VirtualFrame, Object, PythonBufferAccessLibrary) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

    }
}
