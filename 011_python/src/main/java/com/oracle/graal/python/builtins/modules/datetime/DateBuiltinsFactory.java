/*
 * Turns each Python date operation into a node the runtime can create and run. getFactories hands
 * out one singleton factory per operation. Each factory checks its create arguments and builds a
 * node, and each node's execute method reads or receives its arguments and passes them to a static
 * method on the matching DateBuiltins class. Helper nodes such as GetDateValue or
 * PyUnicodeCheckNode are inlined: they have no object of their own but pack their state into bit
 * ranges of the host node's int state fields and keep their children in the host's Node fields.
 * Nodes that need a cached child create it on the first call, set a state bit once it is ready,
 * and take a specialize path whenever that bit is clear or the argument types no longer match.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.AddNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.CTimeNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.DayNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.FormatNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.FromIsoCalendarNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.FromIsoFormatNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.FromOrdinalNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.FromTimestampNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.HashNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.IsoCalendarNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.IsoFormatNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.IsoWeekDayNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.MonthNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.NewNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.ReduceNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.ReplaceNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.ReprNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.RichCmpNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.StrFTimeNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.StrNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.SubNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.TimeTupleNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.ToOrdinalNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.TodayNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.WeekDayNode;
import com.oracle.graal.python.builtins.modules.datetime.DateBuiltins.YearNode;
import com.oracle.graal.python.builtins.modules.datetime.DateNodes.NewUnsafeNode;
import com.oracle.graal.python.builtins.modules.datetime.DateNodesFactory.NewUnsafeNodeGen;
import com.oracle.graal.python.builtins.modules.datetime.TemporalValueNodes.GetDateValue;
import com.oracle.graal.python.builtins.modules.datetime.TemporalValueNodesFactory.GetDateValueNodeGen;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadByteNode;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.lib.PyDateCheckNode;
import com.oracle.graal.python.lib.PyDateCheckNodeGen;
import com.oracle.graal.python.lib.PyLongAsLongNode;
import com.oracle.graal.python.lib.PyLongAsLongNodeGen;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgs;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgsNodeGen;
import com.oracle.graal.python.lib.PyObjectHashNode;
import com.oracle.graal.python.lib.PyObjectHashNodeGen;
import com.oracle.graal.python.lib.PyObjectStrAsObjectNode;
import com.oracle.graal.python.lib.PyObjectStrAsObjectNodeGen;
import com.oracle.graal.python.lib.PyUnicodeCheckNode;
import com.oracle.graal.python.lib.PyUnicodeCheckNodeGen;
import com.oracle.graal.python.lib.RichCmpOp;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.IndirectCallData.BoundaryCallData;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.HostCompilerDirectives.InliningRoot;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.CopyToByteArrayNode;
import com.oracle.truffle.api.strings.TruffleString.SwitchEncodingNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.Objects;

/**
 * Groups one nested factory per date builtin. Every member is static, so the class keeps no state
 * of its own, and the nested classes share nothing but the inlined-node templates each declares
 * for itself.
 */
@GeneratedBy(DateBuiltins.class)
public final class DateBuiltinsFactory {

    /**
     * Returns the factories in a fixed order through List.of, so the list cannot be changed and
     * has no null entries. Each element is the singleton of its factory, so two calls give lists
     * that hold the same factory objects.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The list holds 26 entries, from NewNode through FormatNode. Several factories below are
        // package-private, but getFactories is in the same enclosing class, so it can reach their
        // getInstance methods and still expose them through the public NodeFactory type.
        return List.of(
                DateBuiltinsFactory.NewNodeFactory.getInstance(),
                DateBuiltinsFactory.ReprNodeFactory.getInstance(),
                DateBuiltinsFactory.StrNodeFactory.getInstance(),
                DateBuiltinsFactory.ReduceNodeFactory.getInstance(),
                DateBuiltinsFactory.RichCmpNodeFactory.getInstance(),
                DateBuiltinsFactory.HashNodeFactory.getInstance(),
                DateBuiltinsFactory.AddNodeFactory.getInstance(),
                DateBuiltinsFactory.SubNodeFactory.getInstance(),
                DateBuiltinsFactory.YearNodeFactory.getInstance(),
                DateBuiltinsFactory.MonthNodeFactory.getInstance(),
                DateBuiltinsFactory.DayNodeFactory.getInstance(),
                DateBuiltinsFactory.TodayNodeFactory.getInstance(),
                DateBuiltinsFactory.FromTimestampNodeFactory.getInstance(),
                DateBuiltinsFactory.FromIsoCalendarNodeFactory.getInstance(),
                DateBuiltinsFactory.FromIsoFormatNodeFactory.getInstance(),
                DateBuiltinsFactory.ReplaceNodeFactory.getInstance(),
                DateBuiltinsFactory.ToOrdinalNodeFactory.getInstance(),
                DateBuiltinsFactory.FromOrdinalNodeFactory.getInstance(),
                DateBuiltinsFactory.WeekDayNodeFactory.getInstance(),
                DateBuiltinsFactory.IsoWeekDayNodeFactory.getInstance(),
                DateBuiltinsFactory.IsoCalendarNodeFactory.getInstance(),
                DateBuiltinsFactory.IsoFormatNodeFactory.getInstance(),
                DateBuiltinsFactory.CTimeNodeFactory.getInstance(),
                DateBuiltinsFactory.TimeTupleNodeFactory.getInstance(),
                DateBuiltinsFactory.StrFTimeNodeFactory.getInstance(),
                DateBuiltinsFactory.FormatNodeFactory.getInstance()
                );
    }

    /**
     * Factory for the date constructor node, the first of five factories here whose node reads its
     * own arguments from the frame instead of having them passed to execute.
     */
    @GeneratedBy(DateBuiltins.NewNode.class)
    public static final class NewNodeFactory implements NodeFactory<NewNode> {

        /**
         * Created once when the class initialises. getInstance returns this object, so every
         * caller shares one factory.
         */
        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        /**
         * The private constructor leaves the static field as the only instance, so outside code
         * can get the factory only through getInstance.
         */
        private NewNodeFactory() {
        }

        @Override
        public Class<NewNode> getNodeClass() {
            return NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four ReadArgumentNode children, one per argument slot the node reads from the frame.
            // The order matches arguments0_ through arguments3_ in NewNodeGen.
            return List.of(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only create overload takes a single ReadArgumentNode array, so the outer list
            // has one entry that holds one parameter type.
            return List.of(
                    List.of(ReadArgumentNode[].class));
        }

        @Override
        public NewNode createNode(Object... arguments) {
            // Accepts exactly one argument, and only if it is null or a ReadArgumentNode array.
            // Any other count or type, for example two arrays or a String, falls through to the
            // IllegalArgumentException below.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        /**
         * NeverDefault records that create never returns null, so callers that cache its result
         * need no null checks.
         */
        @NeverDefault
        public static NewNode create(ReadArgumentNode[] arguments) {
            return new DateBuiltinsFactory.NewNodeFactory.NewNodeGen(arguments);
        }

        /**
         * Executable date constructor node. Its four argument children feed NewNode.newDate,
         * together with three lazily created cached children and five inlined helper nodes that
         * share state_0_.
         */
        @GeneratedBy(NewNode.class)
        public static final class NewNodeGen extends NewNode {

            /**
             * Handle on state_0_ through which the inlined helper nodes below read and write their
             * own bit ranges. Bit 0 stays with this node and marks that the cached children are
             * ready.
             */
            private static final InlineSupport.StateField STATE_0_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The inlined raise node gets one state bit, bit 1, directly above the node's own bit
             * 0.
             */
            private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, STATE_0_NewNode_UPDATER.subUpdater(1, 1)));
            /**
             * The unicode check gets bits 2 to 4 (offset 2, length 3) and one child slot,
             * unicodeCheckNode__field1_. The string passed here must match that field's name.
             */
            private static final PyUnicodeCheckNode INLINED_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class, STATE_0_NewNode_UPDATER.subUpdater(2, 3),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unicodeCheckNode__field1_", Node.class)));
            /**
             * The string cast gets bits 5 to 12 (offset 5, length 8) and four child slots. Its
             * range starts where the unicode check's range ends.
             */
            private static final CastToTruffleStringNode INLINED_CAST_TO_TRUFFLE_STRING_NODE_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_0_NewNode_UPDATER.subUpdater(5, 8),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field3_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castToTruffleStringNode__field4_", Node.class)));
            /**
             * NewUnsafeNode gets bits 13 to 18 (offset 13, length 6) and five child slots.
             * Together with bit 0, the helpers here use 19 of the 32 bits in state_0_.
             */
            private static final NewUnsafeNode INLINED_NEW_UNSAFE_NODE_ = NewUnsafeNodeGen.inline(InlineSupport.InlineTarget.create(NewUnsafeNode.class, STATE_0_NewNode_UPDATER.subUpdater(13, 6),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newUnsafeNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newUnsafeNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newUnsafeNode__field3_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newUnsafeNode__field4_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newUnsafeNode__field5_", Node.class)));
            /**
             * This inlined NewNode gets no state range and no child fields, so none of its state
             * is kept in this node.
             */
            private static final DateNodes.NewNode INLINED_NEW_NODE_ = DateNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(DateNodes.NewNode.class));

            /**
             * Argument readers filled from the constructor array by position. Each is called on
             * every execute, so a null slot cannot be executed.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Bit 0 is set once the three cached children below are created. The higher bits
             * belong to the inlined helpers. Because the field is CompilationFinal, compiled code
             * treats it as a constant, which is why every write to it comes after an invalidation.
             */
            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Stays null until the first specialization. It is read together with
             * switchEncodingNode_ and copyToByteArrayNode_, and all three must be non-null for the
             * fast path to run.
             */
            @Child private BytesNodes.ToBytesNode toBytesNode_;
            /**
             * The fields from here to the end of the list are written only by the inlined helpers,
             * through the reference-field handles created above, so renaming one without changing
             * its handle string would break the lookup when the class initialises.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node unicodeCheckNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node castToTruffleStringNode__field4_;
            @Child private SwitchEncodingNode switchEncodingNode_;
            @Child private CopyToByteArrayNode copyToByteArrayNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node newUnsafeNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node newUnsafeNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node newUnsafeNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node newUnsafeNode__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node newUnsafeNode__field5_;

            /**
             * Copies the array by position. A shorter array or a null array leaves the missing
             * slots null instead of failing here.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once so that the bit test below and the later call see the same
                // value.
                int state_0 = state_0_;
                // All four arguments are evaluated before any cache check, so the specialize path
                // gets values that are already read and never runs the argument children twice.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                {
                    BytesNodes.ToBytesNode toBytesNode__ = this.toBytesNode_;
                    // Both checks are needed: the bit says the specialization has happened, and
                    // the null checks guard each field read on its own, since the fields are
                    // published one at a time.
                    if ((state_0 & 0b1) != 0 && toBytesNode__ != null) {
                        SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode_;
                        if (switchEncodingNode__ != null) {
                            CopyToByteArrayNode copyToByteArrayNode__ = this.copyToByteArrayNode_;
                            if (copyToByteArrayNode__ != null) {
                                // The node passes itself as the inlining target because the
                                // inlined helpers keep their children in this node's fields and
                                // their bits in its state_0_.
                                Node inliningTarget__ = this;
                                return NewNode.newDate(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, inliningTarget__, INLINED_RAISE_NODE_, toBytesNode__, INLINED_UNICODE_CHECK_NODE_, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, switchEncodingNode__, copyToByteArrayNode__, INLINED_NEW_UNSAFE_NODE_, INLINED_NEW_NODE_);
                            }
                        }
                    }
                }
                // Leaves compiled code and discards it before any CompilationFinal field is
                // changed. Without this, compiled code could keep running on the old constant
                // state and skip the new caches.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            /**
             * Slow path. It creates the three cached children, publishes them, sets bit 0 and then
             * performs the same newDate call as the fast path.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // insert adopts the new node as a child of this node, so it gets a parent before
                // it is stored and run.
                BytesNodes.ToBytesNode toBytesNode__ = (ToBytesNode) this.insert(ToBytesNode.create());
                // Stops here with the cache-default message if the creator ever returns null,
                // instead of leaving a null field that would send every later call back to this
                // slow path.
                Objects.requireNonNull(toBytesNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The store-store fence orders the new child's construction before its publication
                // in the field. Another thread that reads the field then never sees a partly built
                // node.
                VarHandle.storeStoreFence();
                this.toBytesNode_ = toBytesNode__;
                SwitchEncodingNode switchEncodingNode__ = (SwitchEncodingNode) this.insert(SwitchEncodingNode.create());
                Objects.requireNonNull(switchEncodingNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.switchEncodingNode_ = switchEncodingNode__;
                CopyToByteArrayNode copyToByteArrayNode__ = (CopyToByteArrayNode) this.insert(CopyToByteArrayNode.create());
                Objects.requireNonNull(copyToByteArrayNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.copyToByteArrayNode_ = copyToByteArrayNode__;
                // Bit 0 is set only after all three fields are written, so a reader that sees the
                // bit also finds each field set. The null checks in execute cover the time between
                // those writes.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                // Uses the local copies instead of reading the fields again, so this first call
                // does not depend on what another thread may have stored in the meantime.
                return NewNode.newDate(arguments0Value, arguments1Value, arguments2Value, arguments3Value, inliningTarget__, INLINED_RAISE_NODE_, toBytesNode__, INLINED_UNICODE_CHECK_NODE_, INLINED_CAST_TO_TRUFFLE_STRING_NODE_, switchEncodingNode__, copyToByteArrayNode__, INLINED_NEW_UNSAFE_NODE_, INLINED_NEW_NODE_);
            }

        }
    }

    /**
     * Factory for the repr node. Its node gets its single argument passed in and keeps no state or
     * cache.
     */
    @GeneratedBy(DateBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        private ReprNodeFactory() {
        }

        @Override
        public Class<ReprNode> getNodeClass() {
            // Reports ReprNode as the node class, although create returns the ReprNodeGen
            // subclass.
            return ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One plain Node child for the single receiver argument. Unlike the frame-reading
            // factories, this one declares no ReadArgumentNode types.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single create overload that takes no parameters.
            return List.of(
                    List.of());
        }

        @Override
        public ReprNode createNode(Object... arguments) {
            // Any argument at all is rejected, since create takes none.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ReprNode create() {
            return new DateBuiltinsFactory.ReprNodeFactory.ReprNodeGen();
        }

        /**
         * Node that does no checking or caching: every call goes straight to ReprNode.repr.
         */
        @GeneratedBy(ReprNode.class)
        public static final class ReprNodeGen extends ReprNode {

            private ReprNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    // The node passes itself as inlining target, even though no inlined helpers
                    // are declared here, so repr can use it as the node context for its own work.
                    Node inliningTarget__ = this;
                    return ReprNode.repr(arg0Value, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the str node, built the same way as the repr factory: no create arguments and a
     * node without state.
     */
    @GeneratedBy(DateBuiltins.StrNode.class)
    public static final class StrNodeFactory implements NodeFactory<StrNode> {

        private static final StrNodeFactory STR_NODE_FACTORY_INSTANCE = new StrNodeFactory();

        private StrNodeFactory() {
        }

        @Override
        public Class<StrNode> getNodeClass() {
            return StrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child, for the receiver. The node takes the argument through execute instead of
            // reading the frame.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public StrNode createNode(Object... arguments) {
            // A zero-argument create, so any passed argument leads to IllegalArgumentException.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static StrNode create() {
            return new DateBuiltinsFactory.StrNodeFactory.StrNodeGen();
        }

        /**
         * Node that forwards every call to StrNode.str and keeps no state between calls.
         */
        @GeneratedBy(StrNode.class)
        public static final class StrNodeGen extends StrNode {

            private StrNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Node inliningTarget__ = this;
                    return StrNode.str(arg0Value, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the reduce node. That node reads the date's value and its class through two
     * inlined helpers.
     */
    @GeneratedBy(DateBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements NodeFactory<ReduceNode> {

        private static final ReduceNodeFactory REDUCE_NODE_FACTORY_INSTANCE = new ReduceNodeFactory();

        private ReduceNodeFactory() {
        }

        @Override
        public Class<ReduceNode> getNodeClass() {
            return ReduceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child for the receiver, the date being reduced.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public ReduceNode createNode(Object... arguments) {
            // No create arguments are accepted.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<ReduceNode> getInstance() {
            return REDUCE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ReduceNode create() {
            return new DateBuiltinsFactory.ReduceNodeFactory.ReduceNodeGen();
        }

        /**
         * Reduce node whose only state is the bit fields of its two inlined helpers. It has no bit
         * of its own and never needs a specialize path.
         */
        @GeneratedBy(ReduceNode.class)
        public static final class ReduceNodeGen extends ReduceNode {

            /**
             * Handle on state_0_ that the two inlined helpers share.
             */
            private static final InlineSupport.StateField STATE_0_ReduceNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * GetDateValue gets bits 0 to 13 (offset 0, length 14) and two child slots.
             */
            private static final GetDateValue INLINED_READ_DATE_VALUE_NODE_ = GetDateValueNodeGen.inline(InlineSupport.InlineTarget.create(GetDateValue.class, STATE_0_ReduceNode_UPDATER.subUpdater(0, 14),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDateValueNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDateValueNode__field2_", Node.class)));
            /**
             * GetClassNode gets bits 14 to 26 (offset 14, length 13), right after GetDateValue, so
             * 27 of the 32 bits in state_0_ are used.
             */
            private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_0_ReduceNode_UPDATER.subUpdater(14, 13),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field2_", Node.class)));

            /**
             * Holds only helper bits. This node never writes it directly.
             */
            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node readDateValueNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node readDateValueNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field2_;

            private ReduceNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Node inliningTarget__ = this;
                    // Looks up the language instance for this node on every call and passes it to
                    // reduce as a separate argument.
                    PythonLanguage language__ = PythonLanguage.get(this);
                    return ReduceNode.reduce(arg0Value, inliningTarget__, language__, INLINED_READ_DATE_VALUE_NODE_, INLINED_GET_CLASS_NODE_);
                }
            }

        }
    }

    /**
     * Package-private factory for the rich comparison node. getFactories can still return it
     * because it is a member of the same class.
     */
    @GeneratedBy(DateBuiltins.RichCmpNode.class)
    static final class RichCmpNodeFactory implements NodeFactory<RichCmpNode> {

        private static final RichCmpNodeFactory RICH_CMP_NODE_FACTORY_INSTANCE = new RichCmpNodeFactory();

        private RichCmpNodeFactory() {
        }

        @Override
        public Class<RichCmpNode> getNodeClass() {
            return RichCmpNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three children: the two operands and the comparison operator, which execute receives
            // as a RichCmpOp.
            return List.of(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Only the zero-argument create overload exists.
            return List.of(
                    List.of());
        }

        @Override
        public RichCmpNode createNode(Object... arguments) {
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        /**
         * Package-private, like the factory, so only code in this package can fetch the instance
         * directly.
         */
        static NodeFactory<RichCmpNode> getInstance() {
            return RICH_CMP_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static RichCmpNode create() {
            return new DateBuiltinsFactory.RichCmpNodeFactory.RichCmpNodeGen();
        }

        /**
         * Comparison node that checks the other operand with an inlined date check and reads date
         * values with an inlined GetDateValue, both kept in state_0_.
         */
        @GeneratedBy(RichCmpNode.class)
        static final class RichCmpNodeGen extends RichCmpNode {

            /**
             * Handle on state_0_ for the two inlined helpers.
             */
            private static final InlineSupport.StateField STATE_0_RichCmpNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The date check gets bits 0 to 13 (offset 0, length 14) and two child slots.
             */
            private static final PyDateCheckNode INLINED_DATE_CHECK_NODE_ = PyDateCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDateCheckNode.class, STATE_0_RichCmpNode_UPDATER.subUpdater(0, 14),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "dateCheckNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "dateCheckNode__field2_", Node.class)));
            /**
             * GetDateValue gets bits 14 to 27 (offset 14, length 14), so the two helpers together
             * use 28 bits.
             */
            private static final GetDateValue INLINED_READ_DATE_VALUE_NODE_ = GetDateValueNodeGen.inline(InlineSupport.InlineTarget.create(GetDateValue.class, STATE_0_RichCmpNode_UPDATER.subUpdater(14, 14),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDateValueNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDateValueNode__field2_", Node.class)));

            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node dateCheckNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node dateCheckNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node readDateValueNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node readDateValueNode__field2_;

            private RichCmpNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, RichCmpOp arg2Value) {
                {
                    Node inliningTarget__ = this;
                    return RichCmpNode.richCmp(arg0Value, arg1Value, arg2Value, inliningTarget__, INLINED_DATE_CHECK_NODE_, INLINED_READ_DATE_VALUE_NODE_);
                }
            }

        }
    }

    /**
     * Package-private factory for the hash node, whose execute method returns a primitive long.
     */
    @GeneratedBy(DateBuiltins.HashNode.class)
    static final class HashNodeFactory implements NodeFactory<HashNode> {

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        private HashNodeFactory() {
        }

        @Override
        public Class<HashNode> getNodeClass() {
            return HashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child for the receiver to hash.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public HashNode createNode(Object... arguments) {
            // Rejects create arguments, since there is only a zero-argument create.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        static NodeFactory<HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static HashNode create() {
            return new DateBuiltinsFactory.HashNodeFactory.HashNodeGen();
        }

        /**
         * Hash node that combines an inlined generic hash helper and an inlined GetDateValue, both
         * kept in state_0_.
         */
        @GeneratedBy(HashNode.class)
        static final class HashNodeGen extends HashNode {

            private static final InlineSupport.StateField STATE_0_HashNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The generic hash helper gets bits 0 to 6 (offset 0, length 7) and three child slots.
             */
            private static final PyObjectHashNode INLINED_HASH_NODE_ = PyObjectHashNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectHashNode.class, STATE_0_HashNode_UPDATER.subUpdater(0, 7),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode__field3_", Node.class)));
            /**
             * GetDateValue gets bits 7 to 20 (offset 7, length 14), so 21 bits of state_0_ are
             * used.
             */
            private static final GetDateValue INLINED_READ_DATE_VALUE_NODE_ = GetDateValueNodeGen.inline(InlineSupport.InlineTarget.create(GetDateValue.class, STATE_0_HashNode_UPDATER.subUpdater(7, 14),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDateValueNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDateValueNode__field2_", Node.class)));

            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node hashNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node hashNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node hashNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node readDateValueNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node readDateValueNode__field2_;

            private HashNodeGen() {
            }

            @Override
            @InliningRoot
            public long executeLong(VirtualFrame frameValue, Object arg0Value) {
                {
                    Node inliningTarget__ = this;
                    // The language instance is fetched on each call for HashNode.hash.
                    PythonLanguage language__ = PythonLanguage.get(this);
                    return HashNode.hash(frameValue, arg0Value, inliningTarget__, language__, INLINED_HASH_NODE_, INLINED_READ_DATE_VALUE_NODE_);
                }
            }

        }
    }

    /**
     * Package-private factory for the add node. That node needs a BoundaryCallData cache before
     * its first real call.
     */
    @GeneratedBy(DateBuiltins.AddNode.class)
    static final class AddNodeFactory implements NodeFactory<AddNode> {

        private static final AddNodeFactory ADD_NODE_FACTORY_INSTANCE = new AddNodeFactory();

        private AddNodeFactory() {
        }

        @Override
        public Class<AddNode> getNodeClass() {
            return AddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children, for the left and right operands of the addition.
            return List.of(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public AddNode createNode(Object... arguments) {
            // Any create argument is an error, since create takes none.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        static NodeFactory<AddNode> getInstance() {
            return ADD_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static AddNode create() {
            return new DateBuiltinsFactory.AddNodeFactory.AddNodeGen();
        }

        /**
         * Add node with one lazily created cache. Bit 0 of state_0_ records that boundaryCallData_
         * has been published.
         */
        @GeneratedBy(AddNode.class)
        static final class AddNodeGen extends AddNode {

            /**
             * Only bit 0 is used. No inlined helpers share this field.
             */
            @CompilationFinal private int state_0_;
            /**
             * Cache that AddNode.add receives with the frame. It is created with this node as its
             * owner on the first call.
             */
            @Child private BoundaryCallData boundaryCallData_;

            private AddNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                {
                    int state_0 = this.state_0_;
                    {
                        BoundaryCallData boundaryCallData__ = this.boundaryCallData_;
                        // The bit test alone is not enough: the field must also be non-null before
                        // its value can be handed to add.
                        if ((state_0 & 0b1) != 0 && boundaryCallData__ != null) {
                            Node inliningTarget__ = this;
                            return AddNode.add(frameValue, arg0Value, arg1Value, inliningTarget__, boundaryCallData__);
                        }
                    }
                }
                // Invalidates any compiled code before the CompilationFinal state changes in
                // executeAndSpecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Builds the cache, publishes it behind a fence, sets bit 0 and then performs the
             * addition with the same frame.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // createFor takes this node, tying the new cache to it, and insert then adopts the
                // cache as a child.
                BoundaryCallData boundaryCallData__ = (BoundaryCallData) this.insert(BoundaryCallData.createFor(this));
                Objects.requireNonNull(boundaryCallData__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The fence makes the cache's construction visible before the field write that
                // another thread may read.
                VarHandle.storeStoreFence();
                this.boundaryCallData_ = boundaryCallData__;
                // Bit 0 goes up only after the field is written, so a caller that sees the bit
                // finds the cache, apart from the null check that covers the gap.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return AddNode.add(frameValue, arg0Value, arg1Value, inliningTarget__, boundaryCallData__);
            }

        }
    }

    /**
     * Package-private factory for the subtract node, which uses the same lazy BoundaryCallData
     * pattern as add.
     */
    @GeneratedBy(DateBuiltins.SubNode.class)
    static final class SubNodeFactory implements NodeFactory<SubNode> {

        private static final SubNodeFactory SUB_NODE_FACTORY_INSTANCE = new SubNodeFactory();

        private SubNodeFactory() {
        }

        @Override
        public Class<SubNode> getNodeClass() {
            return SubNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Left and right operand children, in that order.
            return List.of(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public SubNode createNode(Object... arguments) {
            // No create arguments are accepted.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        static NodeFactory<SubNode> getInstance() {
            return SUB_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SubNode create() {
            return new DateBuiltinsFactory.SubNodeFactory.SubNodeGen();
        }

        /**
         * Subtract node. Bit 0 of state_0_ marks that boundaryCallData_ is ready, and no other
         * bits are used.
         */
        @GeneratedBy(SubNode.class)
        static final class SubNodeGen extends SubNode {

            /**
             * One-bit state. Zero means the cache has not been created yet.
             */
            @CompilationFinal private int state_0_;
            @Child private BoundaryCallData boundaryCallData_;

            private SubNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                {
                    int state_0 = this.state_0_;
                    {
                        BoundaryCallData boundaryCallData__ = this.boundaryCallData_;
                        // Requires both the bit and a non-null cache, since the field is written
                        // before the bit and read without locking.
                        if ((state_0 & 0b1) != 0 && boundaryCallData__ != null) {
                            Node inliningTarget__ = this;
                            return SubNode.sub(frameValue, arg0Value, arg1Value, inliningTarget__, boundaryCallData__);
                        }
                    }
                }
                // Falls back to the interpreter and invalidates compiled code before state_0_ is
                // changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // The new cache is owned by this node and inserted as its child before it is
                // published.
                BoundaryCallData boundaryCallData__ = (BoundaryCallData) this.insert(BoundaryCallData.createFor(this));
                Objects.requireNonNull(boundaryCallData__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.boundaryCallData_ = boundaryCallData__;
                // Setting bit 0 makes later calls take the fast path in execute.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return SubNode.sub(frameValue, arg0Value, arg1Value, inliningTarget__, boundaryCallData__);
            }

        }
    }

    /**
     * Package-private factory for the year accessor node. It has three specializations, one for
     * each kind of receiver.
     */
    @GeneratedBy(DateBuiltins.YearNode.class)
    static final class YearNodeFactory implements NodeFactory<YearNode> {

        private static final YearNodeFactory YEAR_NODE_FACTORY_INSTANCE = new YearNodeFactory();

        private YearNodeFactory() {
        }

        @Override
        public Class<YearNode> getNodeClass() {
            return YearNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child for the receiver whose year is read.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public YearNode createNode(Object... arguments) {
            // Rejects any create arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        static NodeFactory<YearNode> getInstance() {
            return YEAR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static YearNode create() {
            return new DateBuiltinsFactory.YearNodeFactory.YearNodeGen();
        }

        /**
         * Year accessor. It dispatches on the receiver type: PDate objects, native objects read
         * through a byte reader, and any other object read through GetDateValue.
         */
        @GeneratedBy(YearNode.class)
        static final class YearNodeGen extends YearNode {

            /**
             * Handle on getYear2_state_0_, which lives in the GetYear2Data node and not in this
             * node, so the generic case's helper state is allocated only when that case is used.
             */
            private static final InlineSupport.StateField GET_YEAR2_YEAR_NODE_GET_YEAR2_STATE_0_UPDATER = InlineSupport.StateField.create(GetYear2Data.lookup_(), "getYear2_state_0_");
            /**
             * GetDateValue for the generic case gets bits 0 to 13 of GetYear2Data's state and that
             * node's two child fields, looked up through GetYear2Data's own lookup.
             */
            private static final GetDateValue INLINED_GET_YEAR2_READ_DATE_VALUE_NODE_ = GetDateValueNodeGen.inline(InlineSupport.InlineTarget.create(GetDateValue.class, GET_YEAR2_YEAR_NODE_GET_YEAR2_STATE_0_UPDATER.subUpdater(0, 14),
                            InlineSupport.ReferenceField.create(GetYear2Data.lookup_(), "getYear2_readDateValueNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(GetYear2Data.lookup_(), "getYear2_readDateValueNode__field2_", Node.class)));

            /**
             * Three bits mark which specializations are active: 0b1 for PDate, 0b10 for native
             * objects and 0b100 for the generic case. They are added over time and never removed.
             */
            @CompilationFinal private int state_0_;
            /**
             * Byte reader for native receivers. It is created only when a native object first
             * arrives.
             */
            @Child private ReadByteNode getYear1_readNode_;
            /**
             * Holds the generic case's helper state and child fields. It stays null until a
             * receiver arrives that is neither a PDate nor a native object.
             */
            @Child private GetYear2Data getYear2_cache;

            private YearNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    int state_0 = this.state_0_;
                    // With no bit set, nothing is active yet, so all three checks are skipped and
                    // the node specializes at once.
                    if ((state_0 & 0b111) != 0 /* is-active */) {
                        // The PDate bit counts only when the receiver is really a PDate. If the
                        // bit is set but the receiver is something else, the checks go on.
                        if ((state_0 & 0b1) != 0 /* is-active getYear(PDate) */ && arg0Value instanceof PDate arg0Value_) {
                            return YearNode.getYear(arg0Value_);
                        }
                        // A native receiver also needs the reader field to be non-null, since the
                        // field is published before the bit.
                        if ((state_0 & 0b10) != 0 /* is-active getYear(PythonAbstractNativeObject, ReadByteNode) */ && arg0Value instanceof PythonAbstractNativeObject arg0Value1_) {
                            ReadByteNode readNode__ = this.getYear1_readNode_;
                            if (readNode__ != null) {
                                return YearNode.getYear(arg0Value1_, readNode__);
                            }
                        }
                        // The generic case accepts any object. Once bit 0b100 is set, a later
                        // PDate whose own bit was never set is handled here. For example, with
                        // state 0b100 a PDate fails the first test, skips the second and is read
                        // through GetDateValue.
                        if ((state_0 & 0b100) != 0 /* is-active getYear(Object, Node, GetDateValue) */) {
                            GetYear2Data s2_ = this.getYear2_cache;
                            if (s2_ != null) {
                                // The inlining target is the GetYear2Data node, because the
                                // inlined GetDateValue keeps its children in that node's fields,
                                // not in this one.
                                Node inliningTarget__ = s2_;
                                return YearNode.getYear(arg0Value, inliningTarget__, INLINED_GET_YEAR2_READ_DATE_VALUE_NODE_);
                            }
                        }
                    }
                }
                // Reached when no active specialization matched. The node leaves compiled code
                // before adding a new state bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Returns int and sets exactly one new bit. The first matching type wins: a PDate
             * never enables the native or generic case.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = this.state_0_;
                // A PDate needs no cached child, so only bit 0b1 is added before the plain
                // accessor runs.
                if (arg0Value instanceof PDate arg0Value_) {
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active getYear(PDate) */;
                    return YearNode.getYear(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject arg0Value1_) {
                    // Creates the byte reader, adopts it as a child and checks that it is non-null
                    // before publishing it.
                    ReadByteNode readNode__ = (ReadByteNode) this.insert(CStructAccessFactory.ReadByteNodeGen.create());
                    Objects.requireNonNull(readNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    // The fence comes before the field write, so the reader is fully built before
                    // other threads can see it.
                    VarHandle.storeStoreFence();
                    this.getYear1_readNode_ = readNode__;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active getYear(PythonAbstractNativeObject, ReadByteNode) */;
                    return YearNode.getYear(arg0Value1_, readNode__);
                }
                // Anything that is neither a PDate nor a native object ends here. This case never
                // throws for an unsupported type, because it accepts any object.
                Node inliningTarget__ = null;
                // Creates the per-specialization data node and inserts it as a child. Its fields
                // then hold the inlined GetDateValue's state and children.
                GetYear2Data s2_ = (GetYear2Data) this.insert(new GetYear2Data());
                inliningTarget__ = s2_;
                VarHandle.storeStoreFence();
                this.getYear2_cache = s2_;
                // Sets the generic bit after the cache is published, matching the order execute
                // relies on.
                this.state_0_ = state_0 = state_0 | 0b100 /* add-active getYear(Object, Node, GetDateValue) */;
                return YearNode.getYear(arg0Value, inliningTarget__, INLINED_GET_YEAR2_READ_DATE_VALUE_NODE_);
            }

            /**
             * Container node for the generic year case. DenyReplace keeps it from being replaced
             * in the tree, so the handles that point into its fields stay valid.
             */
            @GeneratedBy(YearNode.class)
            @DenyReplace
            private static final class GetYear2Data extends Node implements SpecializationDataNode {

                /**
                 * State bits for the inlined GetDateValue, 14 of them starting at bit 0, as set up
                 * above.
                 */
                @CompilationFinal @UnsafeAccessedField private int getYear2_state_0_;
                @Child @UnsafeAccessedField private Node getYear2_readDateValueNode__field1_;
                @Child @UnsafeAccessedField private Node getYear2_readDateValueNode__field2_;

                GetYear2Data() {
                }

                /**
                 * A lookup created inside this class can reach its private fields. The static
                 * handle set-up above goes through this lookup to bind to them.
                 */
                private static Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

        }
    }

    /**
     * Package-private factory for the month accessor. Its node is laid out the same way as the
     * year node.
     */
    @GeneratedBy(DateBuiltins.MonthNode.class)
    static final class MonthNodeFactory implements NodeFactory<MonthNode> {

        private static final MonthNodeFactory MONTH_NODE_FACTORY_INSTANCE = new MonthNodeFactory();

        private MonthNodeFactory() {
        }

        @Override
        public Class<MonthNode> getNodeClass() {
            return MonthNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One receiver child.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public MonthNode createNode(Object... arguments) {
            // Rejects create arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        static NodeFactory<MonthNode> getInstance() {
            return MONTH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static MonthNode create() {
            return new DateBuiltinsFactory.MonthNodeFactory.MonthNodeGen();
        }

        /**
         * Month accessor that handles PDate, native objects and any other object as separate
         * specializations, tracked by the three low bits of state_0_.
         */
        @GeneratedBy(MonthNode.class)
        static final class MonthNodeGen extends MonthNode {

            /**
             * Handle on the month data node's own state field, so the generic case's helper bits
             * stay out of this node's state_0_.
             */
            private static final InlineSupport.StateField GET_MONTH2_MONTH_NODE_GET_MONTH2_STATE_0_UPDATER = InlineSupport.StateField.create(GetMonth2Data.lookup_(), "getMonth2_state_0_");
            /**
             * GetDateValue for the generic month case gets bits 0 to 13 and two child fields, all
             * inside GetMonth2Data.
             */
            private static final GetDateValue INLINED_GET_MONTH2_READ_DATE_VALUE_NODE_ = GetDateValueNodeGen.inline(InlineSupport.InlineTarget.create(GetDateValue.class, GET_MONTH2_MONTH_NODE_GET_MONTH2_STATE_0_UPDATER.subUpdater(0, 14),
                            InlineSupport.ReferenceField.create(GetMonth2Data.lookup_(), "getMonth2_readDateValueNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(GetMonth2Data.lookup_(), "getMonth2_readDateValueNode__field2_", Node.class)));

            /**
             * 0b1 is PDate, 0b10 native, 0b100 generic. Bits are only ever added.
             */
            @CompilationFinal private int state_0_;
            /**
             * Native byte reader, created on the first native receiver.
             */
            @Child private ReadByteNode getMonth1_readNode_;
            /**
             * Generic-case data node, allocated only when a receiver of another kind shows up.
             */
            @Child private GetMonth2Data getMonth2_cache;

            private MonthNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    int state_0 = this.state_0_;
                    // A zero state means no specialization has run, so the node goes straight to
                    // the slow path.
                    if ((state_0 & 0b111) != 0 /* is-active */) {
                        if ((state_0 & 0b1) != 0 /* is-active getMonth(PDate) */ && arg0Value instanceof PDate arg0Value_) {
                            return MonthNode.getMonth(arg0Value_);
                        }
                        // Native receivers take this path only if the reader is both announced by
                        // the bit and actually present.
                        if ((state_0 & 0b10) != 0 /* is-active getMonth(PythonAbstractNativeObject, ReadByteNode) */ && arg0Value instanceof PythonAbstractNativeObject arg0Value1_) {
                            ReadByteNode readNode__ = this.getMonth1_readNode_;
                            if (readNode__ != null) {
                                return MonthNode.getMonth(arg0Value1_, readNode__);
                            }
                        }
                        // Once enabled, the generic case catches every receiver that reaches it,
                        // including types that have their own specialization but whose bit is not
                        // set.
                        if ((state_0 & 0b100) != 0 /* is-active getMonth(Object, Node, GetDateValue) */) {
                            GetMonth2Data s2_ = this.getMonth2_cache;
                            if (s2_ != null) {
                                Node inliningTarget__ = s2_;
                                return MonthNode.getMonth(arg0Value, inliningTarget__, INLINED_GET_MONTH2_READ_DATE_VALUE_NODE_);
                            }
                        }
                    }
                }
                // Changes the compiled state, so compiled code is invalidated first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Picks the first matching case, turns on its bit, creates any cache it needs and
             * returns the month as int.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = this.state_0_;
                if (arg0Value instanceof PDate arg0Value_) {
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active getMonth(PDate) */;
                    return MonthNode.getMonth(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject arg0Value1_) {
                    // Byte reader for native receivers, adopted as a child and checked to be
                    // non-null.
                    ReadByteNode readNode__ = (ReadByteNode) this.insert(CStructAccessFactory.ReadByteNodeGen.create());
                    Objects.requireNonNull(readNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.getMonth1_readNode_ = readNode__;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active getMonth(PythonAbstractNativeObject, ReadByteNode) */;
                    return MonthNode.getMonth(arg0Value1_, readNode__);
                }
                Node inliningTarget__ = null;
                // Creates and adopts the data node that holds the generic case's inlined state.
                GetMonth2Data s2_ = (GetMonth2Data) this.insert(new GetMonth2Data());
                inliningTarget__ = s2_;
                VarHandle.storeStoreFence();
                this.getMonth2_cache = s2_;
                // The generic bit is set last, after the data node is visible in getMonth2_cache.
                this.state_0_ = state_0 = state_0 | 0b100 /* add-active getMonth(Object, Node, GetDateValue) */;
                return MonthNode.getMonth(arg0Value, inliningTarget__, INLINED_GET_MONTH2_READ_DATE_VALUE_NODE_);
            }

            /**
             * Container for the generic month case. DenyReplace keeps it in place in the tree so
             * the field handles into it stay valid.
             */
            @GeneratedBy(MonthNode.class)
            @DenyReplace
            private static final class GetMonth2Data extends Node implements SpecializationDataNode {

                /**
                 * Fourteen bits used by the inlined GetDateValue.
                 */
                @CompilationFinal @UnsafeAccessedField private int getMonth2_state_0_;
                @Child @UnsafeAccessedField private Node getMonth2_readDateValueNode__field1_;
                @Child @UnsafeAccessedField private Node getMonth2_readDateValueNode__field2_;

                GetMonth2Data() {
                }

                /**
                 * Gives the static handle set-up access to this class's private fields.
                 */
                private static Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

        }
    }

    /**
     * Package-private factory for the day accessor. The node is structured like the year and month
     * accessors.
     */
    @GeneratedBy(DateBuiltins.DayNode.class)
    static final class DayNodeFactory implements NodeFactory<DayNode> {

        private static final DayNodeFactory DAY_NODE_FACTORY_INSTANCE = new DayNodeFactory();

        private DayNodeFactory() {
        }

        @Override
        public Class<DayNode> getNodeClass() {
            return DayNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Single receiver child.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public DayNode createNode(Object... arguments) {
            // Only the zero-argument create is supported.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        static NodeFactory<DayNode> getInstance() {
            return DAY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static DayNode create() {
            return new DateBuiltinsFactory.DayNodeFactory.DayNodeGen();
        }

        /**
         * Day accessor with PDate, native and generic specializations, selected by the three low
         * bits of state_0_.
         */
        @GeneratedBy(DayNode.class)
        static final class DayNodeGen extends DayNode {

            /**
             * The generic case's state lives in GetDay2Data, so this handle points at that node's
             * field.
             */
            private static final InlineSupport.StateField GET_DAY2_DAY_NODE_GET_DAY2_STATE_0_UPDATER = InlineSupport.StateField.create(GetDay2Data.lookup_(), "getDay2_state_0_");
            /**
             * GetDateValue for the generic day case, with bits 0 to 13 and two child fields in
             * GetDay2Data.
             */
            private static final GetDateValue INLINED_GET_DAY2_READ_DATE_VALUE_NODE_ = GetDateValueNodeGen.inline(InlineSupport.InlineTarget.create(GetDateValue.class, GET_DAY2_DAY_NODE_GET_DAY2_STATE_0_UPDATER.subUpdater(0, 14),
                            InlineSupport.ReferenceField.create(GetDay2Data.lookup_(), "getDay2_readDateValueNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(GetDay2Data.lookup_(), "getDay2_readDateValueNode__field2_", Node.class)));

            /**
             * 0b1 PDate, 0b10 native, 0b100 generic, combined by OR as new receiver kinds appear.
             */
            @CompilationFinal private int state_0_;
            /**
             * Reader for native receivers, null until the first one arrives.
             */
            @Child private ReadByteNode getDay1_readNode_;
            /**
             * Generic-case data node, created only for receivers that are neither PDate nor
             * native.
             */
            @Child private GetDay2Data getDay2_cache;

            private DayNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    int state_0 = this.state_0_;
                    // With no bit set, it skips the checks and specializes at once.
                    if ((state_0 & 0b111) != 0 /* is-active */) {
                        if ((state_0 & 0b1) != 0 /* is-active getDay(PDate) */ && arg0Value instanceof PDate arg0Value_) {
                            return DayNode.getDay(arg0Value_);
                        }
                        // The native case needs its bit, a native receiver and a non-null reader.
                        if ((state_0 & 0b10) != 0 /* is-active getDay(PythonAbstractNativeObject, ReadByteNode) */ && arg0Value instanceof PythonAbstractNativeObject arg0Value1_) {
                            ReadByteNode readNode__ = this.getDay1_readNode_;
                            if (readNode__ != null) {
                                return DayNode.getDay(arg0Value1_, readNode__);
                            }
                        }
                        // The generic case accepts any receiver once its bit is set, so it also
                        // covers PDate or native receivers whose own bit is clear.
                        if ((state_0 & 0b100) != 0 /* is-active getDay(Object, Node, GetDateValue) */) {
                            GetDay2Data s2_ = this.getDay2_cache;
                            if (s2_ != null) {
                                Node inliningTarget__ = s2_;
                                return DayNode.getDay(arg0Value, inliningTarget__, INLINED_GET_DAY2_READ_DATE_VALUE_NODE_);
                            }
                        }
                    }
                }
                // Invalidates compiled code before state_0_ is widened.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Enables the first case that matches the receiver and returns the day as int, which
             * execute boxes into its Object result.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = this.state_0_;
                if (arg0Value instanceof PDate arg0Value_) {
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active getDay(PDate) */;
                    return DayNode.getDay(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject arg0Value1_) {
                    // Creates the native reader, adopts it and rejects a null result.
                    ReadByteNode readNode__ = (ReadByteNode) this.insert(CStructAccessFactory.ReadByteNodeGen.create());
                    Objects.requireNonNull(readNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.getDay1_readNode_ = readNode__;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active getDay(PythonAbstractNativeObject, ReadByteNode) */;
                    return DayNode.getDay(arg0Value1_, readNode__);
                }
                Node inliningTarget__ = null;
                // Adopts a new data node for the generic case's inlined helper.
                GetDay2Data s2_ = (GetDay2Data) this.insert(new GetDay2Data());
                inliningTarget__ = s2_;
                VarHandle.storeStoreFence();
                this.getDay2_cache = s2_;
                // Sets the generic bit only after getDay2_cache is published.
                this.state_0_ = state_0 = state_0 | 0b100 /* add-active getDay(Object, Node, GetDateValue) */;
                return DayNode.getDay(arg0Value, inliningTarget__, INLINED_GET_DAY2_READ_DATE_VALUE_NODE_);
            }

            /**
             * Generic day case container. DenyReplace keeps it in place so the static handles into
             * it stay valid.
             */
            @GeneratedBy(DayNode.class)
            @DenyReplace
            private static final class GetDay2Data extends Node implements SpecializationDataNode {

                /**
                 * Fourteen GetDateValue bits, as set up above.
                 */
                @CompilationFinal @UnsafeAccessedField private int getDay2_state_0_;
                @Child @UnsafeAccessedField private Node getDay2_readDateValueNode__field1_;
                @Child @UnsafeAccessedField private Node getDay2_readDateValueNode__field2_;

                GetDay2Data() {
                }

                /**
                 * Lookup with access to this class's private fields, for the static handle set-up.
                 */
                private static Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

        }
    }

    /**
     * Factory for the today node, which reads one argument from the frame and needs a
     * BoundaryCallData cache.
     */
    @GeneratedBy(DateBuiltins.TodayNode.class)
    public static final class TodayNodeFactory implements NodeFactory<TodayNode> {

        private static final TodayNodeFactory TODAY_NODE_FACTORY_INSTANCE = new TodayNodeFactory();

        private TodayNodeFactory() {
        }

        @Override
        public Class<TodayNode> getNodeClass() {
            return TodayNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One ReadArgumentNode child, for the single argument slot.
            return List.of(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only create overload takes a ReadArgumentNode array.
            return List.of(
                    List.of(ReadArgumentNode[].class));
        }

        @Override
        public TodayNode createNode(Object... arguments) {
            // Needs exactly one argument that is a ReadArgumentNode array or null. Anything else
            // is rejected.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<TodayNode> getInstance() {
            return TODAY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static TodayNode create(ReadArgumentNode[] arguments) {
            return new DateBuiltinsFactory.TodayNodeFactory.TodayNodeGen(arguments);
        }

        /**
         * Today node: reads its argument, makes sure its cache exists and calls TodayNode.today
         * with the frame.
         */
        @GeneratedBy(TodayNode.class)
        public static final class TodayNodeGen extends TodayNode {

            /**
             * Takes element 0 of the constructor array, or null if the array is null or empty.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0 marks that boundaryCallData_ has been created.
             */
            @CompilationFinal private int state_0_;
            @Child private BoundaryCallData boundaryCallData_;

            /**
             * Ignores any array elements after the first.
             */
            private TodayNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                {
                    BoundaryCallData boundaryCallData__ = this.boundaryCallData_;
                    // Takes the fast path only when both the bit and the field show the cache is
                    // ready.
                    if ((state_0 & 0b1) != 0 && boundaryCallData__ != null) {
                        Node inliningTarget__ = this;
                        return TodayNode.today(frameValue, arguments0Value_, inliningTarget__, boundaryCallData__);
                    }
                }
                // First call or unfinished cache: invalidate and create it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // The new cache is bound to this node by createFor and adopted by insert before it
                // is published.
                BoundaryCallData boundaryCallData__ = (BoundaryCallData) this.insert(BoundaryCallData.createFor(this));
                Objects.requireNonNull(boundaryCallData__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.boundaryCallData_ = boundaryCallData__;
                // Bit 0 is set after the fenced field write, so later calls can use the cached
                // path.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return TodayNode.today(frameValue, arguments0Value, inliningTarget__, boundaryCallData__);
            }

        }
    }

    /**
     * Factory for the timestamp conversion node, whose two operands are passed to execute.
     */
    @GeneratedBy(DateBuiltins.FromTimestampNode.class)
    public static final class FromTimestampNodeFactory implements NodeFactory<FromTimestampNode> {

        private static final FromTimestampNodeFactory FROM_TIMESTAMP_NODE_FACTORY_INSTANCE = new FromTimestampNodeFactory();

        private FromTimestampNodeFactory() {
        }

        @Override
        public Class<FromTimestampNode> getNodeClass() {
            return FromTimestampNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children, for the two values passed to execute.
            return List.of(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public FromTimestampNode createNode(Object... arguments) {
            // No create arguments are allowed.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<FromTimestampNode> getInstance() {
            return FROM_TIMESTAMP_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static FromTimestampNode create() {
            return new DateBuiltinsFactory.FromTimestampNodeFactory.FromTimestampNodeGen();
        }

        /**
         * Node without state or cache that hands both values to FromTimestampNode.fromTimestamp.
         */
        @GeneratedBy(FromTimestampNode.class)
        public static final class FromTimestampNodeGen extends FromTimestampNode {

            private FromTimestampNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                {
                    Node inliningTarget__ = this;
                    return FromTimestampNode.fromTimestamp(arg0Value, arg1Value, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the ISO calendar constructor node. Its node reads four frame arguments and
     * requires the last three to be Long boxes.
     */
    @GeneratedBy(DateBuiltins.FromIsoCalendarNode.class)
    public static final class FromIsoCalendarNodeFactory implements NodeFactory<FromIsoCalendarNode> {

        private static final FromIsoCalendarNodeFactory FROM_ISO_CALENDAR_NODE_FACTORY_INSTANCE = new FromIsoCalendarNodeFactory();

        private FromIsoCalendarNodeFactory() {
        }

        @Override
        public Class<FromIsoCalendarNode> getNodeClass() {
            return FromIsoCalendarNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four ReadArgumentNode children, one per argument slot.
            return List.of(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The single create overload takes the argument reader array.
            return List.of(
                    List.of(ReadArgumentNode[].class));
        }

        @Override
        public FromIsoCalendarNode createNode(Object... arguments) {
            // Accepts one argument that is a reader array or null, and rejects everything else.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FromIsoCalendarNode> getInstance() {
            return FROM_ISO_CALENDAR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static FromIsoCalendarNode create(ReadArgumentNode[] arguments) {
            return new DateBuiltinsFactory.FromIsoCalendarNodeFactory.FromIsoCalendarNodeGen(arguments);
        }

        /**
         * Node that calls fromIsoCalendar with the last three arguments unboxed to long, after
         * making sure its BoundaryCallData cache exists.
         */
        @GeneratedBy(FromIsoCalendarNode.class)
        public static final class FromIsoCalendarNodeGen extends FromIsoCalendarNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Bit 0 marks that the single long-argument specialization is active and its cache is
             * published.
             */
            @CompilationFinal private int state_0_;
            @Child private BoundaryCallData boundaryCallData_;

            /**
             * A non-null array goes through the inherited createCasts first, so the slots hold
             * whatever readers createCasts returns, not necessarily the original elements.
             */
            private FromIsoCalendarNodeGen(ReadArgumentNode[] arguments) {
                // A null array skips createCasts and leaves all four slots null.
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                this.arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
                this.arguments3_ = arguments_ != null && 3 < arguments_.length ? arguments_[3] : null;
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                // Any state bit counts as active, since only one specialization exists. The first
                // argument is passed on as an untyped Object.
                if (state_0 != 0 /* is-active fromIsoCalendar(Object, long, long, long) */
                                && arguments1Value_ instanceof Long) {
                    // Unboxes each Long as soon as it passes its check. A failed check at any
                    // position drops to the slow path.
                    long arguments1Value__ = (long) arguments1Value_;
                    if (arguments2Value_ instanceof Long) {
                        long arguments2Value__ = (long) arguments2Value_;
                        if (arguments3Value_ instanceof Long) {
                            long arguments3Value__ = (long) arguments3Value_;
                            {
                                BoundaryCallData boundaryCallData__ = this.boundaryCallData_;
                                // Even with the bit set, the cache is read again and checked,
                                // since it was published separately.
                                if (boundaryCallData__ != null) {
                                    Node inliningTarget__ = this;
                                    return FromIsoCalendarNode.fromIsoCalendar(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, inliningTarget__, boundaryCallData__);
                                }
                            }
                        }
                    }
                }
                // Reached on the first call or when any of arguments 1 to 3 is not a Long.
                // Compiled code is invalidated before the types are rechecked.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            /**
             * Checks the types again. If all three are Long, it creates and publishes the cache,
             * sets bit 0 and calls fromIsoCalendar. Otherwise it throws.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                // The same three Long checks as the fast path. For example, if arguments 1 and 2
                // are Long boxes but argument 3 is an Integer box, no branch returns and control
                // reaches the exception.
                if (arguments1Value instanceof Long) {
                    long arguments1Value_ = (long) arguments1Value;
                    if (arguments2Value instanceof Long) {
                        long arguments2Value_ = (long) arguments2Value;
                        if (arguments3Value instanceof Long) {
                            long arguments3Value_ = (long) arguments3Value;
                            inliningTarget__ = this;
                            // Creates the cache for this node, adopts it and publishes it behind a
                            // fence before setting bit 0.
                            BoundaryCallData boundaryCallData__ = (BoundaryCallData) this.insert(BoundaryCallData.createFor(this));
                            Objects.requireNonNull(boundaryCallData__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                            VarHandle.storeStoreFence();
                            this.boundaryCallData_ = boundaryCallData__;
                            state_0 = state_0 | 0b1;
                            state_0_ = state_0;
                            return FromIsoCalendarNode.fromIsoCalendar(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, inliningTarget__, boundaryCallData__);
                        }
                    }
                }
                // The exception names the four argument readers and the four values, so the error
                // shows which inputs failed the Long checks.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

        }
    }

    /**
     * Factory for the ISO format parsing node, which reads two frame arguments.
     */
    @GeneratedBy(DateBuiltins.FromIsoFormatNode.class)
    public static final class FromIsoFormatNodeFactory implements NodeFactory<FromIsoFormatNode> {

        private static final FromIsoFormatNodeFactory FROM_ISO_FORMAT_NODE_FACTORY_INSTANCE = new FromIsoFormatNodeFactory();

        private FromIsoFormatNodeFactory() {
        }

        @Override
        public Class<FromIsoFormatNode> getNodeClass() {
            return FromIsoFormatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two argument readers, one per slot.
            return List.of(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of(ReadArgumentNode[].class));
        }

        @Override
        public FromIsoFormatNode createNode(Object... arguments) {
            // Accepts only a single reader array or null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FromIsoFormatNode> getInstance() {
            return FROM_ISO_FORMAT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static FromIsoFormatNode create(ReadArgumentNode[] arguments) {
            return new DateBuiltinsFactory.FromIsoFormatNodeFactory.FromIsoFormatNodeGen(arguments);
        }

        /**
         * ISO format node that shares state_0_ between its own readiness bit and an inlined
         * unicode check, and lazily creates a string cast and a BoundaryCallData cache.
         */
        @GeneratedBy(FromIsoFormatNode.class)
        public static final class FromIsoFormatNodeGen extends FromIsoFormatNode {

            /**
             * Handle on state_0_ for the inlined unicode check.
             */
            private static final InlineSupport.StateField STATE_0_FromIsoFormatNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The unicode check gets bits 1 to 3 (offset 1, length 3), leaving bit 0 for the
             * node's own cache flag, plus one child slot.
             */
            private static final PyUnicodeCheckNode INLINED_UNICODE_CHECK_NODE_ = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class, STATE_0_FromIsoFormatNode_UPDATER.subUpdater(1, 3),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unicodeCheckNode__field1_", Node.class)));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0 is set once both cached children exist. Bits 1 to 3 belong to the unicode
             * check.
             */
            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node unicodeCheckNode__field1_;
            /**
             * String cast, created on the first call together with boundaryCallData_.
             */
            @Child private CastToJavaStringNode castToJavaStringNode_;
            @Child private BoundaryCallData boundaryCallData_;

            private FromIsoFormatNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue) {
                int state_0 = this.state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                {
                    CastToJavaStringNode castToJavaStringNode__ = this.castToJavaStringNode_;
                    // The cast is checked first and the call cache second. Both are published
                    // before bit 0, so each null check only matters during that short gap.
                    if ((state_0 & 0b1) != 0 && castToJavaStringNode__ != null) {
                        BoundaryCallData boundaryCallData__ = this.boundaryCallData_;
                        if (boundaryCallData__ != null) {
                            Node inliningTarget__ = this;
                            return FromIsoFormatNode.fromIsoFormat(frameValue, arguments0Value_, arguments1Value_, inliningTarget__, INLINED_UNICODE_CHECK_NODE_, castToJavaStringNode__, boundaryCallData__);
                        }
                    }
                }
                // Leaves compiled code before creating the caches and changing state_0_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Creates the cast node and then the call cache, each fenced and published, and only
             * then sets bit 0 and parses.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // Adopts a new string cast as a child and rejects a null result.
                CastToJavaStringNode castToJavaStringNode__ = (CastToJavaStringNode) this.insert(CastToJavaStringNodeGen.create());
                Objects.requireNonNull(castToJavaStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.castToJavaStringNode_ = castToJavaStringNode__;
                // The call cache is bound to this node through createFor.
                BoundaryCallData boundaryCallData__ = (BoundaryCallData) this.insert(BoundaryCallData.createFor(this));
                Objects.requireNonNull(boundaryCallData__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.boundaryCallData_ = boundaryCallData__;
                // OR keeps bits 1 to 3 of the unicode check while bit 0 is set.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return FromIsoFormatNode.fromIsoFormat(frameValue, arguments0Value, arguments1Value, inliningTarget__, INLINED_UNICODE_CHECK_NODE_, castToJavaStringNode__, boundaryCallData__);
            }

        }
    }

    /**
     * Factory for the replace node, which reads four frame arguments and uses four inlined
     * helpers.
     */
    @GeneratedBy(DateBuiltins.ReplaceNode.class)
    public static final class ReplaceNodeFactory implements NodeFactory<ReplaceNode> {

        private static final ReplaceNodeFactory REPLACE_NODE_FACTORY_INSTANCE = new ReplaceNodeFactory();

        private ReplaceNodeFactory() {
        }

        @Override
        public Class<ReplaceNode> getNodeClass() {
            return ReplaceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four argument readers, in the order the node stores them.
            return List.of(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of(ReadArgumentNode[].class));
        }

        @Override
        public ReplaceNode createNode(Object... arguments) {
            // Only a single reader array, or null, is accepted.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ReplaceNode> getInstance() {
            return REPLACE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ReplaceNode create(ReadArgumentNode[] arguments) {
            return new DateBuiltinsFactory.ReplaceNodeFactory.ReplaceNodeGen(arguments);
        }

        /**
         * Replace node with no readiness bit of its own. Every call goes straight to
         * ReplaceNode.replace, and the helpers keep their state in two int fields.
         */
        @GeneratedBy(ReplaceNode.class)
        public static final class ReplaceNodeGen extends ReplaceNode {

            /**
             * Handle on state_0_, the first of the two state words.
             */
            private static final InlineSupport.StateField STATE_0_ReplaceNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * GetDateValue gets bits 0 to 13 of state_0_ and two child slots.
             */
            private static final GetDateValue INLINED_READ_DATE_VALUE_NODE_ = GetDateValueNodeGen.inline(InlineSupport.InlineTarget.create(GetDateValue.class, STATE_0_ReplaceNode_UPDATER.subUpdater(0, 14),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDateValueNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readDateValueNode__field2_", Node.class)));
            /**
             * The long conversion helper gets bits 14 to 20 (offset 14, length 7), which fills 21
             * bits of state_0_.
             */
            private static final PyLongAsLongNode INLINED_LONG_AS_LONG_NODE_ = PyLongAsLongNodeGen.inline(InlineSupport.InlineTarget.create(PyLongAsLongNode.class, STATE_0_ReplaceNode_UPDATER.subUpdater(14, 7),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "longAsLongNode__field1_", Node.class)));
            /**
             * A second state word is needed: GetClassNode needs 13 more bits, and 21 plus 13 is
             * 34, which does not fit in one 32-bit int.
             */
            private static final InlineSupport.StateField STATE_1_ReplaceNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * GetClassNode gets bits 0 to 12 of state_1_ and two child slots.
             */
            private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_1_ReplaceNode_UPDATER.subUpdater(0, 13),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field2_", Node.class)));
            /**
             * The date-creating NewNode is inlined with no state range or child fields, as in
             * NewNodeGen.
             */
            private static final DateNodes.NewNode INLINED_NEW_NODE_ = DateNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(DateNodes.NewNode.class));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            /**
             * Holds the bits of GetDateValue and the long conversion helper.
             */
            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Holds only GetClassNode's 13 bits.
             */
            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
            @Child @InlineSupport.UnsafeAccessedField private Node readDateValueNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node readDateValueNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node longAsLongNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node getClassNode__field2_;

            /**
             * Copies up to four readers by position. Missing or null entries leave the slot null.
             */
            private ReplaceNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue) {
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                {
                    Node inliningTarget__ = this;
                    // All four inlined helpers are passed together with this node as their target,
                    // because their fields live here.
                    return ReplaceNode.replace(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, inliningTarget__, INLINED_READ_DATE_VALUE_NODE_, INLINED_LONG_AS_LONG_NODE_, INLINED_GET_CLASS_NODE_, INLINED_NEW_NODE_);
                }
            }

        }
    }

    /**
     * Factory for the ordinal conversion node, whose receiver is passed to execute.
     */
    @GeneratedBy(DateBuiltins.ToOrdinalNode.class)
    public static final class ToOrdinalNodeFactory implements NodeFactory<ToOrdinalNode> {

        private static final ToOrdinalNodeFactory TO_ORDINAL_NODE_FACTORY_INSTANCE = new ToOrdinalNodeFactory();

        private ToOrdinalNodeFactory() {
        }

        @Override
        public Class<ToOrdinalNode> getNodeClass() {
            return ToOrdinalNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child for the receiver.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public ToOrdinalNode createNode(Object... arguments) {
            // Rejects any create arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<ToOrdinalNode> getInstance() {
            return TO_ORDINAL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ToOrdinalNode create() {
            return new DateBuiltinsFactory.ToOrdinalNodeFactory.ToOrdinalNodeGen();
        }

        /**
         * Node without state that forwards each call to ToOrdinalNode.toOrdinal.
         */
        @GeneratedBy(ToOrdinalNode.class)
        public static final class ToOrdinalNodeGen extends ToOrdinalNode {

            private ToOrdinalNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Node inliningTarget__ = this;
                    return ToOrdinalNode.toOrdinal(arg0Value, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the node that builds a date from an ordinal. It needs its second argument as a
     * Long.
     */
    @GeneratedBy(DateBuiltins.FromOrdinalNode.class)
    public static final class FromOrdinalNodeFactory implements NodeFactory<FromOrdinalNode> {

        private static final FromOrdinalNodeFactory FROM_ORDINAL_NODE_FACTORY_INSTANCE = new FromOrdinalNodeFactory();

        private FromOrdinalNodeFactory() {
        }

        @Override
        public Class<FromOrdinalNode> getNodeClass() {
            return FromOrdinalNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children: the first argument and the ordinal.
            return List.of(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public FromOrdinalNode createNode(Object... arguments) {
            // Only the zero-argument create exists.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<FromOrdinalNode> getInstance() {
            return FROM_ORDINAL_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static FromOrdinalNode create() {
            return new DateBuiltinsFactory.FromOrdinalNodeFactory.FromOrdinalNodeGen();
        }

        /**
         * Node that unboxes a Long ordinal and calls fromOrdinal through a lazily created
         * BoundaryCallData cache.
         */
        @GeneratedBy(FromOrdinalNode.class)
        public static final class FromOrdinalNodeGen extends FromOrdinalNode {

            /**
             * Any non-zero value means the long-ordinal specialization is active and its cache has
             * been published.
             */
            @CompilationFinal private int state_0_;
            @Child private BoundaryCallData boundaryCallData_;

            private FromOrdinalNodeGen() {
            }

            @Override
            @InliningRoot
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                {
                    int state_0 = this.state_0_;
                    // Takes the fast path only for a Long second argument. An ordinal of any other
                    // type, such as an Integer box, falls through to specialization.
                    if (state_0 != 0 /* is-active fromOrdinal(Object, long) */ && arg1Value instanceof Long) {
                        long arg1Value_ = (long) arg1Value;
                        {
                            BoundaryCallData boundaryCallData__ = this.boundaryCallData_;
                            // The cache is read and checked again before use, since it is
                            // published separately from the state bit.
                            if (boundaryCallData__ != null) {
                                Node inliningTarget__ = this;
                                return FromOrdinalNode.fromOrdinal(frameValue, arg0Value, arg1Value_, inliningTarget__, boundaryCallData__);
                            }
                        }
                    }
                }
                // Invalidates compiled code before the state is changed or the type is rechecked.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                // Enables the single specialization only for a Long second argument. The first
                // argument is never checked.
                if (arg1Value instanceof Long) {
                    long arg1Value_ = (long) arg1Value;
                    inliningTarget__ = this;
                    // Creates the cache for this node, adopts it and rejects null before the
                    // fenced publication.
                    BoundaryCallData boundaryCallData__ = (BoundaryCallData) this.insert(BoundaryCallData.createFor(this));
                    Objects.requireNonNull(boundaryCallData__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.boundaryCallData_ = boundaryCallData__;
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    return FromOrdinalNode.fromOrdinal(frameValue, arg0Value, arg1Value_, inliningTarget__, boundaryCallData__);
                }
                // No reader nodes are passed to the exception, only the two values, since this
                // node has no argument children of its own.
                throw new UnsupportedSpecializationException(this, null, arg0Value, arg1Value);
            }

        }
    }

    /**
     * Factory for the weekday node, which has no state.
     */
    @GeneratedBy(DateBuiltins.WeekDayNode.class)
    public static final class WeekDayNodeFactory implements NodeFactory<WeekDayNode> {

        private static final WeekDayNodeFactory WEEK_DAY_NODE_FACTORY_INSTANCE = new WeekDayNodeFactory();

        private WeekDayNodeFactory() {
        }

        @Override
        public Class<WeekDayNode> getNodeClass() {
            return WeekDayNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One receiver child.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public WeekDayNode createNode(Object... arguments) {
            // Rejects create arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<WeekDayNode> getInstance() {
            return WEEK_DAY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static WeekDayNode create() {
            return new DateBuiltinsFactory.WeekDayNodeFactory.WeekDayNodeGen();
        }

        /**
         * Node that calls WeekDayNode.weekDay on every call, without caching.
         */
        @GeneratedBy(WeekDayNode.class)
        public static final class WeekDayNodeGen extends WeekDayNode {

            private WeekDayNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Node inliningTarget__ = this;
                    return WeekDayNode.weekDay(arg0Value, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the ISO weekday node.
     */
    @GeneratedBy(DateBuiltins.IsoWeekDayNode.class)
    public static final class IsoWeekDayNodeFactory implements NodeFactory<IsoWeekDayNode> {

        private static final IsoWeekDayNodeFactory ISO_WEEK_DAY_NODE_FACTORY_INSTANCE = new IsoWeekDayNodeFactory();

        private IsoWeekDayNodeFactory() {
        }

        @Override
        public Class<IsoWeekDayNode> getNodeClass() {
            return IsoWeekDayNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One receiver child.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public IsoWeekDayNode createNode(Object... arguments) {
            // No create arguments are accepted.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<IsoWeekDayNode> getInstance() {
            return ISO_WEEK_DAY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static IsoWeekDayNode create() {
            return new DateBuiltinsFactory.IsoWeekDayNodeFactory.IsoWeekDayNodeGen();
        }

        /**
         * Node that forwards to IsoWeekDayNode's own static weekDay method, not the one on
         * WeekDayNode.
         */
        @GeneratedBy(IsoWeekDayNode.class)
        public static final class IsoWeekDayNodeGen extends IsoWeekDayNode {

            private IsoWeekDayNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Node inliningTarget__ = this;
                    return IsoWeekDayNode.weekDay(arg0Value, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the ISO calendar node, which needs the language instance.
     */
    @GeneratedBy(DateBuiltins.IsoCalendarNode.class)
    public static final class IsoCalendarNodeFactory implements NodeFactory<IsoCalendarNode> {

        private static final IsoCalendarNodeFactory ISO_CALENDAR_NODE_FACTORY_INSTANCE = new IsoCalendarNodeFactory();

        private IsoCalendarNodeFactory() {
        }

        @Override
        public Class<IsoCalendarNode> getNodeClass() {
            return IsoCalendarNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One receiver child.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public IsoCalendarNode createNode(Object... arguments) {
            // Only the zero-argument create is accepted.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<IsoCalendarNode> getInstance() {
            return ISO_CALENDAR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static IsoCalendarNode create() {
            return new DateBuiltinsFactory.IsoCalendarNodeFactory.IsoCalendarNodeGen();
        }

        /**
         * Node that looks up the language and forwards to IsoCalendarNode.isoCalendar.
         */
        @GeneratedBy(IsoCalendarNode.class)
        public static final class IsoCalendarNodeGen extends IsoCalendarNode {

            private IsoCalendarNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    // The language is fetched before the inlining target is set, and passed as its
                    // own argument to isoCalendar.
                    PythonLanguage language__ = PythonLanguage.get(this);
                    Node inliningTarget__ = this;
                    return IsoCalendarNode.isoCalendar(arg0Value, language__, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the ISO format output node.
     */
    @GeneratedBy(DateBuiltins.IsoFormatNode.class)
    public static final class IsoFormatNodeFactory implements NodeFactory<IsoFormatNode> {

        private static final IsoFormatNodeFactory ISO_FORMAT_NODE_FACTORY_INSTANCE = new IsoFormatNodeFactory();

        private IsoFormatNodeFactory() {
        }

        @Override
        public Class<IsoFormatNode> getNodeClass() {
            return IsoFormatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One receiver child.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public IsoFormatNode createNode(Object... arguments) {
            // Rejects any create arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<IsoFormatNode> getInstance() {
            return ISO_FORMAT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static IsoFormatNode create() {
            return new DateBuiltinsFactory.IsoFormatNodeFactory.IsoFormatNodeGen();
        }

        /**
         * Node without state that forwards to IsoFormatNode.isoFormat.
         */
        @GeneratedBy(IsoFormatNode.class)
        public static final class IsoFormatNodeGen extends IsoFormatNode {

            private IsoFormatNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Node inliningTarget__ = this;
                    return IsoFormatNode.isoFormat(arg0Value, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the ctime node.
     */
    @GeneratedBy(DateBuiltins.CTimeNode.class)
    public static final class CTimeNodeFactory implements NodeFactory<CTimeNode> {

        private static final CTimeNodeFactory CTIME_NODE_FACTORY_INSTANCE = new CTimeNodeFactory();

        private CTimeNodeFactory() {
        }

        @Override
        public Class<CTimeNode> getNodeClass() {
            return CTimeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One receiver child.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public CTimeNode createNode(Object... arguments) {
            // Rejects create arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<CTimeNode> getInstance() {
            return CTIME_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CTimeNode create() {
            return new DateBuiltinsFactory.CTimeNodeFactory.CTimeNodeGen();
        }

        /**
         * Node that forwards each call to CTimeNode.cTime, with no caching.
         */
        @GeneratedBy(CTimeNode.class)
        public static final class CTimeNodeGen extends CTimeNode {

            private CTimeNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    Node inliningTarget__ = this;
                    return CTimeNode.cTime(arg0Value, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the time tuple node, which needs the language instance.
     */
    @GeneratedBy(DateBuiltins.TimeTupleNode.class)
    public static final class TimeTupleNodeFactory implements NodeFactory<TimeTupleNode> {

        private static final TimeTupleNodeFactory TIME_TUPLE_NODE_FACTORY_INSTANCE = new TimeTupleNodeFactory();

        private TimeTupleNodeFactory() {
        }

        @Override
        public Class<TimeTupleNode> getNodeClass() {
            return TimeTupleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One receiver child.
            return List.of(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public TimeTupleNode createNode(Object... arguments) {
            // Only the zero-argument create is valid.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<TimeTupleNode> getInstance() {
            return TIME_TUPLE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static TimeTupleNode create() {
            return new DateBuiltinsFactory.TimeTupleNodeFactory.TimeTupleNodeGen();
        }

        /**
         * Node that fetches the language on each call and forwards to TimeTupleNode.timeTuple.
         */
        @GeneratedBy(TimeTupleNode.class)
        public static final class TimeTupleNodeGen extends TimeTupleNode {

            private TimeTupleNodeGen() {
            }

            @Override
            @InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    // Looks up the language for this node and passes it to timeTuple with the
                    // receiver.
                    PythonLanguage language__ = PythonLanguage.get(this);
                    Node inliningTarget__ = this;
                    return TimeTupleNode.timeTuple(arg0Value, language__, inliningTarget__);
                }
            }

        }
    }

    /**
     * Factory for the strftime node, whose format argument must already be a TruffleString.
     */
    @GeneratedBy(DateBuiltins.StrFTimeNode.class)
    public static final class StrFTimeNodeFactory implements NodeFactory<StrFTimeNode> {

        private static final StrFTimeNodeFactory STR_FTIME_NODE_FACTORY_INSTANCE = new StrFTimeNodeFactory();

        private StrFTimeNodeFactory() {
        }

        @Override
        public Class<StrFTimeNode> getNodeClass() {
            return StrFTimeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children, the receiver and the format.
            return List.of(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public StrFTimeNode createNode(Object... arguments) {
            // Rejects create arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<StrFTimeNode> getInstance() {
            return STR_FTIME_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static StrFTimeNode create() {
            return new DateBuiltinsFactory.StrFTimeNodeFactory.StrFTimeNodeGen();
        }

        /**
         * Node that accepts only a TruffleString format and forwards to StrFTimeNode.strftime. It
         * has no cache and no state.
         */
        @GeneratedBy(StrFTimeNode.class)
        public static final class StrFTimeNodeGen extends StrFTimeNode {

            private StrFTimeNodeGen() {
            }

            @Override
            @InliningRoot
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Any other format type, such as a Java String or another Python object, fails
                // this test and leads to the exception below.
                if (arg1Value instanceof TruffleString arg1Value_) {
                    {
                        Node inliningTarget__ = this;
                        return StrFTimeNode.strftime(arg0Value, arg1Value_, inliningTarget__);
                    }
                }
                // Leaves compiled code before throwing, so that a compiled caller that hits this
                // case goes back to the interpreter and is invalidated.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                throw new UnsupportedSpecializationException(this, null, arg0Value, arg1Value);
            }

        }
    }

    /**
     * Factory for the format node, whose format specification must be a TruffleString.
     */
    @GeneratedBy(DateBuiltins.FormatNode.class)
    public static final class FormatNodeFactory implements NodeFactory<FormatNode> {

        private static final FormatNodeFactory FORMAT_NODE_FACTORY_INSTANCE = new FormatNodeFactory();

        private FormatNodeFactory() {
        }

        @Override
        public Class<FormatNode> getNodeClass() {
            return FormatNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children, the receiver and the format specification.
            return List.of(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(
                    List.of());
        }

        @Override
        public FormatNode createNode(Object... arguments) {
            // Only the zero-argument create is accepted.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        public static NodeFactory<FormatNode> getInstance() {
            return FORMAT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static FormatNode create() {
            return new DateBuiltinsFactory.FormatNodeFactory.FormatNodeGen();
        }

        /**
         * Format node that checks the specification is a TruffleString and calls FormatNode.format
         * with two inlined helpers kept in state_0_.
         */
        @GeneratedBy(FormatNode.class)
        public static final class FormatNodeGen extends FormatNode {

            /**
             * Handle on state_0_ for the two inlined helpers.
             */
            private static final InlineSupport.StateField STATE_0_FormatNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The str conversion helper gets bits 0 to 3 (offset 0, length 4) and two child slots.
             */
            private static final PyObjectStrAsObjectNode INLINED_STR_AS_OBJECT_NODE_ = PyObjectStrAsObjectNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectStrAsObjectNode.class, STATE_0_FormatNode_UPDATER.subUpdater(0, 4),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "strAsObjectNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "strAsObjectNode__field2_", Node.class)));
            /**
             * The method call helper gets bits 4 to 12 (offset 4, length 9) and nine child slots,
             * so the two helpers use 13 bits of state_0_.
             */
            private static final PyObjectCallMethodObjArgs INLINED_CALL_METHOD_OBJ_ARGS_ = PyObjectCallMethodObjArgsNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, STATE_0_FormatNode_UPDATER.subUpdater(4, 9),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field3_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field4_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field5_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field6_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field7_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field8_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field9_", Node.class)));

            /**
             * Holds only helper bits. The node has no readiness flag because it caches nothing of
             * its own.
             */
            @CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node strAsObjectNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node strAsObjectNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field5_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field6_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field7_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field8_;
            @Child @InlineSupport.UnsafeAccessedField private Node callMethodObjArgs__field9_;

            private FormatNodeGen() {
            }

            @Override
            @InliningRoot
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Only a TruffleString specification reaches format. Every other type goes to the
                // exception.
                if (arg1Value instanceof TruffleString arg1Value_) {
                    {
                        Node inliningTarget__ = this;
                        // The frame is passed to format together with both inlined helpers, whose
                        // fields live in this node.
                        return FormatNode.format(frameValue, arg0Value, arg1Value_, inliningTarget__, INLINED_STR_AS_OBJECT_NODE_, INLINED_CALL_METHOD_OBJ_ARGS_);
                    }
                }
                // Invalidates compiled code before throwing for an unsupported specification type,
                // so a compiled caller falls back to the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                throw new UnsupportedSpecializationException(this, null, arg0Value, arg1Value);
            }

        }
    }

}
