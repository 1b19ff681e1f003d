/*
 * Supplies one Truffle NodeFactory and one executable node class for each builtin declared in
 * TimeDeltaBuiltins, and getFactories hands the 21 singleton factories out as one list. Each
 * node's execute method gathers helper nodes and forwards its operands to a static method of the
 * matching TimeDeltaBuiltins node class, which computes the result. Helpers are either inlined,
 * keeping their state in bit ranges of the owner's state_0_ or state_1_ int and in named child
 * fields, or cached children inserted on the first execution behind a flag bit. Some factories
 * also expose a shared uncached node that fetches stateless helpers on every call and runs only in
 * the interpreter.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.AbsNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.AddNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.BoolNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.DaysNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.DivModNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.DivNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.FloorDivNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.HashNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.MicrosecondsNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.ModNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.MulNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.NegNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.NewNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.PosNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.ReduceNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.ReprNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.RichCmpNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.SecondsNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.StrNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.SubNode;
import com.oracle.graal.python.builtins.modules.datetime.TimeDeltaBuiltins.TotalSecondsNode;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.lib.PyDeltaCheckNode;
import com.oracle.graal.python.lib.PyDeltaCheckNodeGen;
import com.oracle.graal.python.lib.PyFloatCheckNode;
import com.oracle.graal.python.lib.PyFloatCheckNodeGen;
import com.oracle.graal.python.lib.PyLongCheckNode;
import com.oracle.graal.python.lib.PyLongCheckNodeGen;
import com.oracle.graal.python.lib.PyNumberAddNode;
import com.oracle.graal.python.lib.PyNumberFloorDivideNode;
import com.oracle.graal.python.lib.PyNumberMultiplyNode;
import com.oracle.graal.python.lib.PyNumberTrueDivideNode;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgs;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgsNodeGen;
import com.oracle.graal.python.lib.PyObjectHashNode;
import com.oracle.graal.python.lib.PyObjectHashNodeGen;
import com.oracle.graal.python.lib.PyTupleGetItem;
import com.oracle.graal.python.lib.PyTupleGetItemNodeGen;
import com.oracle.graal.python.lib.RichCmpOp;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static members: the factory list and one nested factory per builtin node of
 * TimeDeltaBuiltins. The GeneratedBy annotations tie each nested class to the node class whose
 * abstract execute method it implements, so a nested class must keep extending exactly that node
 * type.
 */
@GeneratedBy(TimeDeltaBuiltins.class)
public final class TimeDeltaBuiltinsFactory {

    /**
     * Returns an immutable list built with List.of, so callers cannot add or remove factories.
     * Every entry is the static INSTANCE of its factory, so repeated calls return different lists
     * that share the same factory objects. List.of rejects null elements, which holds here because
     * each getInstance returns a field set when its class is initialized.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The array is raw NodeFactory[] and is converted element by element; the order here
        // (constructor first, then truth value, text forms, reduce, comparison, hash, binary
        // arithmetic, unary operators, accessors) is the order consumers see when they iterate the
        // list.
        return List.of(new NodeFactory[]{NewNodeFactory.getInstance(), BoolNodeFactory.getInstance(),
                ReprNodeFactory.getInstance(), StrNodeFactory.getInstance(), ReduceNodeFactory.getInstance(),
                RichCmpNodeFactory.getInstance(), HashNodeFactory.getInstance(), AddNodeFactory.getInstance(),
                SubNodeFactory.getInstance(), MulNodeFactory.getInstance(), DivNodeFactory.getInstance(),
                FloorDivNodeFactory.getInstance(), DivModNodeFactory.getInstance(), ModNodeFactory.getInstance(),
                AbsNodeFactory.getInstance(), PosNodeFactory.getInstance(), NegNodeFactory.getInstance(),
                DaysNodeFactory.getInstance(), SecondsNodeFactory.getInstance(), MicrosecondsNodeFactory.getInstance(),
                TotalSecondsNodeFactory.getInstance()});
    }

    /**
     * The only public factory whose create method takes child nodes: its node reads its eight
     * operands itself through ReadArgumentNode children instead of receiving them as execute
     * parameters like every other node in this class.
     */
    @GeneratedBy(TimeDeltaBuiltins.NewNode.class)
    public static final class NewNodeFactory implements NodeFactory<NewNode> {

        /**
         * Private so that INSTANCE, reached through getInstance, stays the single instance handed
         * to getFactories.
         */
        private NewNodeFactory() {
        }

        @Override
        public Class<NewNode> getNodeClass() {
            return NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Eight ReadArgumentNode entries, one per child field arguments0_ to arguments7_; this
            // list, the eight fields and the eight constructor slots must change together or tools
            // reading the signature will disagree with what execute evaluates.
            return List.of(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public NewNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array. Because Java
            // treats a ReadArgumentNode[] as an Object[], passing the array straight as the
            // varargs would make arguments the array itself, so length would be the child count
            // and this check fails unless the count is 1 and that child is itself null; callers
            // must wrap the array, for example new Object[]{array}.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            // Any other argument shape, including zero arguments, is rejected with an unchecked
            // exception rather than building a node with missing children.
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One creation signature with a single ReadArgumentNode[] parameter, matching the
            // static create method below.
            return List.of(List.of(ReadArgumentNode[].class));
        }

        public static NodeFactory<NewNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Node that evaluates its own eight argument children on every execution and passes their
         * values plus an inlined TimeDeltaNodes.NewNode to NewNode.newTimeDelta.
         */
        @GeneratedBy(TimeDeltaBuiltins.NewNode.class)
        public static final class NewNodeGen extends NewNode {

            /**
             * Located reflectively by the field name "state_0_", so renaming that field breaks
             * class initialization; the inlined helper's bits are carved out of this updater.
             */
            private static final InlineSupport.StateField STATE_0_NewNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Static and shared by all NewNodeGen instances: the inlined node holds no per-node
             * data itself but reads and writes bit 0 of state_0_ (subUpdater offset 0, length 1)
             * and the child field newNode__field1_ of whatever node is passed as inlining target.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)NewNodeGen.STATE_0_NewNode_UPDATER.subUpdater(0, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));

            /**
             * Children evaluated in index order 0 through 7 by execute; the value read by child i
             * becomes the i-th value handed to newTimeDelta.
             */
            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            @Node.Child
            private ReadArgumentNode arguments2_;
            @Node.Child
            private ReadArgumentNode arguments3_;
            @Node.Child
            private ReadArgumentNode arguments4_;
            @Node.Child
            private ReadArgumentNode arguments5_;
            @Node.Child
            private ReadArgumentNode arguments6_;
            @Node.Child
            private ReadArgumentNode arguments7_;

            /**
             * CompilationFinal lets compiled code fold the bits as constants, so changes made
             * through the inlined helper go through the updater, which keeps compiled code
             * consistent.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            /**
             * Backing storage for the inlined NewNode's child reference; its name must match the
             * string "newNode__field1_" given to ReferenceField.create above.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;

            /**
             * A null array leaves every child null, and a shorter array leaves the trailing slots
             * null: with three entries, arguments0_ to arguments2_ are set and arguments3_ to
             * arguments7_ stay null. Extra entries past index 7 are ignored.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = ((arguments != null && 0 < arguments.length) ? arguments[0] : null);
                this.arguments1_ = ((arguments != null && 1 < arguments.length) ? arguments[1] : null);
                this.arguments2_ = ((arguments != null && 2 < arguments.length) ? arguments[2] : null);
                this.arguments3_ = ((arguments != null && 3 < arguments.length) ? arguments[3] : null);
                this.arguments4_ = ((arguments != null && 4 < arguments.length) ? arguments[4] : null);
                this.arguments5_ = ((arguments != null && 5 < arguments.length) ? arguments[5] : null);
                this.arguments6_ = ((arguments != null && 6 < arguments.length) ? arguments[6] : null);
                this.arguments7_ = ((arguments != null && 7 < arguments.length) ? arguments[7] : null);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue) {
                // All eight reads happen before the call, in a fixed order, so newTimeDelta sees a
                // complete snapshot of the arguments from this frame.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                Object arguments5Value_ = this.arguments5_.execute(frameValue);
                Object arguments6Value_ = this.arguments6_.execute(frameValue);
                Object arguments7Value_ = this.arguments7_.execute(frameValue);
                // Passing this node as the inlining target is what lets the shared static
                // INLINED_NEW_NODE_ find its bit and child field in this particular instance.
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                return NewNode.newTimeDelta(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_, arguments6Value_, arguments7Value_, inliningTarget__, INLINED_NEW_NODE_);
            }

        }

        /**
         * NeverDefault records that create returns a fresh, non-null node on each call, so it can
         * serve as a cache initializer.
         */
        @NeverDefault
        public static NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

        /**
         * Declared last, but as a static initializer it is set before getInstance can be called
         * from outside, since calling getInstance first initializes the class.
         */
        private static final NewNodeFactory INSTANCE = new NewNodeFactory();

    }

    /**
     * Factory for the truth-value node; besides cached nodes it offers the shared uncached
     * instance, which suits call sites that cannot hold an adopted child.
     */
    @GeneratedBy(TimeDeltaBuiltins.BoolNode.class)
    static final class BoolNodeFactory implements NodeFactory<BoolNode> {

        private BoolNodeFactory() {
        }

        @Override
        public Class<BoolNode> getNodeClass() {
            return BoolNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node.class entry means one operand, supplied by the caller of executeBool rather
            // than read by a child node.
            return List.of(Node.class);
        }

        @Override
        public BoolNode createNode(Object... arguments) {
            // Only the empty argument list is valid, because the node has no constructor
            // parameters.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public BoolNode getUncachedInstance() {
            // Same object as getUncached below; there is one uncached instance for the whole
            // runtime.
            return BoolNodeGen.UNCACHED;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One creation signature with no parameters.
            return List.of(List.of());
        }

        static NodeFactory<BoolNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Cached variant: keeps an inlined GetTimeDeltaValue whose state sits in this node, so
         * each call site specializes independently.
         */
        @GeneratedBy(TimeDeltaBuiltins.BoolNode.class)
        static final class BoolNodeGen extends BoolNode {

            private static final InlineSupport.StateField STATE_0_BoolNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The inlined reader gets three bits, 0 to 2 (offset 0, length 3), of state_0_ plus
             * the child field readTimeDeltaValueNode__field1_, whose name must match the string
             * here.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)BoolNodeGen.STATE_0_BoolNode_UPDATER.subUpdater(0, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private BoolNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public boolean executeBool(VirtualFrame frameValue, Object arg0Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // Returns a primitive boolean, so the truth value is not boxed on this path.
                return BoolNode.bool(arg0Value, inliningTarget__, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

            /**
             * Shared singleton; it can be shared because it has no fields and never records
             * specialization state.
             */
            private static final Uncached UNCACHED = new Uncached();

            /**
             * DenyReplace and UnadoptableNode keep this node from being replaced or adopted into a
             * tree, which is what allows one instance to be used by any number of callers at once.
             */
            @GeneratedBy(TimeDeltaBuiltins.BoolNode.class)
            @DenyReplace
            private static final class Uncached extends BoolNode implements UnadoptableNode {

                @Override
                public boolean executeBool(VirtualFrame frameValue, Object arg0Value) {
                    // Invalidates any compiled code that reaches this point, so work through the
                    // uncached node stays in the interpreter instead of being compiled in.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Uses this node as the inlining target together with the uncached reader; the
                    // uncached reader keeps no state, so no state fields are needed here.
                    return BoolNode.bool(arg0Value, this, TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.getUncached());
                }

            }

        }

        @NeverDefault
        public static BoolNode create() {
            // Returns a new cached node per call; each one specializes on its own.
            return new BoolNodeGen();
        }

        @NeverDefault
        public static BoolNode getUncached() {
            // Same shared instance as getUncachedInstance.
            return BoolNodeGen.UNCACHED;
        }

        private static final BoolNodeFactory INSTANCE = new BoolNodeFactory();

    }

    /**
     * Public factory for the repr node, which has no helper nodes, no state and no uncached
     * variant.
     */
    @GeneratedBy(TimeDeltaBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        private ReprNodeFactory() {
        }

        @Override
        public Class<ReprNode> getNodeClass() {
            return ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        public static NodeFactory<ReprNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Stateless node: nothing is cached, so every execution costs the same.
         */
        @GeneratedBy(TimeDeltaBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends ReprNode {

            private ReprNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Only the operand is passed; no inlining target is needed because repr receives
                // no helper nodes.
                return ReprNode.repr(arg0Value);
            }

        }

        @NeverDefault
        public static ReprNode create() {
            // Each call creates a separate node even though the node holds no state.
            return new ReprNodeFactory.ReprNodeGen();
        }

        private static final ReprNodeFactory INSTANCE = new ReprNodeFactory();

    }

    /**
     * Public factory for the str node, which like repr has no helpers and no uncached variant.
     */
    @GeneratedBy(TimeDeltaBuiltins.StrNode.class)
    public static final class StrNodeFactory implements NodeFactory<StrNode> {

        private StrNodeFactory() {
        }

        @Override
        public Class<StrNode> getNodeClass() {
            return StrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public StrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        public static NodeFactory<StrNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Stateless node; it differs from ReprNodeGen only in passing itself to StrNode.str.
         */
        @GeneratedBy(TimeDeltaBuiltins.StrNode.class)
        public static final class StrNodeGen extends StrNode {

            private StrNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // This node is passed as inliningTarget even though it declares no inlined helper
                // fields, so str can use it as its node location.
                return StrNode.str(arg0Value, inliningTarget__);
            }

        }

        @NeverDefault
        public static StrNode create() {
            // Returns a fresh node on each call.
            return new StrNodeFactory.StrNodeGen();
        }

        private static final StrNodeFactory INSTANCE = new StrNodeFactory();

    }

    /**
     * Public factory for the reduce node, which combines a class lookup and a timedelta value
     * read.
     */
    @GeneratedBy(TimeDeltaBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements NodeFactory<ReduceNode> {

        private ReduceNodeFactory() {
        }

        @Override
        public Class<ReduceNode> getNodeClass() {
            return ReduceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public ReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        public static NodeFactory<ReduceNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Packs two inlined helpers into one int: 13 bits for GetClassNode followed by 3 bits for
         * GetTimeDeltaValue, 16 bits in all.
         */
        @GeneratedBy(TimeDeltaBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends ReduceNode {

            private static final InlineSupport.StateField STATE_0_ReduceNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * GetClassNode takes bits 0 to 12 (offset 0, length 13) and two child fields,
             * getClassNode__field1_ and getClassNode__field2_; those names must match the declared
             * fields exactly.
             */
            private static final GetClassNode INLINED_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)ReduceNodeGen.STATE_0_ReduceNode_UPDATER.subUpdater(0, 13),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field1_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode__field2_", Node.class)}));
            /**
             * The reader starts at bit 13, right after the 13 bits given to GetClassNode, and uses
             * bits 13, 14 and 15; ranges that overlapped would let one helper's specialization
             * overwrite the other's.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)ReduceNodeGen.STATE_0_ReduceNode_UPDATER.subUpdater(13, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Shared state word for both inlined helpers; it is only changed through the updaters
             * above.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            /**
             * Child fields reserved for the inlined GetClassNode; they start null and are filled
             * by that helper when it specializes.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node getClassNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node getClassNode__field2_;
            /**
             * Child field reserved for the inlined timedelta value reader.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private ReduceNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // The language object is looked up from this node on every execution and handed to
                // reduce alongside the two inlined helpers.
                PythonLanguage language__ = PythonLanguage.get(this);
                // Both inlined helpers receive this node as their target, so they read their bit
                // ranges from this instance's state_0_.
                return ReduceNode.reduce(arg0Value, inliningTarget__, language__, INLINED_GET_CLASS_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

        }

        @NeverDefault
        public static ReduceNode create() {
            // Returns a new cached node per call.
            return new ReduceNodeGen();
        }

        private static final ReduceNodeFactory INSTANCE = new ReduceNodeFactory();

    }

    /**
     * Factory for the rich comparison node; the comparison operator arrives as a third execute
     * argument.
     */
    @GeneratedBy(TimeDeltaBuiltins.RichCmpNode.class)
    static final class RichCmpNodeFactory implements NodeFactory<RichCmpNode> {

        private RichCmpNodeFactory() {
        }

        @Override
        public Class<RichCmpNode> getNodeClass() {
            return RichCmpNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three Node.class entries: the two operands and the RichCmpOp, all passed to execute
            // by the caller.
            return List.of(Node.class, Node.class, Node.class);
        }

        @Override
        public RichCmpNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<RichCmpNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Cached node with two inlined helpers: a timedelta type check and a value reader.
         */
        @GeneratedBy(TimeDeltaBuiltins.RichCmpNode.class)
        static final class RichCmpNodeGen extends RichCmpNode {

            private static final InlineSupport.StateField STATE_0_RichCmpNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The type check takes bits 0 to 2 and the field checkNode__field1_.
             */
            private static final PyDeltaCheckNode INLINED_CHECK_NODE_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)RichCmpNodeGen.STATE_0_RichCmpNode_UPDATER.subUpdater(0, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "checkNode__field1_", Node.class)}));
            /**
             * The reader takes bits 3 to 5, following the check's three bits.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)RichCmpNodeGen.STATE_0_RichCmpNode_UPDATER.subUpdater(3, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Shared by both inlined helpers; six bits are in use.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            /**
             * Child storage for the inlined type check; name must match the string in
             * INLINED_CHECK_NODE_.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node checkNode__field1_;
            /**
             * Child storage for the inlined value reader.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private RichCmpNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, RichCmpOp arg2Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // Passes both operands, the operator and the two inlined helpers to
                // RichCmpNode.richCmp, which decides the comparison result.
                return RichCmpNode.richCmp(arg0Value, arg1Value, arg2Value, inliningTarget__, INLINED_CHECK_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

        }

        @NeverDefault
        public static RichCmpNode create() {
            return new RichCmpNodeGen();
        }

        private static final RichCmpNodeFactory INSTANCE = new RichCmpNodeFactory();

    }

    /**
     * Factory for the hash node, which combines the generic object hash with a timedelta value
     * read.
     */
    @GeneratedBy(TimeDeltaBuiltins.HashNode.class)
    static final class HashNodeFactory implements NodeFactory<HashNode> {

        private HashNodeFactory() {
        }

        @Override
        public Class<HashNode> getNodeClass() {
            return HashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to executeLong by the caller.
            return List.of(Node.class);
        }

        @Override
        public HashNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<HashNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Cached node with two inlined helpers: PyObjectHashNode and GetTimeDeltaValue.
         */
        @GeneratedBy(TimeDeltaBuiltins.HashNode.class)
        static final class HashNodeGen extends HashNode {

            private static final InlineSupport.StateField STATE_0_HashNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The hash helper takes bits 0 to 6 (seven bits) and three child fields,
             * hashNode__field1_ to hashNode__field3_.
             */
            private static final PyObjectHashNode INLINED_HASH_NODE_ = PyObjectHashNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectHashNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)HashNodeGen.STATE_0_HashNode_UPDATER.subUpdater(0, 7),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode__field1_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode__field2_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode__field3_", Node.class)}));
            /**
             * The reader follows at bits 7 to 9, so ten bits of state_0_ are in use.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)HashNodeGen.STATE_0_HashNode_UPDATER.subUpdater(7, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Shared state word; only changed through the updaters.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            /**
             * Child storage for the inlined hash helper; the three field names must match the
             * strings above.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node hashNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node hashNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node hashNode__field3_;
            /**
             * Child storage for the inlined value reader.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private HashNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public long executeLong(VirtualFrame frameValue, Object arg0Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // The language object is looked up on every call and passed to hash.
                PythonLanguage language__ = PythonLanguage.get(this);
                // Unlike most nodes in this class, the frame is passed through, so hash can hand
                // it to the inlined hash helper.
                return HashNode.hash(frameValue, arg0Value, inliningTarget__, language__, INLINED_HASH_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

        }

        @NeverDefault
        public static HashNode create() {
            // Returns a new cached node per call.
            return new HashNodeGen();
        }

        private static final HashNodeFactory INSTANCE = new HashNodeFactory();

    }

    /**
     * Factory for the addition node; offers both a cached node and the shared uncached instance.
     */
    @GeneratedBy(TimeDeltaBuiltins.AddNode.class)
    static final class AddNodeFactory implements NodeFactory<AddNode> {

        private AddNodeFactory() {
        }

        @Override
        public Class<AddNode> getNodeClass() {
            return AddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands, passed to execute by the caller.
            return List.of(Node.class, Node.class);
        }

        @Override
        public AddNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public AddNode getUncachedInstance() {
            // Same object as getUncached.
            return AddNodeGen.UNCACHED;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<AddNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Cached node with three inlined helpers laid out in state_0_ as: NewNode bit 0, type
         * check bits 1 to 3, value reader bits 4 to 6.
         */
        @GeneratedBy(TimeDeltaBuiltins.AddNode.class)
        static final class AddNodeGen extends AddNode {

            private static final InlineSupport.StateField STATE_0_AddNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * NewNode uses a single bit (offset 0, length 1) plus newNode__field1_.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)AddNodeGen.STATE_0_AddNode_UPDATER.subUpdater(0, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));
            /**
             * Starts at bit 1 because bit 0 belongs to NewNode; three bits long.
             */
            private static final PyDeltaCheckNode INLINED_CHECK_NODE_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)AddNodeGen.STATE_0_AddNode_UPDATER.subUpdater(1, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "checkNode__field1_", Node.class)}));
            /**
             * Starts at bit 4, the first bit after the type check's range 1 to 3.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)AddNodeGen.STATE_0_AddNode_UPDATER.subUpdater(4, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Seven bits of this word are used by the three inlined helpers.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            /**
             * Child storage for the three inlined helpers; each name must match the string passed
             * to ReferenceField.create.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node checkNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private AddNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // Both operands go to AddNode.add unchanged; whether the result is a new timedelta
                // or another value is decided inside add.
                return AddNode.add(arg0Value, arg1Value, inliningTarget__, INLINED_NEW_NODE_, INLINED_CHECK_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

            /**
             * Shared uncached instance for this operation.
             */
            private static final Uncached UNCACHED = new Uncached();

            /**
             * Cannot be adopted or replaced, so one instance can serve every caller.
             */
            @GeneratedBy(TimeDeltaBuiltins.AddNode.class)
            @DenyReplace
            private static final class Uncached extends AddNode implements UnadoptableNode {

                @Override
                public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                    // Invalidates compiled code that reaches here, keeping the uncached path in
                    // the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Uses the uncached NewNode, type check and reader, which keep no per-node
                    // state.
                    return AddNode.add(arg0Value, arg1Value, this, TimeDeltaNodes.NewNode.getUncached(), PyDeltaCheckNodeGen.getUncached(), TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.getUncached());
                }

            }

        }

        @NeverDefault
        public static AddNode create() {
            // Returns a new cached node per call.
            return new AddNodeGen();
        }

        @NeverDefault
        public static AddNode getUncached() {
            // Same shared instance as getUncachedInstance.
            return AddNodeGen.UNCACHED;
        }

        private static final AddNodeFactory INSTANCE = new AddNodeFactory();

    }

    /**
     * Factory for the subtraction node; structured like the addition factory, with a cached node
     * and a shared uncached instance.
     */
    @GeneratedBy(TimeDeltaBuiltins.SubNode.class)
    static final class SubNodeFactory implements NodeFactory<SubNode> {

        private SubNodeFactory() {
        }

        @Override
        public Class<SubNode> getNodeClass() {
            return SubNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands, passed to execute by the caller.
            return List.of(Node.class, Node.class);
        }

        @Override
        public SubNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public SubNode getUncachedInstance() {
            // Same object as getUncached.
            return SubNodeGen.UNCACHED;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<SubNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Same bit layout as AddNodeGen: NewNode bit 0, type check bits 1 to 3, value reader bits
         * 4 to 6.
         */
        @GeneratedBy(TimeDeltaBuiltins.SubNode.class)
        static final class SubNodeGen extends SubNode {

            private static final InlineSupport.StateField STATE_0_SubNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One bit at offset 0 plus newNode__field1_.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)SubNodeGen.STATE_0_SubNode_UPDATER.subUpdater(0, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));
            /**
             * Bits 1 to 3 plus checkNode__field1_.
             */
            private static final PyDeltaCheckNode INLINED_CHECK_NODE_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)SubNodeGen.STATE_0_SubNode_UPDATER.subUpdater(1, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "checkNode__field1_", Node.class)}));
            /**
             * Bits 4 to 6 plus readTimeDeltaValueNode__field1_.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)SubNodeGen.STATE_0_SubNode_UPDATER.subUpdater(4, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Seven bits used by the inlined helpers.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node checkNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private SubNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // Operand order matters: arg0Value is the left side and arg1Value the right side
                // of the subtraction passed to SubNode.sub.
                return SubNode.sub(arg0Value, arg1Value, inliningTarget__, INLINED_NEW_NODE_, INLINED_CHECK_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

            /**
             * Shared uncached instance for this operation.
             */
            private static final Uncached UNCACHED = new Uncached();

            @GeneratedBy(TimeDeltaBuiltins.SubNode.class)
            @DenyReplace
            private static final class Uncached extends SubNode implements UnadoptableNode {

                @Override
                public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                    // Keeps the uncached path in the interpreter by invalidating compiled code
                    // that reaches it.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Stateless uncached helpers are fetched on each call.
                    return SubNode.sub(arg0Value, arg1Value, this, TimeDeltaNodes.NewNode.getUncached(), PyDeltaCheckNodeGen.getUncached(), TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.getUncached());
                }

            }

        }

        @NeverDefault
        public static SubNode create() {
            // Returns a new cached node per call.
            return new SubNodeGen();
        }

        @NeverDefault
        public static SubNode getUncached() {
            // Same shared instance as getUncachedInstance.
            return SubNodeGen.UNCACHED;
        }

        private static final SubNodeFactory INSTANCE = new SubNodeFactory();

    }

    /**
     * Factory for the multiplication node, the first node here that mixes inlined helpers with
     * ordinary cached children created on first use.
     */
    @GeneratedBy(TimeDeltaBuiltins.MulNode.class)
    static final class MulNodeFactory implements NodeFactory<MulNode> {

        private MulNodeFactory() {
        }

        @Override
        public Class<MulNode> getNodeClass() {
            return MulNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands, passed to execute by the caller.
            return List.of(Node.class, Node.class);
        }

        @Override
        public MulNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public MulNode getUncachedInstance() {
            // Same object as getUncached.
            return MulNodeGen.UNCACHED;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<MulNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Bit 0 of state_0_ is the flag meaning the cached PyNumberAddNode and
         * PyNumberMultiplyNode children exist; the inlined helpers use the bits after it, and one
         * helper spills into state_1_.
         */
        @GeneratedBy(TimeDeltaBuiltins.MulNode.class)
        static final class MulNodeGen extends MulNode {

            private static final InlineSupport.StateField STATE_0_MulNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * PRaiseNode takes a single bit, bit 1, and needs no child field.
             */
            private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)MulNodeGen.STATE_0_MulNode_UPDATER.subUpdater(1, 1)}));
            /**
             * The int check takes bits 2 to 6 (five bits) plus longCheckNode__field1_.
             */
            private static final PyLongCheckNode INLINED_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyLongCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)MulNodeGen.STATE_0_MulNode_UPDATER.subUpdater(2, 5),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "longCheckNode__field1_", Node.class)}));
            /**
             * The float check takes bits 7 to 10 (four bits) plus floatCheckNode__field1_.
             */
            private static final PyFloatCheckNode INLINED_FLOAT_CHECK_NODE_ = PyFloatCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyFloatCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)MulNodeGen.STATE_0_MulNode_UPDATER.subUpdater(7, 4),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "floatCheckNode__field1_", Node.class)}));
            /**
             * The method-call helper takes bits 11 to 19 (nine bits) and nine child fields,
             * callMethodObjArgs__field1_ to callMethodObjArgs__field9_, all named by string.
             */
            private static final PyObjectCallMethodObjArgs INLINED_CALL_METHOD_OBJ_ARGS_ = PyObjectCallMethodObjArgsNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)MulNodeGen.STATE_0_MulNode_UPDATER.subUpdater(11, 9),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field1_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field2_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field3_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field4_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field5_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field6_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field7_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field8_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field9_", Node.class)}));
            /**
             * Second state word: only the tuple item helper uses it.
             */
            private static final InlineSupport.StateField STATE_1_MulNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * Takes bits 0 to 12 of state_1_ (13 bits) and three child fields; state_0_ has only
             * 12 bits left after bit 19, fewer than this helper needs.
             */
            private static final PyTupleGetItem INLINED_TUPLE_GET_ITEM_ = PyTupleGetItemNodeGen.inline(InlineSupport.InlineTarget.create(PyTupleGetItem.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)MulNodeGen.STATE_1_MulNode_UPDATER.subUpdater(0, 13),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "tupleGetItem__field1_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "tupleGetItem__field2_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "tupleGetItem__field3_", Node.class)}));
            /**
             * Back in state_0_: NewNode takes bit 20.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)MulNodeGen.STATE_0_MulNode_UPDATER.subUpdater(20, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));
            /**
             * The type check takes bits 21 to 23.
             */
            private static final PyDeltaCheckNode INLINED_CHECK_NODE_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)MulNodeGen.STATE_0_MulNode_UPDATER.subUpdater(21, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "checkNode__field1_", Node.class)}));
            /**
             * The reader takes bits 24 to 26, so state_0_ uses bits 0 to 26 in total: the flag,
             * then the inlined helpers in declaration order.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)MulNodeGen.STATE_0_MulNode_UPDATER.subUpdater(24, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Holds the flag at bit 0 and the inlined helper bits 1 to 26; the flag is written
             * directly by executeAndSpecialize, the rest through the updaters.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;
            /**
             * Holds only the tuple item helper's 13 bits.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_1_;

            /**
             * Child storage for the inlined helpers; each name must match its string in the
             * updater setup above, or class initialization fails.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node longCheckNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node floatCheckNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node tupleGetItem__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node tupleGetItem__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node tupleGetItem__field3_;
            /**
             * Ordinary cached children, not inlined: null until the first execution inserts them,
             * then kept for the node's lifetime.
             */
            @Node.Child
            private PyNumberAddNode addNode_;
            @Node.Child
            private PyNumberMultiplyNode multiplyNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node checkNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private MulNodeGen() {
            }

            /**
             * Fast path: taken once bit 0 is set and both cached children are visible; otherwise
             * control falls to executeAndSpecialize.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                // The null checks guard against reading the flag before the child fields are seen
                // as set, so a half-published node never reaches mul.
                if ((state_0 & 0b1) != 0 /* is-active mul */ && this.addNode_ != null && this.multiplyNode_ != null) {
                    com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                    return MulNode.mul(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_RAISE_NODE_, INLINED_LONG_CHECK_NODE_, INLINED_FLOAT_CHECK_NODE_, INLINED_CALL_METHOD_OBJ_ARGS_, INLINED_TUPLE_GET_ITEM_, this.addNode_, this.multiplyNode_, INLINED_NEW_NODE_, INLINED_CHECK_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
                }
                // Invalidates compiled code before the state changes, since state_0_ is
                // compilation-final.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Creates the two cached children, publishes them, sets the flag and then performs the
             * multiplication.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                // The target starts null and is set to this node right away, so mul always
                // receives this node.
                com.oracle.truffle.api.nodes.Node inliningTarget__ = null;
                    inliningTarget__ = this;
                    // insert adopts the new node as a child of this node so it becomes part of the
                    // tree.
                    PyNumberAddNode addNode__ = this.insert(PyNumberAddNode.create());
                    // NeverDefault contract: a null cache value would be indistinguishable from
                    // not-yet-created, so a null result is turned into an immediate failure.
                    Objects.requireNonNull(addNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    // The store-store fence orders the child's initialization before the field
                    // write, so another thread that sees the field also sees a fully built node.
                    VarHandle.storeStoreFence();
                    this.addNode_ = addNode__;
                    PyNumberMultiplyNode multiplyNode__ = this.insert(PyNumberMultiplyNode.create());
                    Objects.requireNonNull(multiplyNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.multiplyNode_ = multiplyNode__;
                    // The flag is set only after both children are stored, matching the fast
                    // path's checks.
                    state_0 = state_0 | 0b1 /* add-active mul */;
                    // The state is written before mul runs, so bits that the inlined helpers set
                    // during mul are not overwritten by this method's older local copy. If mul
                    // raises, the flag and children stay in place and later calls take the fast
                    // path.
                    this.state_0_ = state_0;
                    // Uses the local references just created rather than rereading the fields.
                    return MulNode.mul(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_RAISE_NODE_, INLINED_LONG_CHECK_NODE_, INLINED_FLOAT_CHECK_NODE_, INLINED_CALL_METHOD_OBJ_ARGS_, INLINED_TUPLE_GET_ITEM_, addNode__, multiplyNode__, INLINED_NEW_NODE_, INLINED_CHECK_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

            /**
             * Shared uncached instance for this operation.
             */
            private static final Uncached UNCACHED = new Uncached();

            @GeneratedBy(TimeDeltaBuiltins.MulNode.class)
            @DenyReplace
            private static final class Uncached extends MulNode implements UnadoptableNode {

                @Override
                public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                    // Keeps the uncached path in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Every helper, including the add and multiply nodes that the cached node
                    // creates lazily, is taken from its uncached form on each call, so no state is
                    // needed here.
                    return MulNode.mul(frameValue, arg0Value, arg1Value, this, PRaiseNode.getUncached(), PyLongCheckNode.getUncached(), PyFloatCheckNodeGen.getUncached(), PyObjectCallMethodObjArgs.getUncached(), PyTupleGetItemNodeGen.getUncached(), PyNumberAddNode.getUncached(), PyNumberMultiplyNode.getUncached(), TimeDeltaNodes.NewNode.getUncached(), PyDeltaCheckNodeGen.getUncached(), TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.getUncached());
                }

            }

        }

        @NeverDefault
        public static MulNode create() {
            // Returns a new cached node per call; its children appear on first execution.
            return new MulNodeGen();
        }

        @NeverDefault
        public static MulNode getUncached() {
            // Same shared instance as getUncachedInstance.
            return MulNodeGen.UNCACHED;
        }

        private static final MulNodeFactory INSTANCE = new MulNodeFactory();

    }

    /**
     * Factory for the true division node; like multiplication it mixes inlined helpers with cached
     * children, and it adds a true-divide child and separate type checks for the left and right
     * operand.
     */
    @GeneratedBy(TimeDeltaBuiltins.DivNode.class)
    static final class DivNodeFactory implements NodeFactory<DivNode> {

        private DivNodeFactory() {
        }

        @Override
        public Class<DivNode> getNodeClass() {
            return DivNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands, passed to execute by the caller.
            return List.of(Node.class, Node.class);
        }

        @Override
        public DivNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public DivNode getUncachedInstance() {
            // Same object as getUncached.
            return DivNodeGen.UNCACHED;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<DivNode> getInstance() {
            return INSTANCE;
        }

        /**
         * state_0_ layout: bit 0 flag, raise bit 1, int check 2 to 6, float check 7 to 10, method
         * call 11 to 19, NewNode 20, left check 21 to 23, right check 24 to 26, reader 27 to 29;
         * the tuple item helper lives in state_1_.
         */
        @GeneratedBy(TimeDeltaBuiltins.DivNode.class)
        static final class DivNodeGen extends DivNode {

            private static final InlineSupport.StateField STATE_0_DivNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One bit, bit 1, with no child field.
             */
            private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_0_DivNode_UPDATER.subUpdater(1, 1)}));
            /**
             * Bits 2 to 6 plus longCheckNode__field1_.
             */
            private static final PyLongCheckNode INLINED_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyLongCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_0_DivNode_UPDATER.subUpdater(2, 5),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "longCheckNode__field1_", Node.class)}));
            /**
             * Bits 7 to 10 plus floatCheckNode__field1_.
             */
            private static final PyFloatCheckNode INLINED_FLOAT_CHECK_NODE_ = PyFloatCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyFloatCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_0_DivNode_UPDATER.subUpdater(7, 4),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "floatCheckNode__field1_", Node.class)}));
            /**
             * Bits 11 to 19 and nine named child fields.
             */
            private static final PyObjectCallMethodObjArgs INLINED_CALL_METHOD_OBJ_ARGS_ = PyObjectCallMethodObjArgsNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_0_DivNode_UPDATER.subUpdater(11, 9),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field1_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field2_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field3_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field4_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field5_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field6_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field7_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field8_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callMethodObjArgs__field9_", Node.class)}));
            /**
             * Second state word for the tuple item helper only.
             */
            private static final InlineSupport.StateField STATE_1_DivNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * Bits 0 to 12 of state_1_, since 13 bits no longer fit in state_0_ after bit 19.
             */
            private static final PyTupleGetItem INLINED_TUPLE_GET_ITEM_ = PyTupleGetItemNodeGen.inline(InlineSupport.InlineTarget.create(PyTupleGetItem.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_1_DivNode_UPDATER.subUpdater(0, 13),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "tupleGetItem__field1_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "tupleGetItem__field2_", Node.class),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "tupleGetItem__field3_", Node.class)}));
            /**
             * NewNode at bit 20.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_0_DivNode_UPDATER.subUpdater(20, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));
            /**
             * Left operand check: bits 21 to 23 with its own child field, so its specialization is
             * independent of the right check's.
             */
            private static final PyDeltaCheckNode INLINED_CHECK_LEFT_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_0_DivNode_UPDATER.subUpdater(21, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "checkLeft__field1_", Node.class)}));
            /**
             * Right operand check: bits 24 to 26 with its own child field.
             */
            private static final PyDeltaCheckNode INLINED_CHECK_RIGHT_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_0_DivNode_UPDATER.subUpdater(24, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "checkRight__field1_", Node.class)}));
            /**
             * Reader at bits 27 to 29; 30 of state_0_'s 32 bits are used.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)DivNodeGen.STATE_0_DivNode_UPDATER.subUpdater(27, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Flag at bit 0 plus the inlined helper bits up to 29.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;
            /**
             * Only the tuple item helper's bits.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_1_;

            /**
             * Child storage for the inlined helpers; each name must match its string above.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node longCheckNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node floatCheckNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node callMethodObjArgs__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node tupleGetItem__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node tupleGetItem__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node tupleGetItem__field3_;
            /**
             * Three cached children, null until the first execution creates all of them together.
             */
            @Node.Child
            private PyNumberAddNode addNode_;
            @Node.Child
            private PyNumberMultiplyNode multiplyNode_;
            @Node.Child
            private PyNumberTrueDivideNode trueDivideNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node checkLeft__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node checkRight__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private DivNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                // The fast path requires the flag and all three cached children to be visible.
                if ((state_0 & 0b1) != 0 /* is-active div */ && this.addNode_ != null && this.multiplyNode_ != null && this.trueDivideNode_ != null) {
                    com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                    return DivNode.div(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_RAISE_NODE_, INLINED_LONG_CHECK_NODE_, INLINED_FLOAT_CHECK_NODE_, INLINED_CALL_METHOD_OBJ_ARGS_, INLINED_TUPLE_GET_ITEM_, this.addNode_, this.multiplyNode_, this.trueDivideNode_, INLINED_NEW_NODE_, INLINED_CHECK_LEFT_, INLINED_CHECK_RIGHT_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
                }
                // Invalidates compiled code before changing compilation-final state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Same publish order as in multiplication: create and fence each child, store it, set
             * the flag, write the state, then divide.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                com.oracle.truffle.api.nodes.Node inliningTarget__ = null;
                    inliningTarget__ = this;
                    // Adopted into this node's tree by insert.
                    PyNumberAddNode addNode__ = this.insert(PyNumberAddNode.create());
                    Objects.requireNonNull(addNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    // Fence before each publish so the node is fully built when another thread
                    // sees the field.
                    VarHandle.storeStoreFence();
                    this.addNode_ = addNode__;
                    PyNumberMultiplyNode multiplyNode__ = this.insert(PyNumberMultiplyNode.create());
                    Objects.requireNonNull(multiplyNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.multiplyNode_ = multiplyNode__;
                    // The third child, absent from multiplication, is created last but published
                    // before the flag.
                    PyNumberTrueDivideNode trueDivideNode__ = this.insert(PyNumberTrueDivideNode.create());
                    Objects.requireNonNull(trueDivideNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.trueDivideNode_ = trueDivideNode__;
                    // Flag is set only after all three fields are stored.
                    state_0 = state_0 | 0b1 /* add-active div */;
                    // Written before div runs, so inlined helper bits set during div are not lost
                    // to the older local copy.
                    this.state_0_ = state_0;
                    // Passes the local references, avoiding another read of the fields.
                    return DivNode.div(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_RAISE_NODE_, INLINED_LONG_CHECK_NODE_, INLINED_FLOAT_CHECK_NODE_, INLINED_CALL_METHOD_OBJ_ARGS_, INLINED_TUPLE_GET_ITEM_, addNode__, multiplyNode__, trueDivideNode__, INLINED_NEW_NODE_, INLINED_CHECK_LEFT_, INLINED_CHECK_RIGHT_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

            /**
             * Shared uncached instance for this operation.
             */
            private static final Uncached UNCACHED = new Uncached();

            @GeneratedBy(TimeDeltaBuiltins.DivNode.class)
            @DenyReplace
            private static final class Uncached extends DivNode implements UnadoptableNode {

                @Override
                public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                    // Keeps the uncached path in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The same uncached type check instance is passed for both the left and the
                    // right check, which works because it has no state to keep apart.
                    return DivNode.div(frameValue, arg0Value, arg1Value, this, PRaiseNode.getUncached(), PyLongCheckNode.getUncached(), PyFloatCheckNodeGen.getUncached(), PyObjectCallMethodObjArgs.getUncached(), PyTupleGetItemNodeGen.getUncached(), PyNumberAddNode.getUncached(), PyNumberMultiplyNode.getUncached(), PyNumberTrueDivideNode.getUncached(), TimeDeltaNodes.NewNode.getUncached(), PyDeltaCheckNodeGen.getUncached(), PyDeltaCheckNodeGen.getUncached(), TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.getUncached());
                }

            }

        }

        @NeverDefault
        public static DivNode create() {
            // Returns a new cached node per call.
            return new DivNodeGen();
        }

        @NeverDefault
        public static DivNode getUncached() {
            // Same shared instance as getUncachedInstance.
            return DivNodeGen.UNCACHED;
        }

        private static final DivNodeFactory INSTANCE = new DivNodeFactory();

    }

    /**
     * Factory for the floor division node; it uses fewer inlined helpers than true division (no
     * raise, float check, method call or tuple item helper) and a floor-divide child instead of a
     * true-divide child.
     */
    @GeneratedBy(TimeDeltaBuiltins.FloorDivNode.class)
    static final class FloorDivNodeFactory implements NodeFactory<FloorDivNode> {

        private FloorDivNodeFactory() {
        }

        @Override
        public Class<FloorDivNode> getNodeClass() {
            return FloorDivNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands, passed to execute by the caller.
            return List.of(Node.class, Node.class);
        }

        @Override
        public FloorDivNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public FloorDivNode getUncachedInstance() {
            // Same object as getUncached.
            return FloorDivNodeGen.UNCACHED;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<FloorDivNode> getInstance() {
            return INSTANCE;
        }

        /**
         * state_0_ layout: bit 0 flag, int check 1 to 5, NewNode 6, left check 7 to 9, right check
         * 10 to 12, reader 13 to 15; everything fits in one int.
         */
        @GeneratedBy(TimeDeltaBuiltins.FloorDivNode.class)
        static final class FloorDivNodeGen extends FloorDivNode {

            private static final InlineSupport.StateField STATE_0_FloorDivNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Bits 1 to 5 plus longCheckNode__field1_.
             */
            private static final PyLongCheckNode INLINED_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyLongCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)FloorDivNodeGen.STATE_0_FloorDivNode_UPDATER.subUpdater(1, 5),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "longCheckNode__field1_", Node.class)}));
            /**
             * NewNode at bit 6.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)FloorDivNodeGen.STATE_0_FloorDivNode_UPDATER.subUpdater(6, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));
            /**
             * Left check at bits 7 to 9.
             */
            private static final PyDeltaCheckNode INLINED_CHECK_LEFT_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)FloorDivNodeGen.STATE_0_FloorDivNode_UPDATER.subUpdater(7, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "checkLeft__field1_", Node.class)}));
            /**
             * Right check at bits 10 to 12.
             */
            private static final PyDeltaCheckNode INLINED_CHECK_RIGHT_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)FloorDivNodeGen.STATE_0_FloorDivNode_UPDATER.subUpdater(10, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "checkRight__field1_", Node.class)}));
            /**
             * Reader at bits 13 to 15.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)FloorDivNodeGen.STATE_0_FloorDivNode_UPDATER.subUpdater(13, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Flag plus 15 helper bits, 16 bits in use.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node longCheckNode__field1_;
            /**
             * Three cached children created together on the first execution.
             */
            @Node.Child
            private PyNumberAddNode addNode_;
            @Node.Child
            private PyNumberMultiplyNode multiplyNode_;
            @Node.Child
            private PyNumberFloorDivideNode floorDivideNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node checkLeft__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node checkRight__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private FloorDivNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                // The fast path requires the flag and all three cached children; the flag comment
                // reads div because the static method called is FloorDivNode.div.
                if ((state_0 & 0b1) != 0 /* is-active div */ && this.addNode_ != null && this.multiplyNode_ != null && this.floorDivideNode_ != null) {
                    com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                    return FloorDivNode.div(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_LONG_CHECK_NODE_, INLINED_NEW_NODE_, this.addNode_, this.multiplyNode_, this.floorDivideNode_, INLINED_CHECK_LEFT_, INLINED_CHECK_RIGHT_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
                }
                // Invalidates compiled code before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Creates add, multiply and floor-divide children in that order, fencing before each
             * publish, then sets the flag.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = this.state_0_;
                com.oracle.truffle.api.nodes.Node inliningTarget__ = null;
                    inliningTarget__ = this;
                    // Adopted into this node's tree by insert.
                    PyNumberAddNode addNode__ = this.insert(PyNumberAddNode.create());
                    Objects.requireNonNull(addNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.addNode_ = addNode__;
                    PyNumberMultiplyNode multiplyNode__ = this.insert(PyNumberMultiplyNode.create());
                    Objects.requireNonNull(multiplyNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.multiplyNode_ = multiplyNode__;
                    // The floor-divide child is the one that differs from the true division node.
                    PyNumberFloorDivideNode floorDivideNode__ = this.insert(PyNumberFloorDivideNode.create());
                    Objects.requireNonNull(floorDivideNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.floorDivideNode_ = floorDivideNode__;
                    // Flag set only after all three fields are stored.
                    state_0 = state_0 | 0b1 /* add-active div */;
                    // State written before the division so the inlined helpers' own bit updates
                    // are not overwritten afterwards.
                    this.state_0_ = state_0;
                    return FloorDivNode.div(frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_LONG_CHECK_NODE_, INLINED_NEW_NODE_, addNode__, multiplyNode__, floorDivideNode__, INLINED_CHECK_LEFT_, INLINED_CHECK_RIGHT_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

            /**
             * Shared uncached instance for this operation.
             */
            private static final Uncached UNCACHED = new Uncached();

            @GeneratedBy(TimeDeltaBuiltins.FloorDivNode.class)
            @DenyReplace
            private static final class Uncached extends FloorDivNode implements UnadoptableNode {

                @Override
                public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                    // Keeps the uncached path in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // As with true division, one uncached type check instance stands in for both
                    // the left and right checks.
                    return FloorDivNode.div(frameValue, arg0Value, arg1Value, this, PyLongCheckNode.getUncached(), TimeDeltaNodes.NewNode.getUncached(), PyNumberAddNode.getUncached(), PyNumberMultiplyNode.getUncached(), PyNumberFloorDivideNode.getUncached(), PyDeltaCheckNodeGen.getUncached(), PyDeltaCheckNodeGen.getUncached(), TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.getUncached());
                }

            }

        }

        @NeverDefault
        public static FloorDivNode create() {
            // Returns a new cached node per call.
            return new FloorDivNodeGen();
        }

        @NeverDefault
        public static FloorDivNode getUncached() {
            // Same shared instance as getUncachedInstance.
            return FloorDivNodeGen.UNCACHED;
        }

        private static final FloorDivNodeFactory INSTANCE = new FloorDivNodeFactory();

    }

    /**
     * Factory for the divmod node, which has no helper nodes, no state and no uncached variant.
     */
    @GeneratedBy(TimeDeltaBuiltins.DivModNode.class)
    static final class DivModNodeFactory implements NodeFactory<DivModNode> {

        private DivModNodeFactory() {
        }

        @Override
        public Class<DivModNode> getNodeClass() {
            return DivModNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands, passed to execute by the caller.
            return List.of(Node.class, Node.class);
        }

        @Override
        public DivModNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<DivModNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Stateless node; all work is in DivModNode.divmod.
         */
        @GeneratedBy(TimeDeltaBuiltins.DivModNode.class)
        static final class DivModNodeGen extends DivModNode {

            private DivModNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // The language object is looked up from this node on each call.
                PythonLanguage language__ = PythonLanguage.get(this);
                // Receives the operands, this node as location and the language.
                return DivModNode.divmod(arg0Value, arg1Value, inliningTarget__, language__);
            }

        }

        @NeverDefault
        public static DivModNode create() {
            // Returns a fresh node on each call.
            return new DivModNodeFactory.DivModNodeGen();
        }

        private static final DivModNodeFactory INSTANCE = new DivModNodeFactory();

    }

    /**
     * Factory for the modulo node; stateless and without an uncached variant.
     */
    @GeneratedBy(TimeDeltaBuiltins.ModNode.class)
    static final class ModNodeFactory implements NodeFactory<ModNode> {

        private ModNodeFactory() {
        }

        @Override
        public Class<ModNode> getNodeClass() {
            return ModNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two operands, passed to execute by the caller.
            return List.of(Node.class, Node.class);
        }

        @Override
        public ModNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<ModNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Stateless node that forwards both operands and itself to ModNode.mod.
         */
        @GeneratedBy(TimeDeltaBuiltins.ModNode.class)
        static final class ModNodeGen extends ModNode {

            private ModNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                return ModNode.mod(arg0Value, arg1Value, inliningTarget__);
            }

        }

        @NeverDefault
        public static ModNode create() {
            // Returns a fresh node on each call.
            return new ModNodeGen();
        }

        private static final ModNodeFactory INSTANCE = new ModNodeFactory();

    }

    /**
     * Factory for the absolute value node, the first here whose execute checks the operand's Java
     * type itself and fails for anything else.
     */
    @GeneratedBy(TimeDeltaBuiltins.AbsNode.class)
    static final class AbsNodeFactory implements NodeFactory<AbsNode> {

        private AbsNodeFactory() {
        }

        @Override
        public Class<AbsNode> getNodeClass() {
            return AbsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public AbsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public AbsNode getUncachedInstance() {
            // Same object as getUncached.
            return AbsNodeGen.UNCACHED;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<AbsNode> getInstance() {
            return INSTANCE;
        }

        /**
         * state_0_ layout: NewNode bit 0, reader bits 1 to 3.
         */
        @GeneratedBy(TimeDeltaBuiltins.AbsNode.class)
        static final class AbsNodeGen extends AbsNode {

            private static final InlineSupport.StateField STATE_0_AbsNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One bit plus newNode__field1_.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)AbsNodeGen.STATE_0_AbsNode_UPDATER.subUpdater(0, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));
            /**
             * Starts at bit 1, after NewNode's single bit.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)AbsNodeGen.STATE_0_AbsNode_UPDATER.subUpdater(1, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Four bits in use.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private AbsNodeGen() {
            }

            /**
             * Accepts only PTimeDelta operands; no state records this check because it is made on
             * every call.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // The pattern variable gives abs a typed PTimeDelta, so abs does not need to cast.
                if (arg0Value instanceof PTimeDelta arg0Value_) {
                    com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                    return AbsNode.abs(arg0Value_, inliningTarget__, INLINED_NEW_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
                }
                // Any other operand type, including null, invalidates compiled code and raises
                // UnsupportedSpecializationException with the offending value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
            }

            /**
             * Builds the exception behind a TruffleBoundary so its construction is never compiled
             * in; only the uncached path below calls it.
             */
            @CompilerDirectives.TruffleBoundary
            private static UnsupportedSpecializationException newUnsupportedSpecializationException1(com.oracle.truffle.api.nodes.Node thisNode_, Object arg0Value) {
                return new UnsupportedSpecializationException(thisNode_, null, new Object[] {arg0Value});
            }

            /**
             * Shared uncached instance for this operation.
             */
            private static final Uncached UNCACHED = new Uncached();

            @GeneratedBy(TimeDeltaBuiltins.AbsNode.class)
            @DenyReplace
            private static final class Uncached extends AbsNode implements UnadoptableNode {

                @Override
                public Object execute(VirtualFrame frameValue, Object arg0Value) {
                    // Keeps the uncached path in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // Same type rule as the cached node: only PTimeDelta is accepted.
                    if (arg0Value instanceof PTimeDelta) {
                        return AbsNode.abs((PTimeDelta)arg0Value, this, TimeDeltaNodes.NewNode.getUncached(), TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.getUncached());
                    }
                else {
                        // Non-PTimeDelta operands raise the same exception type as the cached
                        // path, built through the boundary helper.
                        throw AbsNodeGen.newUnsupportedSpecializationException1(this, arg0Value);
                    }
                }

            }

        }

        @NeverDefault
        public static AbsNode create() {
            // Returns a new cached node per call.
            return new AbsNodeGen();
        }

        @NeverDefault
        public static AbsNode getUncached() {
            // Same shared instance as getUncachedInstance.
            return AbsNodeGen.UNCACHED;
        }

        private static final AbsNodeFactory INSTANCE = new AbsNodeFactory();

    }

    /**
     * Factory for the unary plus node; same shape as the absolute value node but without an
     * uncached variant.
     */
    @GeneratedBy(TimeDeltaBuiltins.PosNode.class)
    static final class PosNodeFactory implements NodeFactory<PosNode> {

        private PosNodeFactory() {
        }

        @Override
        public Class<PosNode> getNodeClass() {
            return PosNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public PosNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<PosNode> getInstance() {
            return INSTANCE;
        }

        /**
         * state_0_ layout: NewNode bit 0, reader bits 1 to 3.
         */
        @GeneratedBy(TimeDeltaBuiltins.PosNode.class)
        static final class PosNodeGen extends PosNode {

            private static final InlineSupport.StateField STATE_0_PosNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One bit plus newNode__field1_.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)PosNodeGen.STATE_0_PosNode_UPDATER.subUpdater(0, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));
            /**
             * Bits 1 to 3 plus readTimeDeltaValueNode__field1_.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)PosNodeGen.STATE_0_PosNode_UPDATER.subUpdater(1, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private PosNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Only PTimeDelta operands reach pos.
                if (arg0Value instanceof PTimeDelta arg0Value_) {
                    com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                    return PosNode.pos(arg0Value_, inliningTarget__, INLINED_NEW_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
                }
                // Any other operand, including null, invalidates compiled code and raises
                // UnsupportedSpecializationException.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
            }

        }

        @NeverDefault
        public static PosNode create() {
            // Returns a new cached node per call.
            return new PosNodeGen();
        }

        private static final PosNodeFactory INSTANCE = new PosNodeFactory();

    }

    /**
     * Factory for the negation node; unlike abs and pos it makes no type check here and passes the
     * raw operand on.
     */
    @GeneratedBy(TimeDeltaBuiltins.NegNode.class)
    static final class NegNodeFactory implements NodeFactory<NegNode> {

        private NegNodeFactory() {
        }

        @Override
        public Class<NegNode> getNodeClass() {
            return NegNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public NegNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<NegNode> getInstance() {
            return INSTANCE;
        }

        /**
         * state_0_ layout: NewNode bit 0, reader bits 1 to 3.
         */
        @GeneratedBy(TimeDeltaBuiltins.NegNode.class)
        static final class NegNodeGen extends NegNode {

            private static final InlineSupport.StateField STATE_0_NegNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One bit plus newNode__field1_.
             */
            private static final TimeDeltaNodes.NewNode INLINED_NEW_NODE_ = TimeDeltaNodesFactory.NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeDeltaNodes.NewNode.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)NegNodeGen.STATE_0_NegNode_UPDATER.subUpdater(0, 1),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "newNode__field1_", Node.class)}));
            /**
             * Bits 1 to 3 plus readTimeDeltaValueNode__field1_.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)NegNodeGen.STATE_0_NegNode_UPDATER.subUpdater(1, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node newNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;

            private NegNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                // The operand is passed as Object, so handling of non-timedelta input is left to
                // NegNode.neg and its value reader.
                return NegNode.neg(arg0Value, inliningTarget__, INLINED_NEW_NODE_, INLINED_READ_TIME_DELTA_VALUE_NODE_);
            }

        }

        @NeverDefault
        public static NegNode create() {
            // Returns a new cached node per call.
            return new NegNodeGen();
        }

        private static final NegNodeFactory INSTANCE = new NegNodeFactory();

    }

    /**
     * Factory for the days accessor, which handles two operand kinds: PTimeDelta objects and
     * native objects read through a 32-bit struct read.
     */
    @GeneratedBy(TimeDeltaBuiltins.DaysNode.class)
    static final class DaysNodeFactory implements NodeFactory<DaysNode> {

        private DaysNodeFactory() {
        }

        @Override
        public Class<DaysNode> getNodeClass() {
            return DaysNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public DaysNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<DaysNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Specializes per operand kind: bit 0b1 marks the PTimeDelta case as seen, bit 0b10 the
         * native object case; both can be active together.
         */
        @GeneratedBy(TimeDeltaBuiltins.DaysNode.class)
        static final class DaysNodeGen extends DaysNode {

            /**
             * Not accessed through an updater, since this node has no inlined helpers; it is read
             * and written directly.
             */
            @CompilerDirectives.CompilationFinal
            private int state_0_;

            /**
             * Created only when the native object case is first seen; stays null on nodes that
             * only ever see PTimeDelta.
             */
            @Node.Child
            private CStructAccess.ReadI32Node getDays1_readNode_;

            private DaysNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = this.state_0_;
                // A zero state means no case has been seen yet, so both checks are skipped and
                // specialization runs at once.
                if (state_0 != 0 /* is-not getDays(PTimeDelta) || getDays1(PythonAbstractNativeObject) */) {
                    // Example: after a first call with a PTimeDelta the state is 1, so later
                    // PTimeDelta calls return here without touching the read node.
                    if ((state_0 & 0b1) != 0 /* is-active getDays(PTimeDelta) */ && arg0Value instanceof PTimeDelta) {
                        PTimeDelta arg0Value_ = (PTimeDelta) arg0Value;
                        return DaysNode.getDays(arg0Value_);
                    }
                    // After a native object has also been seen the state is 3 (0b11) and both
                    // cases are served on the fast path.
                    if ((state_0 & 0b10) != 0 /* is-active getDays1(PythonAbstractNativeObject) */ && arg0Value instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                        CStructAccess.ReadI32Node readNode__ = this.getDays1_readNode_;
                        // Guards against seeing the bit before the child field; a null reader
                        // sends the call to the slow path.
                        if (readNode__ != null) {
                            return DaysNode.getDays(arg0Value_, readNode__);
                        }
                    }
                }
                // Any operand that matches no active case invalidates compiled code and tries to
                // specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Returns int, boxed when execute returns it as Object.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = this.state_0_;
                // PTimeDelta is tested first and needs no cached node, so specializing it only
                // sets bit 0b1.
                if (arg0Value instanceof PTimeDelta) {
                    PTimeDelta arg0Value_ = (PTimeDelta) arg0Value;
                    state_0 = state_0 | 0b1 /* add-active getDays(PTimeDelta) */;
                    this.state_0_ = state_0;
                    return DaysNode.getDays(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                    // Each time this branch runs it creates and adopts a new ReadI32Node,
                    // replacing any earlier one in the field.
                    CStructAccess.ReadI32Node readNode__ = this.insert(CStructAccessFactory.ReadI32NodeGen.create());
                    // A null read node would break the fast path's null check, so it fails at once
                    // instead.
                    Objects.requireNonNull(readNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    // Fence before publishing so another thread that sees the field also sees a
                    // fully built read node.
                    VarHandle.storeStoreFence();
                    this.getDays1_readNode_ = readNode__;
                    // Bit 0b10 is set after the field is stored, matching the fast path's order of
                    // checks.
                    state_0 = state_0 | 0b10 /* add-active getDays1(PythonAbstractNativeObject) */;
                    this.state_0_ = state_0;
                    return DaysNode.getDays(arg0Value_, readNode__);
                }
                // Operands of any other type raise the exception without changing the state, so
                // each such call passes through deoptimization again.
                throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
            }

        }

        @NeverDefault
        public static DaysNode create() {
            // Returns a new cached node per call.
            return new DaysNodeGen();
        }

        private static final DaysNodeFactory INSTANCE = new DaysNodeFactory();

    }

    /**
     * Factory for the seconds accessor; same two-case shape as the days accessor.
     */
    @GeneratedBy(TimeDeltaBuiltins.SecondsNode.class)
    static final class SecondsNodeFactory implements NodeFactory<SecondsNode> {

        private SecondsNodeFactory() {
        }

        @Override
        public Class<SecondsNode> getNodeClass() {
            return SecondsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public SecondsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<SecondsNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Bit 0b1 marks the PTimeDelta case and bit 0b10 the native object case.
         */
        @GeneratedBy(TimeDeltaBuiltins.SecondsNode.class)
        static final class SecondsNodeGen extends SecondsNode {

            /**
             * Plain compilation-final state read and written directly.
             */
            @CompilerDirectives.CompilationFinal
            private int state_0_;

            /**
             * Read node for the native object case; null until that case is first seen.
             */
            @Node.Child
            private CStructAccess.ReadI32Node getSeconds1_readNode_;

            private SecondsNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = this.state_0_;
                // With state 0 no case has been seen, so the call goes straight to specialization.
                if (state_0 != 0 /* is-not getSeconds(PTimeDelta) || getSeconds1(PythonAbstractNativeObject) */) {
                    // Example: state 1 serves PTimeDelta only; a native object then misses,
                    // specializes and turns the state into 3.
                    if ((state_0 & 0b1) != 0 /* is-active getSeconds(PTimeDelta) */ && arg0Value instanceof PTimeDelta) {
                        PTimeDelta arg0Value_ = (PTimeDelta) arg0Value;
                        return SecondsNode.getSeconds(arg0Value_);
                    }
                    // Native objects are served only after bit 0b10 is set and the read node is
                    // visible.
                    if ((state_0 & 0b10) != 0 /* is-active getSeconds1(PythonAbstractNativeObject) */ && arg0Value instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                        CStructAccess.ReadI32Node readNode__ = this.getSeconds1_readNode_;
                        // If the read node is not yet visible the call falls through to the slow
                        // path.
                        if (readNode__ != null) {
                            return SecondsNode.getSeconds(arg0Value_, readNode__);
                        }
                    }
                }
                // Invalidates compiled code before changing the state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Result is an int, boxed by execute.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = this.state_0_;
                // PTimeDelta needs no cached child, so only its bit is added.
                if (arg0Value instanceof PTimeDelta) {
                    PTimeDelta arg0Value_ = (PTimeDelta) arg0Value;
                    state_0 = state_0 | 0b1 /* add-active getSeconds(PTimeDelta) */;
                    this.state_0_ = state_0;
                    return SecondsNode.getSeconds(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                    // Creates and adopts a fresh read node each time this branch runs.
                    CStructAccess.ReadI32Node readNode__ = this.insert(CStructAccessFactory.ReadI32NodeGen.create());
                    Objects.requireNonNull(readNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    // Fence so the read node is fully built before the field is seen.
                    VarHandle.storeStoreFence();
                    this.getSeconds1_readNode_ = readNode__;
                    // Bit added after the field is stored.
                    state_0 = state_0 | 0b10 /* add-active getSeconds1(PythonAbstractNativeObject) */;
                    this.state_0_ = state_0;
                    return SecondsNode.getSeconds(arg0Value_, readNode__);
                }
                // Other operand types raise the exception with the state left unchanged.
                throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
            }

        }

        @NeverDefault
        public static SecondsNode create() {
            // Returns a new cached node per call.
            return new SecondsNodeGen();
        }

        private static final SecondsNodeFactory INSTANCE = new SecondsNodeFactory();

    }

    /**
     * Factory for the microseconds accessor; same two-case shape as the days and seconds
     * accessors.
     */
    @GeneratedBy(TimeDeltaBuiltins.MicrosecondsNode.class)
    static final class MicrosecondsNodeFactory implements NodeFactory<MicrosecondsNode> {

        private MicrosecondsNodeFactory() {
        }

        @Override
        public Class<MicrosecondsNode> getNodeClass() {
            return MicrosecondsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public MicrosecondsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<MicrosecondsNode> getInstance() {
            return INSTANCE;
        }

        /**
         * Bit 0b1 marks the PTimeDelta case and bit 0b10 the native object case.
         */
        @GeneratedBy(TimeDeltaBuiltins.MicrosecondsNode.class)
        static final class MicrosecondsNodeGen extends MicrosecondsNode {

            /**
             * Plain compilation-final state read and written directly.
             */
            @CompilerDirectives.CompilationFinal
            private int state_0_;

            /**
             * Read node for native objects; created on the first native operand.
             */
            @Node.Child
            private CStructAccess.ReadI32Node getMicroseconds1_readNode_;

            private MicrosecondsNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = this.state_0_;
                // A zero state skips both checks and specializes at once.
                if (state_0 != 0 /* is-not getMicroseconds(PTimeDelta) || getMicroseconds1(PythonAbstractNativeObject) */) {
                    // PTimeDelta operands are served once bit 0b1 is set.
                    if ((state_0 & 0b1) != 0 /* is-active getMicroseconds(PTimeDelta) */ && arg0Value instanceof PTimeDelta) {
                        PTimeDelta arg0Value_ = (PTimeDelta) arg0Value;
                        return MicrosecondsNode.getMicroseconds(arg0Value_);
                    }
                    // Native operands are served once bit 0b10 is set and the read node is
                    // visible.
                    if ((state_0 & 0b10) != 0 /* is-active getMicroseconds1(PythonAbstractNativeObject) */ && arg0Value instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                        CStructAccess.ReadI32Node readNode__ = this.getMicroseconds1_readNode_;
                        // A null read node sends the call to the slow path.
                        if (readNode__ != null) {
                            return MicrosecondsNode.getMicroseconds(arg0Value_, readNode__);
                        }
                    }
                }
                // Invalidates compiled code before changing the state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Result is an int, boxed by execute.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = this.state_0_;
                // Tested before the native case; needs no cached child.
                if (arg0Value instanceof PTimeDelta) {
                    PTimeDelta arg0Value_ = (PTimeDelta) arg0Value;
                    state_0 = state_0 | 0b1 /* add-active getMicroseconds(PTimeDelta) */;
                    this.state_0_ = state_0;
                    return MicrosecondsNode.getMicroseconds(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                    // Creates and adopts a fresh read node each time this branch runs.
                    CStructAccess.ReadI32Node readNode__ = this.insert(CStructAccessFactory.ReadI32NodeGen.create());
                    Objects.requireNonNull(readNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    // Fence so the read node is fully built before the field is seen.
                    VarHandle.storeStoreFence();
                    this.getMicroseconds1_readNode_ = readNode__;
                    // Bit added after the field is stored.
                    state_0 = state_0 | 0b10 /* add-active getMicroseconds1(PythonAbstractNativeObject) */;
                    this.state_0_ = state_0;
                    return MicrosecondsNode.getMicroseconds(arg0Value_, readNode__);
                }
                // Other operand types raise the exception with the state left unchanged.
                throw new UnsupportedSpecializationException(this, null, new Object[] {arg0Value});
            }

        }

        @NeverDefault
        public static MicrosecondsNode create() {
            // Returns a new cached node per call.
            return new MicrosecondsNodeGen();
        }

        private static final MicrosecondsNodeFactory INSTANCE = new MicrosecondsNodeFactory();

    }

    /**
     * Factory for the total seconds node, which combines an inlined value reader with add,
     * multiply and true-divide children created on first use.
     */
    @GeneratedBy(TimeDeltaBuiltins.TotalSecondsNode.class)
    static final class TotalSecondsNodeFactory implements NodeFactory<TotalSecondsNode> {

        private TotalSecondsNodeFactory() {
        }

        @Override
        public Class<TotalSecondsNode> getNodeClass() {
            return TotalSecondsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand, passed to execute by the caller.
            return List.of(Node.class);
        }

        @Override
        public TotalSecondsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                // Only the empty argument list is valid.
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        static NodeFactory<TotalSecondsNode> getInstance() {
            return INSTANCE;
        }

        /**
         * state_0_ layout: bit 0 flag for the cached children, reader bits 1 to 3.
         */
        @GeneratedBy(TimeDeltaBuiltins.TotalSecondsNode.class)
        static final class TotalSecondsNodeGen extends TotalSecondsNode {

            private static final InlineSupport.StateField STATE_0_TotalSecondsNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Starts at bit 1 because bit 0 is the cached-children flag.
             */
            private static final TemporalValueNodes.GetTimeDeltaValue INLINED_READ_TIME_DELTA_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeDeltaValueNodeGen.inline(InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeDeltaValue.class, new InlineSupport.InlinableField[]{
                        (InlineSupport.StateField)TotalSecondsNodeGen.STATE_0_TotalSecondsNode_UPDATER.subUpdater(1, 3),
                        (InlineSupport.ReferenceField)InlineSupport.ReferenceField.create(MethodHandles.lookup(), "readTimeDeltaValueNode__field1_", Node.class)}));

            /**
             * Holds the flag and the reader's three bits; the flag is written directly, the
             * reader's bits through the updater.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node readTimeDeltaValueNode__field1_;
            /**
             * Three cached children created together on the first execution.
             */
            @Node.Child
            private PyNumberAddNode addNode_;
            @Node.Child
            private PyNumberMultiplyNode multiplyNode_;
            @Node.Child
            private PyNumberTrueDivideNode trueDivideNode_;

            private TotalSecondsNodeGen() {
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = this.state_0_;
                // The fast path needs the flag and all three cached children to be visible.
                if ((state_0 & 0b1) != 0 /* is-active getTotalSeconds */ && this.addNode_ != null && this.multiplyNode_ != null && this.trueDivideNode_ != null) {
                    com.oracle.truffle.api.nodes.Node inliningTarget__ = this;
                    return TotalSecondsNode.getTotalSeconds(arg0Value, inliningTarget__, INLINED_READ_TIME_DELTA_VALUE_NODE_, this.addNode_, this.multiplyNode_, this.trueDivideNode_);
                }
                // Invalidates compiled code before changing the compilation-final state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Creates add, multiply and true-divide children, fencing before each publish, then
             * sets the flag.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = this.state_0_;
                com.oracle.truffle.api.nodes.Node inliningTarget__ = null;
                    inliningTarget__ = this;
                    // Adopted into this node's tree by insert.
                    PyNumberAddNode addNode__ = this.insert(PyNumberAddNode.create());
                    Objects.requireNonNull(addNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    // Fence so each child is fully built before its field is seen.
                    VarHandle.storeStoreFence();
                    this.addNode_ = addNode__;
                    PyNumberMultiplyNode multiplyNode__ = this.insert(PyNumberMultiplyNode.create());
                    Objects.requireNonNull(multiplyNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.multiplyNode_ = multiplyNode__;
                    PyNumberTrueDivideNode trueDivideNode__ = this.insert(PyNumberTrueDivideNode.create());
                    Objects.requireNonNull(trueDivideNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.trueDivideNode_ = trueDivideNode__;
                    // Flag set only after all three fields are stored.
                    state_0 = state_0 | 0b1 /* add-active getTotalSeconds */;
                    // Written before getTotalSeconds runs, so the reader's own bit updates during
                    // the call are not overwritten by the older local copy.
                    this.state_0_ = state_0;
                    // Passes the local references rather than rereading the fields.
                    return TotalSecondsNode.getTotalSeconds(arg0Value, inliningTarget__, INLINED_READ_TIME_DELTA_VALUE_NODE_, addNode__, multiplyNode__, trueDivideNode__);
            }

        }

        @NeverDefault
        public static TotalSecondsNode create() {
            // Returns a new cached node per call; its children appear on first execution.
            return new TotalSecondsNodeGen();
        }

        /**
         * Singleton returned by getInstance and included last in getFactories.
         */
        private static final TotalSecondsNodeFactory INSTANCE = new TotalSecondsNodeFactory();

    }

}
