/*
 * Supplies node factories for four builtins of the operator module (truth test, item lookup,
 * digest comparison and index conversion), each factory a singleton that builds its node with no
 * arguments. The truth, item and index nodes inline one helper node whose state lives in the outer
 * node's own int bit field and child fields, so executing them is a single static call with this
 * node as the inlining target. The digest node instead creates its string cast and two buffer
 * libraries on first execution, publishes them with store fences and then marks itself active.
 * getFactories hands all four factories to the module in a fixed order.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.OperatorModuleBuiltins.CompareDigestNode;
import com.oracle.graal.python.builtins.modules.OperatorModuleBuiltins.GetItemNode;
import com.oracle.graal.python.builtins.modules.OperatorModuleBuiltins.IndexNode;
import com.oracle.graal.python.builtins.modules.OperatorModuleBuiltins.TruthNode;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.lib.PyNumberIndexNode;
import com.oracle.graal.python.lib.PyNumberIndexNodeGen;
import com.oracle.graal.python.lib.PyObjectGetItem;
import com.oracle.graal.python.lib.PyObjectGetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectIsTrueNode;
import com.oracle.graal.python.lib.PyObjectIsTrueNodeGen;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(OperatorModuleBuiltins.class)
public final class OperatorModuleBuiltinsFactory {

    /**
     * Resolved once when the class loads and shared by every digest node; each node later derives
     * its own dispatched instance from it with a limit of 3.
     */
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);

    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * <p>
     * This class implements {@link NodeFactory} for the {@link TruthNode} node.
     * </p>
     */
    @GeneratedBy(OperatorModuleBuiltins.TruthNode.class)
    static final class TruthNodeFactory implements NodeFactory<TruthNode> {

        /**
         * Only instance; getInstance returns it, so callers share one stateless factory.
         */
        private static final TruthNodeFactory TRUTH_NODE_FACTORY_INSTANCE = new TruthNodeFactory();

        private TruthNodeFactory() {
        }

        @Override
        public Class<TruthNode> getNodeClass() {
            return TruthNode.class;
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
        public TruthNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected, since the node has no constructor
            // parameters to fill.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<TruthNode> getInstance() {
            return TRUTH_NODE_FACTORY_INSTANCE;
        }

        /**
         * <p>
         * This method uses the default constructor to create the node.
         * </p>
         */
        @NeverDefault
        public static TruthNode create() {
            // Each call returns a fresh node; nodes are not shared because each holds its own
            // inlined state.
            return new TruthNodeGen();
        }

        /**
         * <p>
         * This class caches the specializations for the {@link TruthNode} node in its fields and
         * implements {@link OperatorModuleBuiltins.TruthNode#execute} using them.
         * </p>
         */
        @GeneratedBy(OperatorModuleBuiltins.TruthNode.class)
        static final class TruthNodeGen extends TruthNode {

            /**
             * Gives the inlined helper atomic access to this node's state_0_ int, which holds all
             * of its specialization bits.
             */
            private static final StateField STATE_0_TruthNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * The helper gets bits 0 to 18 and bits 19 to 22 of state_0_ as two separate state
             * ranges, plus five reference fields; the field names passed here must match the
             * fields declared below or lookup fails when the class initializes.
             */
            private static final PyObjectIsTrueNode INLINED_IS_TRUE_NODE_ = PyObjectIsTrueNodeGen.inline(InlineTarget.create(PyObjectIsTrueNode.class, STATE_0_TruthNode_UPDATER.subUpdater(0, 19), STATE_0_TruthNode_UPDATER.subUpdater(19, 4), ReferenceField.create(MethodHandles.lookup(), "isTrueNode__field2_", Object.class), ReferenceField.create(MethodHandles.lookup(), "isTrueNode__field3_", Node.class), ReferenceField.create(MethodHandles.lookup(), "isTrueNode__field4_", Node.class), ReferenceField.create(MethodHandles.lookup(), "isTrueNode__field5_", Node.class), ReferenceField.create(MethodHandles.lookup(), "isTrueNode__field6_", Node.class)));

            /**
             * Bit field written through the updater above rather than read directly in this class;
             * it starts at zero, meaning the inlined helper has not specialized yet.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Object-typed slot the helper uses for a cached value, not a child node.
             */
            @CompilationFinal @UnsafeAccessedField private Object isTrueNode__field2_;
            /**
             * Child slots for nodes the helper creates lazily; marking them as children lets them
             * adopt this node as parent.
             */
            @Child @UnsafeAccessedField private Node isTrueNode__field3_;
            @Child @UnsafeAccessedField private Node isTrueNode__field4_;
            @Child @UnsafeAccessedField private Node isTrueNode__field5_;
            @Child @UnsafeAccessedField private Node isTrueNode__field6_;

            private TruthNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The node itself is the inlining target, so the shared static
                // INLINED_IS_TRUE_NODE_ reads and writes this instance's fields rather than any
                // common state.
                Node inliningTarget__ = this;
                // All type dispatch happens inside the inlined helper, so this class has a single
                // path and no specialization logic of its own.
                return TruthNode.doObject(frameValue, arg0Value, inliningTarget__, INLINED_IS_TRUE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                // Reported as monomorphic even before first execution, because there is only one
                // specialization here; polymorphism inside the helper is not reflected.
                return NodeCost.MONOMORPHIC;
            }

        }

    }
    /**
     * <p>
     * This class implements {@link NodeFactory} for the {@link GetItemNode} node.
     * </p>
     */
    @GeneratedBy(OperatorModuleBuiltins.GetItemNode.class)
    static final class GetItemNodeFactory implements NodeFactory<GetItemNode> {

        /**
         * Only instance, returned by getInstance and listed in getFactories.
         */
        private static final GetItemNodeFactory GET_ITEM_NODE_FACTORY_INSTANCE = new GetItemNodeFactory();

        private GetItemNodeFactory() {
        }

        @Override
        public Class<GetItemNode> getNodeClass() {
            return GetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries: the container and the key.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public GetItemNode createNode(Object... arguments) {
            // Same rule as the other factories: only the no-argument form is valid.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<GetItemNode> getInstance() {
            return GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        /**
         * <p>
         * This method uses the default constructor to create the node.
         * </p>
         */
        @NeverDefault
        public static GetItemNode create() {
            // Fresh node per call so each call site keeps its own inlined lookup state.
            return new GetItemNodeGen();
        }

        /**
         * <p>
         * This class caches the specializations for the {@link GetItemNode} node in its fields and
         * implements {@link OperatorModuleBuiltins.GetItemNode#execute} using them.
         * </p>
         */
        @GeneratedBy(OperatorModuleBuiltins.GetItemNode.class)
        static final class GetItemNodeGen extends GetItemNode {

            private static final StateField STATE_0_GetItemNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * The inlined item lookup needs only bits 0 to 3 of state_0_ and four child slots,
             * declared just below under the exact names used here.
             */
            private static final PyObjectGetItem INLINED_GET_ITEM_ = PyObjectGetItemNodeGen.inline(InlineTarget.create(PyObjectGetItem.class, STATE_0_GetItemNode_UPDATER.subUpdater(0, 4), ReferenceField.create(MethodHandles.lookup(), "getItem__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getItem__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getItem__field3_", Node.class), ReferenceField.create(MethodHandles.lookup(), "getItem__field4_", Node.class)));

            /**
             * Zero until the inlined lookup records its first specialization through the updater.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node getItem__field1_;
            @Child @UnsafeAccessedField private Node getItem__field2_;
            @Child @UnsafeAccessedField private Node getItem__field3_;
            @Child @UnsafeAccessedField private Node getItem__field4_;

            private GetItemNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Passing this node lets the static inlined lookup store its specializations in
                // this instance's getItem fields.
                Node inliningTarget__ = this;
                return GetItemNode.doObject(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_GET_ITEM_);
            }

            @Override
            public NodeCost getCost() {
                // Fixed monomorphic cost, since specialization choices are tracked by the inlined
                // lookup.
                return NodeCost.MONOMORPHIC;
            }

        }

    }
    /**
     * <p>
     * This class implements {@link NodeFactory} for the {@link CompareDigestNode} node.
     * </p>
     */
    @GeneratedBy(OperatorModuleBuiltins.CompareDigestNode.class)
    static final class CompareDigestNodeFactory implements NodeFactory<CompareDigestNode> {

        /**
         * Only instance of the digest factory.
         */
        private static final CompareDigestNodeFactory COMPARE_DIGEST_NODE_FACTORY_INSTANCE = new CompareDigestNodeFactory();

        private CompareDigestNodeFactory() {
        }

        @Override
        public Class<CompareDigestNode> getNodeClass() {
            return CompareDigestNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one per compared operand.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CompareDigestNode createNode(Object... arguments) {
            // Any arguments are refused; the node's caches are created later on first execution,
            // not passed in.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CompareDigestNode> getInstance() {
            return COMPARE_DIGEST_NODE_FACTORY_INSTANCE;
        }

        /**
         * <p>
         * This method uses the default constructor to create the node.
         * </p>
         */
        @NeverDefault
        public static CompareDigestNode create() {
            // Returns an uninitialized node whose state_0_ is zero, so its first execute goes
            // through executeAndSpecialize.
            return new CompareDigestNodeGen();
        }

        /**
         * <p>
         * This class caches the specializations for the {@link CompareDigestNode} node in its
         * fields and implements
         * {@link OperatorModuleBuiltins.CompareDigestNode#execute(com.oracle.truffle.api.frame.VirtualFrame, java.lang.Object, java.lang.Object)}
         * using them.
         * </p>
         */
        @GeneratedBy(OperatorModuleBuiltins.CompareDigestNode.class)
        static final class CompareDigestNodeGen extends CompareDigestNode {

            /**
             * Bit 0 set means the compare specialization is active and all three caches below are
             * installed; zero means nothing has been created yet.
             */
            @CompilationFinal private int state_0_;
            /**
             * Converts an operand to a Java string; created on first execution.
             */
            @Child private CastToJavaStringNode cast_;
            /**
             * Dispatched library, limit 3, used by compare to acquire a buffer from an operand.
             */
            @Child private PythonBufferAcquireLibrary bufferAcquireLib_;
            @Child private PythonBufferAccessLibrary bufferLib_;

            private CompareDigestNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                // Fast path needs both the active bit and non-null caches, so a node that observes
                // the bit before a field write becomes visible still falls back to the slow path
                // instead of passing null.
                if (state_0 != 0 /* is-active compare(VirtualFrame, Object, Object, CastToJavaStringNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary) */ && this.cast_ != null && this.bufferAcquireLib_ != null && this.bufferLib_ != null) {
                    return compare(frameValue, arg0Value, arg1Value, this.cast_, this.bufferAcquireLib_, this.bufferLib_);
                }
                // Leaves compiled code and invalidates it, because specializing changes fields
                // that compiled code treats as constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The boolean returned here is boxed to satisfy the Object return type of execute.
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Installs every cache, sets bit 0 and runs compare once; later calls take the fast
             * path in execute, so this runs only while state_0_ is zero or a cache is still null.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                // insert adopts the new node as a child so it is part of this node's tree before
                // it is stored.
                CastToJavaStringNode cast__ = (insert((CastToJavaStringNodeGen.create())));
                // A null cache would make the fast path check fail forever and re-enter this
                // method on every call, so null is rejected here with an exception.
                Objects.requireNonNull(cast__, "Specialization 'compare(VirtualFrame, Object, Object, CastToJavaStringNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary)' cache 'cast' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Ensures the node is fully built before its reference is stored, so another
                // thread reading a non-null cast_ never sees a half-initialized object.
                VarHandle.storeStoreFence();
                this.cast_ = cast__;
                // A dispatched library with limit 3 handles up to three receiver types in its
                // inline cache before it changes to a generic dispatch.
                PythonBufferAcquireLibrary bufferAcquireLib__ = (insert(PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(3)));
                Objects.requireNonNull(bufferAcquireLib__, "Specialization 'compare(VirtualFrame, Object, Object, CastToJavaStringNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary)' cache 'bufferAcquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.bufferAcquireLib_ = bufferAcquireLib__;
                // Same limit of 3 as the acquire library; created separately so each keeps its own
                // receiver cache.
                PythonBufferAccessLibrary bufferLib__ = (insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3)));
                Objects.requireNonNull(bufferLib__, "Specialization 'compare(VirtualFrame, Object, Object, CastToJavaStringNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.bufferLib_ = bufferLib__;
                // The active bit is set only after all three fields have been stored, keeping the
                // rule that bit 0 implies installed caches.
                state_0 = state_0 | 0b1 /* add-active compare(VirtualFrame, Object, Object, CastToJavaStringNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary) */;
                // Written last so that getCost and the fast path report the node as specialized
                // only once setup has completed.
                this.state_0_ = state_0;
                // Uses the local copies rather than re-reading fields, so this first call does not
                // depend on the fields' visibility.
                return compare(frameValue, arg0Value, arg1Value, cast__, bufferAcquireLib__, bufferLib__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // A zero state means executeAndSpecialize has not finished yet, so no caches
                // exist.
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }
    /**
     * <p>
     * This class implements {@link NodeFactory} for the {@link IndexNode} node.
     * </p>
     */
    @GeneratedBy(OperatorModuleBuiltins.IndexNode.class)
    static final class IndexNodeFactory implements NodeFactory<IndexNode> {

        /**
         * Only instance of the index factory.
         */
        private static final IndexNodeFactory INDEX_NODE_FACTORY_INSTANCE = new IndexNodeFactory();

        private IndexNodeFactory() {
        }

        @Override
        public Class<IndexNode> getNodeClass() {
            return IndexNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry for the single operand to convert.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IndexNode createNode(Object... arguments) {
            // Only the empty argument array is valid for this node.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<IndexNode> getInstance() {
            return INDEX_NODE_FACTORY_INSTANCE;
        }

        /**
         * <p>
         * This method uses the default constructor to create the node.
         * </p>
         */
        @NeverDefault
        public static IndexNode create() {
            // New node per call; its inlined index state starts at zero.
            return new IndexNodeGen();
        }

        /**
         * <p>
         * This class caches the specializations for the {@link IndexNode} node in its fields and
         * implements {@link OperatorModuleBuiltins.IndexNode#execute} using them.
         * </p>
         */
        @GeneratedBy(OperatorModuleBuiltins.IndexNode.class)
        static final class IndexNodeGen extends IndexNode {

            private static final StateField STATE_0_IndexNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * The inlined index conversion takes bits 0 to 5 of state_0_ and five child slots,
             * whose names must match the declarations below.
             */
            private static final PyNumberIndexNode INLINED_INDEX_ = PyNumberIndexNodeGen.inline(InlineTarget.create(PyNumberIndexNode.class, STATE_0_IndexNode_UPDATER.subUpdater(0, 6), ReferenceField.create(MethodHandles.lookup(), "index__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "index__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "index__field3_", Node.class), ReferenceField.create(MethodHandles.lookup(), "index__field4_", Node.class), ReferenceField.create(MethodHandles.lookup(), "index__field5_", Node.class)));

            /**
             * Holds only the inlined conversion's six state bits; this class adds none of its own.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node index__field1_;
            @Child @UnsafeAccessedField private Node index__field2_;
            @Child @UnsafeAccessedField private Node index__field3_;
            @Child @UnsafeAccessedField private Node index__field4_;
            @Child @UnsafeAccessedField private Node index__field5_;

            private IndexNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The node itself is the inlining target, so the shared INLINED_INDEX_ works on
                // this instance's index fields.
                Node inliningTarget__ = this;
                return IndexNode.asIndex(frameValue, arg0Value, inliningTarget__, INLINED_INDEX_);
            }

            @Override
            public NodeCost getCost() {
                // Constant monomorphic cost; the inlined conversion's own choices are not reported
                // here.
                return NodeCost.MONOMORPHIC;
            }

        }

    }

    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // Order is truth, item lookup, digest comparison, then index; every element is the
        // factory's singleton, so repeated calls return equal lists.
        return Arrays.asList(TruthNodeFactory.getInstance(), GetItemNodeFactory.getInstance(), CompareDigestNodeFactory.getInstance(), IndexNodeFactory.getInstance());
    }

}
