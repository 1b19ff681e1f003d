/*
 * Dispatches two operations on function objects through self-specializing nodes: one binds a plain
 * or builtin function to an instance argument, the other formats the text form of a builtin
 * function. Each node keeps an int bitmask of the cases it has already seen. Its fast path tries
 * only those cases, and the first input that fits none of them drops to the interpreter, where
 * executeAndSpecialize picks a case, sets its bit and caches one shared child node. A singleton
 * factory for each node creates instances with no arguments, and getFactories hands out both
 * factories together.
 */
package com.oracle.graal.python.builtins.objects.function;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.function.MethodDescriptorBuiltins.GetNode;
import com.oracle.graal.python.builtins.objects.function.MethodDescriptorBuiltins.ReprNode;
import com.oracle.graal.python.builtins.objects.str.StringUtils;
import com.oracle.graal.python.builtins.objects.str.StringUtilsFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one factory per node type, and getFactories returns them in a fixed order: the binding
 * node first, then the formatting node.
 */
@GeneratedBy(MethodDescriptorBuiltins.class)
public final class MethodDescriptorBuiltinsFactory {

    /**
     * Singleton factory; the only way it builds a GetNodeGen is with an empty argument list.
     */
    @GeneratedBy(MethodDescriptorBuiltins.GetNode.class)
    public static final class GetNodeFactory implements NodeFactory<GetNode> {

        /**
         * Five cases, one bit each in state_0_. Two cases take a PFunction and three take a
         * PBuiltinFunction, and within each type the choice depends on whether the second value is
         * PNone.
         */
        @GeneratedBy(MethodDescriptorBuiltins.GetNode.class)
        public static final class GetNodeGen extends GetNode {

            /**
             * One child object shared by the three cases that bind to a non-None instance. It is
             * created at most once, on the first of those cases to run, and null means it has not
             * been created yet.
             */
            @Child private PythonObjectFactory factory;

            /**
             * Bit layout: 0b1 doMethod, 0b10 doFunction, 0b100 doBuiltinMethod, 0b1000
             * doBuiltinMethodWithDeclaringClass, 0b10000 doBuiltinFunction. The shown code only
             * ever adds bits. Compiled code treats the field as a constant, so every change goes
             * through the invalidation in execute.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private GetNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    // Mask 0b11 groups both PFunction cases, so one instanceof test serves both of
                    // them.
                    if ((state_0 & 0b11) != 0 /* is-active doMethod(PFunction, Object, Object, PythonObjectFactory) || doFunction(PFunction, PNone, Object) */) {
                        if (arg1Value instanceof PFunction) {
                            PFunction arg0Value_ = (PFunction) arg1Value;
                            if ((state_0 & 0b1) != 0 /* is-active doMethod(PFunction, Object, Object, PythonObjectFactory) */) {
                                // A case may run only once the shared child it needs exists, which
                                // is why each case checks the field for null here.
                                if (factory != null) {
                                    // A non-None instance goes to doMethod and PNone goes to
                                    // doFunction. For example, a None instance fails this test and
                                    // reaches the 0b10 branch, provided that bit has been set.
                                    if (!(PGuards.isPNone(arg2Value))) {
                                        return GetNode.doMethod(arg0Value_, arg2Value, arg3Value, factory);
                                    }
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active doFunction(PFunction, PNone, Object) */) {
                                if (arg2Value instanceof PNone) {
                                    PNone arg2Value_ = (PNone) arg2Value;
                                    return GetNode.doFunction(arg0Value_, arg2Value_, arg3Value);
                                }
                            }
                        }
                    }
                    // Mask 0b11100 covers all three PBuiltinFunction cases.
                    if ((state_0 & 0b11100) != 0 /* is-active doBuiltinMethod(PBuiltinFunction, Object, Object, PythonObjectFactory) || doBuiltinMethodWithDeclaringClass(PBuiltinFunction, Object, Object, PythonObjectFactory) || doBuiltinFunction(PBuiltinFunction, PNone, Object) */) {
                        if (arg1Value instanceof PBuiltinFunction) {
                            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg1Value;
                            if ((state_0 & 0b1100) != 0 /* is-active doBuiltinMethod(PBuiltinFunction, Object, Object, PythonObjectFactory) || doBuiltinMethodWithDeclaringClass(PBuiltinFunction, Object, Object, PythonObjectFactory) */) {
                                if ((state_0 & 0b100) != 0 /* is-active doBuiltinMethod(PBuiltinFunction, Object, Object, PythonObjectFactory) */) {
                                    if (factory != null) {
                                        if (!(PGuards.isPNone(arg2Value))) {
                                            // needsDeclaringType splits the two non-None builtin
                                            // cases, so for a given function at most one of them
                                            // can match.
                                            if (!(arg0Value_.needsDeclaringType())) {
                                                return GetNode.doBuiltinMethod(arg0Value_, arg2Value, arg3Value, factory);
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b1000) != 0 /* is-active doBuiltinMethodWithDeclaringClass(PBuiltinFunction, Object, Object, PythonObjectFactory) */) {
                                    if (factory != null) {
                                        if (!(PGuards.isPNone(arg2Value))) {
                                            if (arg0Value_.needsDeclaringType()) {
                                                return GetNode.doBuiltinMethodWithDeclaringClass(arg0Value_, arg2Value, arg3Value, factory);
                                            }
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b10000) != 0 /* is-active doBuiltinFunction(PBuiltinFunction, PNone, Object) */) {
                                if (arg2Value instanceof PNone) {
                                    PNone arg2Value_ = (PNone) arg2Value;
                                    return GetNode.doBuiltinFunction(arg0Value_, arg2Value_, arg3Value);
                                }
                            }
                        }
                    }
                }
                // No active case fits. For example, with state 0b1 and a PNone instance, control
                // reaches here, the compiled code is dropped and executeAndSpecialize adds bit
                // 0b10, giving 0b11.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg1Value, arg2Value, arg3Value);
            }

            @Override
            protected Object execute1(VirtualFrame arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b11) != 0 /* is-active doMethod(PFunction, Object, Object, PythonObjectFactory) || doFunction(PFunction, PNone, Object) */) {
                        if (arg1Value instanceof PFunction) {
                            PFunction arg0Value_ = (PFunction) arg1Value;
                            if ((state_0 & 0b1) != 0 /* is-active doMethod(PFunction, Object, Object, PythonObjectFactory) */) {
                                if (factory != null) {
                                    if (!(PGuards.isPNone(arg2Value))) {
                                        return GetNode.doMethod(arg0Value_, arg2Value, arg3Value, factory);
                                    }
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active doFunction(PFunction, PNone, Object) */) {
                                if (arg2Value instanceof PNone) {
                                    PNone arg2Value_ = (PNone) arg2Value;
                                    return GetNode.doFunction(arg0Value_, arg2Value_, arg3Value);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b11100) != 0 /* is-active doBuiltinMethod(PBuiltinFunction, Object, Object, PythonObjectFactory) || doBuiltinMethodWithDeclaringClass(PBuiltinFunction, Object, Object, PythonObjectFactory) || doBuiltinFunction(PBuiltinFunction, PNone, Object) */) {
                        if (arg1Value instanceof PBuiltinFunction) {
                            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg1Value;
                            if ((state_0 & 0b1100) != 0 /* is-active doBuiltinMethod(PBuiltinFunction, Object, Object, PythonObjectFactory) || doBuiltinMethodWithDeclaringClass(PBuiltinFunction, Object, Object, PythonObjectFactory) */) {
                                if ((state_0 & 0b100) != 0 /* is-active doBuiltinMethod(PBuiltinFunction, Object, Object, PythonObjectFactory) */) {
                                    if (factory != null) {
                                        if (!(PGuards.isPNone(arg2Value))) {
                                            if (!(arg0Value_.needsDeclaringType())) {
                                                return GetNode.doBuiltinMethod(arg0Value_, arg2Value, arg3Value, factory);
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b1000) != 0 /* is-active doBuiltinMethodWithDeclaringClass(PBuiltinFunction, Object, Object, PythonObjectFactory) */) {
                                    if (factory != null) {
                                        if (!(PGuards.isPNone(arg2Value))) {
                                            if (arg0Value_.needsDeclaringType()) {
                                                return GetNode.doBuiltinMethodWithDeclaringClass(arg0Value_, arg2Value, arg3Value, factory);
                                            }
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b10000) != 0 /* is-active doBuiltinFunction(PBuiltinFunction, PNone, Object) */) {
                                if (arg2Value instanceof PNone) {
                                    PNone arg2Value_ = (PNone) arg2Value;
                                    return GetNode.doBuiltinFunction(arg0Value_, arg2Value_, arg3Value);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg1Value, arg2Value, arg3Value);
            }

            /**
             * Runs only in the interpreter. It tests the cases in the same order as the fast path,
             * and the first match gets its bit set and runs. If the first value is neither a
             * PFunction nor a PBuiltinFunction, nothing matches and the exception at the end is
             * thrown.
             */
            private Object executeAndSpecialize(Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                if (arg1Value instanceof PFunction) {
                    PFunction arg0Value_ = (PFunction) arg1Value;
                    if (!(PGuards.isPNone(arg2Value))) {
                        PythonObjectFactory factory_;
                        // Reuse the child if another case has already created it, so all three
                        // cases share a single instance.
                        PythonObjectFactory factory__shared = this.factory;
                        if (factory__shared != null) {
                            factory_ = factory__shared;
                        } else {
                            // insert adopts the new node as a child of this node before it is
                            // used.
                            factory_ = insert(PythonObjectFactory.create());
                            // Null cannot be allowed here, because a null field is what marks the
                            // cache as not yet created.
                            if (factory_ == null) {
                                throw new IllegalStateException("Specialization 'doMethod(PFunction, Object, Object, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            // The fence makes the child's construction visible before its
                            // reference is published, so a concurrent reader of the field never
                            // sees a half-built object.
                            VarHandle.storeStoreFence();
                            this.factory = factory_;
                        }
                        // The bit is set only after the child is stored, so the fast path never
                        // sees an active bit with a missing child.
                        state_0 = state_0_ = state_0 | 0b1;
                        return GetNode.doMethod(arg0Value_, arg2Value, arg3Value, factory_);
                    }
                    // Only a PNone instance can reach this point, because any other instance
                    // returned above.
                    if (arg2Value instanceof PNone) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        state_0 = state_0_ = state_0 | 0b10;
                        return GetNode.doFunction(arg0Value_, arg2Value_, arg3Value);
                    }
                }
                // Same pattern for builtins: the non-None cases first, split by
                // needsDeclaringType, then PNone.
                if (arg1Value instanceof PBuiltinFunction) {
                    PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg1Value;
                    if (!(PGuards.isPNone(arg2Value))) {
                        if (!(arg0Value_.needsDeclaringType())) {
                            PythonObjectFactory factory_1;
                            PythonObjectFactory factory_1_shared = this.factory;
                            if (factory_1_shared != null) {
                                factory_1 = factory_1_shared;
                            } else {
                                factory_1 = insert(PythonObjectFactory.create());
                                if (factory_1 == null) {
                                    throw new IllegalStateException("Specialization 'doBuiltinMethod(PBuiltinFunction, Object, Object, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                VarHandle.storeStoreFence();
                                this.factory = factory_1;
                            }
                            state_0 = state_0_ = state_0 | 0b100;
                            return GetNode.doBuiltinMethod(arg0Value_, arg2Value, arg3Value, factory_1);
                        }
                    }
                    // Reached with a non-None instance only when needsDeclaringType is true, since
                    // the false case has already returned.
                    if (!(PGuards.isPNone(arg2Value))) {
                        if (arg0Value_.needsDeclaringType()) {
                            PythonObjectFactory factory_2;
                            PythonObjectFactory factory_2_shared = this.factory;
                            if (factory_2_shared != null) {
                                factory_2 = factory_2_shared;
                            } else {
                                factory_2 = insert(PythonObjectFactory.create());
                                if (factory_2 == null) {
                                    throw new IllegalStateException("Specialization 'doBuiltinMethodWithDeclaringClass(PBuiltinFunction, Object, Object, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                VarHandle.storeStoreFence();
                                this.factory = factory_2;
                            }
                            state_0 = state_0_ = state_0 | 0b1000;
                            return GetNode.doBuiltinMethodWithDeclaringClass(arg0Value_, arg2Value, arg3Value, factory_2);
                        }
                    }
                    // A PNone instance reaches this point whatever needsDeclaringType returns.
                    if (arg2Value instanceof PNone) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        state_0 = state_0_ = state_0 | 0b10000;
                        return GetNode.doBuiltinFunction(arg0Value_, arg2Value_, arg3Value);
                    }
                }
                // The three null entries mean that none of the values came from child nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg1Value, arg2Value, arg3Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
        /**
         * Shared instance returned by getInstance.
         */
        private static final GetNodeFactory GET_NODE_FACTORY_INSTANCE = new GetNodeFactory();

        private GetNodeFactory() {
        }

        @Override
        public Class<GetNode> getNodeClass() {
            return GetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public GetNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<GetNode> getInstance() {
            return GET_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetNode create() {
            return new GetNodeGen();
        }

    }

    /**
     * Package-private factory for the formatting node, with the same singleton and zero-argument
     * rules as the binding factory.
     */
    @GeneratedBy(MethodDescriptorBuiltins.ReprNode.class)
    static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        /**
         * Two cases: bit 0b1 for a builtin whose enclosing type is null, and bit 0b10 for one
         * whose enclosing type is non-null. Both share one formatter child.
         */
        @GeneratedBy(MethodDescriptorBuiltins.ReprNode.class)
        static final class ReprNodeGen extends ReprNode {

            /**
             * Formatter shared by both cases. It is created on first use, and null means it has
             * not been created yet.
             */
            @Child private StringUtils.SimpleTruffleStringFormatNode simpleTruffleStringFormatNode;

            @CompilerDirectives.CompilationFinal private int state_0_;

            private ReprNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b11) != 0 /* is-active reprModuleFunction(PBuiltinFunction, SimpleTruffleStringFormatNode) || reprClassFunction(PBuiltinFunction, SimpleTruffleStringFormatNode) */) {
                        if (arg1Value instanceof PBuiltinFunction) {
                            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg1Value;
                            if ((state_0 & 0b1) != 0 /* is-active reprModuleFunction(PBuiltinFunction, SimpleTruffleStringFormatNode) */) {
                                if (simpleTruffleStringFormatNode != null) {
                                    // A null and a non-null enclosing type are mutually exclusive,
                                    // so for a given function exactly one of these branches can
                                    // match.
                                    if ((arg0Value_.getEnclosingType() == null)) {
                                        return ReprNode.reprModuleFunction(arg0Value_, simpleTruffleStringFormatNode);
                                    }
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active reprClassFunction(PBuiltinFunction, SimpleTruffleStringFormatNode) */) {
                                if (simpleTruffleStringFormatNode != null) {
                                    if (arg0Value_.getEnclosingType() != null) {
                                        return ReprNode.reprClassFunction(arg0Value_, simpleTruffleStringFormatNode);
                                    }
                                }
                            }
                        }
                    }
                }
                // An input that fits no active case drops to the interpreter and adds the bit of
                // the case it needs.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg1Value);
            }

            /**
             * Same choice as the fast path. The formatter is created once and stored behind a
             * fence, and the bit is set only after it is stored.
             */
            private TruffleString executeAndSpecialize(Object arg1Value) {
                int state_0 = state_0_;
                if (arg1Value instanceof PBuiltinFunction) {
                    PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg1Value;
                    if ((arg0Value_.getEnclosingType() == null)) {
                        StringUtils.SimpleTruffleStringFormatNode formatter_;
                        StringUtils.SimpleTruffleStringFormatNode formatter__shared = this.simpleTruffleStringFormatNode;
                        if (formatter__shared != null) {
                            formatter_ = formatter__shared;
                        } else {
                            // The formatter is adopted as a child through insert before it is
                            // stored in the field.
                            formatter_ = insert(StringUtilsFactory.SimpleTruffleStringFormatNodeGen.create());
                            if (formatter_ == null) {
                                throw new IllegalStateException("Specialization 'reprModuleFunction(PBuiltinFunction, SimpleTruffleStringFormatNode)' contains a shared cache with name 'simpleTruffleStringFormatNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.simpleTruffleStringFormatNode == null) {
                            VarHandle.storeStoreFence();
                            this.simpleTruffleStringFormatNode = formatter_;
                        }
                        state_0 = state_0_ = state_0 | 0b1;
                        return ReprNode.reprModuleFunction(arg0Value_, formatter_);
                    }
                    if (arg0Value_.getEnclosingType() != null) {
                        StringUtils.SimpleTruffleStringFormatNode formatter_1;
                        StringUtils.SimpleTruffleStringFormatNode formatter_1_shared = this.simpleTruffleStringFormatNode;
                        if (formatter_1_shared != null) {
                            formatter_1 = formatter_1_shared;
                        } else {
                            formatter_1 = insert(StringUtilsFactory.SimpleTruffleStringFormatNodeGen.create());
                            if (formatter_1 == null) {
                                throw new IllegalStateException("Specialization 'reprClassFunction(PBuiltinFunction, SimpleTruffleStringFormatNode)' contains a shared cache with name 'simpleTruffleStringFormatNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.simpleTruffleStringFormatNode == null) {
                            VarHandle.storeStoreFence();
                            this.simpleTruffleStringFormatNode = formatter_1;
                        }
                        state_0 = state_0_ = state_0 | 0b10;
                        return ReprNode.reprClassFunction(arg0Value_, formatter_1);
                    }
                }
                // Reached only when the value is not a PBuiltinFunction, because the two
                // enclosing-type tests cover every builtin.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        private ReprNodeFactory() {
        }

        @Override
        public Class<ReprNode> getNodeClass() {
            return ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, for the single value that execute receives after the frame.
            return Arrays.<Class<? extends Node>>asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Package-private access to the singleton; getFactories is its caller in this class.
         */
        static NodeFactory<ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ReprNode create() {
            return new ReprNodeGen();
        }

    }

    /**
     * Builds a new list on every call, holding the two singletons in a fixed order: the binding
     * factory, then the formatting factory.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(com.oracle.graal.python.builtins.objects.function.MethodDescriptorBuiltinsFactory.GetNodeFactory.getInstance(), com.oracle.graal.python.builtins.objects.function.MethodDescriptorBuiltinsFactory.ReprNodeFactory.getInstance());
    }

}
