/*
 * Builds the nodes behind three builtins of the warnings module, each reading its arguments
 * through ReadArgumentNode children and passing them to a method of its superclass (doWarn or
 * mutate). Every node starts with state_ at zero. Its first execute drops into
 * executeAndSpecialize, which holds the node's lock while it installs the helper children, sets a
 * state bit and then makes the call. Later executes take a fast path that checks the state bits
 * and the argument types before calling straight through. getFactories publishes the three factory
 * singletons, and the filters node shares the library factory DYNAMIC_OBJECT_LIBRARY_.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.WarningsModuleBuiltins.FiltersMutated;
import com.oracle.graal.python.builtins.modules.WarningsModuleBuiltins.WarnBuiltinNode;
import com.oracle.graal.python.builtins.modules.WarningsModuleBuiltins.WarnExplicitBuiltinNode;
import com.oracle.graal.python.builtins.modules.WarningsModuleBuiltins.WarningsModuleNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holder of the three nested factories plus the shared library factory; it has no instance state.
 */
@GeneratedBy(WarningsModuleBuiltins.class)
public final class WarningsModuleBuiltinsFactory {

    /**
     * Factory for the node with five arguments; it is stateless, so the single instance built
     * below serves every caller.
     */
    @GeneratedBy(WarningsModuleBuiltins.WarnBuiltinNode.class)
    static final class WarnBuiltinNodeFactory implements NodeFactory<WarnBuiltinNode> {

        private WarnBuiltinNodeFactory() {
        }

        @Override
        public WarnBuiltinNode createNode(Object... arguments) {
            // Only one call shape is accepted: exactly one argument that is either null or a
            // ReadArgumentNode array. A null passes the cast unchanged and yields a node whose
            // argument children are all null; any other shape throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<WarnBuiltinNode> getNodeClass() {
            return WarnBuiltinNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Five ReadArgumentNode slots, in the same order as the five child fields of the node
            // built by create.
            return Arrays.<Class<? extends Node>> asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The single constructor signature, which takes one ReadArgumentNode array and matches
            // the check in createNode.
            return Arrays.<List<Class<?>>> asList(
                            Arrays.<Class<?>> asList(ReadArgumentNode[].class));
        }

        static NodeFactory<WarnBuiltinNode> getInstance() {
            return WARN_BUILTIN_NODE_INSTANCE;
        }

        public static WarnBuiltinNode create(ReadArgumentNode[] arguments) {
            return new WarnBuiltinNodeGen(arguments);
        }

        /**
         * Created eagerly when the class initialises, so getInstance never returns null.
         */
        private static final WarnBuiltinNodeFactory WARN_BUILTIN_NODE_INSTANCE = new WarnBuiltinNodeFactory();

        @GeneratedBy(WarningsModuleBuiltins.WarnBuiltinNode.class)
        static final class WarnBuiltinNodeGen extends WarnBuiltinNode {

            /**
             * The five argument children are filled from the array by index, so child n evaluates
             * the n-th argument passed to doWarn after the module.
             */
            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @Child private ReadArgumentNode argument2Node_;
            @Child private ReadArgumentNode argument3Node_;
            @Child private ReadArgumentNode argument4Node_;
            /**
             * Bit 0b1 is set once the doWarn specialization has been installed. The field is
             * compilation-final, so compiled code treats it as a constant; a change is only made
             * after invalidating that code.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Stays null until the first successful trip through executeAndSpecialize inserts it;
             * the fast path reads it only after seeing the state bit set.
             */
            @Child private WarningsModuleNode moduleFunctionsNode_;

            private WarnBuiltinNodeGen(ReadArgumentNode[] arguments) {
                {
                    // When an array is given, it is run through createCasts of the superclass
                    // before being split into children; a null array skips this and leaves every
                    // child null.
                    ReadArgumentNode[] arguments_ = (arguments != null) ? createCasts(arguments) : null;
                    // An index past the end of the array gives a null child. With a two-element
                    // array, for example, children 2 to 4 stay null.
                    this.argument0Node_ = ((arguments_ == null) || (0 >= arguments_.length)) ? null : arguments_[0];
                    this.argument1Node_ = ((arguments_ == null) || (1 >= arguments_.length)) ? null : arguments_[1];
                    this.argument2Node_ = ((arguments_ == null) || (2 >= arguments_.length)) ? null : arguments_[2];
                    this.argument3Node_ = ((arguments_ == null) || (3 >= arguments_.length)) ? null : arguments_[3];
                    this.argument4Node_ = ((arguments_ == null) || (4 >= arguments_.length)) ? null : arguments_[4];
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array on each call, in the same order the constructor assigned the
                // children.
                return new ReadArgumentNode[]{this.argument0Node_, this.argument1Node_, this.argument2Node_, this.argument3Node_, this.argument4Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the volatile state once, so the fast-path test below works on one
                // consistent snapshot.
                int state = state_;
                // All five arguments are evaluated in order before any type test, so their effects
                // have already happened even when the call falls back to the slow path.
                Object argument0Value_ = this.argument0Node_.execute(frameValue);
                Object argument1Value_ = this.argument1Node_.execute(frameValue);
                Object argument2Value_ = this.argument2Node_.execute(frameValue);
                Object argument3Value_ = this.argument3Node_.execute(frameValue);
                Object argument4Value_ = this.argument4Node_.execute(frameValue);
                // The fast path needs three things: the specialization active, argument 0 a
                // PythonModule and argument 3 a boxed Integer. A Long in argument 3 fails the
                // test, falls back, and the slow path then throws.
                if ((state != 0 /* is-active doWarn(PythonModule, Object, Object, int, Object, WarningsModuleNode) */) && argument0Value_ instanceof PythonModule) {
                    PythonModule argument0Value__ = (PythonModule) argument0Value_;
                    // Argument 3 is unboxed to int here because doWarn takes that parameter as an
                    // int.
                    if (argument3Value_ instanceof Integer) {
                        int argument3Value__ = (int) argument3Value_;
                        return doWarn(frameValue, argument0Value__, argument1Value_, argument2Value_, argument3Value__, argument4Value_, this.moduleFunctionsNode_);
                    }
                }
                // Compiled code that assumed the current state is thrown away before the slow path
                // can change it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argument0Value_, argument1Value_, argument2Value_, argument3Value_, argument4Value_);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object argument0Value, Object argument1Value, Object argument2Value, Object argument3Value, Object argument4Value) {
                // The node lock serialises specialization, so concurrent first calls do not
                // interleave while the child is inserted and the state is updated.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (argument0Value instanceof PythonModule) {
                        PythonModule argument0Value_ = (PythonModule) argument0Value;
                        if (argument3Value instanceof Integer) {
                            int argument3Value_ = (int) argument3Value;
                            // insert adopts the new WarningsModuleNode as a child of this node
                            // before it is published through the state bit.
                            this.moduleFunctionsNode_ = super.insert((WarningsModuleNode.create()));
                            state_ = state = state | 0b1 /* add-active doWarn(PythonModule, Object, Object, int, Object, WarningsModuleNode) */;
                            // The lock is released before doWarn runs, so warning code that takes
                            // a while or re-enters does not hold it. Clearing hasLock stops the
                            // finally block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return doWarn(frameValue, argument0Value_, argument1Value, argument2Value, argument3Value_, argument4Value, this.moduleFunctionsNode_);
                        }
                    }
                    // Reached when argument 0 is not a PythonModule or argument 3 is not an
                    // Integer. The exception carries all five child nodes and the values they
                    // produced.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.argument0Node_, this.argument1Node_, this.argument2Node_, this.argument3Node_, this.argument4Node_}, argument0Value, argument1Value, argument2Value, argument3Value, argument4Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED while no bit is set; once doWarn is active it reports
             * MONOMORPHIC, since there is only one specialization.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }


    /**
     * Factory for the node with nine arguments. It follows the same single-instance and createNode
     * contract as the one above.
     */
    @GeneratedBy(WarningsModuleBuiltins.WarnExplicitBuiltinNode.class)
    static final class WarnExplicitBuiltinNodeFactory implements NodeFactory<WarnExplicitBuiltinNode> {

        private WarnExplicitBuiltinNodeFactory() {
        }

        @Override
        public WarnExplicitBuiltinNode createNode(Object... arguments) {
            // Accepts only one argument, either null or a ReadArgumentNode array; anything else
            // throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<WarnExplicitBuiltinNode> getNodeClass() {
            return WarnExplicitBuiltinNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Nine ReadArgumentNode slots, matching the nine argument children.
            return Arrays.<Class<? extends Node>> asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>> asList(
                            Arrays.<Class<?>> asList(ReadArgumentNode[].class));
        }

        static NodeFactory<WarnExplicitBuiltinNode> getInstance() {
            return WARN_EXPLICIT_BUILTIN_NODE_INSTANCE;
        }

        public static WarnExplicitBuiltinNode create(ReadArgumentNode[] arguments) {
            return new WarnExplicitBuiltinNodeGen(arguments);
        }

        /**
         * Created eagerly when the class initialises and handed out by getInstance.
         */
        private static final WarnExplicitBuiltinNodeFactory WARN_EXPLICIT_BUILTIN_NODE_INSTANCE = new WarnExplicitBuiltinNodeFactory();

        @GeneratedBy(WarningsModuleBuiltins.WarnExplicitBuiltinNode.class)
        static final class WarnExplicitBuiltinNodeGen extends WarnExplicitBuiltinNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @Child private ReadArgumentNode argument2Node_;
            @Child private ReadArgumentNode argument3Node_;
            @Child private ReadArgumentNode argument4Node_;
            @Child private ReadArgumentNode argument5Node_;
            @Child private ReadArgumentNode argument6Node_;
            @Child private ReadArgumentNode argument7Node_;
            @Child private ReadArgumentNode argument8Node_;
            /**
             * Bit 0b1 marks the doWarn specialization as installed, as in the five-argument node.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holder for the three cached helper nodes. It is null until the first specialization,
             * and the fast path also requires it to be non-null.
             */
            @Child private WarnData warn_cache;

            private WarnExplicitBuiltinNodeGen(ReadArgumentNode[] arguments) {
                {
                    // The array entries are used directly, with no createCasts step. An index past
                    // the end gives a null child.
                    this.argument0Node_ = ((arguments == null) || (0 >= arguments.length)) ? null : arguments[0];
                    this.argument1Node_ = ((arguments == null) || (1 >= arguments.length)) ? null : arguments[1];
                    this.argument2Node_ = ((arguments == null) || (2 >= arguments.length)) ? null : arguments[2];
                    this.argument3Node_ = ((arguments == null) || (3 >= arguments.length)) ? null : arguments[3];
                    this.argument4Node_ = ((arguments == null) || (4 >= arguments.length)) ? null : arguments[4];
                    this.argument5Node_ = ((arguments == null) || (5 >= arguments.length)) ? null : arguments[5];
                    this.argument6Node_ = ((arguments == null) || (6 >= arguments.length)) ? null : arguments[6];
                    this.argument7Node_ = ((arguments == null) || (7 >= arguments.length)) ? null : arguments[7];
                    this.argument8Node_ = ((arguments == null) || (8 >= arguments.length)) ? null : arguments[8];
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array holding the nine children in constructor order.
                return new ReadArgumentNode[]{this.argument0Node_, this.argument1Node_, this.argument2Node_, this.argument3Node_, this.argument4Node_, this.argument5Node_, this.argument6Node_, this.argument7Node_, this.argument8Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads the state once so that every check below sees the same value.
                int state = state_;
                // All nine arguments are evaluated before the state or type checks, in child
                // order.
                Object argument0Value_ = this.argument0Node_.execute(frameValue);
                Object argument1Value_ = this.argument1Node_.execute(frameValue);
                Object argument2Value_ = this.argument2Node_.execute(frameValue);
                Object argument3Value_ = this.argument3Node_.execute(frameValue);
                Object argument4Value_ = this.argument4Node_.execute(frameValue);
                Object argument5Value_ = this.argument5Node_.execute(frameValue);
                Object argument6Value_ = this.argument6Node_.execute(frameValue);
                Object argument7Value_ = this.argument7Node_.execute(frameValue);
                Object argument8Value_ = this.argument8Node_.execute(frameValue);
                // Only argument 0 is type-checked; the other eight reach doWarn as plain Objects,
                // and doWarn is given the cast helpers to convert them.
                if ((state != 0 /* is-active doWarn(PythonModule, Object, Object, Object, Object, Object, Object, Object, Object, CastToJavaStringNode, CastToJavaIntLossyNode, WarningsModuleNode) */) && argument0Value_ instanceof PythonModule) {
                    PythonModule argument0Value__ = (PythonModule) argument0Value_;
                    // The holder is read into a local once, so all three helpers passed on come
                    // from the same WarnData.
                    WarnData s1_ = this.warn_cache;
                    if (s1_ != null) {
                        return doWarn(frameValue, argument0Value__, argument1Value_, argument2Value_, argument3Value_, argument4Value_, argument5Value_, argument6Value_, argument7Value_, argument8Value_, s1_.castStrNode, s1_.castLongNode, s1_.moduleFunctionsNode_);
                    }
                }
                // Leaves compiled code and invalidates it before the slow path changes any state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argument0Value_, argument1Value_, argument2Value_, argument3Value_, argument4Value_, argument5Value_, argument6Value_, argument7Value_, argument8Value_);
            }

            @SuppressWarnings("static-method")
            private Object executeAndSpecialize(VirtualFrame frameValue, Object argument0Value, Object argument1Value, Object argument2Value, Object argument3Value, Object argument4Value, Object argument5Value, Object argument6Value, Object argument7Value, Object argument8Value) {
                // Holds the node lock while the holder is built and the state bit is set.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // A non-module first argument is the only case this node rejects; it throws
                    // with all nine children and values.
                    if (!(argument0Value instanceof PythonModule)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {this.argument0Node_, this.argument1Node_, this.argument2Node_, this.argument3Node_, this.argument4Node_, this.argument5Node_, this.argument6Node_, this.argument7Node_, this.argument8Node_}, argument0Value, argument1Value, argument2Value, argument3Value, argument4Value, argument5Value, argument6Value, argument7Value, argument8Value);
                    }
                    PythonModule argument0Value_ = (PythonModule) argument0Value;
                    // WarnData is adopted as a child first. Its own children are then inserted
                    // through insertAccessor so that WarnData, not this node, becomes their
                    // parent. All three are filled in before the holder is stored in warn_cache.
                    WarnData d1 = super.insert(new WarnData());
                    d1.castStrNode = d1.insertAccessor((CastToJavaStringNode.create()));
                    d1.castLongNode = d1.insertAccessor((CastToJavaIntLossyNode.create()));
                    d1.moduleFunctionsNode_ = d1.insertAccessor((WarningsModuleNode.create()));
                    this.warn_cache = d1;
                    // Setting bit 0b1 after the holder is in place lets later executes take the
                    // fast path.
                    state_ = state = state | 0b1 /* add-active doWarn(PythonModule, Object, Object, Object, Object, Object, Object, Object, Object, CastToJavaStringNode, CastToJavaIntLossyNode, WarningsModuleNode) */;
                    // The lock is released before doWarn, and hasLock is cleared so the finally
                    // block does not unlock again.
                    lock.unlock();
                    hasLock = false;
                    return doWarn(frameValue, argument0Value_, argument1Value, argument2Value, argument3Value, argument4Value, argument5Value, argument6Value, argument7Value, argument8Value, d1.castStrNode, d1.castLongNode, d1.moduleFunctionsNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED until the single specialization is active, then MONOMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Groups the three helpers under one child field, so one null test on warn_cache
             * covers all of them.
             */
            @GeneratedBy(WarningsModuleBuiltins.WarnExplicitBuiltinNode.class)
            private static final class WarnData extends Node {

                @Child CastToJavaStringNode castStrNode;
                @Child CastToJavaIntLossyNode castLongNode;
                @Child WarningsModuleNode moduleFunctionsNode_;

                WarnData() {
                }

                <T extends Node> T insertAccessor(T node) {
                    // insert is protected on Node; this wrapper lets the enclosing node make
                    // WarnData the parent of each helper.
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    // The holder reports cost NONE so it does not count as a node of its own in
                    // cost reports.
                    return NodeCost.NONE;
                }

            }
        }
    }

    /**
     * Factory for the node with one argument; it has the same createNode contract and single
     * instance as the two above.
     */
    @GeneratedBy(WarningsModuleBuiltins.FiltersMutated.class)
    static final class FiltersMutatedFactory implements NodeFactory<FiltersMutated> {

        private FiltersMutatedFactory() {
        }

        @Override
        public FiltersMutated createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<FiltersMutated> getNodeClass() {
            return FiltersMutated.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single ReadArgumentNode slot, for the module.
            return Arrays.<Class<? extends Node>> asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.<List<Class<?>>> asList(
                            Arrays.<Class<?>> asList(ReadArgumentNode[].class));
        }

        static NodeFactory<FiltersMutated> getInstance() {
            return FILTERS_MUTATED_INSTANCE;
        }

        public static FiltersMutated create(ReadArgumentNode[] arguments) {
            return new FiltersMutatedNodeGen(arguments);
        }

        private static final FiltersMutatedFactory FILTERS_MUTATED_INSTANCE = new FiltersMutatedFactory();

        @GeneratedBy(WarningsModuleBuiltins.FiltersMutated.class)
        static final class FiltersMutatedNodeGen extends FiltersMutated {

            /**
             * The one argument child. A null or empty array leaves it null.
             */
            @Child private ReadArgumentNode argument0Node_;
            /**
             * Bit 0b1 means the cached-library variant of mutate is active; bit 0b10 means the
             * uncached variant is active.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 is set once the cached variant has been given up; no code here clears it
             * again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * A library created for the first module seen. It is reused only while its accepts
             * test passes.
             */
            @Child private DynamicObjectLibrary mutate0Dylib;

            private FiltersMutatedNodeGen(ReadArgumentNode[] arguments) {
                {
                    this.argument0Node_ = ((arguments == null) || (0 >= arguments.length)) ? null : arguments[0];
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.argument0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object argument0Value_ = this.argument0Node_.execute(frameValue);
                // The fast path runs only when some variant is active and the argument is a
                // PythonModule.
                if ((state != 0 /* is-active mutate(PythonModule, DynamicObjectLibrary) */) && argument0Value_ instanceof PythonModule) {
                    PythonModule argument0Value__ = (PythonModule) argument0Value_;
                    // The cached library is used only if it accepts this particular module;
                    // otherwise the next check tries the uncached variant.
                    if ((state & 0b1) != 0 /* is-active mutate(PythonModule, DynamicObjectLibrary) */ && mutate0Dylib.accepts(argument0Value__)) {
                        return mutate(argument0Value__, mutate0Dylib);
                    }
                    // Once the uncached variant is active, every module goes through the boundary
                    // call below.
                    if ((state & 0b10) != 0 /* is-active mutate(PythonModule, DynamicObjectLibrary) */) {
                        return mutate1Boundary(state, argument0Value__);
                    }
                }
                // Neither variant applies, so the compiled code is invalidated and the slow path
                // chooses one.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value_);
            }

            /**
             * Marked TruffleBoundary so the per-call library lookup runs outside compiled code.
             * The state parameter is passed but not read.
             */
            @CompilerDirectives.TruffleBoundary
            private Object mutate1Boundary(int state, PythonModule argument0Value) {
                // getUncached returns a library that can serve any receiver, looked up again on
                // each call.
                DynamicObjectLibrary mutate1_dylib__ = (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached(argument0Value);
                return mutate(argument0Value, mutate1_dylib__);
            }

            private PNone executeAndSpecialize(Object argument0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // Anything other than a PythonModule throws, carrying the single child and its
                    // value.
                    if (!(argument0Value instanceof PythonModule)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {this.argument0Node_}, argument0Value);
                    }
                    PythonModule argument0Value_ = (PythonModule) argument0Value;
                    // The cached variant is considered only while it has not been excluded.
                    if (exclude == 0 /* is-not mutate(PythonModule, DynamicObjectLibrary) */) {
                        boolean mutate0_done = false;
                        // Covers the case where another thread already installed a library that
                        // accepts this module, so nothing new is created.
                        if ((state & 0b1) != 0 /* is-active mutate(PythonModule, DynamicObjectLibrary) */ && mutate0Dylib.accepts(argument0Value_)) {
                            mutate0_done = true;
                        }
                        // Only one cached library is ever created. If bit 0b1 is already set but
                        // the library rejects this module, the code drops to the uncached variant
                        // instead of adding a second one.
                        if (!mutate0_done && (state & 0b1) == 0 /* is-not mutate(PythonModule, DynamicObjectLibrary) */) {
                            // The library is created for this specific module and adopted as a
                            // child before the bit is set.
                            this.mutate0Dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.create(argument0Value_)));
                            state_ = state = state | 0b1 /* add-active mutate(PythonModule, DynamicObjectLibrary) */;
                            mutate0_done = true;
                        }
                        if (mutate0_done) {
                            lock.unlock();
                            hasLock = false;
                            return mutate(argument0Value_, mutate0Dylib);
                        }
                    }
                    // The switch to the uncached variant, reached when the existing cached library
                    // rejects this module or the cached variant is already excluded.
                    DynamicObjectLibrary mutate1_dylib__ = null;
                    mutate1_dylib__ = (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached(argument0Value_);
                    // Excluding the cached variant stops later slow paths from creating a cached
                    // library again.
                    exclude_ = exclude = exclude | 0b1;
                    // Clears bit 0b1 and sets 0b10. From state 0b01, for example, (0b01 & ~1) |
                    // 0b10 gives 0b10, so the fast path then only uses the uncached variant.
                    state_ = state = (state & 0xfffffffe  /* remove-active mutate(PythonModule, DynamicObjectLibrary) */) | 0b10 /* add-active mutate(PythonModule, DynamicObjectLibrary) */;
                    // The lock is released before mutate runs, and hasLock is cleared so the
                    // finally block skips its unlock.
                    lock.unlock();
                    hasLock = false;
                    return mutate(argument0Value_, mutate1_dylib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reads the state once for the cost decision.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero exactly when one bit is set. For 0b10 this gives
                    // 0b10 & 0b01 = 0, so the cost is MONOMORPHIC.
                    if ((state & (state - 1)) == 0) {// is-single-active
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Lists the singletons in a fixed order: warn, warn-explicit, then filters-mutated.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return Arrays.<NodeFactory<? extends PythonBuiltinNode>> asList(WarnBuiltinNodeFactory.getInstance(), WarnExplicitBuiltinNodeFactory.getInstance(), FiltersMutatedFactory.getInstance());
    }

    /**
     * Resolved once at class initialisation; it serves both the cached create and the getUncached
     * lookup in the filters node.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
}
