/*
 * Supplies node factories and self-specializing node classes: a comparison node whose reported
 * cost comes from a bit set of active specializations, holder nodes for that node's child nodes,
 * and unary nodes that apply pos and neg to a double. The pos and neg nodes share one scheme.
 * state_ starts at zero, so the first execution runs executeAndSpecialize, which records how the
 * argument became a double and sets the active bit. Later calls take a fast path that checks the
 * argument against that recorded conversion. A failing value goes back to the interpreter to widen
 * the state, and a value with no double conversion raises UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.Arrays;
import java.util.List;

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.GeNode.class)
    public static final class GeNodeFactory implements NodeFactory<FloatBuiltins.GeNode> {

        @GeneratedBy(FloatBuiltins.GeNode.class)
        public static final class GeNodeGen extends FloatBuiltins.GeNode {

            /**
             * Packs one bit per active specialization. CompilationFinal lets compiled code fold
             * the value as a constant, and volatile makes a write from one thread visible to
             * others.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Override
            public NodeCost getCost() {
                int state = state_;
                // When no masked bit is set, no specialization has run yet.
                if ((state & 0xa97f) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // exactly one active specialization bit means monomorphic
                    if ((state & 0xa97f & ((state & 0xa97f) - 1)) == 0) {
                        // If the masked bits are 0b0100, then 0b0100 & 0b0011 is 0, giving
                        // MONOMORPHIC; if they are 0b0110, then 0b0110 & 0b0101 is 0b0100, giving
                        // POLYMORPHIC.
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Unboxes a Boolean result. Any other value is carried inside
             * UnexpectedResultException, so a caller expecting a primitive boolean can fall back
             * to the generic Object result.
             */
            private static boolean expectBoolean(Object value) throws UnexpectedResultException {
                if (value instanceof Boolean) {
                    return (boolean) value;
                }
                throw new UnexpectedResultException(value);
            }

            /**
             * Groups the child nodes one specialization needs (class lookup, subtype check, native
             * subclass conversion), so they are allocated only when that specialization is taken.
             */
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NLData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                <T extends Node> T insertAccessor(T n) {
                    // Exposes the protected insert so the owning node can adopt a freshly created
                    // child into this holder, which parents it in the tree before use.
                    return super.insert(n);
                }

                /**
                 * Reports NONE so the holder adds nothing to the cost of the node that owns it.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                NLData() {
                }
            }

            /**
             * Unlike NLData, this holds two conversion children, one for each operand, so the left
             * and right values are converted independently.
             */
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NNData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeRight_;

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                NNData() {
                }
            }

            /**
             * Same child layout as NLData, kept as a separate holder so each specialization owns
             * its own child instances.
             */
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NDData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                NDData() {
                }
            }

            /**
             * Same child layout as NDData, again a separate holder per specialization.
             */
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class DNData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                DNData() {
                }
            }
        }
    }

    @GeneratedBy(FloatBuiltins.PosNode.class)
    static final class PosNodeFactory implements NodeFactory<FloatBuiltins.PosNode> {

        /**
         * The single shared factory, returned by getInstance; its constructor is private, so no
         * other instance exists.
         */
        private static final PosNodeFactory POS_NODE_FACTORY_INSTANCE = new PosNodeFactory();

        private PosNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.PosNode> getNodeClass() {
            return FloatBuiltins.PosNode.class;
        }

        /**
         * One signature with no entries, because the node is built without creation arguments.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, matching the single xValue operand the node executes on.
            return Arrays.asList(Node.class);
        }

        @Override
        public FloatBuiltins.PosNode createNode(Object... arguments) {
            // Any creation argument is rejected, since create() takes none.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        static NodeFactory<FloatBuiltins.PosNode> getInstance() {
            return POS_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.PosNode create() {
            return new PosNodeGen();
        }

        @GeneratedBy(FloatBuiltins.PosNode.class)
        static final class PosNodeGen extends FloatBuiltins.PosNode {

            /**
             * Bit 0 marks pos(double) as active. Bits 1 and 2 hold the implicit double conversion
             * state, read back with (state & 0x6) >>> 1.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private PosNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xValue) {
                int state = this.state_;
                // The fast path needs both the active bit and a value that matches a conversion
                // already recorded. A value of a kind not seen before falls through to
                // respecialize.
                if ((state & 0x1) != 0 /* is-active pos(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0x6) >>> 1/* implicit-double-state(double) */, xValue)) {
                    double xValueCasted_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x6) >>> 1/* implicit-double-state(double) */, xValue);
                    return pos(xValueCasted_);
                }
                // Discards compiled code that assumed the old state_ before it changes, then
                // continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double xValue) {
                int state = this.state_;
                // The argument is already a primitive double, so only the active bit is checked;
                // no conversion state is consulted.
                if ((state & 0x1) != 0 /* is-active pos(double) */) {
                    return pos(xValue);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The primitive is boxed here so executeAndSpecialize can pick a conversion
                    // for it like any other value.
                    return executeAndSpecialize(xValue);
                }
            }

            private double executeAndSpecialize(Object xValue) {
                int state = this.state_;
                int doubleCastState_;
                // A result of zero means no implicit conversion to double exists for this value.
                // Any nonzero result identifies the conversion used.
                if ((doubleCastState_ = PythonArithmeticTypesGen.specializeImplicitDouble(xValue)) != 0) {
                    double xValue_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCastState_, xValue);
                    // The conversion state is ORed in, not assigned, so kinds seen earlier stay
                    // accepted. For example, a returned state of 2 on a fresh node gives 0x4 | 0x1
                    // = 0x5, and the fast path later reads (0x5 & 0x6) >>> 1 = 2.
                    state = state | (doubleCastState_) << 1 /* implicit-double-state(double) */;
                    this.state_ = state = state | 0x1 /* set-active pos(double) */;
                    return pos(xValue_);
                } else {
                    // Reports this node and the rejected value. The node array holds one null
                    // entry, paired with the single argument.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xValue});
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                // Only one specialization exists, so the node is either UNINITIALIZED or
                // MONOMORPHIC, never POLYMORPHIC.
                if ((state & 0x1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(FloatBuiltins.NegNode.class)
    static final class NegNodeFactory implements NodeFactory<FloatBuiltins.NegNode> {

        /**
         * Singleton factory, handed out by getInstance and built only through the private
         * constructor.
         */
        private static final NegNodeFactory NEG_NODE_FACTORY_INSTANCE = new NegNodeFactory();

        private NegNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.NegNode> getNodeClass() {
            return FloatBuiltins.NegNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public FloatBuiltins.NegNode createNode(Object... arguments) {
            // As for PosNodeFactory, creation takes no arguments.
            if (arguments.length != 0) {
                throw new IllegalArgumentException("Invalid create signature.");
            }
            return create();
        }

        static NodeFactory<FloatBuiltins.NegNode> getInstance() {
            return NEG_NODE_FACTORY_INSTANCE;
        }

        public static FloatBuiltins.NegNode create() {
            return new NegNodeGen();
        }

        @GeneratedBy(FloatBuiltins.NegNode.class)
        static final class NegNodeGen extends FloatBuiltins.NegNode {

            /**
             * Same layout as PosNodeGen: bit 0 marks neg(double) active, and bits 1 and 2 hold the
             * conversion state.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private NegNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xValue) {
                int state = this.state_;
                // Fast path only when neg(double) is active and xValue matches a recorded
                // conversion; otherwise it respecializes below.
                if ((state & 0x1) != 0 /* is-active neg(double) */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0x6) >>> 1/* implicit-double-state(double) */, xValue)) {
                    double xValueCasted_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x6) >>> 1/* implicit-double-state(double) */, xValue);
                    return neg(xValueCasted_);
                }
                // Invalidates compiled code before executeAndSpecialize can rewrite state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            @Override
            protected double executeDouble(VirtualFrame frameValue, double xValue) {
                int state = this.state_;
                // A primitive double needs no conversion check, only the active bit.
                if ((state & 0x1) != 0 /* is-active neg(double) */) {
                    return neg(xValue);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(xValue);
                }
            }

            private double executeAndSpecialize(Object xValue) {
                int state = this.state_;
                int doubleCastState_;
                // Zero means xValue has no implicit double conversion, which ends in the exception
                // below.
                if ((doubleCastState_ = PythonArithmeticTypesGen.specializeImplicitDouble(xValue)) != 0) {
                    double xValue_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCastState_, xValue);
                    // ORing keeps earlier conversion states. A node that accepted one kind still
                    // accepts it after a second kind is added.
                    state = state | (doubleCastState_) << 1 /* implicit-double-state(double) */;
                    this.state_ = state = state | 0x1 /* set-active neg(double) */;
                    return neg(xValue_);
                } else {
                    // Carries this node and the offending value for error reporting, with a null
                    // node slot for the single argument.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {xValue});
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                // A clear bit 0 means neg has never run successfully on this node.
                if ((state & 0x1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

}
