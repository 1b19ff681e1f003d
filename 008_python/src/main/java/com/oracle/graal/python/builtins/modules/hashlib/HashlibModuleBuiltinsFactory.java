/*
 * Builds the nodes behind the hashlib builtins: each nested factory holds one shared instance,
 * checks the create arguments and makes a node that forwards to static specialization methods on
 * HashlibModuleBuiltins. Each node keeps an int state whose bits mark the specializations already
 * set up. Execute takes a fast path when a bit and its cached helpers are present; otherwise it
 * leaves compiled code and executeAndSpecialize builds the caches, publishes them behind a
 * store-store fence, sets the bit and calls the specialization. Inlined helpers keep their bits in
 * sub-ranges of the host's state and their nodes in host fields, so those offsets must stay in
 * step.
 */
package com.oracle.graal.python.builtins.modules.hashlib;

import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.IndirectCallData;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(HashlibModuleBuiltins.class)
public final class HashlibModuleBuiltinsFactory {

    /**
     * Resolved once and shared by every node below that needs a buffer-acquire library.
     * createDispatched(n) on it yields a library node that caches up to n receiver types before it
     * falls back to generic dispatch.
     */
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);

    /**
     * Shared access-library factory, used the same way as the acquire factory above. Each caller
     * picks its own dispatch limit: 1 for the digest comparison and 2 for the HMAC and
     * digest-creation paths.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Lists eight factories in a fixed order. CreateDigestNodeGen has no factory and is absent,
     * because it is reached only by inlining into NewNodeGen. Arrays.asList returns a fixed-size
     * list, so callers can read or replace entries but cannot add or remove any.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(CompareDigestNodeFactory.getInstance(), HmacDigestNodeFactory.getInstance(), HmacNewNodeFactory.getInstance(), NewNodeFactory.getInstance(),
                        GetFipsNodeFactory.getInstance(), HashNodeFactory.getInstance(), HashXofNodeFactory.getInstance(), HmacNodeFactory.getInstance());
    }

    /**
     * Factory for the two-operand digest comparison node. The node receives both operands as
     * execute arguments and does not read them from the frame itself. That is why the execution
     * signature lists two plain Node entries and createNode accepts no arguments.
     */
    @GeneratedBy(HashlibModuleBuiltins.CompareDigestNode.class)
    static final class CompareDigestNodeFactory implements NodeFactory<HashlibModuleBuiltins.CompareDigestNode> {

        /**
         * Stateless, so the single instance can be handed out to any number of callers.
         */
        private static final CompareDigestNodeFactory COMPARE_DIGEST_NODE_FACTORY_INSTANCE = new CompareDigestNodeFactory();

        private CompareDigestNodeFactory() {
        }

        @Override
        public Class<HashlibModuleBuiltins.CompareDigestNode> getNodeClass() {
            return HashlibModuleBuiltins.CompareDigestNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, matching the zero-argument create() below.
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public HashlibModuleBuiltins.CompareDigestNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException, because the
            // node takes its operands at execute time and not at construction.
            if (arguments.length == 0) {
                return CompareDigestNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<HashlibModuleBuiltins.CompareDigestNode> getInstance() {
            return COMPARE_DIGEST_NODE_FACTORY_INSTANCE;
        }

        /**
         * Marked NeverDefault because it always returns a new node. A caller may therefore use it
         * as a cached initializer without null checks.
         */
        @NeverDefault
        public static HashlibModuleBuiltins.CompareDigestNode create() {
            return new CompareDigestNodeGen();
        }

        /**
         * Has two specializations, chosen by whether both operands are strings. Bit 0x1 is
         * cmpStrings, taken when PGuards.isString holds for both operands; bit 0x2 is cmpBuffers,
         * taken for every other pair. Both bits can be set on one node, and execute always tests
         * the strings case first.
         */
        @GeneratedBy(HashlibModuleBuiltins.CompareDigestNode.class)
        static final class CompareDigestNodeGen extends HashlibModuleBuiltins.CompareDigestNode {

            /**
             * Layout of state_0_: bits 0-1 mark the two specializations, bits 2-9 belong to castA,
             * bits 10-17 to castB, and bit 18 to the strings raise node. Overlapping ranges would
             * let one inlined node overwrite another's state.
             */
            private static final InlineSupport.StateField STATE_0_CompareDigestNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The buffers raise node keeps its one bit in CmpBuffersData's own state field. It is
             * inlined into that data node, not into this node, so its bit and its field live
             * there.
             */
            private static final InlineSupport.StateField CMP_BUFFERS__COMPARE_DIGEST_NODE_CMP_BUFFERS_STATE_0_UPDATER = InlineSupport.StateField.create(CompareDigestNodeGen.CmpBuffersData.lookup_(), "cmpBuffers_state_0_");

            /**
             * Storage for castA consists of its eight state bits here and two Node fields on this
             * node. The StateField/ReferenceField pair hands the inlined cast the storage it would
             * otherwise own as a separate node.
             */
            private static final CastToTruffleStringNode INLINED_CMP_STRINGS_CAST_A_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                            STATE_0_CompareDigestNode_UPDATER.subUpdater(2, 8),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cmpStrings_castA__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cmpStrings_castA__field2_", Node.class)));

            private static final CastToTruffleStringNode INLINED_CMP_STRINGS_CAST_B_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                            STATE_0_CompareDigestNode_UPDATER.subUpdater(10, 8),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cmpStrings_castB__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cmpStrings_castB__field2_", Node.class)));

            /**
             * The strings raise node needs only one state bit and one field; it creates the real
             * raising node on first use.
             */
            private static final PRaiseNode.Lazy INLINED_CMP_STRINGS_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            STATE_0_CompareDigestNode_UPDATER.subUpdater(18, 1),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cmpStrings_raiseNode__field1_", Node.class)));

            private static final PRaiseNode.Lazy INLINED_CMP_BUFFERS_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            CMP_BUFFERS__COMPARE_DIGEST_NODE_CMP_BUFFERS_STATE_0_UPDATER.subUpdater(0, 1),
                            InlineSupport.ReferenceField.create(CompareDigestNodeGen.CmpBuffersData.lookup_(), "cmpBuffers_raiseNode__field1_", Node.class)));

            /**
             * CompilationFinal lets compiled code treat the current bits as constants. Any change
             * to them must follow transferToInterpreterAndInvalidate, as execute does before it
             * calls executeAndSpecialize.
             */
            @SuppressWarnings("unused") @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Cached TruffleString helpers for cmpStrings. Execute also requires both to be
             * non-null before it takes the fast path, so a set bit without its helpers still falls
             * back to specialization.
             */
            @Child private TruffleString.CopyToByteArrayNode cmpStrings_getByteArrayNode_;
            @Child private TruffleString.GetCodeRangeNode cmpStrings_getCodeRangeNode_;
            @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node cmpStrings_castA__field1_;
            @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node cmpStrings_castA__field2_;
            @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node cmpStrings_castB__field1_;
            @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node cmpStrings_castB__field2_;
            @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node cmpStrings_raiseNode__field1_;
            /**
             * Holds every cache used by cmpBuffers. It is assigned only after its fields are
             * filled and a fence is issued, so any reader that sees a non-null value also sees
             * complete contents.
             */
            @Child private CompareDigestNodeGen.CmpBuffersData cmpBuffers_cache;

            private CompareDigestNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // If neither of the two low bits is set, nothing has been specialized yet, and
                // control goes straight to the fallback below.
                if ((state_0 & 0x3) != 0 /* is-active cmpStrings(Object, Object, Node, CopyToByteArrayNode, GetCodeRangeNode, CastToTruffleStringNode, CastToTruffleStringNode, Lazy) || cmpBuffers(VirtualFrame, Object, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy) */) {
                    // Example: two str operands with state 0x1 run cmpStrings here. A str paired
                    // with a bytes object fails isString on the second operand and moves on to the
                    // buffers check.
                    if ((state_0 & 0x1) != 0 /* is-active cmpStrings(Object, Object, Node, CopyToByteArrayNode, GetCodeRangeNode, CastToTruffleStringNode, CastToTruffleStringNode, Lazy) */ && cmpStrings_getByteArrayNode_ != null && cmpStrings_getCodeRangeNode_ != null && PGuards.isString(arg0Value) && PGuards.isString(arg1Value)) {
                        Node cmpStrings_inliningTarget__ = this;
                        return HashlibModuleBuiltins.CompareDigestNode.cmpStrings(arg0Value, arg1Value, cmpStrings_inliningTarget__, cmpStrings_getByteArrayNode_, cmpStrings_getCodeRangeNode_, INLINED_CMP_STRINGS_CAST_A_, INLINED_CMP_STRINGS_CAST_B_, INLINED_CMP_STRINGS_RAISE_NODE_);
                    }
                    // The negated guard is the exact complement of the strings guard, so at most
                    // one of the two branches can match any given pair.
                    if ((state_0 & 0x2) != 0 /* is-active cmpBuffers(VirtualFrame, Object, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy) */ && cmpBuffers_cache != null && !(PGuards.isString(arg0Value) && PGuards.isString(arg1Value))) {
                        CmpBuffersData s1_ = cmpBuffers_cache;
                        // The data node itself is the inlining target, because the inlined raise
                        // node's state and field sit inside CmpBuffersData.
                        Node cmpBuffers_inliningTarget__ = s1_;
                        return HashlibModuleBuiltins.CompareDigestNode.cmpBuffers(frameValue, arg0Value, arg1Value, cmpBuffers_inliningTarget__, s1_.indirectCallData_, s1_.acquireLib_, s1_.accessLib_, INLINED_CMP_BUFFERS_RAISE_NODE_);
                    }
                }
                // Reached when no active specialization fits the operands. Compiled code is
                // invalidated first because specialization rewrites CompilationFinal state and
                // child fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Runs only in the interpreter. It re-reads the state, picks the first specialization
             * whose guard holds, installs its caches and sets its bit. It then calls the
             * specialization with the freshly created values instead of reading the fields again.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node cmpStrings_inliningTarget__ = null;
                if (PGuards.isString(arg0Value) && PGuards.isString(arg1Value)) {
                    cmpStrings_inliningTarget__ = this;
                    // insert adopts the new helper as a child of this node, so the helper has a
                    // parent and is compiled with the tree.
                    TruffleString.CopyToByteArrayNode cmpStrings_getByteArrayNode___ = insert((TruffleString.CopyToByteArrayNode.create()));
                    Objects.requireNonNull(cmpStrings_getByteArrayNode___, "Specialization 'cmpStrings(Object, Object, Node, CopyToByteArrayNode, GetCodeRangeNode, CastToTruffleStringNode, CastToTruffleStringNode, Lazy)' cache 'getByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence orders the helper's construction before the field write. Another
                    // thread running execute therefore never sees a partly built helper through
                    // this field.
                    VarHandle.storeStoreFence();
                    cmpStrings_getByteArrayNode_ = cmpStrings_getByteArrayNode___;
                    TruffleString.GetCodeRangeNode cmpStrings_getCodeRangeNode___ = insert((TruffleString.GetCodeRangeNode.create()));
                    Objects.requireNonNull(cmpStrings_getCodeRangeNode___, "Specialization 'cmpStrings(Object, Object, Node, CopyToByteArrayNode, GetCodeRangeNode, CastToTruffleStringNode, CastToTruffleStringNode, Lazy)' cache 'getCodeRangeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    cmpStrings_getCodeRangeNode_ = cmpStrings_getCodeRangeNode___;
                    // The state is written only after both caches are set, so the fast path's bit
                    // test and null checks see a consistent pair. Example: starting from 0x2, this
                    // yields 0x3, and getCost then reports POLYMORPHIC.
                    state_0 = state_0 | 0x1;
                    state_0_ = state_0;
                    return HashlibModuleBuiltins.CompareDigestNode.cmpStrings(arg0Value, arg1Value, cmpStrings_inliningTarget__, cmpStrings_getByteArrayNode___, cmpStrings_getCodeRangeNode___, INLINED_CMP_STRINGS_CAST_A_, INLINED_CMP_STRINGS_CAST_B_, INLINED_CMP_STRINGS_RAISE_NODE_);
                }

                // Every pair that is not two strings continues here to the buffers specialization.
                Node cmpBuffers_inliningTarget__ = null;
                if (PGuards.isString(arg0Value) && PGuards.isString(arg1Value)) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                }
                // A fresh data node is built and inserted for the buffers path. Its fields are
                // filled before the node is published into cmpBuffers_cache.
                CompareDigestNodeGen.CmpBuffersData s1_ = insert(new CompareDigestNodeGen.CmpBuffersData());
                cmpBuffers_inliningTarget__ = (s1_);
                // IndirectCallData is created for the data node, not for this node, so it is tied
                // to the node that passes itself as the inlining target to cmpBuffers.
                IndirectCallData cmpBuffers_indirectCallData__ = IndirectCallData.createFor(cmpBuffers_inliningTarget__);
                Objects.requireNonNull(cmpBuffers_indirectCallData__, "Specialization 'cmpBuffers(VirtualFrame, Object, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.indirectCallData_ = (cmpBuffers_indirectCallData__);
                // The acquire library caches up to three receiver types, while the access library
                // below caches only one. Beyond those limits both dispatch generically.
                PythonBufferAcquireLibrary cmpBuffers_acquireLib__ = s1_.insert(HashlibModuleBuiltinsFactory.PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(3));
                Objects.requireNonNull(cmpBuffers_acquireLib__, "Specialization 'cmpBuffers(VirtualFrame, Object, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy)' cache 'acquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.acquireLib_ = (cmpBuffers_acquireLib__);
                PythonBufferAccessLibrary cmpBuffers_accessLib__ = s1_.insert(HashlibModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(1));
                Objects.requireNonNull(cmpBuffers_accessLib__, "Specialization 'cmpBuffers(VirtualFrame, Object, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy)' cache 'accessLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.accessLib_ = (cmpBuffers_accessLib__);
                // One fence covers all three data fields before the data node becomes visible
                // through cmpBuffers_cache.
                VarHandle.storeStoreFence();
                cmpBuffers_cache = s1_;
                state_0 = state_0 | 0x2;
                state_0_ = state_0;
                return HashlibModuleBuiltins.CompareDigestNode.cmpBuffers(frameValue, arg0Value, arg1Value, cmpBuffers_inliningTarget__, cmpBuffers_indirectCallData__, cmpBuffers_acquireLib__, cmpBuffers_accessLib__, INLINED_CMP_BUFFERS_RAISE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // With no bits set the node reports UNINITIALIZED, with exactly one MONOMORPHIC,
                // and with both POLYMORPHIC.
                if ((state_0 & 0x3) == 0 /* is-uninitialized cmpStrings(Object, Object, Node, CopyToByteArrayNode, GetCodeRangeNode, CastToTruffleStringNode, CastToTruffleStringNode, Lazy) || cmpBuffers(VirtualFrame, Object, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit. For example, 0x2 gives 0x2 & 0x1 = 0,
                    // a single specialization, while 0x3 gives 0x3 & 0x2 = 0x2, so both are
                    // active.
                    if ((state_0 & 0x3 & (state_0 & 0x3) - 1) == 0 /* is-single-active cmpStrings(Object, Object, Node, CopyToByteArrayNode, GetCodeRangeNode, CastToTruffleStringNode, CastToTruffleStringNode, Lazy) || cmpBuffers(VirtualFrame, Object, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy) */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Groups the buffers caches so they are allocated only once that path is used.
             * DenyReplace stops the node from being replaced, and its cost NONE keeps it out of
             * the polymorphism count.
             */
            @GeneratedBy(HashlibModuleBuiltins.CompareDigestNode.class)
            @DenyReplace
            private static final class CmpBuffersData extends Node implements DSLSupport.SpecializationDataNode {

                @SuppressWarnings("unused") @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int cmpBuffers_state_0_;
                @CompilerDirectives.CompilationFinal IndirectCallData indirectCallData_;
                @Child PythonBufferAcquireLibrary acquireLib_;
                @Child PythonBufferAccessLibrary accessLib_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node cmpBuffers_raiseNode__field1_;

                CmpBuffersData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Supplies a lookup whose class is this data node, so StateField and
                 * ReferenceField resolve the named fields on CmpBuffersData rather than on the
                 * outer node.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }
    }

    /**
     * Factory for the four-operand HMAC digest node. The operands arrive as execute arguments,
     * hence four plain Node entries and a zero-argument create.
     */
    @GeneratedBy(HashlibModuleBuiltins.HmacDigestNode.class)
    static final class HmacDigestNodeFactory implements NodeFactory<HashlibModuleBuiltins.HmacDigestNode> {

        private static final HmacDigestNodeFactory HMAC_DIGEST_NODE_FACTORY_INSTANCE = new HmacDigestNodeFactory();

        private HmacDigestNodeFactory() {
        }

        @Override
        public Class<HashlibModuleBuiltins.HmacDigestNode> getNodeClass() {
            return HashlibModuleBuiltins.HmacDigestNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public HashlibModuleBuiltins.HmacDigestNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return HmacDigestNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<HashlibModuleBuiltins.HmacDigestNode> getInstance() {
            return HMAC_DIGEST_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static HashlibModuleBuiltins.HmacDigestNode create() {
            return new HmacDigestNodeGen();
        }

        /**
         * Has one specialization, hmacDigest, which requires the first operand to be a
         * PythonModule. It composes an HmacNewNode child and a DigestNode child and passes both,
         * along with the inlined raise node, to hmacDigest.
         */
        @GeneratedBy(HashlibModuleBuiltins.HmacDigestNode.class)
        static final class HmacDigestNodeGen extends HashlibModuleBuiltins.HmacDigestNode {

            private static final InlineSupport.StateField STATE_0_HmacDigestNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Bit 0 of state_0_ marks hmacDigest, and bit 1 is given to the inlined raise node.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            STATE_0_HmacDigestNode_UPDATER.subUpdater(1, 1),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

            @SuppressWarnings("unused") @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child private HashlibModuleBuiltins.HmacNewNode newNode_;
            @Child private DigestObjectBuiltins.DigestNode digestNode_;
            @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private HmacDigestNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                // After the bit and type test, both child caches are checked for null. The fast
                // path runs only when the module type matches and both children are in place.
                if ((state_0 & 0x1) != 0 /* is-active hmacDigest(VirtualFrame, PythonModule, Object, Object, Object, Node, HmacNewNode, DigestNode, Lazy) */ && arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    HashlibModuleBuiltins.HmacNewNode newNode__ = newNode_;
                    if (newNode__ != null) {
                        DigestObjectBuiltins.DigestNode digestNode__ = digestNode_;
                        if (digestNode__ != null) {
                            Node hmacDigest_inliningTarget__ = this;
                            return HashlibModuleBuiltins.HmacDigestNode.hmacDigest(frameValue, arg0Value_, arg1Value, arg2Value, arg3Value, hmacDigest_inliningTarget__, newNode__, digestNode__, INLINED_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                Node hmacDigest_inliningTarget__ = null;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    hmacDigest_inliningTarget__ = this;
                    // The HmacNewNode child comes from HmacNewNodeFactory.create and specializes
                    // on its own, independently of this node's state.
                    HashlibModuleBuiltins.HmacNewNode newNode__ = insert((HmacNewNodeFactory.create()));
                    Objects.requireNonNull(newNode__, "Specialization 'hmacDigest(VirtualFrame, PythonModule, Object, Object, Object, Node, HmacNewNode, DigestNode, Lazy)' cache 'newNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    newNode_ = newNode__;
                    // The digest child is created the same way, fenced and published before the
                    // state bit is set below.
                    DigestObjectBuiltins.DigestNode digestNode__ = insert((DigestObjectBuiltinsFactory.DigestNodeFactory.create()));
                    Objects.requireNonNull(digestNode__, "Specialization 'hmacDigest(VirtualFrame, PythonModule, Object, Object, Object, Node, HmacNewNode, DigestNode, Lazy)' cache 'digestNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    digestNode_ = digestNode__;
                    state_0 = state_0 | 0x1;
                    state_0_ = state_0;
                    return HashlibModuleBuiltins.HmacDigestNode.hmacDigest(frameValue, arg0Value_, arg1Value, arg2Value, arg3Value, hmacDigest_inliningTarget__, newNode__, digestNode__, INLINED_RAISE_NODE_);
                }
                // A first operand that is not a PythonModule ends here. The exception carries all
                // four values and null child nodes, because this node has no argument children.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // With only one specialization, the node is either uninitialized or monomorphic
                // and can never become polymorphic.
                if ((state_0 & 0x1) == 0 /* is-uninitialized hmacDigest(VirtualFrame, PythonModule, Object, Object, Object, Node, HmacNewNode, DigestNode, Lazy) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the four-operand HMAC constructor node. The operands are passed to execute, so
     * create takes no arguments.
     */
    @GeneratedBy(HashlibModuleBuiltins.HmacNewNode.class)
    static final class HmacNewNodeFactory implements NodeFactory<HashlibModuleBuiltins.HmacNewNode> {

        private static final HmacNewNodeFactory HMAC_NEW_NODE_FACTORY_INSTANCE = new HmacNewNodeFactory();

        private HmacNewNodeFactory() {
        }

        @Override
        public Class<HashlibModuleBuiltins.HmacNewNode> getNodeClass() {
            return HashlibModuleBuiltins.HmacNewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public HashlibModuleBuiltins.HmacNewNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return HmacNewNodeFactory.create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<HashlibModuleBuiltins.HmacNewNode> getInstance() {
            return HMAC_NEW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static HashlibModuleBuiltins.HmacNewNode create() {
            return new HmacNewNodeGen();
        }

        /**
         * Has three specializations for a PythonModule first operand, chosen by the fourth
         * operand. A PNone goes to hmacNewError (bit 0x1), any other non-string to
         * hmacNewFromFunction (0x2), and a string to hmacNew (0x4). The last two share four
         * helpers stored directly on this node.
         */
        @GeneratedBy(HashlibModuleBuiltins.HmacNewNode.class)
        static final class HmacNewNodeGen extends HashlibModuleBuiltins.HmacNewNode {

            private static final InlineSupport.StateField HMAC_NEW_FROM_FUNCTION__HMAC_NEW_NODE_HMAC_NEW_FROM_FUNCTION_STATE_0_UPDATER = InlineSupport.StateField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_state_0_");
            private static final InlineSupport.StateField HMAC_NEW__HMAC_NEW_NODE_HMAC_NEW_STATE_0_UPDATER = InlineSupport.StateField.create(HmacNewNodeGen.HmacNewData.lookup_(), "hmacNew_state_0_");

            /**
             * In hmacNewFromFunction's own state field, bits 0-7 are getItem, bits 8-15 castStr
             * and bit 16 raise. In hmacNew's field, bits 0-7 are castStr and bit 8 raise. The two
             * data nodes never share state bits.
             */
            private static final HashingStorageNodes.HashingStorageGetItem INLINED_HMAC_NEW_FROM_FUNCTION_GET_ITEM_NODE_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class,
                            HMAC_NEW_FROM_FUNCTION__HMAC_NEW_NODE_HMAC_NEW_FROM_FUNCTION_STATE_0_UPDATER.subUpdater(0, 8),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_getItemNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_getItemNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_getItemNode__field3_", Node.class),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_getItemNode__field4_", Node.class),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_getItemNode__field5_", Node.class)));

            private static final CastToTruffleStringNode INLINED_HMAC_NEW_FROM_FUNCTION_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                            HMAC_NEW_FROM_FUNCTION__HMAC_NEW_NODE_HMAC_NEW_FROM_FUNCTION_STATE_0_UPDATER.subUpdater(8, 8),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_castStr__field1_", Node.class),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_castStr__field2_", Node.class)));

            private static final PRaiseNode.Lazy INLINED_HMAC_NEW_FROM_FUNCTION_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            HMAC_NEW_FROM_FUNCTION__HMAC_NEW_NODE_HMAC_NEW_FROM_FUNCTION_STATE_0_UPDATER.subUpdater(16, 1),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewFromFunctionData.lookup_(), "hmacNewFromFunction_raiseNode__field1_", Node.class)));

            private static final CastToTruffleStringNode INLINED_HMAC_NEW_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                            HMAC_NEW__HMAC_NEW_NODE_HMAC_NEW_STATE_0_UPDATER.subUpdater(0, 8),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewData.lookup_(), "hmacNew_castStr__field1_", Node.class),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewData.lookup_(), "hmacNew_castStr__field2_", Node.class)));

            private static final PRaiseNode.Lazy INLINED_HMAC_NEW_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            HMAC_NEW__HMAC_NEW_NODE_HMAC_NEW_STATE_0_UPDATER.subUpdater(8, 1),
                            InlineSupport.ReferenceField.create(HmacNewNodeGen.HmacNewData.lookup_(), "hmacNew_raiseNode__field1_", Node.class)));

            /**
             * Holds only the three specialization bits. No inlined helper stores its state here,
             * unlike the data nodes' state fields.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Shared caches: whichever string-taking specialization runs first creates these, and
             * the other one reuses the same instances.
             */
            @Child private TruffleString.ConcatNode concatStr;
            @Child private PythonBufferAcquireLibrary acquireLib;
            @Child private PythonBufferAccessLibrary bufferLib;
            @Child private PythonObjectFactory factory;
            /**
             * Used only by hmacNewError, which takes a plain PRaiseNode rather than an inlined
             * lazy one.
             */
            @Child private PRaiseNode hmacNewError_raiseNode_;
            @Child private HmacNewNodeGen.HmacNewFromFunctionData hmacNewFromFunction_cache;
            @Child private HmacNewNodeGen.HmacNewData hmacNew_cache;

            private HmacNewNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                // Any nonzero state combined with a module operand enters the dispatch. The guards
                // below are then tried in the same order that executeAndSpecialize uses.
                if (state_0 != 0 /* is-active hmacNewError(PythonModule, Object, Object, PNone, PRaiseNode) || hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) || hmacNew(PythonModule, Object, Object, Object, Node, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */ && arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    // PNone is tested before the non-string guard, so once the 0x1 bit exists a
                    // PNone fourth operand reaches hmacNewError here.
                    if ((state_0 & 0x1) != 0 /* is-active hmacNewError(PythonModule, Object, Object, PNone, PRaiseNode) */ && arg3Value instanceof PNone) {
                        PNone arg3Value_ = (PNone) arg3Value;
                        PRaiseNode hmacNewError_raiseNode__ = hmacNewError_raiseNode_;
                        if (hmacNewError_raiseNode__ != null) {
                            return HashlibModuleBuiltins.HmacNewNode.hmacNewError(arg0Value_, arg1Value, arg2Value, arg3Value_, hmacNewError_raiseNode__);
                        }
                    }
                    if ((state_0 & 0x6) != 0 /* is-active hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) || hmacNew(PythonModule, Object, Object, Object, Node, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */) {
                        // This guard also requires every shared helper to be non-null, because
                        // those helpers are stored separately from the data node.
                        if ((state_0 & 0x2) != 0 /* is-active hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */ && hmacNewFromFunction_cache != null && concatStr != null && acquireLib != null && bufferLib != null && factory != null && !(PGuards.isString(arg3Value))) {
                            HmacNewNodeGen.HmacNewFromFunctionData s1_ = hmacNewFromFunction_cache;
                            Node hmacNewFromFunction_inliningTarget__ = s1_;
                            return HashlibModuleBuiltins.HmacNewNode.hmacNewFromFunction(frameValue, arg0Value_, arg1Value, arg2Value, arg3Value, hmacNewFromFunction_inliningTarget__, s1_.readNode_, INLINED_HMAC_NEW_FROM_FUNCTION_GET_ITEM_NODE_, INLINED_HMAC_NEW_FROM_FUNCTION_CAST_STR_, s1_.castJStr_, concatStr, acquireLib, bufferLib, factory, INLINED_HMAC_NEW_FROM_FUNCTION_RAISE_NODE_);
                        }
                        // The string case uses the same four shared helpers plus its own data
                        // node.
                        if ((state_0 & 0x4) != 0 /* is-active hmacNew(PythonModule, Object, Object, Object, Node, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy) */ && hmacNew_cache != null && concatStr != null && acquireLib != null && bufferLib != null && factory != null && PGuards.isString(arg3Value)) {
                            HmacNewNodeGen.HmacNewData s2_ = hmacNew_cache;
                            Node hmacNew_inliningTarget__ = s2_;
                            return HashlibModuleBuiltins.HmacNewNode.hmacNew(arg0Value_, arg1Value, arg2Value, arg3Value, hmacNew_inliningTarget__, INLINED_HMAC_NEW_CAST_STR_, s2_.castJStr_, concatStr, acquireLib, bufferLib, factory, INLINED_HMAC_NEW_RAISE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    // A PNone fourth operand is handled before the string test. During
                    // specialization, hmacNewFromFunction is therefore never set up for PNone.
                    if (arg3Value instanceof PNone) {
                        PNone arg3Value_ = (PNone) arg3Value;
                        PRaiseNode hmacNewError_raiseNode__ = insert((PRaiseNode.create()));
                        Objects.requireNonNull(hmacNewError_raiseNode__, "Specialization 'hmacNewError(PythonModule, Object, Object, PNone, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        hmacNewError_raiseNode_ = hmacNewError_raiseNode__;
                        state_0 = state_0 | 0x1;
                        state_0_ = state_0;
                        return HashlibModuleBuiltins.HmacNewNode.hmacNewError(arg0Value_, arg1Value, arg2Value, arg3Value_, hmacNewError_raiseNode__);
                    }

                    Node hmacNewFromFunction_inliningTarget__ = null;
                    if (!(PGuards.isString(arg3Value))) {
                        // The data node is created and inserted first, so newly created helpers
                        // can be adopted as its children.
                        HmacNewNodeGen.HmacNewFromFunctionData s1_ = insert(new HmacNewNodeGen.HmacNewFromFunctionData());
                        hmacNewFromFunction_inliningTarget__ = (s1_);
                        ReadAttributeFromDynamicObjectNode readNode__ = s1_.insert((ReadAttributeFromDynamicObjectNode.create()));
                        Objects.requireNonNull(readNode__, "Specialization 'hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s1_.readNode_ = (readNode__);
                        CastToJavaStringNode castJStr__ = s1_.insert((CastToJavaStringNodeGen.create()));
                        Objects.requireNonNull(castJStr__, "Specialization 'hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'castJStr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s1_.castJStr_ = (castJStr__);
                        // The shared helper is reused if the other specialization already made it;
                        // otherwise it is created as a child of this data node.
                        TruffleString.ConcatNode concatStr_shared_ = this.concatStr;
                        if (concatStr_shared_ == null) {
                            concatStr_shared_ = s1_.insert((TruffleString.ConcatNode.create()));
                            if (concatStr_shared_ == null) {
                                throw new IllegalStateException("Specialization 'hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' contains a shared cache with name 'concatStr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Only the first creator stores the helper, so both specializations keep
                        // pointing at a single instance.
                        if (this.concatStr == null) {
                            this.concatStr = concatStr_shared_;
                        }
                        PythonBufferAcquireLibrary acquireLib_shared_ = this.acquireLib;
                        if (acquireLib_shared_ == null) {
                            // Both buffer libraries on this node cache up to two receiver types
                            // each.
                            acquireLib_shared_ = s1_.insert(HashlibModuleBuiltinsFactory.PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(2));
                            if (acquireLib_shared_ == null) {
                                throw new IllegalStateException("Specialization 'hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' contains a shared cache with name 'acquireLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.acquireLib == null) {
                            this.acquireLib = acquireLib_shared_;
                        }
                        PythonBufferAccessLibrary bufferLib_shared_ = this.bufferLib;
                        if (bufferLib_shared_ == null) {
                            bufferLib_shared_ = s1_.insert(HashlibModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(2));
                            if (bufferLib_shared_ == null) {
                                throw new IllegalStateException("Specialization 'hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.bufferLib == null) {
                            this.bufferLib = bufferLib_shared_;
                        }
                        PythonObjectFactory factory_shared_ = this.factory;
                        if (factory_shared_ == null) {
                            factory_shared_ = s1_.insert((PythonObjectFactory.create()));
                            if (factory_shared_ == null) {
                                throw new IllegalStateException("Specialization 'hmacNewFromFunction(VirtualFrame, PythonModule, Object, Object, Object, Node, ReadAttributeFromDynamicObjectNode, HashingStorageGetItem, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            this.factory = factory_shared_;
                        }
                        // The fence publishes the data node and shared helpers before the cache
                        // field and state bit make them visible.
                        VarHandle.storeStoreFence();
                        hmacNewFromFunction_cache = s1_;
                        // Example: if hmacNewError has already set 0x1, this makes 0x3, and
                        // getCost turns POLYMORPHIC.
                        state_0 = state_0 | 0x2;
                        state_0_ = state_0;
                        return HashlibModuleBuiltins.HmacNewNode.hmacNewFromFunction(frameValue, arg0Value_, arg1Value, arg2Value, arg3Value, hmacNewFromFunction_inliningTarget__, readNode__, INLINED_HMAC_NEW_FROM_FUNCTION_GET_ITEM_NODE_, INLINED_HMAC_NEW_FROM_FUNCTION_CAST_STR_, castJStr__, concatStr_shared_, acquireLib_shared_, bufferLib_shared_, factory_shared_, INLINED_HMAC_NEW_FROM_FUNCTION_RAISE_NODE_);
                    }

                    Node hmacNew_inliningTarget__ = null;
                    if (PGuards.isString(arg3Value)) {
                        // The string path mirrors the one above but needs only the Java string
                        // cast in its data node, plus the same shared helpers.
                        HmacNewNodeGen.HmacNewData s2_ = insert(new HmacNewNodeGen.HmacNewData());
                        hmacNew_inliningTarget__ = (s2_);
                        CastToJavaStringNode castJStr__1 = s2_.insert((CastToJavaStringNodeGen.create()));
                        Objects.requireNonNull(castJStr__1, "Specialization 'hmacNew(PythonModule, Object, Object, Object, Node, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' cache 'castJStr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s2_.castJStr_ = (castJStr__1);
                        // If hmacNewFromFunction ran earlier, its concat node is picked up here
                        // rather than a second one being created.
                        TruffleString.ConcatNode concatStr_shared_1_ = this.concatStr;
                        if (concatStr_shared_1_ == null) {
                            concatStr_shared_1_ = s2_.insert((TruffleString.ConcatNode.create()));
                            if (concatStr_shared_1_ == null) {
                                throw new IllegalStateException("Specialization 'hmacNew(PythonModule, Object, Object, Object, Node, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' contains a shared cache with name 'concatStr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.concatStr == null) {
                            this.concatStr = concatStr_shared_1_;
                        }
                        PythonBufferAcquireLibrary acquireLib_shared_1_ = this.acquireLib;
                        if (acquireLib_shared_1_ == null) {
                            acquireLib_shared_1_ = s2_.insert(HashlibModuleBuiltinsFactory.PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(2));
                            if (acquireLib_shared_1_ == null) {
                                throw new IllegalStateException("Specialization 'hmacNew(PythonModule, Object, Object, Object, Node, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' contains a shared cache with name 'acquireLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.acquireLib == null) {
                            this.acquireLib = acquireLib_shared_1_;
                        }
                        PythonBufferAccessLibrary bufferLib_shared_1_ = this.bufferLib;
                        if (bufferLib_shared_1_ == null) {
                            bufferLib_shared_1_ = s2_.insert(HashlibModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(2));
                            if (bufferLib_shared_1_ == null) {
                                throw new IllegalStateException("Specialization 'hmacNew(PythonModule, Object, Object, Object, Node, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.bufferLib == null) {
                            this.bufferLib = bufferLib_shared_1_;
                        }
                        PythonObjectFactory factory_shared_1_ = this.factory;
                        if (factory_shared_1_ == null) {
                            factory_shared_1_ = s2_.insert((PythonObjectFactory.create()));
                            if (factory_shared_1_ == null) {
                                throw new IllegalStateException("Specialization 'hmacNew(PythonModule, Object, Object, Object, Node, CastToTruffleStringNode, CastToJavaStringNode, ConcatNode, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            this.factory = factory_shared_1_;
                        }
                        VarHandle.storeStoreFence();
                        hmacNew_cache = s2_;
                        // Example: with only this path used, the state is 0x4, a single bit, and
                        // the node reports MONOMORPHIC.
                        state_0 = state_0 | 0x4;
                        state_0_ = state_0;
                        return HashlibModuleBuiltins.HmacNewNode.hmacNew(arg0Value_, arg1Value, arg2Value, arg3Value, hmacNew_inliningTarget__, INLINED_HMAC_NEW_CAST_STR_, castJStr__1, concatStr_shared_1_, acquireLib_shared_1_, bufferLib_shared_1_, factory_shared_1_, INLINED_HMAC_NEW_RAISE_NODE_);
                    }

                }
                // Reached only when the first operand is not a PythonModule. For a module operand,
                // the three fourth-operand guards cover every value and one of them returns above.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // This applies the same single-bit test across all three bits. For example,
                    // 0x4 is monomorphic, while 0x6 gives 0x6 & 0x5 = 0x4, which is polymorphic.
                    if (((state_0 & (state_0 - 1)) == 0) /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Caches for the string path. castJStr_ is a plain child, while the cast and raise
             * nodes live in the unsafe-accessed fields described by the static inline targets.
             */
            @GeneratedBy(HashlibModuleBuiltins.HmacNewNode.class)
            @DenyReplace
            private static final class HmacNewData extends Node implements DSLSupport.SpecializationDataNode {

                @SuppressWarnings("unused") @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int hmacNew_state_0_;
                @Node.Child CastToJavaStringNode castJStr_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNew_castStr__field1_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNew_castStr__field2_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNew_raiseNode__field1_;

                HmacNewData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Caches for the non-string path, including five fields for the inlined storage-lookup
             * node and the attribute-read node that hmacNewFromFunction receives.
             */
            @GeneratedBy(HashlibModuleBuiltins.HmacNewNode.class)
            @DenyReplace
            private static final class HmacNewFromFunctionData extends Node implements DSLSupport.SpecializationDataNode {

                @SuppressWarnings("unused") @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int hmacNewFromFunction_state_0_;
                @Child ReadAttributeFromDynamicObjectNode readNode_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNewFromFunction_getItemNode__field1_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNewFromFunction_getItemNode__field2_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNewFromFunction_getItemNode__field3_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNewFromFunction_getItemNode__field4_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNewFromFunction_getItemNode__field5_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNewFromFunction_castStr__field1_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNewFromFunction_castStr__field2_;
                @Node.Child CastToJavaStringNode castJStr_;
                @SuppressWarnings("all") @Child @InlineSupport.UnsafeAccessedField private Node hmacNewFromFunction_raiseNode__field1_;

                HmacNewFromFunctionData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }
    }

    /**
     * Has no factory or frame-reading execute. It only supplies an inlined CreateDigestNode whose
     * state and caches live in fields of the host node passed as execute's Node argument.
     */
    @GeneratedBy(HashlibModuleBuiltins.CreateDigestNode.class)
    static final class CreateDigestNodeGen {

        /**
         * The annotation declares the storage a host must provide, in order: a two-bit state
         * slice, one Object reference, then four Node references. NewNodeGen supplies them as
         * createNode__field1_ through createNode__field5_.
         */
        @NeverDefault
        public static HashlibModuleBuiltins.CreateDigestNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class),
                        @InlineSupport.RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(HashlibModuleBuiltins.CreateDigestNode.class)
        @DenyReplace
        private static final class Inlined extends HashlibModuleBuiltins.CreateDigestNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<IndirectCallData> indirectCallData_;
            private final InlineSupport.ReferenceField<PythonObjectFactory> factory_;
            private final InlineSupport.ReferenceField<PythonBufferAcquireLibrary> acquireLib_;
            private final InlineSupport.ReferenceField<PythonBufferAccessLibrary> bufferLib_;
            private final InlineSupport.ReferenceField<Node> raise__field1_;
            private final PRaiseNode.Lazy raise_;

            private Inlined(InlineSupport.InlineTarget target) {
                super();
                assert target.getTargetClass().isAssignableFrom(HashlibModuleBuiltins.CreateDigestNode.class);
                // Slot 0 is the state slice and slots 1-5 are the references. The indices must
                // match the RequiredFields order, or the accessors will point at the wrong fields.
                this.state_0_ = target.getState(0, 2);
                this.indirectCallData_ = target.getReference(1, IndirectCallData.class);
                this.factory_ = target.getReference(2, PythonObjectFactory.class);
                this.acquireLib_ = target.getReference(3, PythonBufferAcquireLibrary.class);
                this.bufferLib_ = target.getReference(4, PythonBufferAccessLibrary.class);
                this.raise__field1_ = target.getReference(5, Node.class);
                // The raise node takes bit 1 of the slice, leaving bit 0 for doIt. In NewNodeGen
                // the slice starts at host bit 1, so doIt maps to host bit 1 and the raise node to
                // host bit 2.
                this.raise_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, state_0_.subUpdater(1, 1), raise__field1_));
            }

            @Override
            Object execute(VirtualFrame frameValue, Node arg0Value, PythonBuiltinClassType arg1Value, String arg2Value, String arg3Value, Object arg4Value) {
                // State and caches are read from arg0Value, the host node, and never from this
                // object.
                int state_0 = state_0_.get(arg0Value);
                if ((state_0 & 0x1) != 0 /* is-active doIt(VirtualFrame, Node, PythonBuiltinClassType, String, String, Object, IndirectCallData, PythonObjectFactory, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy) */) {
                    IndirectCallData indirectCallData__ = indirectCallData_.get(arg0Value);
                    if (indirectCallData__ != null) {
                        PythonObjectFactory factory__ = factory_.get(arg0Value);
                        if (factory__ != null) {
                            PythonBufferAcquireLibrary acquireLib__ = acquireLib_.get(arg0Value);
                            if (acquireLib__ != null) {
                                PythonBufferAccessLibrary bufferLib__ = bufferLib_.get(arg0Value);
                                if (bufferLib__ != null) {
                                    // The assertion checks that the host really owns the state and
                                    // field these accessors point at.
                                    assert (InlineSupport.validate(arg0Value, state_0_, raise__field1_));
                                    return HashlibModuleBuiltins.CreateDigestNode.doIt(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, indirectCallData__, factory__, acquireLib__, bufferLib__, raise_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Node arg0Value, PythonBuiltinClassType arg1Value, String arg2Value, String arg3Value, Object arg4Value) {
                int state_0 = state_0_.get(arg0Value);
                // Every cache is created against the host: IndirectCallData is created for it, and
                // each helper is inserted as its child and fenced before the field is set.
                IndirectCallData indirectCallData__ = IndirectCallData.createFor(arg0Value);
                Objects.requireNonNull(indirectCallData__, "Specialization 'doIt(VirtualFrame, Node, PythonBuiltinClassType, String, String, Object, IndirectCallData, PythonObjectFactory, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                indirectCallData_.set(arg0Value, indirectCallData__);
                PythonObjectFactory factory__ = arg0Value.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'doIt(VirtualFrame, Node, PythonBuiltinClassType, String, String, Object, IndirectCallData, PythonObjectFactory, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                factory_.set(arg0Value, factory__);
                // The two buffer libraries here cache up to two receiver types each.
                PythonBufferAcquireLibrary acquireLib__ = arg0Value.insert(HashlibModuleBuiltinsFactory.PYTHON_BUFFER_ACQUIRE_LIBRARY_.createDispatched(2));
                Objects.requireNonNull(acquireLib__, "Specialization 'doIt(VirtualFrame, Node, PythonBuiltinClassType, String, String, Object, IndirectCallData, PythonObjectFactory, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy)' cache 'acquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                acquireLib_.set(arg0Value, acquireLib__);
                PythonBufferAccessLibrary bufferLib__ = arg0Value.insert(HashlibModuleBuiltinsFactory.PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(2));
                Objects.requireNonNull(bufferLib__, "Specialization 'doIt(VirtualFrame, Node, PythonBuiltinClassType, String, String, Object, IndirectCallData, PythonObjectFactory, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                bufferLib_.set(arg0Value, bufferLib__);
                // The state bit is written last, after all four references, so the fast path's
                // null checks and bit test agree.
                state_0 = state_0 | 0x1;
                state_0_.set(arg0Value, state_0);
                assert (InlineSupport.validate(arg0Value, state_0_, raise__field1_));
                return HashlibModuleBuiltins.CreateDigestNode.doIt(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, indirectCallData__, factory__, acquireLib__, bufferLib__, raise_);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Factory for a node that reads its own three arguments. createNode accepts exactly one value,
     * a ReadArgumentNode[] or null, and passes it on to the node.
     */
    @GeneratedBy(HashlibModuleBuiltins.NewNode.class)
    static final class NewNodeFactory implements NodeFactory<HashlibModuleBuiltins.NewNode> {

        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        @Override
        public Class<HashlibModuleBuiltins.NewNode> getNodeClass() {
            return HashlibModuleBuiltins.NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature: a single array of argument-reading nodes.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public HashlibModuleBuiltins.NewNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return NewNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<HashlibModuleBuiltins.NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static HashlibModuleBuiltins.NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

        /**
         * Has one specialization, newDigest, which needs a TruffleString first argument and a
         * Boolean third; the second argument passes through untyped. Digest construction is
         * delegated to the inlined CreateDigestNode, and castStr_ converts the name.
         */
        @GeneratedBy(HashlibModuleBuiltins.NewNode.class)
        static final class NewNodeGen extends HashlibModuleBuiltins.NewNode {

            private static final InlineSupport.StateField STATE_0_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Bit 0 of state_0_ marks newDigest, and bits 1-2 are lent to the inlined create node.
             */
            private static final HashlibModuleBuiltins.CreateDigestNode INLINED_CREATE_NODE_ = CreateDigestNodeGen.inline(InlineSupport.InlineTarget.create(HashlibModuleBuiltins.CreateDigestNode.class,
                            STATE_0_NewNode_UPDATER.subUpdater(1, 2),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field1_", Object.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field3_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field4_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field5_", Node.class)));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Storage for the inlined create node: field1 holds the IndirectCallData, and fields
             * 2-5 hold the object factory, the two buffer libraries and the raise node.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object createNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node createNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node createNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node createNode__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node createNode__field5_;
            @Child private CastToJavaStringNode castStr_;

            private NewNodeGen(ReadArgumentNode[] arguments) {
                // An array shorter than three leaves the missing children null, and a null array
                // leaves all three null.
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                this.arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Arguments are evaluated once, before dispatch, and the values are passed to
                // executeAndSpecialize, so a fallback never reads them again.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if ((state_0 & 0x1) != 0 /* is-active newDigest(VirtualFrame, TruffleString, Object, boolean, Node, CreateDigestNode, CastToJavaStringNode) */ && arguments0Value_ instanceof TruffleString) {
                    TruffleString arguments0Value__ = (TruffleString) arguments0Value_;
                    if (arguments2Value_ instanceof Boolean) {
                        // Unboxes the Boolean, which the instanceof test above guarantees is
                        // non-null.
                        boolean arguments2Value__ = (boolean) arguments2Value_;
                        CastToJavaStringNode castStr__ = this.castStr_;
                        if (castStr__ != null) {
                            Node newDigest_inliningTarget__ = this;
                            return HashlibModuleBuiltins.NewNode.newDigest(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, newDigest_inliningTarget__, INLINED_CREATE_NODE_, castStr__);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state_0 = state_0_;
                Node newDigest_inliningTarget__ = null;
                if (arguments0Value instanceof TruffleString) {
                    TruffleString arguments0Value_ = (TruffleString) arguments0Value;
                    if (arguments2Value instanceof Boolean) {
                        boolean arguments2Value_ = (boolean) arguments2Value;
                        newDigest_inliningTarget__ = this;
                        CastToJavaStringNode castStr__ = insert((CastToJavaStringNodeGen.create()));
                        Objects.requireNonNull(castStr__, "Specialization 'newDigest(VirtualFrame, TruffleString, Object, boolean, Node, CreateDigestNode, CastToJavaStringNode)' cache 'castStr' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.castStr_ = castStr__;
                        state_0 = state_0 | 0x1;
                        state_0_ = state_0;
                        return HashlibModuleBuiltins.NewNode.newDigest(frameValue, arguments0Value_, arguments1Value, arguments2Value_, newDigest_inliningTarget__, INLINED_CREATE_NODE_, castStr__);
                    }
                }
                // The argument children are included so the exception can tie each bad value to
                // the node that read it.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0x1) == 0 /* is-uninitialized newDigest(VirtualFrame, TruffleString, Object, boolean, Node, CreateDigestNode, CastToJavaStringNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a builtin that reads no arguments, so its execution signature is empty, though
     * createNode still accepts one array.
     */
    @GeneratedBy(HashlibModuleBuiltins.GetFipsNode.class)
    static final class GetFipsNodeFactory implements NodeFactory<HashlibModuleBuiltins.GetFipsNode> {

        private static final GetFipsNodeFactory GET_FIPS_NODE_FACTORY_INSTANCE = new GetFipsNodeFactory();

        private GetFipsNodeFactory() {
        }

        @Override
        public Class<HashlibModuleBuiltins.GetFipsNode> getNodeClass() {
            return HashlibModuleBuiltins.GetFipsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public HashlibModuleBuiltins.GetFipsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return GetFipsNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<HashlibModuleBuiltins.GetFipsNode> getInstance() {
            return GET_FIPS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static HashlibModuleBuiltins.GetFipsNode create(ReadArgumentNode[] arguments) {
            return new GetFipsNodeGen(arguments);
        }

        /**
         * Has no state or caches. Execute calls getFips on every call, and the argument array
         * passed to the constructor is ignored.
         */
        @GeneratedBy(HashlibModuleBuiltins.GetFipsNode.class)
        static final class GetFipsNodeGen extends HashlibModuleBuiltins.GetFipsNode {

            private GetFipsNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                return HashlibModuleBuiltins.GetFipsNode.getFips();
            }

            @Override
            public NodeCost getCost() {
                // Always MONOMORPHIC, since there is nothing to specialize.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for a two-argument node that reads its own arguments from the frame.
     */
    @GeneratedBy(HashlibModuleBuiltins.HashNode.class)
    static final class HashNodeFactory implements NodeFactory<HashlibModuleBuiltins.HashNode> {

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        private HashNodeFactory() {
        }

        @Override
        public Class<HashlibModuleBuiltins.HashNode> getNodeClass() {
            return HashlibModuleBuiltins.HashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public HashlibModuleBuiltins.HashNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return HashNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<HashlibModuleBuiltins.HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static HashlibModuleBuiltins.HashNode create(ReadArgumentNode[] arguments) {
            return new HashNodeGen(arguments);
        }

        /**
         * Has one unconditional specialization. On first execution it creates a PRaiseNode and
         * sets bit 0b1; afterwards it always takes the fast path, passing both raw arguments to
         * HashNode.hash.
         */
        @GeneratedBy(HashlibModuleBuiltins.HashNode.class)
        static final class HashNodeGen extends HashlibModuleBuiltins.HashNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            private HashNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Both arguments are evaluated before the state check, so the fallback receives
                // values that have already been read.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state_0 != 0 /* is-active */) {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    // The null check covers a thread that sees the state bit before it sees the
                    // raise node.
                    if (raiseNode__ != null) {
                        return HashlibModuleBuiltins.HashNode.hash(arguments0Value_, arguments1Value_, raiseNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                PRaiseNode raiseNode__ = insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'hash(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                // Marks the single specialization active; there are no guards, so any arguments
                // reach hash.
                state_0_ = state_0 | 0b1 /* add-active hash(Object, Object, PRaiseNode) */;
                return HashlibModuleBuiltins.HashNode.hash(arguments0Value, arguments1Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Zero means never executed; once executed, the node is MONOMORPHIC for good.
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for a two-argument node, structured like the hash factory above.
     */
    @GeneratedBy(HashlibModuleBuiltins.HashXofNode.class)
    static final class HashXofNodeFactory implements NodeFactory<HashlibModuleBuiltins.HashXofNode> {

        private static final HashXofNodeFactory HASH_XOF_NODE_FACTORY_INSTANCE = new HashXofNodeFactory();

        private HashXofNodeFactory() {
        }

        @Override
        public Class<HashlibModuleBuiltins.HashXofNode> getNodeClass() {
            return HashlibModuleBuiltins.HashXofNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public HashlibModuleBuiltins.HashXofNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return HashXofNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<HashlibModuleBuiltins.HashXofNode> getInstance() {
            return HASH_XOF_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static HashlibModuleBuiltins.HashXofNode create(ReadArgumentNode[] arguments) {
            return new HashXofNodeGen(arguments);
        }

        /**
         * Same layout as HashNodeGen: one guard-free specialization that creates a raise node on
         * first use and forwards both arguments to HashXofNode.hash.
         */
        @GeneratedBy(HashlibModuleBuiltins.HashXofNode.class)
        static final class HashXofNodeGen extends HashlibModuleBuiltins.HashXofNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            private HashXofNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Both arguments are read once here and reused by the fallback.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state_0 != 0 /* is-active */) {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return HashlibModuleBuiltins.HashXofNode.hash(arguments0Value_, arguments1Value_, raiseNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                PRaiseNode raiseNode__ = insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'hash(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                // After this write, every later call takes the fast path as long as raiseNode_ is
                // visible.
                state_0_ = state_0 | 0b1 /* add-active hash(Object, Object, PRaiseNode) */;
                return HashlibModuleBuiltins.HashXofNode.hash(arguments0Value, arguments1Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for another two-argument frame-reading node, built the same way.
     */
    @GeneratedBy(HashlibModuleBuiltins.HmacNode.class)
    static final class HmacNodeFactory implements NodeFactory<HashlibModuleBuiltins.HmacNode> {

        private static final HmacNodeFactory HMAC_NODE_FACTORY_INSTANCE = new HmacNodeFactory();

        private HmacNodeFactory() {
        }

        @Override
        public Class<HashlibModuleBuiltins.HmacNode> getNodeClass() {
            return HashlibModuleBuiltins.HmacNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public HashlibModuleBuiltins.HmacNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return HmacNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<HashlibModuleBuiltins.HmacNode> getInstance() {
            return HMAC_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static HashlibModuleBuiltins.HmacNode create(ReadArgumentNode[] arguments) {
            return new HmacNodeGen(arguments);
        }

        /**
         * Same pattern again: one guard-free specialization that forwards both arguments and a
         * lazily created raise node to HmacNode.hash.
         */
        @GeneratedBy(HashlibModuleBuiltins.HmacNode.class)
        static final class HmacNodeGen extends HashlibModuleBuiltins.HmacNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            private HmacNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Arguments are evaluated before dispatch and handed to executeAndSpecialize, so
                // they are never evaluated twice.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state_0 != 0 /* is-active */) {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return HashlibModuleBuiltins.HmacNode.hash(arguments0Value_, arguments1Value_, raiseNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                PRaiseNode raiseNode__ = insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'hash(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                // Sets the only state bit; getCost then reports MONOMORPHIC from this point on.
                state_0_ = state_0 | 0b1 /* add-active hash(Object, Object, PRaiseNode) */;
                return HashlibModuleBuiltins.HmacNode.hash(arguments0Value, arguments1Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
    }
}
