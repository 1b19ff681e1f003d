/*
 * Supplies node factories for four builtins of the SHA-384/SHA-512 module, and getFactories hands
 * the four singleton factories to callers. Two of the builtins create a digest through an inlined
 * CreateDigestNode; the other two call a static sha384 or sha512 method with a PRaiseNode that is
 * created on first use. Each factory's createNode accepts only a single ReadArgumentNode array and
 * builds a node that keeps the first two readers as children. On every execute the node runs both
 * readers in order against the frame, then passes the two values to the builtin's static method.
 */
package com.oracle.graal.python.builtins.modules.hashlib;

import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(Sha512ModuleBuiltins.class)
public final class Sha512ModuleBuiltinsFactory {

    /**
     * The list order is fixed: SHA-384 function, SHA-512 function, SHA-384 node, SHA-512 node.
     * Arrays.asList returns a fixed-size list, so callers can replace entries but cannot add or
     * remove them.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return Arrays.asList(Sha384FunctionNodeFactory.getInstance(), Sha512FunctionNodeFactory.getInstance(), Sha384NodeFactory.getInstance(), Sha512NodeFactory.getInstance());
    }

    @GeneratedBy(Sha512ModuleBuiltins.Sha384FunctionNode.class)
    static final class Sha384FunctionNodeFactory implements NodeFactory<Sha512ModuleBuiltins.Sha384FunctionNode> {

        /**
         * Created once when the class initializes; with the private constructor below, getInstance
         * is the only way to reach a factory.
         */
        private static final Sha384FunctionNodeFactory SHA384_FUNCTION_NODE_FACTORY_INSTANCE = new Sha384FunctionNodeFactory();

        private Sha384FunctionNodeFactory() {
        }

        @Override
        public Class<Sha512ModuleBuiltins.Sha384FunctionNode> getNodeClass() {
            return Sha512ModuleBuiltins.Sha384FunctionNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares two argument-reading children, matching the arguments0_ and arguments1_
            // fields the node below fills.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Only one construction signature exists: a single array of argument readers.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public Sha512ModuleBuiltins.Sha384FunctionNode createNode(Object... arguments) {
            // For example, createNode(new ReadArgumentNode[]{a, b}) reaches create, while
            // createNode(a, b) has length 2 and throws. A null array also passes this check, and
            // the constructor then leaves both children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<Sha512ModuleBuiltins.Sha384FunctionNode> getInstance() {
            return SHA384_FUNCTION_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static Sha512ModuleBuiltins.Sha384FunctionNode create(ReadArgumentNode[] arguments) {
            return new Sha384FunctionNodeGen(arguments);
        }

        @GeneratedBy(Sha512ModuleBuiltins.Sha384FunctionNode.class)
        static final class Sha384FunctionNodeGen extends Sha512ModuleBuiltins.Sha384FunctionNode {

            /**
             * Handle on this node's own int field state_0_. The inlined digest node below stores
             * its small state in a slice of that field.
             */
            private static final InlineSupport.StateField STATE_0_Sha384FunctionNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static inlined CreateDigestNode is shared by every instance of this class. Its
             * state lives in bits 0 to 1 of state_0_ (subUpdater(0, 2)) and in the five
             * createNode__ fields. Each call finds these through the inlining target passed to it,
             * so the fields named here must keep exactly these names and types.
             */
            private static final HashlibModuleBuiltins.CreateDigestNode INLINED_CREATE_NODE_ = HashlibModuleBuiltinsFactory.CreateDigestNodeGen.inline(InlineSupport.InlineTarget.create(HashlibModuleBuiltins.CreateDigestNode.class, STATE_0_Sha384FunctionNode_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field1_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field5_", Node.class)));


            /**
             * Reads the first argument of the call; evaluated before arguments1_ on each execute.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Written only through the StateField handle by the inlined digest node, never
             * directly in this class.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Reference slots of the inlined digest node, reached through the ReferenceField
             * handles declared above. The Node-typed slots are child fields, so nodes stored there
             * belong to this node's tree.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object createNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node createNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node createNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node createNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node createNode__field5_;

            private Sha384FunctionNodeGen(ReadArgumentNode[] arguments) {
                // Array entries past the end become null. A one-element array therefore leaves
                // arguments1_ null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The first argument is read before the second, so any side effects of the readers
                // happen in call order.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Passing this node as the inlining target tells the shared INLINED_CREATE_NODE_
                // which instance's state_0_ and createNode__ fields to use.
                Node inliningTarget__ = this;
                return Sha512ModuleBuiltins.Sha384FunctionNode.newDigest(frameValue, arguments0Value_, arguments1Value_, inliningTarget__, INLINED_CREATE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                // Always reports MONOMORPHIC, because this node has no specialization states of
                // its own to track.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    @GeneratedBy(Sha512ModuleBuiltins.Sha512FunctionNode.class)
    static final class Sha512FunctionNodeFactory implements NodeFactory<Sha512ModuleBuiltins.Sha512FunctionNode> {

        /**
         * Singleton for the SHA-512 function builtin. Its structure matches the SHA-384 function
         * factory above, but it builds a Sha512FunctionNode.
         */
        private static final Sha512FunctionNodeFactory SHA512_FUNCTION_NODE_FACTORY_INSTANCE = new Sha512FunctionNodeFactory();

        private Sha512FunctionNodeFactory() {
        }

        @Override
        public Class<Sha512ModuleBuiltins.Sha512FunctionNode> getNodeClass() {
            return Sha512ModuleBuiltins.Sha512FunctionNode.class;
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
        public Sha512ModuleBuiltins.Sha512FunctionNode createNode(Object... arguments) {
            // Same check as the SHA-384 function factory: exactly one argument, which must be null
            // or a ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<Sha512ModuleBuiltins.Sha512FunctionNode> getInstance() {
            return SHA512_FUNCTION_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static Sha512ModuleBuiltins.Sha512FunctionNode create(ReadArgumentNode[] arguments) {
            return new Sha512FunctionNodeGen(arguments);
        }

        @GeneratedBy(Sha512ModuleBuiltins.Sha512FunctionNode.class)
        static final class Sha512FunctionNodeGen extends Sha512ModuleBuiltins.Sha512FunctionNode {

            /**
             * Handle on state_0_ of this class. It is separate from the SHA-384 handle because it
             * is bound to a different class's field.
             */
            private static final InlineSupport.StateField STATE_0_Sha512FunctionNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Same layout as the SHA-384 function node: bits 0 to 1 of state_0_ plus five
             * reference slots per instance, with a single static inlined node.
             */
            private static final HashlibModuleBuiltins.CreateDigestNode INLINED_CREATE_NODE_ = HashlibModuleBuiltinsFactory.CreateDigestNodeGen.inline(InlineSupport.InlineTarget.create(HashlibModuleBuiltins.CreateDigestNode.class, STATE_0_Sha512FunctionNode_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field1_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "createNode__field5_", Node.class)));


            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Used only by the inlined digest node through the handle above.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object createNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node createNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node createNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node createNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node createNode__field5_;

            private Sha512FunctionNodeGen(ReadArgumentNode[] arguments) {
                // Extra readers beyond two are ignored; missing ones become null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // This instance supplies the storage for the shared inlined digest node during
                // this call.
                Node inliningTarget__ = this;
                // The only difference from the SHA-384 function path is that this calls
                // Sha512FunctionNode.newDigest.
                return Sha512ModuleBuiltins.Sha512FunctionNode.newDigest(frameValue, arguments0Value_, arguments1Value_, inliningTarget__, INLINED_CREATE_NODE_);
            }

            @Override
            public NodeCost getCost() {
                // Fixed cost, as there is nothing to specialize in this class.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    @GeneratedBy(Sha512ModuleBuiltins.Sha384Node.class)
    static final class Sha384NodeFactory implements NodeFactory<Sha512ModuleBuiltins.Sha384Node> {

        /**
         * Singleton for the SHA-384 builtin that delegates to the static sha384 method.
         */
        private static final Sha384NodeFactory SHA384_NODE_FACTORY_INSTANCE = new Sha384NodeFactory();

        private Sha384NodeFactory() {
        }

        @Override
        public Class<Sha512ModuleBuiltins.Sha384Node> getNodeClass() {
            return Sha512ModuleBuiltins.Sha384Node.class;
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
        public Sha512ModuleBuiltins.Sha384Node createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<Sha512ModuleBuiltins.Sha384Node> getInstance() {
            return SHA384_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static Sha512ModuleBuiltins.Sha384Node create(ReadArgumentNode[] arguments) {
            // Returns a new node in the uninitialized state: state_0_ is 0 and raiseNode_ is null.
            return new Sha384NodeGen(arguments);
        }

        @GeneratedBy(Sha512ModuleBuiltins.Sha384Node.class)
        static final class Sha384NodeGen extends Sha512ModuleBuiltins.Sha384Node {

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Bit 0 is set once raiseNode_ has been cached. Because this node has only that one
             * specialization, the field only ever holds 0 or 1.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Created on the first call in executeAndSpecialize, then reused for every later call.
             */
            @Node.Child private PRaiseNode raiseNode_;

            private Sha384NodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // state_0_ is read before the arguments are evaluated. The slow path re-reads it,
                // because the readers may have run in between.
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // The fast path needs both the state bit and a non-null cached node. A thread that
                // sees the bit before the field write falls through to the slow path instead of
                // passing null.
                if (state_0 != 0) /* Is-state_0 sha384(Object, Object, PRaiseNode) */ {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return Sha512ModuleBuiltins.Sha384Node.sha384(arguments0Value_, arguments1Value_, raiseNode__);
                    }
                }
                // Leaves compiled code and invalidates it, so the specialized form is compiled
                // after the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The already-evaluated argument values are passed along, so the readers do not
                // run a second time.
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                // insert adopts the new PRaiseNode as a child of this node before it is published.
                PRaiseNode raiseNode__ = (PRaiseNode) super.insert(PRaiseNode.create());
                // Guards the rule that the cached raise node is never null, since the fast path
                // treats null as "not yet initialized".
                Objects.requireNonNull(raiseNode__, "Specialization 'sha384(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. " + "The cache initializer must never return a default value for this cache. " + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Makes the fully constructed and adopted raise node visible before the field
                // write below. A thread that reads raiseNode_ then never sees a partly built node.
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                // Trace: on the first call state_0 is 0, so 0 | 0b1 gives 1. A repeat
                // specialization also leaves it at 1.
                state_0 = state_0 | 0b1 /* add-state_0 sha384(Object, Object, PRaiseNode) */;
                // The state is published after raiseNode_, matching the order the fast path checks
                // them in.
                state_0_ = state_0;
                return Sha512ModuleBuiltins.Sha384Node.sha384(arguments0Value, arguments1Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                // Reports the current specialization state without changing it.
                int state_0 = state_0_;
                // Before the first execute completes, state_0_ is 0 and the node reports itself as
                // uninitialized.
                if (state_0 == 0) { return NodeCost.UNINITIALIZED; }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    @GeneratedBy(Sha512ModuleBuiltins.Sha512Node.class)
    static final class Sha512NodeFactory implements NodeFactory<Sha512ModuleBuiltins.Sha512Node> {

        /**
         * Singleton for the SHA-512 builtin that delegates to the static sha512 method.
         */
        private static final Sha512NodeFactory SHA512_NODE_FACTORY_INSTANCE = new Sha512NodeFactory();

        private Sha512NodeFactory() {
        }

        @Override
        public Class<Sha512ModuleBuiltins.Sha512Node> getNodeClass() {
            return Sha512ModuleBuiltins.Sha512Node.class;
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
        public Sha512ModuleBuiltins.Sha512Node createNode(Object... arguments) {
            // Same single-array check as the other factories; any other argument shape throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<Sha512ModuleBuiltins.Sha512Node> getInstance() {
            return SHA512_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static Sha512ModuleBuiltins.Sha512Node create(ReadArgumentNode[] arguments) {
            // The new node starts uninitialized, with no raise node and state_0_ of 0.
            return new Sha512NodeGen(arguments);
        }

        @GeneratedBy(Sha512ModuleBuiltins.Sha512Node.class)
        static final class Sha512NodeGen extends Sha512ModuleBuiltins.Sha512Node {

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Bit 0 marks that raiseNode_ is cached. As in the SHA-384 node, the only values are 0
             * and 1.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Node.Child private PRaiseNode raiseNode_;

            private Sha512NodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Takes the fast path only when the bit is set and the cached raise node is
                // present; otherwise it specializes.
                if (state_0 != 0) /* Is-state_0 sha512(Object, Object, PRaiseNode) */ {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return Sha512ModuleBuiltins.Sha512Node.sha512(arguments0Value_, arguments1Value_, raiseNode__);
                    }
                }
                // Reaching this point from compiled code deoptimizes it before the node's state is
                // changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                // The new raise node becomes a child of this node through insert.
                PRaiseNode raiseNode__ = (PRaiseNode) super.insert(PRaiseNode.create());
                Objects.requireNonNull(raiseNode__, "Specialization 'sha512(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. " + "The cache initializer must never return a default value for this cache. " + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders the writes so the raise node is complete before any thread can read it
                // from raiseNode_.
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                // Always yields 1, since bit 0 is the only specialization bit this node uses.
                state_0 = state_0 | 0b1 /* add-state_0 sha512(Object, Object, PRaiseNode) */;
                state_0_ = state_0;
                // The first call is answered here with the newly cached raise node; later calls go
                // through the fast path in execute.
                return Sha512ModuleBuiltins.Sha512Node.sha512(arguments0Value, arguments1Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Stays UNINITIALIZED until executeAndSpecialize has stored the state bit.
                if (state_0 == 0) { return NodeCost.UNINITIALIZED; }
                return NodeCost.MONOMORPHIC;
            }

        }
    }

}
