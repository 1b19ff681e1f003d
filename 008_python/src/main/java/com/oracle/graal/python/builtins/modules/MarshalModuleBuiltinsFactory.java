/*
 * Supplies the node factories and self-specializing node classes behind the marshal module's dump,
 * dumps, load and loads builtins, and getFactories returns one singleton factory for each. Each
 * factory's create builds its node. On first execution the node takes the slow path,
 * executeAndSpecialize, which creates and stores its cached helpers, sets bit 0 of state_0_ and
 * calls the parent class's static doit. Later calls check that bit, any argument type guard and
 * the cache fields, then call doit directly. Each node also shares one inlined lazy raise node,
 * whose flag uses bit 1 of the same state_0_ int and whose node is kept in raiseNode__field1_.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.MarshalModuleBuiltins.DumpNode;
import com.oracle.graal.python.builtins.modules.MarshalModuleBuiltins.DumpsNode;
import com.oracle.graal.python.builtins.modules.MarshalModuleBuiltins.LoadNode;
import com.oracle.graal.python.builtins.modules.MarshalModuleBuiltins.LoadsNode;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.IndirectCallData;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds one factory class and one node class per builtin, plus two library factories that are
 * resolved once and used only by the load and loads nodes.
 */
@GeneratedBy(MarshalModuleBuiltins.class)
public final class MarshalModuleBuiltinsFactory {

    /**
     * Stateless singleton for the dump node: the node has no child argument nodes, so its three
     * inputs arrive as parameters of execute1 or executeWithoutClinic.
     */
    @GeneratedBy(MarshalModuleBuiltins.DumpNode.class)
    static final class DumpNodeFactory implements NodeFactory<DumpNode> {

        private static final DumpNodeFactory INSTANCE = new DumpNodeFactory();

        private DumpNodeFactory() {
        }

        @Override
        public Class<DumpNode> getNodeClass() {
            return DumpNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three entries, matching the three Object inputs that the dump node's execute methods
            // receive.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, because create takes no arguments; createNode enforces this.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DumpNode createNode(Object... arguments) {
            // Any argument, even a single null, is rejected, so only the empty call reaches
            // create().
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DumpNode> getInstance() {
            return DumpNodeFactory.INSTANCE;
        }

        @NeverDefault
        public static DumpNode create() {
            return new DumpNodeGen();
        }

    }

    /**
     * Dump node with one specialization, doit, whose guard requires the third argument to be a
     * boxed Integer.
     */
    @GeneratedBy(MarshalModuleBuiltins.DumpNode.class)
    static final class DumpNodeGen extends DumpNode {

        /**
         * Handle on state_0_, letting inlined nodes keep their own bits inside this node's state
         * int.
         */
        private static final InlineSupport.StateField STATE_0_DumpNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Raise node inlined into this node. subUpdater(1, 1) gives it one bit, starting at bit 1
         * of state_0_, which leaves bit 0 for the doit flag, and its node is stored in
         * raiseNode__field1_. It can be static because all per-node data sits in those fields,
         * which are reached through the inlining target passed to doit.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                InlineSupport.InlineTarget.create(
                        PRaiseNode.Lazy.class,
                        STATE_0_DumpNode_UPDATER.subUpdater(1, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Bit 0 set means doit is active and its cache fields are filled, while bit 1 belongs to
         * the inlined raise node. CompilationFinal lets compiled code treat the value as a
         * constant, so every change to it must first leave compiled code.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Data for indirect calls made inside doit, created by createFor(this) so that it is tied
         * to this node.
         */
        @CompilerDirectives.CompilationFinal private IndirectCallData indirectCallData_;
        /**
         * Binary lookup-and-call node built by DumpNode.createCallWriteNode and passed to doit
         * unchanged.
         */
        @Node.Child private LookupAndCallBinaryNode callNode_;
        @Node.Child private PythonObjectFactory factory_;
        /**
         * Backing field for the inlined raise node; it is reached only through INLINED_RAISE_NODE_
         * and never read here directly.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private DumpNodeGen() {
        }

        /**
         * Fast path, taken only when the doit bit is set, the third argument is an Integer and
         * every cache field is non-null. For example, once a first call has specialized the node,
         * a call with Integer 4 unboxes it and runs doit with int 4. A call with a Long instead
         * falls through to executeAndSpecialize, which throws, because only Integer is accepted.
         */
        @Override
        protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is doit */ && arg2Value instanceof Integer) {
                int arg2Value_ = (int) arg2Value;
                IndirectCallData indirectCallData__ = this.indirectCallData_;
                if (indirectCallData__ != null) {
                    LookupAndCallBinaryNode callNode__ = this.callNode_;
                    if (callNode__ != null) {
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            Node inliningTarget__ = this;
                            return DumpNode.doit(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, indirectCallData__, callNode__, factory__, INLINED_RAISE_NODE_);
                        }
                    }
                }
            }
            // Specialization state may change next, so compiled code that assumed it fixed is
            // discarded before the slow path runs.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
        }

        /**
         * Same fast path as execute1. Both entry points read the same cached fields and fall back
         * to the same executeAndSpecialize.
         */
        @Override
        protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is doit */ && arg2Value instanceof Integer) {
                int arg2Value_ = (int) arg2Value;
                IndirectCallData indirectCallData__ = this.indirectCallData_;
                if (indirectCallData__ != null) {
                    LookupAndCallBinaryNode callNode__ = this.callNode_;
                    if (callNode__ != null) {
                        PythonObjectFactory factory__ = this.factory_;
                        if (factory__ != null) {
                            Node inliningTarget__ = this;
                            return DumpNode.doit(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, indirectCallData__, callNode__, factory__, INLINED_RAISE_NODE_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
        }

        /**
         * Slow path: creates each cache, publishes it into its field, and sets the doit bit last,
         * so a thread that sees bit 0 set also finds the fields filled.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arg2Value instanceof Integer) {
                int arg2Value_ = (int) arg2Value;
                inliningTarget__ = this;
                IndirectCallData indirectCallData__ = IndirectCallData.createFor(this);
                // A null cache breaks the doit contract and fails here with NullPointerException,
                // before the field is written.
                Objects.requireNonNull(indirectCallData__, "Specialization 'doit(VirtualFrame, Object, Object, int, Node, IndirectCallData, LookupAndCallBinaryNode, PythonObjectFactory, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The store-store fence orders the object's initialization before its publication,
                // so another thread reading the field sees a fully built object.
                VarHandle.storeStoreFence();
                this.indirectCallData_ = indirectCallData__;
                // insert adopts the new node as a child of this node, so it is part of the tree
                // before doit uses it.
                LookupAndCallBinaryNode callNode__ = this.insert(DumpNode.createCallWriteNode());
                Objects.requireNonNull(callNode__, "Specialization 'doit(VirtualFrame, Object, Object, int, Node, IndirectCallData, LookupAndCallBinaryNode, PythonObjectFactory, Lazy)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.callNode_ = callNode__;
                PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                Objects.requireNonNull(factory__, "Specialization 'doit(VirtualFrame, Object, Object, int, Node, IndirectCallData, LookupAndCallBinaryNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // The state is written only after all three fields have been stored, and the fast
                // path reads the state before the fields, so this order must be kept.
                state_0 = state_0 | 0b1 /* add doit */;
                state_0_ = state_0;
                return DumpNode.doit(frameValue, arg0Value, arg1Value, arg2Value_, inliningTarget__, indirectCallData__, callNode__, factory__, INLINED_RAISE_NODE_);
            }
            // A third argument that is not an Integer matches no specialization. The exception
            // carries the three values, with null entries for child nodes because this node has
            // none.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
        }

        /**
         * Reports UNINITIALIZED until doit has been installed, then MONOMORPHIC, since doit is the
         * only specialization.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-uninitialized */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Singleton factory for the two-input dumps node, following the same no-argument create
     * contract as the dump factory.
     */
    @GeneratedBy(MarshalModuleBuiltins.DumpsNode.class)
    static final class DumpsNodeFactory implements NodeFactory<DumpsNode> {

        private static final DumpsNodeFactory INSTANCE = new DumpsNodeFactory();

        private DumpsNodeFactory() {
        }

        @Override
        public Class<DumpsNode> getNodeClass() {
            return DumpsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, matching the two Object inputs of executeWithoutClinic.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DumpsNode createNode(Object... arguments) {
            // Only an empty argument list is valid; any other call throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DumpsNode> getInstance() {
            return DumpsNodeFactory.INSTANCE;
        }

        @NeverDefault
        public static DumpsNode create() {
            return new DumpsNodeGen();
        }

    }

    /**
     * Dumps node whose doit requires the second argument as an Integer. Unlike the dump node it
     * keeps no call node, only the indirect call data and the object factory.
     */
    @GeneratedBy(MarshalModuleBuiltins.DumpsNode.class)
    static final class DumpsNodeGen extends DumpsNode {

        private static final InlineSupport.StateField STATE_0_DumpsNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                InlineSupport.InlineTarget.create(
                        PRaiseNode.Lazy.class,
                        STATE_0_DumpsNode_UPDATER.subUpdater(1, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Bit 0 marks doit as installed with both cache fields set, and bit 1 is used by the
         * inlined raise node.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal private IndirectCallData indirectCallData_;
        @Node.Child private PythonObjectFactory factory_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private DumpsNodeGen() {
        }

        /**
         * Fast path: an Integer second argument plus a set doit bit and non-null caches run doit
         * at once; anything else goes through executeAndSpecialize.
         */
        @Override
        protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is doit */ && arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                IndirectCallData indirectCallData__ = this.indirectCallData_;
                if (indirectCallData__ != null) {
                    PythonObjectFactory factory__ = this.factory_;
                    if (factory__ != null) {
                        Node inliningTarget__ = this;
                        return DumpsNode.doit(frameValue, arg0Value, arg1Value_, inliningTarget__, indirectCallData__, factory__, INLINED_RAISE_NODE_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value);
        }

        /**
         * Creates the indirect call data and the object factory, fences each before storing it,
         * and only then sets the doit bit.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                inliningTarget__ = this;
                IndirectCallData indirectCallData__ = IndirectCallData.createFor(this);
                Objects.requireNonNull(indirectCallData__, "Specialization 'doit(VirtualFrame, Object, int, Node, IndirectCallData, PythonObjectFactory, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.indirectCallData_ = indirectCallData__;
                // The factory is inserted as a child node, because it is a node and must be
                // adopted before use.
                PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                Objects.requireNonNull(factory__, "Specialization 'doit(VirtualFrame, Object, int, Node, IndirectCallData, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                state_0 = state_0 | 0b1 /* add doit */;
                state_0_ = state_0;
                return DumpsNode.doit(frameValue, arg0Value, arg1Value_, inliningTarget__, indirectCallData__, factory__, INLINED_RAISE_NODE_);
            }
            // Reached only when the second argument is not an Integer; the node has two inputs and
            // no child nodes.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-uninitialized */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Load factory. It differs from the others because the load node reads its single argument
     * through a ReadArgumentNode, so create takes an array of them.
     */
    @GeneratedBy(MarshalModuleBuiltins.LoadNode.class)
    static final class LoadNodeFactory implements NodeFactory<LoadNode> {

        private static final LoadNodeFactory INSTANCE = new LoadNodeFactory();

        private LoadNodeFactory() {
        }

        @Override
        public Class<LoadNode> getNodeClass() {
            return LoadNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One ReadArgumentNode entry, the child that supplies the load node's only input.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public LoadNode createNode(Object... arguments) {
            // Accepts exactly one argument that is a ReadArgumentNode array or null, and casts it
            // for create.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LoadNode> getInstance() {
            return LoadNodeFactory.INSTANCE;
        }

        @NeverDefault
        public static LoadNode create(ReadArgumentNode[] arguments) {
            return new LoadNodeGen(arguments);
        }

    }

    /**
     * Load node with one unguarded specialization, doit, that caches a binary call node and a
     * buffer-acquire library.
     */
    @GeneratedBy(MarshalModuleBuiltins.LoadNode.class)
    static final class LoadNodeGen extends LoadNode {

        private static final InlineSupport.StateField STATE_0_LoadNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                InlineSupport.InlineTarget.create(
                        PRaiseNode.Lazy.class,
                        STATE_0_LoadNode_UPDATER.subUpdater(1, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Child that evaluates the builtin's only argument from the frame; only the first element
         * of the constructor's array is kept.
         */
        @Node.Child private ReadArgumentNode arguments0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child private LookupAndCallBinaryNode callNode_;
        @Node.Child private PythonBufferAcquireLibrary bufferLib_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private LoadNodeGen(ReadArgumentNode[] arguments) {
            // Extra array elements are ignored, and a null or empty array leaves this child null.
            this.arguments0_ = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
        }

        /**
         * The argument is evaluated once, before either path, and the slow path receives that
         * value, so the child is never executed twice for one call.
         */
        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = this.arguments0_.execute(frameValue);
            // There is no type guard, because doit accepts any argument, so only the state bit and
            // the cache fields decide the path.
            if ((state_0 & 0b1) != 0 /* is doit */) {
                LookupAndCallBinaryNode callNode__ = this.callNode_;
                if (callNode__ != null) {
                    PythonBufferAcquireLibrary bufferLib__ = this.bufferLib_;
                    if (bufferLib__ != null) {
                        Node inliningTarget__ = this;
                        return LoadNode.doit(frameValue, arguments0Value_, inliningTarget__, callNode__, bufferLib__, INLINED_RAISE_NODE_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arguments0Value_);
        }

        /**
         * With no guard on the argument, this path never throws
         * UnsupportedSpecializationException; it always installs both caches and runs doit.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Binary lookup-and-call node from LoadNode.createCallReadNode, adopted as a child
            // before being published.
            LookupAndCallBinaryNode callNode__ = this.insert(LoadNode.createCallReadNode());
            Objects.requireNonNull(callNode__, "Specialization 'doit(VirtualFrame, Object, Node, LookupAndCallBinaryNode, PythonBufferAcquireLibrary, Lazy)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.callNode_ = callNode__;
            // Dispatched buffer-acquire library with a limit of 3: it specializes on up to three
            // receiver kinds, then falls back to an uncached lookup.
            PythonBufferAcquireLibrary bufferLib__ = (this.insert((MarshalModuleBuiltinsFactory.PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(3))));
            Objects.requireNonNull(bufferLib__, "Specialization 'doit(VirtualFrame, Object, Node, LookupAndCallBinaryNode, PythonBufferAcquireLibrary, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.bufferLib_ = bufferLib__;
            // The bit is set after both fields are stored, matching the read order in execute.
            state_0 = state_0 | 0b1 /* add doit */;
            state_0_ = state_0;
            return LoadNode.doit(frameValue, arguments0Value, inliningTarget__, callNode__, bufferLib__, INLINED_RAISE_NODE_);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-uninitialized */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Singleton factory for the one-input loads node; its create takes no arguments.
     */
    @GeneratedBy(MarshalModuleBuiltins.LoadsNode.class)
    static final class LoadsNodeFactory implements NodeFactory<LoadsNode> {

        private static final LoadsNodeFactory INSTANCE = new LoadsNodeFactory();

        private LoadsNodeFactory() {
        }

        @Override
        public Class<LoadsNode> getNodeClass() {
            return LoadsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, for the single Object input that executeWithoutClinic receives.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LoadsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<LoadsNode> getInstance() {
            return LoadsNodeFactory.INSTANCE;
        }

        @NeverDefault
        public static LoadsNode create() {
            return new LoadsNodeGen();
        }

    }

    /**
     * Loads node with one unguarded specialization. It caches indirect call data and a buffer
     * access library, instead of the call node and acquire library used by the load node.
     */
    @GeneratedBy(MarshalModuleBuiltins.LoadsNode.class)
    static final class LoadsNodeGen extends LoadsNode {

        private static final InlineSupport.StateField STATE_0_LoadsNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                InlineSupport.InlineTarget.create(
                        PRaiseNode.Lazy.class,
                        STATE_0_LoadsNode_UPDATER.subUpdater(1, 1),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Bit 0 marks doit as installed, and bit 1 belongs to the inlined raise node.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal private IndirectCallData indirectCallData_;
        @Node.Child private PythonBufferAccessLibrary bufferLib_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private LoadsNodeGen() {
        }

        /**
         * Fast path: with no type guard, any argument goes straight to doit once the bit is set
         * and both caches are non-null.
         */
        @Override
        protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is doit */) {
                IndirectCallData indirectCallData__ = this.indirectCallData_;
                if (indirectCallData__ != null) {
                    PythonBufferAccessLibrary bufferLib__ = this.bufferLib_;
                    if (bufferLib__ != null) {
                        Node inliningTarget__ = this;
                        return LoadsNode.doit(frameValue, arg0Value, inliningTarget__, indirectCallData__, bufferLib__, INLINED_RAISE_NODE_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value);
        }

        /**
         * Builds and publishes both caches, then sets the doit bit. Like the load node, it accepts
         * every argument, so it never throws for lack of a specialization.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            IndirectCallData indirectCallData__ = IndirectCallData.createFor(this);
            Objects.requireNonNull(indirectCallData__, "Specialization 'doit(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAccessLibrary, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.indirectCallData_ = indirectCallData__;
            // Dispatched buffer access library with a limit of 3, created from the shared factory
            // resolved at class level.
            PythonBufferAccessLibrary bufferLib__ = (this.insert((MarshalModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3))));
            Objects.requireNonNull(bufferLib__, "Specialization 'doit(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAccessLibrary, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.bufferLib_ = bufferLib__;
            state_0 = state_0 | 0b1 /* add doit */;
            state_0_ = state_0;
            return LoadsNode.doit(frameValue, arg0Value, inliningTarget__, indirectCallData__, bufferLib__, INLINED_RAISE_NODE_);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-uninitialized */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

    }

    /**
     * Resolved once when the class loads and shared by every load node, each of which creates its
     * own dispatched instance from it.
     */
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);

    /**
     * Resolved once and shared by every loads node to build its dispatched buffer access library.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Returns the four factories in the order dump, dumps, load, loads. Arrays.asList backs the
     * list with an array, so it has a fixed size.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(DumpNodeFactory.getInstance(),
                DumpsNodeFactory.getInstance(),
                LoadNodeFactory.getInstance(),
                LoadsNodeFactory.getInstance());
    }
}
