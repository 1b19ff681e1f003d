/*
 * Provides the node factories behind two buffered-writer builtins: a constructor-style node that
 * returns the PBuffered built by BufferedWriterNode.doNew, and an init node that reads self plus
 * two more arguments and passes them to InitNode.doIt. getFactories exposes both singleton
 * factories; each factory accepts a ReadArgumentNode[] and wraps it in a node whose execute
 * evaluates the readers in order and then dispatches. The init node stores all state of its
 * inlined helpers in its own int and reference fields. The nested BufferedWriterInit
 * implementation splits those fields into sub-ranges for four further inlined helpers, so bit
 * offsets and field indices must match on both sides.
 */
package com.oracle.graal.python.builtins.modules.io;

import com.oracle.graal.python.builtins.modules.io.AbstractBufferedIOBuiltins.BufferedInitNode;
import com.oracle.graal.python.builtins.modules.io.AbstractBufferedIOBuiltins.InitBufferSizeNode;
import com.oracle.graal.python.builtins.modules.io.AbstractBufferedIOBuiltinsFactory.BufferedInitNodeGen;
import com.oracle.graal.python.builtins.modules.io.AbstractBufferedIOBuiltinsFactory.InitBufferSizeNodeGen;
import com.oracle.graal.python.builtins.modules.io.BufferedWriterBuiltins.BufferedWriterInit;
import com.oracle.graal.python.builtins.modules.io.BufferedWriterBuiltins.BufferedWriterNode;
import com.oracle.graal.python.builtins.modules.io.BufferedWriterBuiltins.InitNode;
import com.oracle.graal.python.builtins.modules.io.IOBaseBuiltins.CheckBoolMethodHelperNode;
import com.oracle.graal.python.builtins.modules.io.IOBaseBuiltinsFactory.CheckBoolMethodHelperNodeGen;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetInstanceShape;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNode.GetPythonObjectClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNodeGen.GetPythonObjectClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.Objects;

/**
 * Only a holder for static members; callers reach the two builtins through getFactories or the
 * nested factories' getInstance methods.
 */
@GeneratedBy(BufferedWriterBuiltins.class)
public final class BufferedWriterBuiltinsFactory {

    /**
     * Returns an immutable list, writer-construction factory first and init factory second; both
     * entries are the shared singletons, so repeated calls hand out the same factory objects.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return List.of(BufferedWriterNodeFactory.getInstance(), InitNodeFactory.getInstance());
    }

    /**
     * Singleton factory for the init builtin; the private constructor means
     * INIT_NODE_FACTORY_INSTANCE is the only instance.
     */
    @GeneratedBy(BufferedWriterBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<InitNode> {

        private InitNodeFactory() {
        }

        @Override
        public Class<InitNode> getNodeClass() {
            return InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three argument readers, matching the fields arguments0_, arguments1_ and arguments2_
            // that InitNodeGen fills and executes in that order.
            return List.of(ReadArgumentNode.class,ReadArgumentNode.class,ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only accepted creation signature is a single ReadArgumentNode array, which
            // createNode checks for below.
            return List.of(List.of(ReadArgumentNode[].class));
        }

        @Override
        public InitNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]. For
            // example createNode((Object) readers) with a three-element array succeeds, while
            // passing two separate readers fails the length check and throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return InitNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Built eagerly once when the class is initialized and shared by every caller of
         * getInstance.
         */
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        public static NodeFactory<InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        @GeneratedBy(BufferedWriterBuiltins.InitNode.class)
        public static final class InitNodeGen extends InitNode {

            /**
             * Updater over the int field state_0_: bits 0 to 7 go to the buffer-size helper and
             * bits 8 to 20 to BufferedWriterInit, as the subUpdater calls below show.
             */
            private static final StateField STATE_0_InitNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Static, so one helper object serves every InitNodeGen; it holds no data of its own
             * and keeps its 8 state bits and one child reference inside whichever node is passed
             * as inliningTarget.
             */
            private static final InitBufferSizeNode INLINED_INIT_BUFFER_SIZE_NODE_ = InitBufferSizeNodeGen.inline(InlineSupport.InlineTarget.create(InitBufferSizeNode.class, InitNodeGen.STATE_0_InitNode_UPDATER.subUpdater(0, 8),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"initBufferSizeNode__field1_",Node.class)));

            /**
             * Updater over the second int field state_1_, which is used only by the inlined
             * BufferedWriterInit.
             */
            private static final StateField STATE_1_InitNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * BufferedWriterInit receives, in this order, bits 0 to 29 of state_1_, bits 8 to 20
             * of state_0_ and the 24 references init__field2_ to init__field25_. The Inlined
             * constructor reads them back by position: index 0 is the 30-bit state, index 1 the
             * 13-bit state, and index k from 2 to 25 is init__fieldk_. Reordering either list
             * would make helpers read each other's slots.
             */
            private static final BufferedWriterInit INLINED_INIT_ = BufferedWriterInitNodeGen.inline(InlineSupport.InlineTarget.create(BufferedWriterInit.class, InitNodeGen.STATE_1_InitNode_UPDATER.subUpdater(0, 30),InitNodeGen.STATE_0_InitNode_UPDATER.subUpdater(8, 13),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field2_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field3_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field4_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field5_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field6_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field7_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field8_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field9_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field10_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field11_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field12_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field13_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field14_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field15_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field16_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field17_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field18_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field19_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field20_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field21_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field22_",java.lang.Object.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field23_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field24_",Node.class),InlineSupport.ReferenceField.create(MethodHandles.lookup(),"init__field25_",Node.class)));

            /**
             * Argument readers for self and the two further arguments, held as children so they
             * are adopted into this node's tree.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            /**
             * Both state words are compilation-final so compiled code can fold them; they are
             * written only through the StateField updaters above, hence UnsafeAccessedField.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @CompilationFinal @UnsafeAccessedField private int state_1_;
            /**
             * Child slot owned by the inlined buffer-size helper, bound to it by name in
             * INLINED_INIT_BUFFER_SIZE_NODE_.
             */
            @Child @UnsafeAccessedField private Node initBufferSizeNode__field1_;
            /**
             * Slots init__field2_ to init__field21_ end up as the ten checkWritableNode and ten
             * bufferedInitNode references inside Inlined, in that order.
             */
            @Child @UnsafeAccessedField private Node init__field2_;
            @Child @UnsafeAccessedField private Node init__field3_;
            @Child @UnsafeAccessedField private Node init__field4_;
            @Child @UnsafeAccessedField private Node init__field5_;
            @Child @UnsafeAccessedField private Node init__field6_;
            @Child @UnsafeAccessedField private Node init__field7_;
            @Child @UnsafeAccessedField private Node init__field8_;
            @Child @UnsafeAccessedField private Node init__field9_;
            @Child @UnsafeAccessedField private Node init__field10_;
            @Child @UnsafeAccessedField private Node init__field11_;
            @Child @UnsafeAccessedField private Node init__field12_;
            @Child @UnsafeAccessedField private Node init__field13_;
            @Child @UnsafeAccessedField private Node init__field14_;
            @Child @UnsafeAccessedField private Node init__field15_;
            @Child @UnsafeAccessedField private Node init__field16_;
            @Child @UnsafeAccessedField private Node init__field17_;
            @Child @UnsafeAccessedField private Node init__field18_;
            @Child @UnsafeAccessedField private Node init__field19_;
            @Child @UnsafeAccessedField private Node init__field20_;
            @Child @UnsafeAccessedField private Node init__field21_;
            /**
             * The one slot typed Object rather than Node, so it is compilation-final instead of a
             * child; Inlined binds it at index 22 to getSelfClass__field1_.
             */
            @CompilationFinal @UnsafeAccessedField private Object init__field22_;
            /**
             * Slots 23 to 25: index 23 is getSelfClass__field2_ and indices 24 and 25 belong to
             * getRawClass_.
             */
            @Child @UnsafeAccessedField private Node init__field23_;
            @Child @UnsafeAccessedField private Node init__field24_;
            @Child @UnsafeAccessedField private Node init__field25_;

            private InitNodeGen(ReadArgumentNode[] arguments) {
                // Copies up to three readers; a shorter or null array leaves the missing positions
                // null, and extra elements are ignored.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frame) {
                // All three arguments are evaluated before the type check, so their reads happen
                // even when the call is rejected below.
                Object arguments0Value_ = this.arguments0_.execute(frame);
                Object arguments1Value_ = this.arguments1_.execute(frame);
                Object arguments2Value_ = this.arguments2_.execute(frame);
                // The single specialization needs no state bit of its own: it applies whenever
                // self is a PBuffered, and the helpers keep their own bits in state_0_ and
                // state_1_.
                if (arguments0Value_ instanceof PBuffered) {
                    PBuffered arguments0Value__ = (PBuffered) arguments0Value_;
                    // The helpers store their caches in this node's fields, so this node is passed
                    // as the owner they read and write through.
                    Node inliningTarget__ = this;
                    return InitNode.doIt(frame, arguments0Value__, arguments1Value_, arguments2Value_, inliningTarget__, INLINED_INIT_BUFFER_SIZE_NODE_, INLINED_INIT_);
                }
                // Any non-PBuffered self drops compiled code back to the interpreter before
                // reporting the readers and the three values in an
                // UnsupportedSpecializationException.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value_, arguments1Value_, arguments2Value_);
            }
        }
    }

    /**
     * Singleton factory for the builtin that creates the buffered writer object; structured the
     * same way as InitNodeFactory but with two argument readers.
     */
    @GeneratedBy(BufferedWriterBuiltins.BufferedWriterNode.class)
    public static final class BufferedWriterNodeFactory implements NodeFactory<BufferedWriterNode> {

        private BufferedWriterNodeFactory() {
        }

        @Override
        public Class<BufferedWriterNode> getNodeClass() {
            return BufferedWriterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two readers, filling arguments0_ and arguments1_ in BufferedWriterNodeGen.
            return List.of(ReadArgumentNode.class,ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of(ReadArgumentNode[].class));
        }

        @Override
        public BufferedWriterNode createNode(Object... arguments) {
            // Same rule as the init factory: exactly one argument, null or a ReadArgumentNode[],
            // otherwise IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return BufferedWriterNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Eagerly created shared instance returned by getInstance.
         */
        private static final BufferedWriterNodeFactory BUFFERED_WRITER_NODE_FACTORY_INSTANCE = new BufferedWriterNodeFactory();

        public static NodeFactory<BufferedWriterNode> getInstance() {
            return BUFFERED_WRITER_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BufferedWriterNode create(ReadArgumentNode[] arguments) {
            return new BufferedWriterNodeGen(arguments);
        }

        @GeneratedBy(BufferedWriterBuiltins.BufferedWriterNode.class)
        public static final class BufferedWriterNodeGen extends BufferedWriterNode {

            /**
             * Readers for the two arguments passed on to doNew.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Only bit 0 is used; it is set once getInstanceShape_ holds the cached helper.
             */
            @CompilationFinal private int state_0_;
            /**
             * Cached helper created on first execution and reused by every later call of this
             * node.
             */
            @Child private GetInstanceShape getInstanceShape_;

            private BufferedWriterNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(VirtualFrame frame) {
                // State is read once into a local before the arguments run, so the check below
                // uses the value seen at entry.
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frame);
                Object arguments1Value_ = this.arguments1_.execute(frame);
                // Fast path needs both the state bit and a non-null cache. For example the first
                // call sees state 0 and specializes; the second sees 0b1 with the helper present
                // and calls doNew directly.
                if (state_0 != 0) {
                    GetInstanceShape getInstanceShape__ = this.getInstanceShape_;
                    if (getInstanceShape__ != null) {
                        return BufferedWriterNode.doNew(arguments0Value_, arguments1Value_, getInstanceShape__);
                    }
                }
                // Reached only before specialization; compiled code is invalidated because the
                // node is about to change its cached state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Runs in the interpreter: builds and adopts the shape helper, publishes it, sets bit
             * 0, then completes the current call with the same arguments.
             */
            private PBuffered executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = this.state_0_;
                GetInstanceShape getInstanceShape__ = super.insert(TypeNodesFactory.GetInstanceShapeNodeGen.create());
                // Guards the rule that this cache never holds null, since the fast path treats a
                // null field as not yet specialized.
                Objects.requireNonNull(getInstanceShape__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The fence makes the helper's construction visible before the field write, so
                // another thread that reads the field sees a fully built node.
                VarHandle.storeStoreFence();
                this.getInstanceShape_ = getInstanceShape__;
                // The bit is set after the field is stored, so a state of 0b1 implies a helper is
                // already in place.
                this.state_0_ = state_0 = state_0 | 0b1;
                return BufferedWriterNode.doNew(arguments0Value, arguments1Value, getInstanceShape__);
            }
        }
    }

    /**
     * Builds the inlined form of BufferedWriterInit, whose state and child references live in
     * fields of the node that inlines it, not in its own.
     */
    @GeneratedBy(BufferedWriterBuiltins.BufferedWriterInit.class)
    public static final class BufferedWriterInitNodeGen {
        /**
         * Declares the fields the caller must supply, in order: a 30-bit and a 13-bit state range,
         * then reference slots all of Node type except the single Object-typed one. This order
         * must match both the InlineTarget built for INLINED_INIT_ and the indices read in the
         * Inlined constructor.
         */
        @NeverDefault
        public static BufferedWriterInit inline(
                @RequiredField(bits = 30, value = StateField.class) @RequiredField(bits = 13, value = StateField.class) @RequiredField(
                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                                                                type = Object.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                                                                        type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                                                                                type = Node.class, value = ReferenceField.class) @RequiredField(
                                                                                                                                                                                                        type = Node.class, value = ReferenceField.class) InlineTarget target) {
            /**
             * Each call wraps the given target in a new Inlined instance; INLINED_INIT_ calls this
             * once and shares the result.
             */
            return new Inlined(target);
        }

        /**
         * Shared, static helper that is never adopted into a tree and must not be replaced; it
         * holds only field descriptors, so any number of owner nodes can use one instance.
         */
        @GeneratedBy(BufferedWriterBuiltins.BufferedWriterInit.class)
        @DenyReplace
        private static final class Inlined extends BufferedWriterInit implements UnadoptableNode {
            /**
             * Descriptors for the two state ranges; state_0_ here is the caller's 30-bit range and
             * state_1_ its 13-bit range.
             */
            private final StateField state_0_;
            private final StateField state_1_;
            /**
             * Ten reference slots handed to the inlined writability check helper.
             */
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field1_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field2_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field3_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field4_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field5_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field6_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field7_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field8_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field9_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> checkWritableNode__field10_;
            /**
             * Ten reference slots handed to the inlined buffered-init helper.
             */
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field1_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field2_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field3_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field4_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field5_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field6_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field7_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field8_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field9_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> bufferedInitNode__field10_;
            /**
             * getSelfClass uses the Object-typed slot plus one node slot; getRawClass uses two
             * node slots.
             */
            private final ReferenceField<Object> getSelfClass__field1_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> getSelfClass__field2_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> getRawClass__field1_;
            private final ReferenceField<com.oracle.truffle.api.nodes.Node> getRawClass__field2_;
            /**
             * Inlined helpers built once in the constructor from sub-ranges of the descriptors
             * above and passed to doInit on every call.
             */
            private final CheckBoolMethodHelperNode checkWritableNode_;
            private final BufferedInitNode bufferedInitNode_;
            private final GetPythonObjectClassNode getSelfClass_;
            private final GetClassNode getRawClass_;

            private Inlined(InlineTarget target) {
                // Checks, when assertions are on, that the target was created for
                // BufferedWriterInit and not for an unrelated helper type.
                assert target.getTargetClass().isAssignableFrom(BufferedWriterInit.class);
                // Index 0 is the 30-bit state and index 1 the 13-bit state; reference indices 2 to
                // 25 follow in declaration order.
                this.state_0_ = target.getState(0, 30);
                this.state_1_ = target.getState(1, 13);
                this.checkWritableNode__field1_ = target.getReference(2, Node.class);
                this.checkWritableNode__field2_ = target.getReference(3, Node.class);
                this.checkWritableNode__field3_ = target.getReference(4, Node.class);
                this.checkWritableNode__field4_ = target.getReference(5, Node.class);
                this.checkWritableNode__field5_ = target.getReference(6, Node.class);
                this.checkWritableNode__field6_ = target.getReference(7, Node.class);
                this.checkWritableNode__field7_ = target.getReference(8, Node.class);
                this.checkWritableNode__field8_ = target.getReference(9, Node.class);
                this.checkWritableNode__field9_ = target.getReference(10, Node.class);
                this.checkWritableNode__field10_ = target.getReference(11, Node.class);
                this.bufferedInitNode__field1_ = target.getReference(12, Node.class);
                this.bufferedInitNode__field2_ = target.getReference(13, Node.class);
                this.bufferedInitNode__field3_ = target.getReference(14, Node.class);
                this.bufferedInitNode__field4_ = target.getReference(15, Node.class);
                this.bufferedInitNode__field5_ = target.getReference(16, Node.class);
                this.bufferedInitNode__field6_ = target.getReference(17, Node.class);
                this.bufferedInitNode__field7_ = target.getReference(18, Node.class);
                this.bufferedInitNode__field8_ = target.getReference(19, Node.class);
                this.bufferedInitNode__field9_ = target.getReference(20, Node.class);
                this.bufferedInitNode__field10_ = target.getReference(21, Node.class);
                this.getSelfClass__field1_ = target.getReference(22, Object.class);
                this.getSelfClass__field2_ = target.getReference(23, Node.class);
                this.getRawClass__field1_ = target.getReference(24, Node.class);
                this.getRawClass__field2_ = target.getReference(25, Node.class);
                // The 30-bit range is split without overlap: bits 0 to 10 (11 bits) for
                // checkWritableNode_, 11 to 26 (16 bits) for bufferedInitNode_ and 27 to 29 (3
                // bits) for getSelfClass_, giving 11 + 16 + 3 = 30.
                this.checkWritableNode_ = CheckBoolMethodHelperNodeGen.inline(InlineTarget.create(CheckBoolMethodHelperNode.class, this.state_0_.subUpdater(0, 11), this.checkWritableNode__field1_, this.checkWritableNode__field2_, this.checkWritableNode__field3_, this.checkWritableNode__field4_, this.checkWritableNode__field5_, this.checkWritableNode__field6_, this.checkWritableNode__field7_, this.checkWritableNode__field8_, this.checkWritableNode__field9_, this.checkWritableNode__field10_));
                this.bufferedInitNode_ = BufferedInitNodeGen.inline(InlineTarget.create(BufferedInitNode.class, this.state_0_.subUpdater(11, 16), this.bufferedInitNode__field1_, this.bufferedInitNode__field2_, this.bufferedInitNode__field3_, this.bufferedInitNode__field4_, this.bufferedInitNode__field5_, this.bufferedInitNode__field6_, this.bufferedInitNode__field7_, this.bufferedInitNode__field8_, this.bufferedInitNode__field9_, this.bufferedInitNode__field10_));
                this.getSelfClass_ = GetPythonObjectClassNodeGen.inline(InlineTarget.create(GetPythonObjectClassNode.class, this.state_0_.subUpdater(27, 3), this.getSelfClass__field1_, this.getSelfClass__field2_));
                // getRawClass_ takes the whole 13-bit range, which in InitNodeGen is bits 8 to 20
                // of its state_0_.
                this.getRawClass_ = GetClassNodeGen.inline(InlineTarget.create(GetClassNode.class, this.state_1_.subUpdater(0, 13), this.getRawClass__field1_, this.getRawClass__field2_));
            }

            @Override
            public void execute(VirtualFrame frame, Node inliningTarget, PBuffered self, Object arg2Value,
                            int arg3Value) {
                Node inliningTarget__ = inliningTarget;
                // With assertions on, checks that inliningTarget really owns every state and
                // reference field these descriptors point to, catching a helper executed against
                // the wrong node.
                assert InlineSupport.validate(inliningTarget, this.state_0_, this.checkWritableNode__field1_, this.checkWritableNode__field2_, this.checkWritableNode__field3_, this.checkWritableNode__field4_, this.checkWritableNode__field5_, this.checkWritableNode__field6_, this.checkWritableNode__field7_, this.checkWritableNode__field8_, this.checkWritableNode__field9_, this.checkWritableNode__field10_, this.state_0_, this.bufferedInitNode__field1_, this.bufferedInitNode__field2_, this.bufferedInitNode__field3_, this.bufferedInitNode__field4_, this.bufferedInitNode__field5_, this.bufferedInitNode__field6_, this.bufferedInitNode__field7_, this.bufferedInitNode__field8_, this.bufferedInitNode__field9_, this.bufferedInitNode__field10_, this.state_0_, this.getSelfClass__field1_, this.getSelfClass__field2_, this.state_1_, this.getRawClass__field1_, this.getRawClass__field2_);
                // All logic is in doInit; this method only supplies the four helpers, with the
                // owner node passed both as inliningTarget and as the separate target argument.
                BufferedWriterInit.doInit(frame, inliningTarget, self, arg2Value, arg3Value, inliningTarget__, this.checkWritableNode_, this.bufferedInitNode_, this.getSelfClass_, this.getRawClass_);
            }
        }
    }
}
