/*
 * Builds the node for the lsprof constructor builtin and exposes its single factory. The node
 * reads three arguments and calls doit when the second is an Object[] and the third is a
 * PKeyword[]. The first value is passed on unchecked. state_ records whether that single
 * specialization has been taken. A call with the wrong argument types goes to
 * executeAndSpecialize, which either takes the specialization or throws
 * UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.LsprofModuleBuiltins.LsprofNew;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@GeneratedBy(LsprofModuleBuiltins.class)
@SuppressWarnings("unused")
public final class LsprofModuleBuiltinsFactory {

    @GeneratedBy(LsprofModuleBuiltins.LsprofNew.class)
    static final class LsprofNewFactory implements NodeFactory<LsprofNew> {

        private LsprofNewFactory() {
        }

        @Override
        public LsprofNew createNode(Object... arguments) {
            // Exactly one argument, a ReadArgumentNode array or null, is accepted; anything else
            // throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[])arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<LsprofNew> getNodeClass() {
            return LsprofNew.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three readers, evaluated in order on every execute.
            return Arrays.asList(
                ReadArgumentNode.class,
                ReadArgumentNode.class,
                ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class));
        }

        private static final LsprofNewFactory LSPROF_NEW_FACTORY_INSTANCE = new LsprofNewFactory();

        static NodeFactory<LsprofNew> getInstance() {
            return LSPROF_NEW_FACTORY_INSTANCE;
        }

        public static LsprofNew create(ReadArgumentNode[] arguments) {
            return new LsprofNewNodeGen(arguments);
        }


        @GeneratedBy(LsprofModuleBuiltins.LsprofNew.class)
        static final class LsprofNewNodeGen extends LsprofNew {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            /**
             * 0 until doit has first been chosen, then 1; there is no exclusion state because
             * there is only one path.
             */
            @CompilationFinal private int state_;

            private LsprofNewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                // With a short or null array, the missing readers stay null.
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {this.arguments0_, this.arguments1_, this.arguments2_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                // Any nonzero state means the only specialization is active; the type checks still
                // run on every call.
                if (state != 0 /* is-active doit(Object, Object[], PKeyword[]) */  && arguments1Value_ instanceof Object[]) {
                    Object[] arguments1Value__ = (Object[]) arguments1Value_;
                    if (arguments2Value_ instanceof PKeyword[]) {
                        PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                        return doit(arguments0Value_, arguments1Value__, arguments2Value__);
                    }
                }
                // A type mismatch always discards compiled code, even when state is already set.
                // For example, a second value that is not an Object[] comes here and then throws.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            private Profiler executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                // Unlike the locale node, specialization here takes no lock; it only ORs in a
                // single bit.
                int state = state_;
                if (arguments1Value instanceof Object[]) {
                    Object[] arguments1Value_ = (Object[]) arguments1Value;
                    if (arguments2Value instanceof PKeyword[]) {
                        PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                        state_ = state = state | 0b1 /* add-active doit(Object, Object[], PKeyword[]) */;
                        return doit(arguments0Value, arguments1Value_, arguments2Value_);
                    }
                }
                // The exception carries the three readers and their values, so the failing call
                // can be reported with its actual arguments.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Only one specialization exists, so any active state counts as monomorphic.
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Returns a one-element list holding the shared factory instance.
     */
    public static List<NodeFactory<LsprofNew>> getFactories() {
        return Collections.singletonList(LsprofNewFactory.getInstance());
    }
}
