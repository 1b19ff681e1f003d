/*
 * Supplies Truffle node factories and node classes for the BufferedRandomNode and InitNode
 * builtins of BufferedRandomBuiltins, plus an inlinable form of BufferedRandomInit. getFactories
 * hands out two singleton factories, and each builds a node from an array of ReadArgumentNode
 * children. The node's execute evaluates every argument, then dispatches to the builtin's own
 * method. BufferedRandomNodeGen creates and caches one GetInstanceShape child on its first run,
 * guarded by a state bit. InitNodeGen owns the int state words and child slots that its two static
 * inlined helpers read and write through field updaters, so its field names and bit ranges must
 * stay in step with those helpers.
 */
package com.oracle.graal.python.builtins.modules.io;

import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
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
 * Holder of the factories for the nodes of BufferedRandomBuiltins; it has no instances and only
 * nests static factory classes.
 */
@GeneratedBy(BufferedRandomBuiltins.class)
public final class BufferedRandomBuiltinsFactory {

    /**
     * Returns both factories in a fixed order, BufferedRandomNode first and InitNode second. The
     * BufferedRandomInit helper is left out because it is only ever inlined into InitNodeGen,
     * never registered as a builtin on its own.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return List.of(BufferedRandomNodeFactory.getInstance(), InitNodeFactory.getInstance());
    }

    /**
     * Factory for the node that builds a new buffered object from two evaluated arguments; a
     * single shared instance is handed out through getInstance.
     */
    @GeneratedBy(BufferedRandomBuiltins.BufferedRandomNode.class)
    @SuppressWarnings("unused")
    public static final class BufferedRandomNodeFactory implements NodeFactory<BufferedRandomBuiltins.BufferedRandomNode> {

        /**
         * Eagerly built singleton; the constructor is private, so this is the only instance and
         * getInstance always returns the same object.
         */
        private static final BufferedRandomNodeFactory BUFFERED_RANDOM_NODE_FACTORY_INSTANCE = new BufferedRandomNodeFactory();

        private BufferedRandomNodeFactory() {
        }

        @Override
        public Class<BufferedRandomBuiltins.BufferedRandomNode> getNodeClass() {
            return BufferedRandomBuiltins.BufferedRandomNode.class;
        }

        /**
         * The node reads exactly two arguments, one ReadArgumentNode per position, matching the
         * two children kept by BufferedRandomNodeGen.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return List.of(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return NODE_SIGNATURES;
        }

        /**
         * The only accepted creation shape is a single ReadArgumentNode array, which createNode
         * checks before building the node.
         */
        private static final List<List<Class<?>>> NODE_SIGNATURES = List.of(
                List.of(
                        ReadArgumentNode[].class));

        /**
         * Accepts exactly one argument that is either null or a ReadArgumentNode array. Passing
         * two separate ReadArgumentNode objects instead of an array fails the length check and
         * throws IllegalArgumentException.
         */
        @Override
        public BufferedRandomBuiltins.BufferedRandomNode createNode(Object... arguments) {
            // A null element passes the check and reaches the constructor, which then leaves both
            // argument children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<BufferedRandomBuiltins.BufferedRandomNode> getInstance() {
            return BUFFERED_RANDOM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BufferedRandomBuiltins.BufferedRandomNode create(ReadArgumentNode[] arguments) {
            return new BufferedRandomNodeGen(arguments);
        }

        /**
         * Executable node for BufferedRandomNode with one specialization, doNew. Its only mutable
         * state is one bit in state_0_ and the lazily inserted getInstanceShape_ child.
         */
        @GeneratedBy(BufferedRandomBuiltins.BufferedRandomNode.class)
        public static final class BufferedRandomNodeGen extends BufferedRandomBuiltins.BufferedRandomNode {

            /**
             * Child that yields the first argument; evaluated before the second on every execute.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0 is set once doNew has been activated; no other bit is used. CompilationFinal
             * lets compiled code fold the check, so changing it must be paired with invalidation.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Stays null until the first call goes through executeAndSpecialize, which inserts it.
             * After that it is never replaced.
             */
            @Node.Child private TypeNodes.GetInstanceShape getInstanceShape_;

            /**
             * Copies the first two entries of the array. A null array, or one shorter than an
             * index, leaves the matching child null; extra entries are ignored.
             */
            private BufferedRandomNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
                this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue) {
                // The state is read into a local once so the check below sees one consistent value
                // even if another thread specializes concurrently.
                int state_0 = state_0_;
                // Both arguments are evaluated before any state check, so each reader runs exactly
                // once per call on either path and the slow path reuses these values instead of
                // reading again.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Non-zero state means doNew is active; the null check below still guards the rare
                // case where the bit is seen before the child field.
                if (state_0 != 0 /* is-active doNew() */) {
                    TypeNodes.GetInstanceShape getInstanceShape__ = getInstanceShape_;
                    if (getInstanceShape__ != null) {
                        return doNew(arguments0Value_, arguments1Value_, getInstanceShape__);
                    }
                }
                // Reaching here means the node is not yet specialized. Compiled code that assumed
                // the old state is invalidated before state_0_ and the child change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Slow path run on the first call, or whenever the fast path did not find both the
             * state bit and the child. It builds the GetInstanceShape child, publishes it, sets
             * the doNew bit and then runs doNew with the already evaluated arguments.
             */
            private PBuffered executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                // insert adopts the new node as a child of this node so it takes part in the tree;
                // a bare field store would leave it without a parent.
                TypeNodes.GetInstanceShape getInstanceShapeNode_ = (TypeNodes.GetInstanceShape) super.insert((TypeNodesFactory.GetInstanceShapeNodeGen.create()));
                // Guards the NeverDefault contract: the cache initializer must not return null,
                // because null is how the fast path tells that the cache is still empty.
                Objects.requireNonNull(getInstanceShapeNode_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");

                // Orders the writes inside the freshly built child before the store that publishes
                // it, so a thread that reads getInstanceShape_ without locking never sees a
                // half-built node.
                VarHandle.storeStoreFence();
                this.getInstanceShape_ = getInstanceShapeNode_;
                // The doNew bit is set only after the child is stored. A reader that sees bit 1
                // will then also find the child, as the fast path's null check expects.
                state_0 = state_0 | 0b1 /* add-active doNew() */;
                state_0_ = state_0;
                // Runs the specialization directly with the new child rather than re-entering
                // execute, so the arguments are not evaluated a second time.
                return doNew(arguments0Value, arguments1Value, getInstanceShapeNode_);
            }

        }

    }

    /**
     * Holds only the inline entry point for BufferedRandomInit. The helper has no standalone node
     * form here and exists only inside a parent's fields.
     */
    @GeneratedBy(BufferedRandomBuiltins.BufferedRandomInit.class)
    @SuppressWarnings("unused")
    public static final class BufferedRandomInitNodeGen {

        @NeverDefault
        public static BufferedRandomBuiltins.BufferedRandomInit inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 25, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(bits = 27, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(bits = 13, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            // Wraps the target in a new Inlined instance; the instance carries no per-call state
            // of its own, only handles onto the host's fields.
            return new Inlined(target);
        }

        /**
         * Stateless view over a host node's fields. DenyReplace and UnadoptableNode keep it out of
         * the node tree, so it can be shared as a static constant by any host that lays out
         * matching fields.
         */
        @GeneratedBy(BufferedRandomBuiltins.BufferedRandomInit.class)
        @DenyReplace
        private static final class Inlined extends BufferedRandomBuiltins.BufferedRandomInit implements UnadoptableNode {

            /**
             * 25 bits: bits 0 to 10 for checkSeekableNode_, bits 11 to 21 for checkReadableNode_,
             * bits 22 to 24 for getSelfClass_ (11 + 11 + 3 = 25).
             */
            private final InlineSupport.StateField state_0_;
            /**
             * 27 bits: bits 0 to 10 for checkWritableNode_ and bits 11 to 26 for bufferedInitNode_
             * (11 + 16 = 27).
             */
            private final InlineSupport.StateField state_1_;
            /**
             * 13 bits, all given to getRawClass_ as bits 0 to 12.
             */
            private final InlineSupport.StateField state_2_;
            /**
             * Ten handles per inlined helper onto the host's child slots. Each group of ten is
             * passed unchanged to that helper's inline call below.
             */
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field1_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field2_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field3_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field4_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field5_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field6_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field7_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field8_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field9_;
            private final InlineSupport.ReferenceField<Node> checkSeekableNode__field10_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field1_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field2_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field3_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field4_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field5_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field6_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field7_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field8_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field9_;
            private final InlineSupport.ReferenceField<Node> checkReadableNode__field10_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field1_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field2_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field3_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field4_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field5_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field6_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field7_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field8_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field9_;
            private final InlineSupport.ReferenceField<Node> checkWritableNode__field10_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field1_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field2_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field3_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field4_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field5_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field6_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field7_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field8_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field9_;
            private final InlineSupport.ReferenceField<Node> bufferedInitNode__field10_;
            /**
             * The one Object-typed slot, declared as Object at index 43 in the required fields. It
             * holds a plain value rather than a child node, so the host keeps it in a
             * CompilationFinal field instead of a child slot.
             */
            private final InlineSupport.ReferenceField<Object> getSelfClass__field1_;
            private final InlineSupport.ReferenceField<Node> getSelfClass__field2_;
            private final InlineSupport.ReferenceField<Node> getRawClass__field1_;
            private final InlineSupport.ReferenceField<Node> getRawClass__field2_;
            /**
             * Inlined helper instances built once in the constructor from the handles above;
             * doInit receives them and they read and write the host's slots through those handles.
             */
            private final IOBaseBuiltins.CheckBoolMethodHelperNode checkSeekableNode_;
            private final IOBaseBuiltins.CheckBoolMethodHelperNode checkReadableNode_;
            private final IOBaseBuiltins.CheckBoolMethodHelperNode checkWritableNode_;
            private final AbstractBufferedIOBuiltins.BufferedInitNode bufferedInitNode_;
            private final GetClassNode.GetPythonObjectClassNode getSelfClass_;
            private final GetClassNode getRawClass_;

            /**
             * Binds each declared slot by index and then builds the six inlined helpers over
             * sub-ranges of those slots.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                // The target must describe BufferedRandomInit or a supertype of it; it is checked
                // only when assertions are enabled.
                assert target.getTargetClass().isAssignableFrom(BufferedRandomBuiltins.BufferedRandomInit.class);
                // getState takes the slot index and the bit width that was declared for it; index
                // 0 is 25 bits, matching the first RequiredField entry.
                this.state_0_ = target.getState(0, 25);
                this.state_1_ = target.getState(1, 27);
                this.state_2_ = target.getState(2, 13);
                // Reference slots start at index 3, right after the three state fields, and run to
                // 46 in the order of the annotation list.
                this.checkSeekableNode__field1_ = target.getReference(3, Node.class);
                this.checkSeekableNode__field2_ = target.getReference(4, Node.class);
                this.checkSeekableNode__field3_ = target.getReference(5, Node.class);
                this.checkSeekableNode__field4_ = target.getReference(6, Node.class);
                this.checkSeekableNode__field5_ = target.getReference(7, Node.class);
                this.checkSeekableNode__field6_ = target.getReference(8, Node.class);
                this.checkSeekableNode__field7_ = target.getReference(9, Node.class);
                this.checkSeekableNode__field8_ = target.getReference(10, Node.class);
                this.checkSeekableNode__field9_ = target.getReference(11, Node.class);
                this.checkSeekableNode__field10_ = target.getReference(12, Node.class);
                this.checkReadableNode__field1_ = target.getReference(13, Node.class);
                this.checkReadableNode__field2_ = target.getReference(14, Node.class);
                this.checkReadableNode__field3_ = target.getReference(15, Node.class);
                this.checkReadableNode__field4_ = target.getReference(16, Node.class);
                this.checkReadableNode__field5_ = target.getReference(17, Node.class);
                this.checkReadableNode__field6_ = target.getReference(18, Node.class);
                this.checkReadableNode__field7_ = target.getReference(19, Node.class);
                this.checkReadableNode__field8_ = target.getReference(20, Node.class);
                this.checkReadableNode__field9_ = target.getReference(21, Node.class);
                this.checkReadableNode__field10_ = target.getReference(22, Node.class);
                this.checkWritableNode__field1_ = target.getReference(23, Node.class);
                this.checkWritableNode__field2_ = target.getReference(24, Node.class);
                this.checkWritableNode__field3_ = target.getReference(25, Node.class);
                this.checkWritableNode__field4_ = target.getReference(26, Node.class);
                this.checkWritableNode__field5_ = target.getReference(27, Node.class);
                this.checkWritableNode__field6_ = target.getReference(28, Node.class);
                this.checkWritableNode__field7_ = target.getReference(29, Node.class);
                this.checkWritableNode__field8_ = target.getReference(30, Node.class);
                this.checkWritableNode__field9_ = target.getReference(31, Node.class);
                this.checkWritableNode__field10_ = target.getReference(32, Node.class);
                this.bufferedInitNode__field1_ = target.getReference(33, Node.class);
                this.bufferedInitNode__field2_ = target.getReference(34, Node.class);
                this.bufferedInitNode__field3_ = target.getReference(35, Node.class);
                this.bufferedInitNode__field4_ = target.getReference(36, Node.class);
                this.bufferedInitNode__field5_ = target.getReference(37, Node.class);
                this.bufferedInitNode__field6_ = target.getReference(38, Node.class);
                this.bufferedInitNode__field7_ = target.getReference(39, Node.class);
                this.bufferedInitNode__field8_ = target.getReference(40, Node.class);
                this.bufferedInitNode__field9_ = target.getReference(41, Node.class);
                this.bufferedInitNode__field10_ = target.getReference(42, Node.class);
                this.getSelfClass__field1_ = target.getReference(43, Object.class);
                this.getSelfClass__field2_ = target.getReference(44, Node.class);
                this.getRawClass__field1_ = target.getReference(45, Node.class);
                this.getRawClass__field2_ = target.getReference(46, Node.class);
                // checkSeekableNode_ gets state_0_ bits 0 to 10 (offset 0, width 11) and the first
                // ten reference handles.
                this.checkSeekableNode_ = IOBaseBuiltinsFactory.CheckBoolMethodHelperNodeGen.inline(InlineSupport.InlineTarget.create(IOBaseBuiltins.CheckBoolMethodHelperNode.class, state_0_.subUpdater(0, 11), checkSeekableNode__field1_, checkSeekableNode__field2_, checkSeekableNode__field3_, checkSeekableNode__field4_, checkSeekableNode__field5_, checkSeekableNode__field6_, checkSeekableNode__field7_, checkSeekableNode__field8_, checkSeekableNode__field9_, checkSeekableNode__field10_));
                // checkReadableNode_ gets the next 11 bits of state_0_, offset 11, so bits 11 to
                // 21, plus its own ten handles.
                this.checkReadableNode_ = IOBaseBuiltinsFactory.CheckBoolMethodHelperNodeGen.inline(InlineSupport.InlineTarget.create(IOBaseBuiltins.CheckBoolMethodHelperNode.class, state_0_.subUpdater(11, 11), checkReadableNode__field1_, checkReadableNode__field2_, checkReadableNode__field3_, checkReadableNode__field4_, checkReadableNode__field5_, checkReadableNode__field6_, checkReadableNode__field7_, checkReadableNode__field8_, checkReadableNode__field9_, checkReadableNode__field10_));
                // checkWritableNode_ starts a new word: state_1_ bits 0 to 10.
                this.checkWritableNode_ = IOBaseBuiltinsFactory.CheckBoolMethodHelperNodeGen.inline(InlineSupport.InlineTarget.create(IOBaseBuiltins.CheckBoolMethodHelperNode.class, state_1_.subUpdater(0, 11), checkWritableNode__field1_, checkWritableNode__field2_, checkWritableNode__field3_, checkWritableNode__field4_, checkWritableNode__field5_, checkWritableNode__field6_, checkWritableNode__field7_, checkWritableNode__field8_, checkWritableNode__field9_, checkWritableNode__field10_));
                // bufferedInitNode_ takes the remaining 16 bits of state_1_, offset 11, so bits 11
                // to 26, filling the 27 declared bits exactly.
                this.bufferedInitNode_ = AbstractBufferedIOBuiltinsFactory.BufferedInitNodeGen.inline(InlineSupport.InlineTarget.create(AbstractBufferedIOBuiltins.BufferedInitNode.class, state_1_.subUpdater(11, 16), bufferedInitNode__field1_, bufferedInitNode__field2_, bufferedInitNode__field3_, bufferedInitNode__field4_, bufferedInitNode__field5_, bufferedInitNode__field6_, bufferedInitNode__field7_, bufferedInitNode__field8_, bufferedInitNode__field9_, bufferedInitNode__field10_));
                // getSelfClass_ uses the top three bits of state_0_, offset 22, so bits 22 to 24,
                // and the Object and Node handles at indexes 43 and 44.
                this.getSelfClass_ = GetClassNodeGen.GetPythonObjectClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.GetPythonObjectClassNode.class, state_0_.subUpdater(22, 3), getSelfClass__field1_, getSelfClass__field2_));
                // getRawClass_ uses all 13 bits of state_2_ and the two handles at indexes 45 and
                // 46.
                this.getRawClass_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, state_2_.subUpdater(0, 13), getRawClass__field1_, getRawClass__field2_));
            }

            @Override
            public void execute(VirtualFrame frameValue, Node arg0Value, PBuffered arg1Value, Object arg2Value, int arg3Value) {
                // Validation runs only with assertions on. It confirms that arg0Value, the
                // inlining target, is the node whose fields these handles address; another node
                // would make the helpers touch the wrong state.
                assert InlineSupport.validate(arg0Value, state_0_, checkSeekableNode__field1_, checkSeekableNode__field2_, checkSeekableNode__field3_,
                        checkSeekableNode__field4_, checkSeekableNode__field5_, checkSeekableNode__field6_, checkSeekableNode__field7_,
                        checkSeekableNode__field8_, checkSeekableNode__field9_, checkSeekableNode__field10_, state_0_,
                        checkReadableNode__field1_, checkReadableNode__field2_, checkReadableNode__field3_, checkReadableNode__field4_,
                        checkReadableNode__field5_, checkReadableNode__field6_, checkReadableNode__field7_, checkReadableNode__field8_,
                        checkReadableNode__field9_, checkReadableNode__field10_, state_1_, checkWritableNode__field1_,
                        checkWritableNode__field2_, checkWritableNode__field3_, checkWritableNode__field4_, checkWritableNode__field5_,
                        checkWritableNode__field6_, checkWritableNode__field7_, checkWritableNode__field8_, checkWritableNode__field9_,
                        checkWritableNode__field10_, state_1_, bufferedInitNode__field1_, bufferedInitNode__field2_,
                        bufferedInitNode__field3_, bufferedInitNode__field4_, bufferedInitNode__field5_, bufferedInitNode__field6_,
                        bufferedInitNode__field7_, bufferedInitNode__field8_, bufferedInitNode__field9_, bufferedInitNode__field10_,
                        state_0_, getSelfClass__field1_, getSelfClass__field2_, state_2_, getRawClass__field1_, getRawClass__field2_);
                // arg0Value serves as the inlining target through which every helper reaches its
                // state; the other arguments pass through untouched.
                BufferedRandomBuiltins.BufferedRandomInit.doInit(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, checkSeekableNode_, checkReadableNode_, checkWritableNode_, bufferedInitNode_, getSelfClass_, getRawClass_);
            }

        }

    }

    /**
     * Factory for the InitNode builtin, which reads three arguments and needs the first one to be
     * a PBuffered.
     */
    @GeneratedBy(BufferedRandomBuiltins.InitNode.class)
    @SuppressWarnings("unused")
    public static final class InitNodeFactory implements NodeFactory<BufferedRandomBuiltins.InitNode> {

        /**
         * Eagerly built singleton returned by getInstance; the private constructor prevents other
         * instances.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        @Override
        public Class<BufferedRandomBuiltins.InitNode> getNodeClass() {
            return BufferedRandomBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three argument readers, matching the three child fields of InitNodeGen.
            return List.of(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return NODE_SIGNATURES;
        }

        /**
         * Same single array-shaped creation signature as the other factory.
         */
        private static final List<List<Class<?>>> NODE_SIGNATURES = List.of(
                List.of(
                        ReadArgumentNode[].class));

        @Override
        public BufferedRandomBuiltins.InitNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<BufferedRandomBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BufferedRandomBuiltins.InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        /**
         * Executable node for InitNode. It has no mutable fields of its own beyond the state words
         * and child slots lent to its two static inlined helpers.
         */
        @GeneratedBy(BufferedRandomBuiltins.InitNode.class)
        public static final class InitNodeGen extends BufferedRandomBuiltins.InitNode {

            /**
             * Binds the state_0_ field by its name string; renaming the field without changing
             * this string breaks the lookup when the class initializes.
             */
            private static final InlineSupport.StateField STATE_0_InitNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Shared across every InitNodeGen instance. It has no per-node data and works on
             * whichever node is passed as the inlining target, using state_0_ bits 0 to 7 (width
             * 8) and the initBufferSizeNode__field1_ slot.
             */
            private static final AbstractBufferedIOBuiltins.InitBufferSizeNode INLINED_INIT_BUFFER_SIZE_NODE_ = AbstractBufferedIOBuiltinsFactory.InitBufferSizeNodeGen.inline(InlineSupport.InlineTarget.create(AbstractBufferedIOBuiltins.InitBufferSizeNode.class, STATE_0_InitNode_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "initBufferSizeNode__field1_", Node.class)));
            private static final InlineSupport.StateField STATE_1_InitNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
            private static final InlineSupport.StateField STATE_2_InitNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_2_");
            /**
             * Maps BufferedRandomInit's three declared state fields onto this node: its 25-bit
             * word to state_1_ bits 0 to 24, its 27-bit word to state_2_ bits 0 to 26, and its
             * 13-bit word to state_0_ bits 8 to 20. That puts it just above the 8 bits already
             * used by the buffer-size helper, so the two never overlap. The 44 named slots follow
             * in required-field index order, 3 to 46.
             */
            private static final BufferedRandomBuiltins.BufferedRandomInit INLINED_INIT_ = BufferedRandomInitNodeGen.inline(InlineSupport.InlineTarget.create(BufferedRandomBuiltins.BufferedRandomInit.class,
                    STATE_1_InitNode_UPDATER.subUpdater(0, 25), STATE_2_InitNode_UPDATER.subUpdater(0, 27), STATE_0_InitNode_UPDATER.subUpdater(8, 13),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field3_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field4_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field5_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field6_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field7_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field8_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field9_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field10_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field11_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field12_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field13_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field14_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field15_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field16_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field17_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field18_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field19_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field20_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field21_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field22_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field23_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field24_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field25_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field26_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field27_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field28_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field29_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field30_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field31_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field32_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field33_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field34_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field35_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field36_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field37_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field38_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field39_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field40_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field41_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field42_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field43_", Object.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field44_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field45_", Node.class),
                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init__field46_", Node.class)));

            /**
             * Argument readers, evaluated in order first, second and third on every execute.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            /**
             * State words written through the static updaters above rather than by name in this
             * class. Their combined bit layout is fixed by the subUpdater ranges in the two
             * inlined helpers.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_2_;
            /**
             * The only child slot of the inlined buffer-size helper.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node initBufferSizeNode__field1_;
            /**
             * Child slots of the inlined BufferedRandomInit. The numbers match its required-field
             * indexes, so numbering starts at 3 after the three state slots.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field10_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field11_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field12_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field13_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field14_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field15_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field16_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field17_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field18_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field19_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field20_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field21_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field22_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field23_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field24_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field25_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field26_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field27_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field28_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field29_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field30_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field31_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field32_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field33_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field34_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field35_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field36_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field37_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field38_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field39_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field40_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field41_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field42_;
            /**
             * Declared as Object to match index 43. It is CompilationFinal rather than a Child
             * because it holds a value, not a node to adopt.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object init__field43_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field44_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field45_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init__field46_;

            /**
             * Keeps the first three array entries; missing entries or a null array leave the
             * matching child null.
             */
            private InitNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
                this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
                this.arguments2_ = arguments == null || 2 >= arguments.length ? null : arguments[2];
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frameValue) {
                // All three arguments are evaluated before the type check, so the exception below
                // can report the actual values.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // There is no state check: the one specialization applies whenever the receiver is
                // a PBuffered, so nothing is cached or recorded per call.
                if (arguments0Value_ instanceof PBuffered arguments0Value__) {
                    // Passing this node as the inlining target is what lets the static helper
                    // constants find the state and child slots of this particular instance.
                    Node inliningTarget__ = this;
                    return doIt(frameValue, arguments0Value__, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_INIT_BUFFER_SIZE_NODE_, INLINED_INIT_);
                }
                // Falls out of compiled code before building the exception, so compiled code never
                // contains the exception path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Reports the three children and their evaluated values; because no state changes,
                // every later non-PBuffered receiver ends up here again.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value_, arguments1Value_, arguments2Value_);
            }

        }

    }

}
