/*
 * Builds the nodes that run the profiler builtins Init, Enable, Disable, Clear and GetStats.
 * getFactories hands out one shared factory per builtin, and each factory's create wraps an array
 * of argument-reading nodes in a node subclass. On each call, execute evaluates every argument
 * reader against the frame. It then checks the resulting values against the type cases already
 * recorded in the state_ bitmask and calls the matching doit overload. When no recorded case fits,
 * execute leaves compiled code and executeAndSpecialize records a fitting case before calling
 * doit, or throws UnsupportedSpecializationException; getCost derives uninitialized, monomorphic
 * or polymorphic from how many bits are set.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;

@GeneratedBy(ProfilerBuiltins.class)
final class ProfilerBuiltinsFactory {

    /**
     * Returns the five factories in the order Init, Enable, Disable, Clear, GetStats.
     * Arrays.asList gives a fixed-size list, so callers can read or replace entries but cannot add
     * or remove them.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return Arrays.asList(
                InitFactory.getInstance(),
                EnableFactory.getInstance(),
                DisableFactory.getInstance(),
                ClearFactory.getInstance(),
                GetStatsFactory.getInstance());
    }


    /**
     * Factory for Init nodes, whose execution reads five arguments; the first must yield a
     * Profiler for any case to match.
     */
    @GeneratedBy(ProfilerBuiltins.Init.class)
    static final class InitFactory implements NodeFactory<ProfilerBuiltins.Init> {

        /**
         * Only instance of this factory. The private constructor means getInstance always returns
         * this same object.
         */
        private static final InitFactory INIT_FACTORY_INSTANCE = new InitFactory();

        private InitFactory() {
        }

        @Override
        public Class<ProfilerBuiltins.Init> getNodeClass() {
            return ProfilerBuiltins.Init.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One reader class per argument slot, in the same order as the arguments0_ to
            // arguments4_ children of the node.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // createNode accepts only this single signature: one ReadArgumentNode array.
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ProfilerBuiltins.Init createNode(Object... arguments) {
            // Passes only when exactly one argument is given and it is null or a ReadArgumentNode
            // array. A null array is allowed through, and the constructor then leaves every child
            // slot null. Calling with two arguments, or with one argument of another type, throws
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ProfilerBuiltins.Init> getInstance() {
            return INIT_FACTORY_INSTANCE;
        }

        public static ProfilerBuiltins.Init create(ReadArgumentNode[] arguments) {
            // Each call builds a new node with its own state_, so specialization in one call site
            // does not affect another.
            return new InitNodeGen(arguments);
        }


        @GeneratedBy(ProfilerBuiltins.Init.class)
        static final class InitNodeGen extends ProfilerBuiltins.Init {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            @CompilerDirectives.CompilationFinal private int state_;
    
            private InitNodeGen(ReadArgumentNode[] arguments) {
                // Each slot takes the array element at its index when it exists. A shorter or null
                // array leaves the remaining slots null; for example, a three-element array fills
                // slots 0 to 2 and leaves 3 and 4 null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh array on every call, so a caller that writes into it does not
                // change the node's children.
                return new ReadArgumentNode[] { arguments0_, arguments1_, arguments2_, arguments3_, arguments4_ };
            }
    
            @Override
            public Object execute(VirtualFrame frameValue) {
                // The field is read once into a local so that every check in this call tests the
                // same bits.
                int state = state_;
                // All five readers run, in order 0 to 4, before any type is checked. Every
                // argument is therefore evaluated even when the call ends on the slow path.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                Object arguments3Value_ = arguments3_.execute(frameValue);
                Object arguments4Value_ = arguments4_.execute(frameValue);
                // With state 0 nothing has been recorded yet, so the first call always goes
                // straight to executeAndSpecialize.
                if ((state != 0) /* is-active specializations[0, 1] */) {
                    // A first argument that is not a Profiler skips both cases. The second
                    // argument is never type-checked and is passed to doit as a plain Object.
                    if (arguments0Value_ instanceof Profiler) {
                        Profiler arguments0Value__ = (Profiler) arguments0Value_;
                        // Masking with 0b11 and then 0b1 leaves only bit 0. The Double and the two
                        // Long values are unboxed to primitives before the call.
                        if ((((state & 0b11)) & 0b1) != 0 /* is-state_0 specializations[0] && arguments[2, 3, 4] */ && arguments2Value_ instanceof Double) {
                            double arguments2Value__ = (double) arguments2Value_;
                            if (arguments3Value_ instanceof Long) {
                                long arguments3Value__ = (long) arguments3Value_;
                                if (arguments4Value_ instanceof Long) {
                                    long arguments4Value__ = (long) arguments4Value_;
                                    return doit(arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__);
                                }
                            }
                        }
                        // Every one of arguments 2, 3 and 4 must be PNone. A mixed call such as
                        // Double, PNone, Long fits neither case and falls through to the slow
                        // path.
                        if ((((state & 0b11)) & 0b10) != 0 /* is-state_0 specializations[1] && arguments[2, 3, 4] */ && arguments2Value_ instanceof PNone) {
                            PNone arguments2Value__ = (PNone) arguments2Value_;
                            if (arguments3Value_ instanceof PNone) {
                                PNone arguments3Value__ = (PNone) arguments3Value_;
                                if (arguments4Value_ instanceof PNone) {
                                    PNone arguments4Value__ = (PNone) arguments4Value_;
                                    return doit(arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__);
                                }
                            }
                        }
                    }
                }
                // Reaching this line means no recorded case fits. Compiled code is invalidated
                // because executeAndSpecialize may change state_, which that code treated as
                // constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }
    
            /**
             * Tests the cases in the same order as execute, sets the bit of the first that fits,
             * and calls doit straight away so the current call still gets its result. Example:
             * with state 0b01 and arguments (Profiler, x, PNone, PNone, PNone), the second case
             * fits and state becomes 0b11.
             */
            private PNone executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
                int state = state_;
                if (arguments0Value instanceof Profiler) {
                    Profiler arguments0Value_ = (Profiler) arguments0Value;
                    if (arguments2Value instanceof Double) {
                        double arguments2Value_ = (double) arguments2Value;
                        if (arguments3Value instanceof Long) {
                            long arguments3Value_ = (long) arguments3Value;
                            if (arguments4Value instanceof Long) {
                                long arguments4Value_ = (long) arguments4Value;
                                // Writes both the field and the local, so later code in this
                                // method sees the new bits.
                                state_ = state = state | 0b1 /* add-state_0 specializations[0] && arguments[2, 3, 4] */;
                                return doit(arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_);
                            }
                        }
                    }
                    if (arguments2Value instanceof PNone) {
                        PNone arguments2Value_ = (PNone) arguments2Value;
                        if (arguments3Value instanceof PNone) {
                            PNone arguments3Value_ = (PNone) arguments3Value;
                            if (arguments4Value instanceof PNone) {
                                PNone arguments4Value_ = (PNone) arguments4Value;
                                state_ = state = state | 0b10 /* add-state_0 specializations[1] && arguments[2, 3, 4] */;
                                return doit(arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_);
                            }
                        }
                    }
                }
                // Reached only when the first argument is not a Profiler or arguments 2 to 4 fit
                // neither type pattern. The exception carries this node, the five readers and the
                // actual values.
                throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_, this.arguments4_ }, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value);
            }
    
            @Override
            public NodeCost getCost() {
                // A zero state means no case has run yet. Otherwise, state & (state - 1) clears
                // the lowest set bit, so a zero result means exactly one bit is set. Example: 0b10
                // & 0b01 is 0, giving MONOMORPHIC; 0b11 & 0b10 is 0b10, giving POLYMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active specializations[0, 1] */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }


        }
    }


    /**
     * Factory for Enable nodes, which read three arguments: a Profiler, then two values that may
     * each be a Long or PNone.
     */
    @GeneratedBy(ProfilerBuiltins.Enable.class)
    static final class EnableFactory implements NodeFactory<ProfilerBuiltins.Enable> {

        /**
         * Shared singleton, returned by getInstance and listed by getFactories.
         */
        private static final EnableFactory ENABLE_FACTORY_INSTANCE = new EnableFactory();

        private EnableFactory() {
        }

        @Override
        public Class<ProfilerBuiltins.Enable> getNodeClass() {
            return ProfilerBuiltins.Enable.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three reader entries that line up with arguments0_ to arguments2_ of EnableNodeGen.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ProfilerBuiltins.Enable createNode(Object... arguments) {
            // Same argument check as the other factories: one argument, either null or a
            // ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ProfilerBuiltins.Enable> getInstance() {
            return ENABLE_FACTORY_INSTANCE;
        }

        public static ProfilerBuiltins.Enable create(ReadArgumentNode[] arguments) {
            return new EnableNodeGen(arguments);
        }


        @GeneratedBy(ProfilerBuiltins.Enable.class)
        static final class EnableNodeGen extends ProfilerBuiltins.Enable {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            /**
             * Four bits, one per combination of the second and third argument types: bit 0 is
             * Long, Long; bit 1 is Long, PNone; bit 2 is PNone, Long; bit 3 is PNone, PNone.
             */
            @CompilerDirectives.CompilationFinal private int state_;
    
            private EnableNodeGen(ReadArgumentNode[] arguments) {
                // Missing positions stay null when the array is shorter than three or null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_, arguments1_, arguments2_ };
            }
    
            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read once so that the nested checks below all test the same snapshot of bits.
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                Object arguments2Value_ = arguments2_.execute(frameValue);
                // Cases are grouped by the type of the second argument first, so its instanceof
                // check runs at most once per group.
                if ((state != 0) /* is-active specializations[0, 1, 2, 3] */) {
                    if (arguments0Value_ instanceof Profiler) {
                        Profiler arguments0Value__ = (Profiler) arguments0Value_;
                        // Masking with 0b11 asks whether either Long-second case has been
                        // recorded. If neither has, the Long test and unboxing are skipped
                        // entirely.
                        if ((((state & 0b1111)) & 0b11) != 0 /* is-state_0 specializations[0, 1] && arguments[1] */ && arguments1Value_ instanceof Long) {
                            long arguments1Value__ = (long) arguments1Value_;
                            // Within the Long group, bit 0 needs a Long third argument and bit 1,
                            // checked next, needs PNone.
                            if ((((state & 0b11)) & 0b1) != 0 /* is-state_0 specializations[0] && arguments[2] */ && arguments2Value_ instanceof Long) {
                                long arguments2Value__ = (long) arguments2Value_;
                                return doit(arguments0Value__, arguments1Value__, arguments2Value__);
                            }
                            if ((((state & 0b11)) & 0b10) != 0 /* is-state_0 specializations[1] && arguments[2] */ && arguments2Value_ instanceof PNone) {
                                PNone arguments2Value__ = (PNone) arguments2Value_;
                                return doit(arguments0Value__, arguments1Value__, arguments2Value__);
                            }
                        }
                        // The PNone group holds bits 2 and 3. A second argument that is a Long but
                        // matched no recorded third-argument case also reaches this check and
                        // fails it.
                        if ((((state & 0b1111)) & 0b1100) != 0 /* is-state_0 specializations[2, 3] && arguments[1] */ && arguments1Value_ instanceof PNone) {
                            PNone arguments1Value__ = (PNone) arguments1Value_;
                            // Masking 0b1100 and then 0b100 leaves only bit 2, the PNone then Long
                            // case.
                            if ((((state & 0b1100)) & 0b100) != 0 /* is-state_0 specializations[2] && arguments[2] */ && arguments2Value_ instanceof Long) {
                                long arguments2Value__ = (long) arguments2Value_;
                                return doit(arguments0Value__, arguments1Value__, arguments2Value__);
                            }
                            if ((((state & 0b1100)) & 0b1000) != 0 /* is-state_0 specializations[3] && arguments[2] */ && arguments2Value_ instanceof PNone) {
                                PNone arguments2Value__ = (PNone) arguments2Value_;
                                return doit(arguments0Value__, arguments1Value__, arguments2Value__);
                            }
                        }
                    }
                }
                // No recorded combination fits, so compiled code is dropped before state_ may gain
                // a bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }
    
            /**
             * Walks the same four combinations in bit order and records the first that fits.
             * Example: state 0 and arguments (Profiler, PNone, 5L) fall into the third branch, and
             * state becomes 0b100.
             */
            private PNone executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                int state = state_;
                if (arguments0Value instanceof Profiler) {
                    Profiler arguments0Value_ = (Profiler) arguments0Value;
                    if (arguments1Value instanceof Long) {
                        long arguments1Value_ = (long) arguments1Value;
                        if (arguments2Value instanceof Long) {
                            long arguments2Value_ = (long) arguments2Value;
                            // The field and the local are updated together, as in the Init node.
                            state_ = state = state | 0b1 /* add-state_0 specializations[0] && arguments[1, 2] */;
                            return doit(arguments0Value_, arguments1Value_, arguments2Value_);
                        }
                        if (arguments2Value instanceof PNone) {
                            PNone arguments2Value_ = (PNone) arguments2Value;
                            state_ = state = state | 0b10 /* add-state_0 specializations[1] && arguments[1, 2] */;
                            return doit(arguments0Value_, arguments1Value_, arguments2Value_);
                        }
                    }
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (arguments2Value instanceof Long) {
                            long arguments2Value_ = (long) arguments2Value;
                            state_ = state = state | 0b100 /* add-state_0 specializations[2] && arguments[1, 2] */;
                            return doit(arguments0Value_, arguments1Value_, arguments2Value_);
                        }
                        if (arguments2Value instanceof PNone) {
                            PNone arguments2Value_ = (PNone) arguments2Value;
                            state_ = state = state | 0b1000 /* add-state_0 specializations[3] && arguments[1, 2] */;
                            return doit(arguments0Value_, arguments1Value_, arguments2Value_);
                        }
                    }
                }
                // Thrown when the first argument is not a Profiler or when either of the other two
                // is neither Long nor PNone.
                throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_, this.arguments1_, this.arguments2_ }, arguments0Value, arguments1Value, arguments2Value);
            }
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // With several possible bits, this test separates one active case from many.
                    // Example: 0b0101 & 0b0100 is 0b0100, which is nonzero, so the node is
                    // POLYMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-active specializations[0, 1, 2, 3] */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }


        }
    }


    /**
     * Factory for Disable nodes, which take a single Profiler argument.
     */
    @GeneratedBy(ProfilerBuiltins.Disable.class)
    static final class DisableFactory implements NodeFactory<ProfilerBuiltins.Disable> {

        private static final DisableFactory DISABLE_FACTORY_INSTANCE = new DisableFactory();

        private DisableFactory() {
        }

        @Override
        public Class<ProfilerBuiltins.Disable> getNodeClass() {
            return ProfilerBuiltins.Disable.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single reader entry, matching the only child arguments0_.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ProfilerBuiltins.Disable createNode(Object... arguments) {
            // Accepts the same one-element form, with a null or ReadArgumentNode array, as the
            // other factories.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ProfilerBuiltins.Disable> getInstance() {
            return DISABLE_FACTORY_INSTANCE;
        }

        public static ProfilerBuiltins.Disable create(ReadArgumentNode[] arguments) {
            return new DisableNodeGen(arguments);
        }


        @GeneratedBy(ProfilerBuiltins.Disable.class)
        static final class DisableNodeGen extends ProfilerBuiltins.Disable {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Only bit 0 is ever set, recording the Profiler case.
             */
            @CompilerDirectives.CompilationFinal private int state_;
    
            private DisableNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_ };
            }
    
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The reader runs before the state check, so the argument is evaluated even on the
                // first call.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // Once bit 0 is set, the only remaining test is the Profiler check. A non-Profiler
                // value goes to the slow path, which throws.
                if ((state != 0) /* is-active specializations[0] */) {
                    if (arguments0Value_ instanceof Profiler) {
                        Profiler arguments0Value__ = (Profiler) arguments0Value_;
                        return doit(arguments0Value__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }
    
            private PNone executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof Profiler) {
                    Profiler arguments0Value_ = (Profiler) arguments0Value;
                    // Sets the single bit and then runs doit in the same call.
                    state_ = state = state | 0b1 /* add-state_0 specializations[0] */;
                    return doit(arguments0Value_);
                }
                // Carries the lone reader and the value that was not a Profiler.
                throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_ }, arguments0Value);
            }
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                // A single possible case means any nonzero state counts as MONOMORPHIC;
                // POLYMORPHIC never occurs here.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }


        }
    }


    /**
     * Factory for Clear nodes. Like Disable, it takes one argument that must be a Profiler.
     */
    @GeneratedBy(ProfilerBuiltins.Clear.class)
    static final class ClearFactory implements NodeFactory<ProfilerBuiltins.Clear> {

        /**
         * Shared instance returned by getInstance.
         */
        private static final ClearFactory CLEAR_FACTORY_INSTANCE = new ClearFactory();

        private ClearFactory() {
        }

        @Override
        public Class<ProfilerBuiltins.Clear> getNodeClass() {
            return ProfilerBuiltins.Clear.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ProfilerBuiltins.Clear createNode(Object... arguments) {
            // Rejects any call other than a single null or ReadArgumentNode array argument.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ProfilerBuiltins.Clear> getInstance() {
            return CLEAR_FACTORY_INSTANCE;
        }

        public static ProfilerBuiltins.Clear create(ReadArgumentNode[] arguments) {
            return new ClearNodeGen(arguments);
        }


        @GeneratedBy(ProfilerBuiltins.Clear.class)
        static final class ClearNodeGen extends ProfilerBuiltins.Clear {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0 is the only case: the first argument is a Profiler.
             */
            @CompilerDirectives.CompilationFinal private int state_;
    
            private ClearNodeGen(ReadArgumentNode[] arguments) {
                // The slot stays null when the array is null or empty.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_ };
            }
    
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The argument is evaluated before the state is tested, so the reader runs on
                // every call.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // The fast path calls doit directly once bit 0 has been recorded and the value is
                // a Profiler.
                if ((state != 0) /* is-active specializations[0] */) {
                    if (arguments0Value_ instanceof Profiler) {
                        Profiler arguments0Value__ = (Profiler) arguments0Value_;
                        return doit(arguments0Value__);
                    }
                }
                // Leaves compiled code before executeAndSpecialize may set bit 0.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }
    
            private PNone executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof Profiler) {
                    Profiler arguments0Value_ = (Profiler) arguments0Value;
                    // Records the case so later calls with a Profiler take the fast path.
                    state_ = state = state | 0b1 /* add-state_0 specializations[0] */;
                    return doit(arguments0Value_);
                }
                // Thrown for any first argument that is not a Profiler, whatever the state.
                throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_ }, arguments0Value);
            }
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only two outcomes are possible, because at most one bit exists.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }


        }
    }


    /**
     * Factory for GetStats nodes. It takes one Profiler argument, and its nodes produce a PList
     * instead of PNone.
     */
    @GeneratedBy(ProfilerBuiltins.GetStats.class)
    static final class GetStatsFactory implements NodeFactory<ProfilerBuiltins.GetStats> {

        /**
         * Single shared factory instance for GetStats.
         */
        private static final GetStatsFactory GET_STATS_FACTORY_INSTANCE = new GetStatsFactory();

        private GetStatsFactory() {
        }

        @Override
        public Class<ProfilerBuiltins.GetStats> getNodeClass() {
            return ProfilerBuiltins.GetStats.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One reader, the source of the Profiler argument.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ProfilerBuiltins.GetStats createNode(Object... arguments) {
            // Same one-argument check as the other factories; any other shape throws
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ProfilerBuiltins.GetStats> getInstance() {
            return GET_STATS_FACTORY_INSTANCE;
        }

        public static ProfilerBuiltins.GetStats create(ReadArgumentNode[] arguments) {
            // Every call returns a new, unspecialized node whose state_ is 0.
            return new GetStatsNodeGen(arguments);
        }


        @GeneratedBy(ProfilerBuiltins.GetStats.class)
        static final class GetStatsNodeGen extends ProfilerBuiltins.GetStats {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0 records that a Profiler argument has been seen.
             */
            @CompilerDirectives.CompilationFinal private int state_;
    
            private GetStatsNodeGen(ReadArgumentNode[] arguments) {
                // Takes element 0 when present; otherwise the child stays null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] { arguments0_ };
            }
    
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The reader's value is taken before any check, as in every node here.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // After the first Profiler call, later Profiler calls return doit's list directly.
                if ((state != 0) /* is-active specializations[0] */) {
                    if (arguments0Value_ instanceof Profiler) {
                        Profiler arguments0Value__ = (Profiler) arguments0Value_;
                        return doit(arguments0Value__);
                    }
                }
                // Falls back when the state is 0 or the value is not a Profiler.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }
    
            /**
             * Declared to return PList because this builtin's doit result is returned unchanged on
             * both the fast and slow paths.
             */
            private PList executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof Profiler) {
                    Profiler arguments0Value_ = (Profiler) arguments0Value;
                    state_ = state = state | 0b1 /* add-state_0 specializations[0] */;
                    return doit(arguments0Value_);
                }
                // A non-Profiler argument ends here with the reader node and the offending value.
                throw new UnsupportedSpecializationException(this, new Node[] { this.arguments0_ }, arguments0Value);
            }
    
            @Override
            public NodeCost getCost() {
                int state = state_;
                // Zero means no call has specialized yet. Any other value can only be 0b1, so the
                // node reports MONOMORPHIC.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }


        }
    }


}
