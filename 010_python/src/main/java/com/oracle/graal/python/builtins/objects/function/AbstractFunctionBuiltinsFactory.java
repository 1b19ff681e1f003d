/*
 * Builds the executable nodes behind the built-ins of function objects: getting a bound form,
 * calling, and reading or writing the closure, globals, module, annotations, dict and
 * text-signature values. Each factory is a singleton that reports its node class, child layout and
 * constructor signature and creates fresh node instances, and getFactories hands all eight
 * factories out together. Each node records the cases it has already seen as bits in state_;
 * execute tests only those cases and, on a miss, leaves compiled code and calls
 * executeAndSpecialize, which picks the first matching case, sets its bit and may insert helper
 * child nodes. Five of the nodes take the tree lock while they change state_ and fields, and
 * getCost turns the number of set bits into a cost class.
 */
package com.oracle.graal.python.builtins.objects.function;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.subscript.GetItemNode;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(AbstractFunctionBuiltins.class)
public final class AbstractFunctionBuiltinsFactory {

    /**
     * Resolved once when the class initializes and shared by the GetGlobals and Dict nodes below,
     * which use it both to create library instances cached for a receiver and to fetch uncached
     * ones on the slow path.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the eight singletons in a fixed-size list backed by an array, as Arrays.asList makes
     * it, so a caller that adds or removes elements gets UnsupportedOperationException and must
     * copy the list first.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(GetNodeFactory.getInstance(), CallNodeFactory.getInstance(),
                GetClosureNodeFactory.getInstance(), GetGlobalsNodeFactory.getInstance(),
                GetModuleNodeFactory.getInstance(), GetAnnotationsNodeFactory.getInstance(),
                DictNodeFactory.getInstance(), TextSignatureNodeFactory.getInstance());
    }

    /**
     * Creates GetNode instances that receive their three values through execute's parameters
     * instead of reading them through argument children.
     */
    @GeneratedBy(AbstractFunctionBuiltins.GetNode.class)
    public static final class GetNodeFactory implements NodeFactory<AbstractFunctionBuiltins.GetNode> {

        private GetNodeFactory() {
        }

        @Override
        public Class<AbstractFunctionBuiltins.GetNode> getNodeClass() {
            return AbstractFunctionBuiltins.GetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The three plain Node entries match the three values handed to execute; no
            // ReadArgumentNode is involved because the node does not fetch its own arguments.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature with no parameters, which is why createNode accepts only
            // an empty argument array.
            return Arrays.asList(
                    Arrays.<Class<?>> asList());
        }

        @Override
        public AbstractFunctionBuiltins.GetNode createNode(Object... arguments) {
            // For example createNode() returns a new node, while createNode(x) with any single
            // argument, even null, throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Always returns the same shared instance; the field is declared further down but is set
         * while the class initializes, before any outside caller can reach this method.
         */
        public static NodeFactory<AbstractFunctionBuiltins.GetNode> getInstance() {
            return GET_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call yields a node with state_ at zero, so every call site learns its own set of
         * cases independently of the others.
         */
        public static AbstractFunctionBuiltins.GetNode create() {
            return new GetNodeGen();
        }

        private static final GetNodeFactory GET_NODE_FACTORY_INSTANCE = new GetNodeFactory();

        @GeneratedBy(AbstractFunctionBuiltins.GetNode.class)
        public static final class GetNodeGen extends AbstractFunctionBuiltins.GetNode {

            /**
             * Bit 0x1 marks the doMethod case, 0x2 doFunction, 0x4 doBuiltinMethod and 0x8
             * doBuiltinFunction. Compiled code treats the value as a constant, so it may only
             * change after transferToInterpreterAndInvalidate has discarded that code, which is
             * why execute invalidates before it calls executeAndSpecialize.
             */
            @CompilationFinal private int state_;

            private GetNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                // Copied into a local once so that every test in this call sees the same snapshot
                // of the enabled cases.
                int state = state_;
                // Zero means no case has been seen yet, so the call goes straight to
                // specialization.
                if (state != 0) {
                    // Mask 0x3 covers both PFunction cases, so one instanceof test and cast serve
                    // them both.
                    if ((state & 0x3) != 0 /* is-state_0 doFunction(PFunction, Object, Object) || doMethod(PFunction, Object, Object) */ && arg0Value instanceof PFunction) {
                        PFunction arg0Value_ = (PFunction) arg0Value;
                        // The method case is tried first and takes any second argument that
                        // isPNone rejects; the PNone case below is only reached when this guard
                        // fails or its bit is not yet set.
                        if ((state & 0x1) != 0 /* is-state_0 doMethod(PFunction, Object, Object) */ && !(PGuards.isPNone(arg1Value))) {
                            return doMethod(arg0Value_, arg1Value, arg2Value);
                        }
                        // The function case requires the second argument to really be a PNone,
                        // because it is cast and passed on with that type.
                        if ((state & 0x2) != 0 /* is-state_0 doFunction(PFunction, Object, Object) */ && arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            return doFunction(arg0Value_, arg1Value_, arg2Value);
                        }
                    }
                    // Mask 0xc covers the two PBuiltinFunction cases in the same way 0x3 covered
                    // the PFunction ones, and the same method-before-function order applies.
                    if ((state & 0xc) != 0 /* is-state_0 doBuiltinFunction(PBuiltinFunction, Object, Object) || doBuiltinMethod(PBuiltinFunction, Object, Object) */ && arg0Value instanceof PBuiltinFunction) {
                        PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                        if ((state & 0x4) != 0 /* is-state_0 doBuiltinMethod(PBuiltinFunction, Object, Object) */ && !(PGuards.isPNone(arg1Value))) {
                            return doBuiltinMethod(arg0Value_, arg1Value, arg2Value);
                        }
                        if ((state & 0x8) != 0 /* is-state_0 doBuiltinFunction(PBuiltinFunction, Object, Object) */ && arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            return doBuiltinFunction(arg0Value_, arg1Value_, arg2Value);
                        }
                    }
                }
                // Reached on the first call and whenever the input fits no enabled case;
                // invalidation must happen before executeAndSpecialize changes state_, or compiled
                // code would keep using the old constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = state_;
                if ((state & 0x5) != 0 /* is-state_0 doMethod(PFunction, Object, Object) || doBuiltinMethod(PBuiltinFunction, Object, Object) */) {
                    if ((state & 0x1) != 0 /* is-state_0 doMethod(PFunction, Object, Object) */ && arg0Value instanceof PFunction) {
                        PFunction arg0Value_ = (PFunction) arg0Value;
                        if (!(PGuards.isPNone(arg1Value))) {
                            return doMethod(arg0Value_, arg1Value, arg2Value);
                        }
                    }
                    if ((state & 0x4) != 0 /* is-state_0 doBuiltinMethod(PBuiltinFunction, Object, Object) */ && arg0Value instanceof PBuiltinFunction) {
                        PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                        if (!(PGuards.isPNone(arg1Value))) {
                            return doBuiltinMethod(arg0Value_, arg1Value, arg2Value);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The int is boxed to an Integer here because executeAndSpecialize takes Object,
                // so from then on it follows the same path as any other non-PNone value.
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Tries the cases in a fixed order, PFunction method, PFunction function, builtin
             * method, builtin function, and runs the first one that matches after setting its bit.
             * Bits are only added, never cleared: a first call with a PFunction and a PNone gives
             * 0x2, and a later call with a PFunction and an int adds 0x1, giving 0x3.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = state_;
                if (arg0Value instanceof PFunction) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    if (!(PGuards.isPNone(arg1Value))) {
                        // Updates the field and the local together, so the field keeps every bit
                        // set earlier plus the new one.
                        state_ = state = state | 0x1;
                        return doMethod(arg0Value_, arg1Value, arg2Value);
                    }
                    if (arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        state_ = state = state | 0x2;
                        return doFunction(arg0Value_, arg1Value_, arg2Value);
                    }
                }
                if (arg0Value instanceof PBuiltinFunction) {
                    PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                    if (!(PGuards.isPNone(arg1Value))) {
                        state_ = state = state | 0x4;
                        return doBuiltinMethod(arg0Value_, arg1Value, arg2Value);
                    }
                    if (arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        state_ = state = state | 0x8;
                        return doBuiltinFunction(arg0Value_, arg1Value_, arg2Value);
                    }
                }
                // Thrown when the first value is neither a PFunction nor a PBuiltinFunction, or
                // when the second value passes neither guard; the node array holds nulls because
                // this node has no children for its values.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {arg0Value, arg1Value, arg2Value});
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) /* is-state_0 */ {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Creates CallNode instances that read their three inputs themselves through ReadArgumentNode
     * children handed in at creation: the callee, an Object[] and a PKeyword[].
     */
    @GeneratedBy(AbstractFunctionBuiltins.CallNode.class)
    public static final class CallNodeFactory implements NodeFactory<AbstractFunctionBuiltins.CallNode> {

        private CallNodeFactory() {
        }

        @Override
        public Class<AbstractFunctionBuiltins.CallNode> getNodeClass() {
            return AbstractFunctionBuiltins.CallNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Each of the three inputs comes from its own ReadArgumentNode child, in the same
            // order as the constructor array.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The single constructor signature takes one ReadArgumentNode array holding all
            // children.
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        @Override
        public AbstractFunctionBuiltins.CallNode createNode(Object... arguments) {
            // A null first argument passes the check, and the cast of null succeeds, so create
            // receives null and every child field stays null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<AbstractFunctionBuiltins.CallNode> getInstance() {
            return CALL_NODE_FACTORY_INSTANCE;
        }

        /**
         * An array shorter than three leaves the missing child fields null; entries past the third
         * are ignored.
         */
        public static AbstractFunctionBuiltins.CallNode create(ReadArgumentNode[] arguments) {
            return new CallNodeGen(arguments);
        }

        private static final CallNodeFactory CALL_NODE_FACTORY_INSTANCE = new CallNodeFactory();

        @GeneratedBy(AbstractFunctionBuiltins.CallNode.class)
        public static final class CallNodeGen extends AbstractFunctionBuiltins.CallNode {

            /**
             * Marked as children so that the node tree adopts them and they become part of this
             * node's subtree.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            /**
             * Bit 0x1 marks doIt with a PFunction callee and 0x2 doIt with a PBuiltinFunction
             * callee.
             */
            @CompilationFinal private int state_;

            private CallNodeGen(ReadArgumentNode[] arguments) {
                // execute calls all three children without a null check, so a working node needs
                // an array with at least three non-null entries.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on every call; writing into it does not replace the node's
                // children.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // All three children run in order before any guard, and their results are passed
                // on to executeAndSpecialize instead of being read again, so each child runs
                // exactly once per call even when specialization follows.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Both cases need an Object[] and a PKeyword[], so those two type tests are done
                // once before the callee type is checked.
                if (state != 0 && (arguments1Value_ instanceof Object[])) {
                    Object[] arguments1Value__ = (Object[]) arguments1Value_;
                    if ((arguments2Value_ instanceof PKeyword[])) {
                        PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                        if ((state & 0x1) != 0 /* is-state_0 doIt(VirtualFrame, PFunction, Object[], PKeyword[]) */ && (arguments0Value_ instanceof PFunction)) {
                            PFunction arguments0Value__ = (PFunction) arguments0Value_;
                            return doIt(frameValue, arguments0Value__, arguments1Value__, arguments2Value__);
                        }
                        if ((state & 0x2) != 0 /* is-state_0 doIt(VirtualFrame, PBuiltinFunction, Object[], PKeyword[]) */ && (arguments0Value_ instanceof PBuiltinFunction)) {
                            PBuiltinFunction arguments0Value__ = (PBuiltinFunction) arguments0Value_;
                            return doIt(frameValue, arguments0Value__, arguments1Value__, arguments2Value__);
                        }
                    }
                }
                // Falls back whenever state_ is zero, an array type does not match, or the callee
                // type has no bit set yet.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Checks the array types first and then the callee type, PFunction before
             * PBuiltinFunction. For example a PBuiltinFunction callee with an Object[] and a
             * PKeyword[] adds 0x2 and runs the second doIt.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state = state_;
                if ((arguments1Value instanceof Object[])) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    if ((arguments2Value instanceof PKeyword[])) {
                        PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                        if (arguments0Value instanceof PFunction) {
                            PFunction arguments0Value_ = (PFunction) arguments0Value;
                            state_ = state = state | 0x1;
                            return doIt(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
                        }
                        if (arguments0Value instanceof PBuiltinFunction) {
                            PBuiltinFunction arguments0Value_ = (PBuiltinFunction) arguments0Value;
                            state_ = state = state | 0x2;
                            return doIt(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
                        }
                    }
                }
                // The children are passed along with the values so the exception can relate each
                // rejected value to the child that produced it.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, new Object[] {arguments0Value, arguments1Value, arguments2Value});
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) /* is-state_0 */ {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Creates GetClosureNode instances that read their one input through a single ReadArgumentNode
     * child.
     */
    @GeneratedBy(AbstractFunctionBuiltins.GetClosureNode.class)
    public static final class GetClosureNodeFactory implements NodeFactory<AbstractFunctionBuiltins.GetClosureNode> {

        private GetClosureNodeFactory() {
        }

        @Override
        public Class<AbstractFunctionBuiltins.GetClosureNode> getNodeClass() {
            return AbstractFunctionBuiltins.GetClosureNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child, whose value is the object the closure is asked for.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        @Override
        public AbstractFunctionBuiltins.GetClosureNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<AbstractFunctionBuiltins.GetClosureNode> getInstance() {
            return GET_CLOSURE_NODE_FACTORY_INSTANCE;
        }

        public static AbstractFunctionBuiltins.GetClosureNode create(ReadArgumentNode[] arguments) {
            // The array may be null or empty, in which case the child stays null and execute
            // cannot run.
            return new GetClosureNodeGen(arguments);
        }

        private static final GetClosureNodeFactory GET_CLOSURE_NODE_FACTORY_INSTANCE = new GetClosureNodeFactory();

        @GeneratedBy(AbstractFunctionBuiltins.GetClosureNode.class)
        public static final class GetClosureNodeGen extends AbstractFunctionBuiltins.GetClosureNode {

            /**
             * The only child; it runs once at the start of every execute.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0x1 marks getClosure for a PFunction that isBuiltinFunction rejects, and 0x2 the
             * getClosure(Object) case that takes everything else.
             */
            @CompilationFinal private int state_;

            private GetClosureNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // A PFunction that isBuiltinFunction accepts skips this case and is caught by the
                // fallback case below instead.
                if ((state & 0x1) != 0 /* is-state_0 getClosure(PFunction) */ && arguments0Value_ instanceof PFunction) {
                    PFunction arguments0Value__ = (PFunction) arguments0Value_;
                    if (!(PGuards.isBuiltinFunction(arguments0Value__))) {
                        return getClosure(arguments0Value__);
                    }
                }
                // fallbackGuard_ is exactly the opposite of the first case's full guard, so every
                // value fits one and only one of the two cases and their order does not matter.
                if ((state & 0x2) != 0 /* is-state_0 getClosure(Object) */ && fallbackGuard_(arguments0Value_)) {
                    return getClosure(arguments0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Because the second case takes whatever the first rejects, this method never throws
             * UnsupportedSpecializationException. For example a PFunction that isBuiltinFunction
             * rejects adds 0x1, and any other value, such as a number, adds 0x2.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof PFunction) {
                    PFunction arguments0Value_ = (PFunction) arguments0Value;
                    if (!(PGuards.isBuiltinFunction(arguments0Value_))) {
                        state_ = state = state | 0x1;
                        return getClosure(arguments0Value_);
                    }
                }
                state_ = state = state | 0x2;
                return getClosure(arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                // Cost follows the same rule as in the other nodes: one bit is monomorphic, two
                // bits are polymorphic.
                int state = state_;
                if (state == 0) /* is-state_0 */ {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false only for a PFunction that isBuiltinFunction rejects; every other
             * value, null included because instanceof is false for null, returns true.
             */
            private static boolean fallbackGuard_(Object arguments0Value) {
                if ((arguments0Value instanceof PFunction)) {
                    PFunction arguments0Value_ = (PFunction) arguments0Value;
                    if (!(PGuards.isBuiltinFunction(arguments0Value_))) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * Creates GetGlobalsNode instances with one argument child, whose first case also needs a
     * cached library and two condition profiles.
     */
    @GeneratedBy(AbstractFunctionBuiltins.GetGlobalsNode.class)
    public static final class GetGlobalsNodeFactory implements NodeFactory<AbstractFunctionBuiltins.GetGlobalsNode> {

        private GetGlobalsNodeFactory() {
        }

        @Override
        public Class<AbstractFunctionBuiltins.GetGlobalsNode> getNodeClass() {
            return AbstractFunctionBuiltins.GetGlobalsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        @Override
        public AbstractFunctionBuiltins.GetGlobalsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<AbstractFunctionBuiltins.GetGlobalsNode> getInstance() {
            return GET_GLOBALS_NODE_FACTORY_INSTANCE;
        }

        public static AbstractFunctionBuiltins.GetGlobalsNode create(ReadArgumentNode[] arguments) {
            return new GetGlobalsNodeGen(arguments);
        }

        private static final GetGlobalsNodeFactory GET_GLOBALS_NODE_FACTORY_INSTANCE = new GetGlobalsNodeFactory();

        @GeneratedBy(AbstractFunctionBuiltins.GetGlobalsNode.class)
        public static final class GetGlobalsNodeGen extends AbstractFunctionBuiltins.GetGlobalsNode {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Volatile because executeAndSpecialize writes it while holding the lock and execute
             * reads it without the lock; a volatile read sees the latest write, including the
             * fields set before that write.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holder for the library and the two profiles of case 0x1; it is set once under the
             * lock, and always before the 0x1 bit is set.
             */
            @Child private GetGlobalsData getGlobals_cache;

            private GetGlobalsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                if ((state & 0x1) != 0 /* is-state_0 getGlobals(PFunction, PythonObjectLibrary, ConditionProfile, ConditionProfile) */ && arguments0Value_ instanceof PFunction) {
                    PFunction arguments0Value__ = (PFunction) arguments0Value_;
                    // Read into a local so the null test and the call below use the same holder;
                    // while it is null this case is skipped and the call drops to specialization.
                    GetGlobalsData s1_ = getGlobals_cache;
                    if (s1_ != null && !(PGuards.isBuiltinFunction(arguments0Value__))) {
                        return getGlobals(arguments0Value__, s1_.lib_, s1_.moduleGlobals_, s1_.moduleHasNoDict_);
                    }
                }
                // The fallback case covers every value the first case rejects, with the same guard
                // as in the closure node.
                if ((state & 0x2) != 0 /* is-state_0 getGlobals(Object) */ && fallbackGuard_(arguments0Value_)) {
                    return getGlobals(arguments0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value) {
                // Node.getLock gives a lock shared across the node tree, so two threads cannot
                // specialize at the same time, insert helpers twice or overwrite each other's
                // state bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read only after locking, so bits that another thread added while this one waited
                // are kept.
                int state = state_;
                try {
                    if (arguments0Value instanceof PFunction) {
                        PFunction arguments0Value_ = (PFunction) arguments0Value;
                        if (!(PGuards.isBuiltinFunction(arguments0Value_))) {
                            // insert makes the new holder a child of this node; the holder then
                            // adopts the library through insertAccessor.
                            GetGlobalsData s1_ = super.insert(new GetGlobalsData());
                            // A dispatched library with a limit of one, which can serve receivers
                            // of more than one kind by dispatching on each receiver itself.
                            s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                            // Each binary profile records which way one condition inside
                            // getGlobals has gone, giving the compiler branch information.
                            s1_.moduleGlobals_ = ConditionProfile.createBinaryProfile();
                            s1_.moduleHasNoDict_ = ConditionProfile.createBinaryProfile();
                            // The holder is stored before the state bit is set, so any reader that
                            // sees 0x1 also finds the holder in place.
                            this.getGlobals_cache = s1_;
                            state_ = state = state | 0x1;
                            // The lock is released before the case runs so that its work, which
                            // may specialize other nodes, does not hold it; clearing hasLock stops
                            // the finally block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return getGlobals(arguments0Value_, s1_.lib_, s1_.moduleGlobals_, s1_.moduleHasNoDict_);
                        }
                    }
                    // Every value the first case rejects ends here, so this node has no exception
                    // path of its own.
                    state_ = state = state | 0x2;
                    lock.unlock();
                    hasLock = false;
                    return getGlobals(arguments0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) /* is-state_0 */ {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Same rule as the closure node: false only for a PFunction that isBuiltinFunction
             * rejects, true for every other value, null included.
             */
            private static boolean fallbackGuard_(Object arguments0Value) {
                if ((arguments0Value instanceof PFunction)) {
                    PFunction arguments0Value_ = (PFunction) arguments0Value;
                    if (!(PGuards.isBuiltinFunction(arguments0Value_))) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(AbstractFunctionBuiltins.GetGlobalsNode.class)
            private static final class GetGlobalsData extends Node {

                @Child PythonObjectLibrary lib_;
                @CompilationFinal ConditionProfile moduleGlobals_;
                @CompilationFinal ConditionProfile moduleHasNoDict_;

                GetGlobalsData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Node.insert is protected, so the enclosing node cannot call it on this holder
                 * directly; this package-visible wrapper does the insertion for it.
                 */
                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Package-private factory for GetModuleNode, whose two argument children supply the function
     * and an optional new value; getInstance is package-private too, but getFactories still
     * exposes the instance.
     */
    @GeneratedBy(AbstractFunctionBuiltins.GetModuleNode.class)
    static final class GetModuleNodeFactory implements NodeFactory<AbstractFunctionBuiltins.GetModuleNode> {

        private GetModuleNodeFactory() {
        }

        @Override
        public Class<AbstractFunctionBuiltins.GetModuleNode> getNodeClass() {
            return AbstractFunctionBuiltins.GetModuleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children: the first for the function object, the second for the value that, if
            // present, is written.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        @Override
        public AbstractFunctionBuiltins.GetModuleNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<AbstractFunctionBuiltins.GetModuleNode> getInstance() {
            return GET_MODULE_NODE_FACTORY_INSTANCE;
        }

        public static AbstractFunctionBuiltins.GetModuleNode create(ReadArgumentNode[] arguments) {
            return new GetModuleNodeGen(arguments);
        }

        private static final GetModuleNodeFactory GET_MODULE_NODE_FACTORY_INSTANCE = new GetModuleNodeFactory();

        @GeneratedBy(AbstractFunctionBuiltins.GetModuleNode.class)
        static final class GetModuleNodeGen extends AbstractFunctionBuiltins.GetModuleNode {

            /**
             * First child, for the function object.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Second child, for the value that chooses between the reading case and the writing
             * case.
             */
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0x1 marks the reading case that needs the frame and three helpers, 0x2 the
             * writing case, and 0x4 the PBuiltinFunction case that accepts any second value.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Holds the read, get-item and write helpers of case 0x1, so one null test covers all
             * three.
             */
            @Child private GetModule0Data getModule0_cache;
            /**
             * Write helper of case 0x2, stored directly on this node rather than in a holder.
             */
            @Child private WriteAttributeToObjectNode getModule1_writeObject_;

            private GetModuleNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Mask 0x3 groups the two PFunction cases under one type test.
                if ((state & 0x3) != 0 /* is-state_0 getModule(VirtualFrame, PFunction, PNone, ReadAttributeFromObjectNode, GetItemNode, WriteAttributeToObjectNode) || getModule(PFunction, Object, WriteAttributeToObjectNode) */ && arguments0Value_ instanceof PFunction) {
                    PFunction arguments0Value__ = (PFunction) arguments0Value_;
                    if ((state & 0x1) != 0 /* is-state_0 getModule(VirtualFrame, PFunction, PNone, ReadAttributeFromObjectNode, GetItemNode, WriteAttributeToObjectNode) */ && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        GetModule0Data s1_ = getModule0_cache;
                        // The reading case needs the holder present, a PFunction that
                        // isBuiltinFunction rejects and a PNone for which isNoValue holds; only
                        // then does it get the frame and the three helpers.
                        if (s1_ != null && !(PGuards.isBuiltinFunction(arguments0Value__)) && PGuards.isNoValue(arguments1Value__)) {
                            return getModule(frameValue, arguments0Value__, arguments1Value__, s1_.readObject_, s1_.getItem_, s1_.writeObject_);
                        }
                    }
                    // The writing case takes any second value that isNoValue rejects, such as a
                    // string, and repeats the isBuiltinFunction test because the enclosing mask
                    // test does not check it.
                    if ((state & 0x2) != 0 /* is-state_0 getModule(PFunction, Object, WriteAttributeToObjectNode) */ && (!(PGuards.isBuiltinFunction(arguments0Value__))) && !(PGuards.isNoValue(arguments1Value_))) {
                        return getModule(arguments0Value__, arguments1Value_, this.getModule1_writeObject_);
                    }
                }
                // The builtin case checks nothing about the second value, so reads and writes on a
                // PBuiltinFunction both end here.
                if ((state & 0x4) != 0 /* is-state_0 getModule(PBuiltinFunction, Object) */ && arguments0Value_ instanceof PBuiltinFunction) {
                    PBuiltinFunction arguments0Value__ = (PBuiltinFunction) arguments0Value_;
                    return getModule(arguments0Value__, arguments1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Tries the reading case, then the writing case, then the builtin case. For example a
             * PFunction with no value adds 0x1, and a later call assigning a string adds 0x2,
             * giving 0x3.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PFunction) {
                        PFunction arguments0Value_ = (PFunction) arguments0Value;
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (!(PGuards.isBuiltinFunction(arguments0Value_)) && PGuards.isNoValue(arguments1Value_)) {
                                // All three helpers are inserted into one holder and the holder is
                                // published before the bit, so a reader that sees 0x1 finds them
                                // all.
                                GetModule0Data s1_ = super.insert(new GetModule0Data());
                                s1_.readObject_ = s1_.insertAccessor((ReadAttributeFromObjectNode.create()));
                                s1_.getItem_ = s1_.insertAccessor((GetItemNode.create()));
                                s1_.writeObject_ = s1_.insertAccessor((WriteAttributeToObjectNode.create()));
                                this.getModule0_cache = s1_;
                                state_ = state = state | 0x1;
                                lock.unlock();
                                hasLock = false;
                                return getModule(frameValue, arguments0Value_, arguments1Value_, s1_.readObject_, s1_.getItem_, s1_.writeObject_);
                            }
                        }
                        if (!(PGuards.isBuiltinFunction(arguments0Value_)) && !(PGuards.isNoValue(arguments1Value))) {
                            // The write helper is inserted before the 0x2 bit is set, for the same
                            // reason as the holder above.
                            this.getModule1_writeObject_ = super.insert((WriteAttributeToObjectNode.create()));
                            state_ = state = state | 0x2;
                            lock.unlock();
                            hasLock = false;
                            return getModule(arguments0Value_, arguments1Value, this.getModule1_writeObject_);
                        }
                    }
                    if (arguments0Value instanceof PBuiltinFunction) {
                        PBuiltinFunction arguments0Value_ = (PBuiltinFunction) arguments0Value;
                        state_ = state = state | 0x4;
                        lock.unlock();
                        hasLock = false;
                        return getModule(arguments0Value_, arguments1Value);
                    }
                    // Thrown for a first value that is neither type, or for a PFunction that
                    // isBuiltinFunction accepts when it is not also a PBuiltinFunction.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, new Object[] {arguments0Value, arguments1Value});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) /* is-state_0 */ {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            @GeneratedBy(AbstractFunctionBuiltins.GetModuleNode.class)
            private static final class GetModule0Data extends Node {

                @Child ReadAttributeFromObjectNode readObject_;
                @Child GetItemNode getItem_;
                @Child WriteAttributeToObjectNode writeObject_;

                GetModule0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Package-private factory for GetAnnotationsNode; its cases keep the names getModule and split
     * between reading and writing in the same way as the module node, but without a frame or a
     * get-item helper.
     */
    @GeneratedBy(AbstractFunctionBuiltins.GetAnnotationsNode.class)
    static final class GetAnnotationsNodeFactory implements NodeFactory<AbstractFunctionBuiltins.GetAnnotationsNode> {

        private GetAnnotationsNodeFactory() {
        }

        @Override
        public Class<AbstractFunctionBuiltins.GetAnnotationsNode> getNodeClass() {
            return AbstractFunctionBuiltins.GetAnnotationsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children: the function object and the value that, if present, is written.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        @Override
        public AbstractFunctionBuiltins.GetAnnotationsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<AbstractFunctionBuiltins.GetAnnotationsNode> getInstance() {
            return GET_ANNOTATIONS_NODE_FACTORY_INSTANCE;
        }

        public static AbstractFunctionBuiltins.GetAnnotationsNode create(ReadArgumentNode[] arguments) {
            return new GetAnnotationsNodeGen(arguments);
        }

        private static final GetAnnotationsNodeFactory GET_ANNOTATIONS_NODE_FACTORY_INSTANCE = new GetAnnotationsNodeFactory();

        @GeneratedBy(AbstractFunctionBuiltins.GetAnnotationsNode.class)
        static final class GetAnnotationsNodeGen extends AbstractFunctionBuiltins.GetAnnotationsNode {

            /**
             * First child, for the function object.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Second child, for the value; isNoValue on it picks reading or writing.
             */
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0x1 marks the reading case, 0x2 the writing case and 0x4 the PBuiltinFunction
             * case.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Read and write helpers of case 0x1, set under the lock before its bit.
             */
            @Child private ReadAttributeFromObjectNode getModule0_readObject_;
            @Child private WriteAttributeToObjectNode getModule0_writeObject_;
            /**
             * Write helper of case 0x2.
             */
            @Child private WriteAttributeToObjectNode getModule1_writeObject_;

            private GetAnnotationsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Both PFunction cases share one type test under mask 0x3.
                if ((state & 0x3) != 0 /* is-state_0 getModule(PFunction, PNone, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) || getModule(PFunction, Object, WriteAttributeToObjectNode) */ && arguments0Value_ instanceof PFunction) {
                    PFunction arguments0Value__ = (PFunction) arguments0Value_;
                    if ((state & 0x1) != 0 /* is-state_0 getModule(PFunction, PNone, ReadAttributeFromObjectNode, WriteAttributeToObjectNode) */ && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        // The reading case needs a PFunction that isBuiltinFunction rejects and a
                        // PNone that isNoValue accepts; its helpers are known to be set because
                        // they are written before the 0x1 bit.
                        if (!(PGuards.isBuiltinFunction(arguments0Value__)) && PGuards.isNoValue(arguments1Value__)) {
                            return getModule(arguments0Value__, arguments1Value__, this.getModule0_readObject_, this.getModule0_writeObject_);
                        }
                    }
                    // The writing case takes any second value that isNoValue rejects and repeats
                    // the isBuiltinFunction test for this case.
                    if ((state & 0x2) != 0 /* is-state_0 getModule(PFunction, Object, WriteAttributeToObjectNode) */ && (!(PGuards.isBuiltinFunction(arguments0Value__))) && !(PGuards.isNoValue(arguments1Value_))) {
                        return getModule(arguments0Value__, arguments1Value_, this.getModule1_writeObject_);
                    }
                }
                // The builtin case accepts any second value, whether or not a value was given.
                if ((state & 0x4) != 0 /* is-state_0 getModule(PBuiltinFunction, Object) */ && arguments0Value_ instanceof PBuiltinFunction) {
                    PBuiltinFunction arguments0Value__ = (PBuiltinFunction) arguments0Value_;
                    return getModule(arguments0Value__, arguments1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Same order as the module node: reading, writing, then builtin. For example a
             * PBuiltinFunction with any second value adds only 0x4 and never creates a helper.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PFunction) {
                        PFunction arguments0Value_ = (PFunction) arguments0Value;
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (!(PGuards.isBuiltinFunction(arguments0Value_)) && PGuards.isNoValue(arguments1Value_)) {
                                // Both helpers are inserted before the bit is set, so a later
                                // fast-path call never sees them missing.
                                this.getModule0_readObject_ = super.insert((ReadAttributeFromObjectNode.create()));
                                this.getModule0_writeObject_ = super.insert((WriteAttributeToObjectNode.create()));
                                state_ = state = state | 0x1;
                                lock.unlock();
                                hasLock = false;
                                return getModule(arguments0Value_, arguments1Value_, this.getModule0_readObject_, this.getModule0_writeObject_);
                            }
                        }
                        if (!(PGuards.isBuiltinFunction(arguments0Value_)) && !(PGuards.isNoValue(arguments1Value))) {
                            this.getModule1_writeObject_ = super.insert((WriteAttributeToObjectNode.create()));
                            state_ = state = state | 0x2;
                            lock.unlock();
                            hasLock = false;
                            return getModule(arguments0Value_, arguments1Value, this.getModule1_writeObject_);
                        }
                    }
                    if (arguments0Value instanceof PBuiltinFunction) {
                        PBuiltinFunction arguments0Value_ = (PBuiltinFunction) arguments0Value;
                        state_ = state = state | 0x4;
                        lock.unlock();
                        hasLock = false;
                        return getModule(arguments0Value_, arguments1Value);
                    }
                    // Thrown for a first value of neither type, or for a PFunction that
                    // isBuiltinFunction accepts when it is not also a PBuiltinFunction.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, new Object[] {arguments0Value, arguments1Value});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) /* is-state_0 */ {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Package-private factory for DictNode, which gets its two values through execute and has
     * cases with both cached and uncached libraries.
     */
    @GeneratedBy(AbstractFunctionBuiltins.DictNode.class)
    static final class DictNodeFactory implements NodeFactory<AbstractFunctionBuiltins.DictNode> {

        private DictNodeFactory() {
        }

        @Override
        public Class<AbstractFunctionBuiltins.DictNode> getNodeClass() {
            return AbstractFunctionBuiltins.DictNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two plain Node entries matching execute's two value parameters.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.<Class<?>> asList());
        }

        @Override
        public AbstractFunctionBuiltins.DictNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<AbstractFunctionBuiltins.DictNode> getInstance() {
            return DICT_NODE_FACTORY_INSTANCE;
        }

        public static AbstractFunctionBuiltins.DictNode create() {
            return new DictNodeGen();
        }

        private static final DictNodeFactory DICT_NODE_FACTORY_INSTANCE = new DictNodeFactory();

        @GeneratedBy(AbstractFunctionBuiltins.DictNode.class)
        static final class DictNodeGen extends AbstractFunctionBuiltins.DictNode {

            /**
             * Bit 0x1 marks the PDict case with a cached library, 0x2 the PDict case with the
             * uncached library, 0x4 and 0x8 the same pair for a PNone with no value, 0x10 any
             * other value, and 0x20 the PBuiltinFunction case.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0x1 is set once the cached PDict case has given way to the uncached one, and 0x2
             * likewise for the PNone case; a set bit keeps the cached case from ever being chosen
             * again.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Library created for the first receiver of the PDict case; it serves only receivers
             * it accepts.
             */
            @Child private PythonObjectLibrary dict0_lib_;
            /**
             * Library created for the first receiver of the PNone case, separate from the one
             * above.
             */
            @Child private PythonObjectLibrary dict2_lib_;

            private DictNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Mask 0x1f covers all five PFunction cases, so one type test serves them.
                if ((state & 0x1f) != 0 /* is-state_0 dict(PFunction, PDict, PythonObjectLibrary) || dict(PFunction, PNone, PythonObjectLibrary) || dict(PFunction, Object) */ && arg0Value instanceof PFunction) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    if ((state & 0x3) != 0 /* is-state_0 dict(PFunction, PDict, PythonObjectLibrary), cached or uncached */ && arg1Value instanceof PDict) {
                        PDict arg1Value_ = (PDict) arg1Value;
                        // The cached library is used only when accepts says it suits this
                        // receiver; if not, the call tries the uncached bit or falls to
                        // specialization.
                        if ((state & 0x1) != 0 /* is-state_0 dict(PFunction, PDict, PythonObjectLibrary) with cached library */ && this.dict0_lib_.accepts(arg0Value_)) {
                            return dict(arg0Value_, arg1Value_, this.dict0_lib_);
                        }
                        if ((state & 0x2) != 0 /* is-state_0 dict(PFunction, PDict, PythonObjectLibrary) with uncached library */) {
                            // The uncached case runs behind a boundary method, so the uncached
                            // library lookup and its dispatch stay out of compiled code.
                            return dict1Boundary(state, arg0Value_, arg1Value_);
                        }
                    }
                    if ((state & 0xc) != 0 /* is-state_0 dict(PFunction, PNone, PythonObjectLibrary), cached or uncached */ && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        // The cached PNone case needs both a library that accepts the receiver and
                        // a PNone for which isNoValue holds.
                        if ((state & 0x4) != 0 /* is-state_0 dict(PFunction, PNone, PythonObjectLibrary) with cached library */ && this.dict2_lib_.accepts(arg0Value_) && PGuards.isNoValue(arg1Value_)) {
                            return dict(arg0Value_, arg1Value_, this.dict2_lib_);
                        }
                        if ((state & 0x8) != 0 /* is-state_0 dict(PFunction, PNone, PythonObjectLibrary) with uncached library */ && PGuards.isNoValue(arg1Value_)) {
                            return dict3Boundary(state, arg0Value_, arg1Value_);
                        }
                    }
                    // This case excludes no-value and dict values, so it never overlaps the four
                    // library cases above.
                    if ((state & 0x10) != 0 /* is-state_0 dict(PFunction, Object) */ && !(PGuards.isNoValue(arg1Value)) && !(PGuards.isDict(arg1Value))) {
                        return dict(arg0Value_, arg1Value);
                    }
                }
                // The builtin case ignores the type of the second value.
                if ((state & 0x20) != 0 /* is-state_0 builtinCode(PBuiltinFunction, Object) */ && arg0Value instanceof PBuiltinFunction) {
                    PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                    return builtinCode(arg0Value_, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Makes this node the encapsulating node while the uncached library works, so code
             * below it that asks for the current node finds this one; the finally block restores
             * the previous node even if dict throws.
             */
            @TruffleBoundary
            private Object dict1Boundary(int state, PFunction arg0Value_, PDict arg1Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary dict1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                    return dict(arg0Value_, arg1Value_, dict1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            @TruffleBoundary
            private Object dict3Boundary(int state, PFunction arg0Value_, PNone arg1Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary dict3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                    return dict(arg0Value_, arg1Value_, dict3_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                // Read under the lock together with state, so the exclusion test and the state
                // update agree.
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PFunction) {
                        PFunction arg0Value_ = (PFunction) arg0Value;
                        if (arg1Value instanceof PDict) {
                            PDict arg1Value_ = (PDict) arg1Value;
                            // The cached attempt is made only while this case's exclusion bit is
                            // clear.
                            if ((exclude & 0x1) == 0 /* is-not exclude_0 */) {
                                boolean Dict0_duplicateFound_ = false;
                                // If the cached case is already on and its library accepts this
                                // receiver, the existing library is reused.
                                if ((state & 0x1) != 0 /* is-state_0 dict(PFunction, PDict, PythonObjectLibrary) */ && dict0_lib_.accepts(arg0Value_)) {
                                    Dict0_duplicateFound_ = true;
                                }
                                // If the cached case has never been enabled, a library is created
                                // for this receiver and its bit is set; once it is on, a receiver
                                // it rejects passes both tests and reaches the uncached path
                                // below.
                                if (!Dict0_duplicateFound_ && (state & 0x1) == 0 /* is-not state_0 dict(PFunction, PDict, PythonObjectLibrary) */) {
                                    this.dict0_lib_ = this.insert((PYTHON_OBJECT_LIBRARY_.create(arg0Value_)));
                                    state_ = state = state | 0x1;
                                    Dict0_duplicateFound_ = true;
                                }
                                if (Dict0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(arg0Value_, arg1Value_, this.dict0_lib_);
                                }
                            }
                            // Switches from cached to uncached. For example receiver A creates
                            // dict0_lib_ and sets 0x1; a receiver B that the library rejects
                            // reaches here, sets exclude bit 0x1, clears 0x1 and sets 0x2, so
                            // state goes from 0x1 to 0x2 and all later PDict calls use uncached
                            // lookup.
                            PythonObjectLibrary dict1_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                dict1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                                // The exclusion bit is set first so no later specialization brings
                                // the cached case back.
                                this.exclude_ = exclude = exclude | 0x1;
                                // dict0_lib_ stays in the tree after this, but execute no longer
                                // consults it because its bit is gone.
                                state = state & ~0x1 /* remove   state_0 dict(PFunction, PDict, PythonObjectLibrary) */;
                                state_ = state = state | 0x2;
                                lock.unlock();
                                hasLock = false;
                                return dict(arg0Value_, arg1Value_, dict1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Mirrors the PDict branch, with isNoValue added to every test, so a PNone
                        // that isNoValue rejects passes through to the general case below.
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            if ((exclude & 0x2) == 0 /* is-not exclude_0 */) {
                                boolean Dict2_duplicateFound_ = false;
                                if ((state & 0x4) != 0 /* is-state_0 dict(PFunction, PNone, PythonObjectLibrary) */ && dict2_lib_.accepts(arg0Value_) && PGuards.isNoValue(arg1Value_)) {
                                    Dict2_duplicateFound_ = true;
                                }
                                // Creates the cached library only when the value is no value and
                                // the cached case has never been enabled.
                                if (!Dict2_duplicateFound_ && PGuards.isNoValue(arg1Value_) && (state & 0x4) == 0 /* is-not state_0 dict(PFunction, PNone, PythonObjectLibrary) */) {
                                    this.dict2_lib_ = this.insert((PYTHON_OBJECT_LIBRARY_.create(arg0Value_)));
                                    state_ = state = state | 0x4;
                                    Dict2_duplicateFound_ = true;
                                }
                                if (Dict2_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(arg0Value_, arg1Value_, this.dict2_lib_);
                                }
                            }
                            // Unlike the PDict branch, the uncached path runs only when isNoValue
                            // holds; otherwise control leaves the try and continues to the general
                            // case.
                            PythonObjectLibrary dict3_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (PGuards.isNoValue(arg1Value_)) {
                                    dict3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                                    // Same switch as the PDict branch, using exclude bit 0x2,
                                    // removing 0x4 and adding 0x8.
                                    this.exclude_ = exclude = exclude | 0x2;
                                    state = state & ~0x4 /* remove   state_0 dict(PFunction, PNone, PythonObjectLibrary) */;
                                    state_ = state = state | 0x8;
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(arg0Value_, arg1Value_, dict3_lib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // The general case takes any value that is neither no value nor a dict by
                        // isDict, and needs no library.
                        if (!(PGuards.isNoValue(arg1Value)) && !(PGuards.isDict(arg1Value))) {
                            state_ = state = state | 0x10;
                            lock.unlock();
                            hasLock = false;
                            return dict(arg0Value_, arg1Value);
                        }
                    }
                    if (arg0Value instanceof PBuiltinFunction) {
                        PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                        state_ = state = state | 0x20;
                        lock.unlock();
                        hasLock = false;
                        return builtinCode(arg0Value_, arg1Value);
                    }
                    // Thrown when no case takes the input, for example a first value of neither
                    // type.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // After a switch from cached to uncached the cached bit is gone, so state 0x2
                // alone still reports MONOMORPHIC, while 0x12 reports POLYMORPHIC.
                int state = state_;
                if (state == 0) /* is-state_0 */ {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Creates TextSignatureNode instances with four cases: reading and writing on a PFunction and
     * on a PBuiltinFunction.
     */
    @GeneratedBy(AbstractFunctionBuiltins.TextSignatureNode.class)
    public static final class TextSignatureNodeFactory implements NodeFactory<AbstractFunctionBuiltins.TextSignatureNode> {

        private TextSignatureNodeFactory() {
        }

        @Override
        public Class<AbstractFunctionBuiltins.TextSignatureNode> getNodeClass() {
            return AbstractFunctionBuiltins.TextSignatureNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two plain Node entries matching execute's two value parameters.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.<Class<?>> asList());
        }

        @Override
        public AbstractFunctionBuiltins.TextSignatureNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<AbstractFunctionBuiltins.TextSignatureNode> getInstance() {
            return TEXT_SIGNATURE_NODE_FACTORY_INSTANCE;
        }

        public static AbstractFunctionBuiltins.TextSignatureNode create() {
            return new TextSignatureNodeGen();
        }

        private static final TextSignatureNodeFactory TEXT_SIGNATURE_NODE_FACTORY_INSTANCE = new TextSignatureNodeFactory();

        @GeneratedBy(AbstractFunctionBuiltins.TextSignatureNode.class)
        public static final class TextSignatureNodeGen extends AbstractFunctionBuiltins.TextSignatureNode {

            /**
             * Bit 0x1 marks getFunction, 0x2 setFunction, 0x4 getBuiltin and 0x8 setBuiltin.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Read helper of getFunction, inserted before its bit is set.
             */
            @Child private ReadAttributeFromObjectNode getFunction_readNode_;
            /**
             * Write helper of setFunction, inserted before its bit is set.
             */
            @Child private WriteAttributeToObjectNode setFunction_writeNode_;

            private TextSignatureNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Mask 0x3 groups the PFunction reading and writing cases under one type test.
                if ((state & 0x3) != 0 /* is-state_0 getFunction(PFunction, PNone, ReadAttributeFromObjectNode) || setFunction(PFunction, Object, WriteAttributeToObjectNode) */ && arg0Value instanceof PFunction) {
                    PFunction arg0Value_ = (PFunction) arg0Value;
                    if ((state & 0x1) != 0 /* is-state_0 getFunction(PFunction, PNone, ReadAttributeFromObjectNode) */ && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        // Reading needs a PFunction that isBuiltinFunction rejects and a PNone for
                        // which isNoValue holds.
                        if (!(PGuards.isBuiltinFunction(arg0Value_)) && PGuards.isNoValue(arg1Value_)) {
                            return getFunction(arg0Value_, arg1Value_, this.getFunction_readNode_);
                        }
                    }
                    // Writing takes any second value that isNoValue rejects and repeats the
                    // isBuiltinFunction test for this case.
                    if ((state & 0x2) != 0 /* is-state_0 setFunction(PFunction, Object, WriteAttributeToObjectNode) */ && (!(PGuards.isBuiltinFunction(arg0Value_))) && !(PGuards.isNoValue(arg1Value))) {
                        return setFunction(arg0Value_, arg1Value, this.setFunction_writeNode_);
                    }
                }
                // Mask 0xc groups the two PBuiltinFunction cases; unlike the other nodes here,
                // builtins split between reading and writing too.
                if ((state & 0xc) != 0 /* is-state_0 getBuiltin(PBuiltinFunction, PNone) || setBuiltin(PBuiltinFunction, Object) */ && arg0Value instanceof PBuiltinFunction) {
                    PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                    if ((state & 0x4) != 0 /* is-state_0 getBuiltin(PBuiltinFunction, PNone) */ && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        // Reading on a builtin needs a PNone that isNoValue accepts; a PNone that
                        // it rejects goes to the writing case below.
                        if (PGuards.isNoValue(arg1Value_)) {
                            return getBuiltin(arg0Value_, arg1Value_);
                        }
                    }
                    // Writing on a builtin takes any value that isNoValue rejects, with no type
                    // test on the value.
                    if ((state & 0x8) != 0 /* is-state_0 setBuiltin(PBuiltinFunction, Object) */ && !(PGuards.isNoValue(arg1Value))) {
                        return setBuiltin(arg0Value_, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Tries function reading, function writing, builtin reading and builtin writing in
             * that order. For example a PBuiltinFunction with no value adds 0x4, and a later call
             * with a string adds 0x8, giving 0xc.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PFunction) {
                        PFunction arg0Value_ = (PFunction) arg0Value;
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            if (!(PGuards.isBuiltinFunction(arg0Value_)) && PGuards.isNoValue(arg1Value_)) {
                                // The read helper is created only when this case is first chosen;
                                // the writing case gets its own helper separately.
                                this.getFunction_readNode_ = super.insert((ReadAttributeFromObjectNode.create()));
                                state_ = state = state | 0x1;
                                lock.unlock();
                                hasLock = false;
                                return getFunction(arg0Value_, arg1Value_, this.getFunction_readNode_);
                            }
                        }
                        if (!(PGuards.isBuiltinFunction(arg0Value_)) && !(PGuards.isNoValue(arg1Value))) {
                            this.setFunction_writeNode_ = super.insert((WriteAttributeToObjectNode.create()));
                            state_ = state = state | 0x2;
                            lock.unlock();
                            hasLock = false;
                            return setFunction(arg0Value_, arg1Value, this.setFunction_writeNode_);
                        }
                    }
                    if (arg0Value instanceof PBuiltinFunction) {
                        PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            // A PNone that isNoValue rejects skips this case and is handled as a
                            // value by the writing case below.
                            if (PGuards.isNoValue(arg1Value_)) {
                                state_ = state = state | 0x4;
                                lock.unlock();
                                hasLock = false;
                                return getBuiltin(arg0Value_, arg1Value_);
                            }
                        }
                        if (!(PGuards.isNoValue(arg1Value))) {
                            state_ = state = state | 0x8;
                            lock.unlock();
                            hasLock = false;
                            return setBuiltin(arg0Value_, arg1Value);
                        }
                    }
                    // Thrown for a first value of neither type, or for a PFunction that
                    // isBuiltinFunction accepts when it is not also a PBuiltinFunction.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // All four cases set at once give 0xf, which is POLYMORPHIC; a node that only ever
                // reads builtins stays at 0x4 and MONOMORPHIC.
                int state = state_;
                if (state == 0) /* is-state_0 */ {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }
}
