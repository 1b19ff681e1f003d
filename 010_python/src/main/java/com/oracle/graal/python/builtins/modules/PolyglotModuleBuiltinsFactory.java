/*
 * Builds the nodes behind the polyglot module's builtins and exposes one singleton NodeFactory for
 * each through getFactories. Each factory's createNode takes a single ReadArgumentNode array (or
 * null), except the storage factory, which takes none. The node it builds reads its arguments in
 * order and calls a method of its base class chosen by the arguments' runtime types. Nodes with a
 * state_0_ field record a bit for each method already reached. Their execute tries only those
 * methods and otherwise leaves compiled code for executeAndSpecialize, which sets the bit and
 * makes the call; getCost turns the bits into uninitialised, monomorphic or polymorphic.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.builtins.objects.method.PMethod;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Groups one NodeFactory per builtin node; the outer class holds no state of its own, and each
 * nested factory keeps a single instance created when its class is initialised.
 */
@GeneratedBy(PolyglotModuleBuiltins.class)
public final class PolyglotModuleBuiltinsFactory {

    /**
     * Returns a fixed-size list backed by an array, holding 18 factories in the order written. The
     * same singleton instances come back on every call, but each call builds a new list, and
     * adding or removing entries throws UnsupportedOperationException.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(PolyglotModuleBuiltinsFactory.ImportNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.EvalInteropNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.ExportSymbolNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.ReadNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.WriteNodeFactory.getInstance(),
                        PolyglotModuleBuiltinsFactory.removeNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.executeNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.newNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.invokeNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.IsNullNodeFactory.getInstance(),
                        PolyglotModuleBuiltinsFactory.HasSizeNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.GetSizeNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.IsBoxedNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.HasKeysNodeFactory.getInstance(),
                        PolyglotModuleBuiltinsFactory.KeyInfoNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.KeysNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.ArrayElementInfoNodeFactory.getInstance(), PolyglotModuleBuiltinsFactory.StorageNodeFactory.getInstance());
    }

    /**
     * Factory for the one-argument import node; its execution signature, node signature and
     * createNode check all describe the same single ReadArgumentNode array.
     */
    @GeneratedBy(PolyglotModuleBuiltins.ImportNode.class)
    public static final class ImportNodeFactory implements NodeFactory<PolyglotModuleBuiltins.ImportNode> {
        /**
         * The private constructor below makes getInstance the only way to obtain a factory of this
         * type.
         */
        private static final ImportNodeFactory IMPORT_NODE_FACTORY_INSTANCE = new ImportNodeFactory();

        private ImportNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.ImportNode> getNodeClass() {
            return PolyglotModuleBuiltins.ImportNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child reader per argument, in the order the node reads them; the single entry
            // matches argument0Node_.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The node has one construction shape, a single ReadArgumentNode array, which is
            // exactly what createNode checks for.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.ImportNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array. For example,
            // createNode(new ReadArgumentNode[]{r}) builds a node. createNode(r) with a bare
            // reader packs r into the varargs array, fails the array test and throws
            // IllegalArgumentException, as do zero or two arguments.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.ImportNode> getInstance() {
            return IMPORT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Typed entry point that skips the varargs check; the node keeps only the array's first
         * element, not the array.
         */
        public static PolyglotModuleBuiltins.ImportNode create(ReadArgumentNode[] arguments) {
            return new ImportNodeGen(arguments);
        }

        /**
         * Import node with a single String specialization; any other argument type fails instead
         * of falling back to a general method.
         */
        @GeneratedBy(PolyglotModuleBuiltins.ImportNode.class)
        public static final class ImportNodeGen extends PolyglotModuleBuiltins.ImportNode {

            @Child private ReadArgumentNode argument0Node_;
            /**
             * Bit 0 records that importSymbol(String) has been reached. Compiled code treats this
             * compilation-final field as a constant, so it changes only after leaving compiled
             * code, which execute does before calling executeAndSpecialize.
             */
            @CompilationFinal private int state_0_;

            private ImportNodeGen(ReadArgumentNode[] arguments) {
                // A null array, or one with no entries, leaves the child null; such a node must
                // not be executed, since execute calls the child unconditionally.
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh array on each call, so writing into it does not replace the
                // node's child.
                return new ReadArgumentNode[]{argument0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The state is read once into a local, so every check below sees the same value
                // even if another call changes the field meanwhile.
                int state_0 = state_0_;
                // The argument is read before any type check, so it is evaluated exactly once per
                // execute, whichever path follows.
                Object argument0Value = this.argument0Node_.execute(frameValue);
                // Taken only after a String has been seen once; the first String at an
                // uninitialised node still goes through executeAndSpecialize to set the bit.
                if (state_0 != 0 /* is-active importSymbol(String) */ && argument0Value instanceof String) {
                    String argument0Value_ = (String) argument0Value;
                    return importSymbol(argument0Value_);
                }
                // Leaves compiled code and invalidates it, so the state bit written next takes
                // effect when the node is compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value);
            }

            /**
             * A String sets bit 0 and is passed to importSymbol. Any other value, for example an
             * Integer 5 or null, throws UnsupportedSpecializationException naming the child and
             * the value. The state stays unchanged in that case, so a later String still
             * specialises normally.
             */
            private Object executeAndSpecialize(Object argument0Value) {
                int state_0 = state_0_;
                if (argument0Value instanceof String) {
                    String argument0Value_ = (String) argument0Value;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active importSymbol(String) */;
                    return importSymbol(argument0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.argument0Node_}, argument0Value);
            }

            /**
             * With one possible specialization the node is either uninitialised (state 0) or
             * monomorphic; it never reports polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the three-argument eval node. Unlike the other factories, it, its getInstance
     * and its node class are package-private, so code outside this package reaches it only through
     * getFactories.
     */
    @GeneratedBy(PolyglotModuleBuiltins.EvalInteropNode.class)
    static final class EvalInteropNodeFactory implements NodeFactory<PolyglotModuleBuiltins.EvalInteropNode> {
        private static final EvalInteropNodeFactory EVAL_INTEROP_NODE_FACTORY_INSTANCE = new EvalInteropNodeFactory();

        private EvalInteropNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.EvalInteropNode> getNodeClass() {
            return PolyglotModuleBuiltins.EvalInteropNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three readers, used in order for the first, second and third call arguments.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.EvalInteropNode createNode(Object... arguments) {
            // Same check as the other array-based factories: one argument that is null or a
            // ReadArgumentNode array, else IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<PolyglotModuleBuiltins.EvalInteropNode> getInstance() {
            return EVAL_INTEROP_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.EvalInteropNode create(ReadArgumentNode[] arguments) {
            return new EvalInteropNodeGen(arguments);
        }

        /**
         * Dispatches eval on whether each of its three arguments is a String or a PNone, choosing
         * among evalString, two evalFile overloads and evalStringWithoutLang. Every other
         * combination goes to evalWithoutContent, so the slow path always has a method to call and
         * never throws.
         */
        @GeneratedBy(PolyglotModuleBuiltins.EvalInteropNode.class)
        static final class EvalInteropNodeGen extends PolyglotModuleBuiltins.EvalInteropNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @Child private ReadArgumentNode argument2Node_;
            /**
             * Bit layout: 0b1 evalString(PNone, String, String), 0b10 evalFile(String, PNone,
             * String), 0b100 evalFile(String, PNone, PNone), 0b1000 evalStringWithoutLang, 0b10000
             * evalWithoutContent. Bits are only ever added, never cleared.
             */
            @CompilationFinal private int state_0_;

            private EvalInteropNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                // Missing entries become null children, as in the other constructors, and all
                // three children are executed on every call.
                this.argument2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_, argument2Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // All three arguments are evaluated left to right before any dispatch, so reading
                // them happens even when the call then specialises.
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                Object argument2Value = this.argument2Node_.execute(frameValue);
                // Groups the two methods whose third argument is a String. The mask 0b11 skips the
                // whole group with one test when neither of them is active.
                if ((state_0 & 0b11) != 0 /* is-active evalString(PNone, String, String) || evalFile(String, PNone, String) */ && argument2Value instanceof String) {
                    String argument2Value_ = (String) argument2Value;
                    // A PNone first argument and a String second argument select evalString, e.g.
                    // (PNone, "a", "b"); the String third value was already cast above.
                    if ((state_0 & 0b1) != 0 /* is-active evalString(PNone, String, String) */ && argument0Value instanceof PNone) {
                        PNone argument0Value_ = (PNone) argument0Value;
                        if (argument1Value instanceof String) {
                            String argument1Value_ = (String) argument1Value;
                            return evalString(argument0Value_, argument1Value_, argument2Value_);
                        }
                    }
                    // A String first argument and a PNone second argument select the evalFile
                    // overload whose third argument is also a String.
                    if ((state_0 & 0b10) != 0 /* is-active evalFile(String, PNone, String) */ && argument0Value instanceof String) {
                        String argument0Value_ = (String) argument0Value;
                        if (argument1Value instanceof PNone) {
                            PNone argument1Value_ = (PNone) argument1Value;
                            return evalFile(argument0Value_, argument1Value_, argument2Value_);
                        }
                    }
                }
                // Second group, for a PNone third argument, guarded by the mask 0b1100 covering
                // bits 2 and 3.
                if ((state_0 & 0b1100) != 0 /* is-active evalStringWithoutLang(PNone, String, PNone) || evalFile(String, PNone, PNone) */ && argument2Value instanceof PNone) {
                    PNone argument2Value_ = (PNone) argument2Value;
                    // Tried before evalStringWithoutLang, but the two can never both match,
                    // because one needs a String first argument and the other a PNone.
                    if ((state_0 & 0b100) != 0 /* is-active evalFile(String, PNone, PNone) */ && argument0Value instanceof String) {
                        String argument0Value_ = (String) argument0Value;
                        if (argument1Value instanceof PNone) {
                            PNone argument1Value_ = (PNone) argument1Value;
                            return evalFile(argument0Value_, argument1Value_, argument2Value_);
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-active evalStringWithoutLang(PNone, String, PNone) */ && argument0Value instanceof PNone) {
                        PNone argument0Value_ = (PNone) argument0Value;
                        if (argument1Value instanceof String) {
                            String argument1Value_ = (String) argument1Value;
                            return evalStringWithoutLang(argument0Value_, argument1Value_, argument2Value_);
                        }
                    }
                }
                // The catch-all runs on the fast path only when fallbackGuard_ confirms that no
                // typed method with a clear bit would accept these arguments. Otherwise execution
                // drops to executeAndSpecialize, so that typed method gets activated instead.
                if ((state_0 & 0b10000) != 0 /* is-active evalWithoutContent(Object, Object, Object) */ && fallbackGuard_(state_0, argument0Value, argument1Value, argument2Value)) {
                    return evalWithoutContent(argument0Value, argument1Value, argument2Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value, argument1Value, argument2Value);
            }

            /**
             * Tests the four typed combinations in a fixed order and activates the first that
             * matches. Trace for ("a", "b", "c"): the third is a String, but neither the first nor
             * the second is PNone, and the third is not PNone either. So bit 0b10000 is set and
             * evalWithoutContent runs.
             */
            private Object executeAndSpecialize(Object argument0Value, Object argument1Value, Object argument2Value) {
                int state_0 = state_0_;
                if (argument2Value instanceof String) {
                    String argument2Value_ = (String) argument2Value;
                    if (argument0Value instanceof PNone) {
                        PNone argument0Value_ = (PNone) argument0Value;
                        if (argument1Value instanceof String) {
                            String argument1Value_ = (String) argument1Value;
                            // The bit is written before the call, so it stays set even if
                            // evalString throws.
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active evalString(PNone, String, String) */;
                            return evalString(argument0Value_, argument1Value_, argument2Value_);
                        }
                    }
                    if (argument0Value instanceof String) {
                        String argument0Value_1 = (String) argument0Value;
                        if (argument1Value instanceof PNone) {
                            PNone argument1Value_1 = (PNone) argument1Value;
                            this.state_0_ = state_0 = state_0 | 0b10 /* add-active evalFile(String, PNone, String) */;
                            return evalFile(argument0Value_1, argument1Value_1, argument2Value_);
                        }
                    }
                }
                // Reached when the third argument is not a String, or when the String-group checks
                // above failed on the first two arguments.
                if (argument2Value instanceof PNone) {
                    PNone argument2Value_ = (PNone) argument2Value;
                    if (argument0Value instanceof String) {
                        String argument0Value_1 = (String) argument0Value;
                        if (argument1Value instanceof PNone) {
                            PNone argument1Value_ = (PNone) argument1Value;
                            this.state_0_ = state_0 = state_0 | 0b100 /* add-active evalFile(String, PNone, PNone) */;
                            return evalFile(argument0Value_1, argument1Value_, argument2Value_);
                        }
                    }
                    if (argument0Value instanceof PNone) {
                        PNone argument0Value_2 = (PNone) argument0Value;
                        if (argument1Value instanceof String) {
                            String argument1Value_ = (String) argument1Value;
                            this.state_0_ = state_0 = state_0 | 0b1000 /* add-active evalStringWithoutLang(PNone, String, PNone) */;
                            return evalStringWithoutLang(argument0Value_2, argument1Value_, argument2Value_);
                        }
                    }
                }
                // Any remaining combination ends here, including null arguments, since instanceof
                // is false for null. This node therefore never throws
                // UnsupportedSpecializationException.
                this.state_0_ = state_0 = state_0 | 0b10000 /* add-active evalWithoutContent(Object, Object, Object) */;
                return evalWithoutContent(argument0Value, argument1Value, argument2Value);
            }

            @Override
            public NodeCost getCost() {
                // The state is read once for the three-way cost decision.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    // state & (state - 1) clears the lowest set bit, so it is zero exactly when
                    // one bit is set. For 0b100 it gives 0b100 & 0b011 = 0, monomorphic; for 0b101
                    // it gives 0b101 & 0b100 = 0b100, polymorphic.
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false when the arguments would match a typed method whose bit is still
             * clear. Example: with state 0b10000 and arguments (PNone, "s", "t"), the first test
             * returns false, so execute skips evalWithoutContent. executeAndSpecialize then adds
             * 0b1 and calls evalString. Once that bit is set, the fast path returns earlier and
             * this guard is not reached for such arguments.
             */
            private static boolean fallbackGuard_(int state_0, Object argument0Value, Object argument1Value, Object argument2Value) {
                if (argument2Value instanceof String) {
                    if ((state_0 & 0b1) == 0 /* is-not-active evalString(PNone, String, String) */ && argument0Value instanceof PNone && argument1Value instanceof String) {
                        return false;
                    }
                    if ((state_0 & 0b10) == 0 /* is-not-active evalFile(String, PNone, String) */ && argument0Value instanceof String && argument1Value instanceof PNone) {
                        return false;
                    }
                }
                if (argument2Value instanceof PNone) {
                    if ((state_0 & 0b100) == 0 /* is-not-active evalFile(String, PNone, PNone) */ && argument0Value instanceof String && argument1Value instanceof PNone) {
                        return false;
                    }
                    if ((state_0 & 0b1000) == 0 /* is-not-active evalStringWithoutLang(PNone, String, PNone) */ && argument0Value instanceof PNone && argument1Value instanceof String) {
                        return false;
                    }
                }
                // No inactive typed method fits, so the catch-all may handle the call.
                return true;
            }
        }
    }

    /**
     * Factory for the two-argument export node, built on the same one-array pattern.
     */
    @GeneratedBy(PolyglotModuleBuiltins.ExportSymbolNode.class)
    public static final class ExportSymbolNodeFactory implements NodeFactory<PolyglotModuleBuiltins.ExportSymbolNode> {
        private static final ExportSymbolNodeFactory EXPORT_SYMBOL_NODE_FACTORY_INSTANCE = new ExportSymbolNodeFactory();

        private ExportSymbolNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.ExportSymbolNode> getNodeClass() {
            return PolyglotModuleBuiltins.ExportSymbolNode.class;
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
        public PolyglotModuleBuiltins.ExportSymbolNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.ExportSymbolNode> getInstance() {
            return EXPORT_SYMBOL_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.ExportSymbolNode create(ReadArgumentNode[] arguments) {
            return new ExportSymbolNodeGen(arguments);
        }

        /**
         * Exports a value under a name, choosing by argument shape. The shapes are a String key
         * with a non-string value, a value with a String key, two string-like arguments, or a
         * function or method with PNone as second argument. Everything else goes to the
         * two-argument exportSymbol catch-all.
         */
        @GeneratedBy(PolyglotModuleBuiltins.ExportSymbolNode.class)
        public static final class ExportSymbolNodeGen extends PolyglotModuleBuiltins.ExportSymbolNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            /**
             * Bit layout: 0b1 exportSymbolKeyValue, 0b10 exportSymbolValueKey, 0b100
             * exportSymbolAmbiguous, 0b1000 the PFunction form, 0b10000 the PBuiltinFunction form,
             * 0b100000 the PMethod form, 0b1000000 the PBuiltinMethod form, 0b10000000 the
             * catch-all.
             */
            @CompilationFinal private int state_0_;

            private ExportSymbolNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                // The first argument is tested with instanceof String while the second is tested
                // with PGuards.isString, so the two tests need not accept the same values.
                if ((state_0 & 0b1) != 0 /* is-active exportSymbolKeyValue(String, Object) */ && argument0Value instanceof String) {
                    String argument0Value_ = (String) argument0Value;
                    if (!PGuards.isString(argument1Value)) {
                        return exportSymbolKeyValue(argument0Value_, argument1Value);
                    }
                }
                // The mask 0b110 covers the two methods that take a String second argument; they
                // split on whether the first argument passes PGuards.isString.
                if ((state_0 & 0b110) != 0 /* is-active exportSymbolValueKey(Object, String) || exportSymbolAmbiguous(Object, String) */ && argument1Value instanceof String) {
                    String argument1Value_ = (String) argument1Value;
                    if ((state_0 & 0b10) != 0 /* is-active exportSymbolValueKey(Object, String) */ && !PGuards.isString(argument0Value)) {
                        return exportSymbolValueKey(argument0Value, argument1Value_);
                    }
                    // Both arguments are string-like here; the ambiguous variant receives the
                    // first argument uncast, as Object.
                    if ((state_0 & 0b100) != 0 /* is-active exportSymbolAmbiguous(Object, String) */ && PGuards.isString(argument0Value)) {
                        return exportSymbolAmbiguous(argument0Value, argument1Value_);
                    }
                }
                // The mask 0b1111000 covers the four function and method forms, all of which need
                // PNone as the second argument.
                if ((state_0 & 0b1111000) != 0 /* is-active exportSymbol(PFunction, PNone) || exportSymbol(PBuiltinFunction, PNone) || exportSymbol(VirtualFrame, PMethod, PNone) || exportSymbol(VirtualFrame, PBuiltinMethod, PNone) */ && argument1Value instanceof PNone) {
                    PNone argument1Value_ = (PNone) argument1Value;
                    if ((state_0 & 0b1000) != 0 /* is-active exportSymbol(PFunction, PNone) */ && argument0Value instanceof PFunction) {
                        PFunction argument0Value_ = (PFunction) argument0Value;
                        return exportSymbol(argument0Value_, argument1Value_);
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active exportSymbol(PBuiltinFunction, PNone) */ && argument0Value instanceof PBuiltinFunction) {
                        PBuiltinFunction argument0Value_ = (PBuiltinFunction) argument0Value;
                        return exportSymbol(argument0Value_, argument1Value_);
                    }
                    if ((state_0 & 0b100000) != 0 /* is-active exportSymbol(VirtualFrame, PMethod, PNone) */ && argument0Value instanceof PMethod) {
                        PMethod argument0Value_ = (PMethod) argument0Value;
                        // A PMethod counts only when its self passes ExportSymbolNode.isModule; a
                        // method bound to another object skips this branch and can only reach the
                        // catch-all.
                        if (PolyglotModuleBuiltins.ExportSymbolNode.isModule(argument0Value_.getSelf())) {
                            // The method forms receive the frame, which is why execute forwards
                            // frameValue to executeAndSpecialize.
                            return exportSymbol(frameValue, argument0Value_, argument1Value_);
                        }
                    }
                    if ((state_0 & 0b1000000) != 0 /* is-active exportSymbol(VirtualFrame, PBuiltinMethod, PNone) */ && argument0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod argument0Value_ = (PBuiltinMethod) argument0Value;
                        if (PolyglotModuleBuiltins.ExportSymbolNode.isModule(argument0Value_.getSelf())) {
                            return exportSymbol(frameValue, argument0Value_, argument1Value_);
                        }
                    }
                }
                // The catch-all is used on the fast path only when fallbackGuard_ finds no method
                // with a clear bit that would accept the arguments.
                if ((state_0 & 0b10000000) != 0 /* is-active exportSymbol(Object, Object) */ && fallbackGuard_(state_0, argument0Value, argument1Value)) {
                    return exportSymbol(argument0Value, argument1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argument0Value, argument1Value);
            }

            /**
             * Checks run in the same order as on the fast path. A String first argument with a
             * non-string second is therefore always taken by exportSymbolKeyValue before the
             * value-key forms are considered.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object argument0Value, Object argument1Value) {
                int state_0 = state_0_;
                if (argument0Value instanceof String) {
                    String argument0Value_ = (String) argument0Value;
                    if (!PGuards.isString(argument1Value)) {
                        this.state_0_ = state_0 = state_0 | 0b1 /* add-active exportSymbolKeyValue(String, Object) */;
                        return exportSymbolKeyValue(argument0Value_, argument1Value);
                    }
                }
                if (argument1Value instanceof String) {
                    String argument1Value_ = (String) argument1Value;
                    // This test and the next are complements, so a String second argument that
                    // gets this far always ends in exportSymbolValueKey or exportSymbolAmbiguous,
                    // never in the PNone group or the catch-all.
                    if (!PGuards.isString(argument0Value)) {
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active exportSymbolValueKey(Object, String) */;
                        return exportSymbolValueKey(argument0Value, argument1Value_);
                    }
                    if (PGuards.isString(argument0Value)) {
                        this.state_0_ = state_0 = state_0 | 0b100 /* add-active exportSymbolAmbiguous(Object, String) */;
                        return exportSymbolAmbiguous(argument0Value, argument1Value_);
                    }
                }
                if (argument1Value instanceof PNone) {
                    PNone argument1Value_1 = (PNone) argument1Value;
                    if (argument0Value instanceof PFunction) {
                        PFunction argument0Value_1 = (PFunction) argument0Value;
                        this.state_0_ = state_0 = state_0 | 0b1000 /* add-active exportSymbol(PFunction, PNone) */;
                        return exportSymbol(argument0Value_1, argument1Value_1);
                    }
                    if (argument0Value instanceof PBuiltinFunction) {
                        PBuiltinFunction argument0Value_1 = (PBuiltinFunction) argument0Value;
                        this.state_0_ = state_0 = state_0 | 0b10000 /* add-active exportSymbol(PBuiltinFunction, PNone) */;
                        return exportSymbol(argument0Value_1, argument1Value_1);
                    }
                    // Example: a PMethod whose self is not a module fails isModule here and also
                    // fails the PBuiltinMethod test. It ends at the catch-all below, setting bit
                    // 0b10000000.
                    if (argument0Value instanceof PMethod) {
                        PMethod argument0Value_1 = (PMethod) argument0Value;
                        if (PolyglotModuleBuiltins.ExportSymbolNode.isModule(argument0Value_1.getSelf())) {
                            this.state_0_ = state_0 = state_0 | 0b100000 /* add-active exportSymbol(VirtualFrame, PMethod, PNone) */;
                            return exportSymbol(frameValue, argument0Value_1, argument1Value_1);
                        }
                    }
                    if (argument0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod argument0Value_2 = (PBuiltinMethod) argument0Value;
                        if (PolyglotModuleBuiltins.ExportSymbolNode.isModule(argument0Value_2.getSelf())) {
                            this.state_0_ = state_0 = state_0 | 0b1000000 /* add-active exportSymbol(VirtualFrame, PBuiltinMethod, PNone) */;
                            return exportSymbol(frameValue, argument0Value_2, argument1Value_1);
                        }
                    }
                }
                // Reached for combinations no typed method accepts, including nulls, so this
                // node's slow path never throws.
                this.state_0_ = state_0 = state_0 | 0b10000000 /* add-active exportSymbol(Object, Object) */;
                return exportSymbol(argument0Value, argument1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    // Single-bit test as in the eval node: 0b1000 alone is monomorphic, while
                    // 0b1000 together with 0b10000000 is polymorphic.
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Mirrors the dispatch order. The PMethod and PBuiltinMethod tests ignore their bits,
             * which is consistent: when those bits are set, the fast path has already returned for
             * such arguments before this guard runs.
             */
            private static boolean fallbackGuard_(int state_0, Object argument0Value, Object argument1Value) {
                if ((state_0 & 0b1) == 0 /* is-not-active exportSymbolKeyValue(String, Object) */ && argument0Value instanceof String && !PGuards.isString(argument1Value)) {
                    return false;
                }
                if (argument1Value instanceof String) {
                    if ((state_0 & 0b10) == 0 /* is-not-active exportSymbolValueKey(Object, String) */ && !PGuards.isString(argument0Value)) {
                        return false;
                    }
                    if ((state_0 & 0b100) == 0 /* is-not-active exportSymbolAmbiguous(Object, String) */ && PGuards.isString(argument0Value)) {
                        return false;
                    }
                }
                if (argument1Value instanceof PNone) {
                    if ((state_0 & 0b1000) == 0 /* is-not-active exportSymbol(PFunction, PNone) */ && argument0Value instanceof PFunction) {
                        return false;
                    }
                    if ((state_0 & 0b10000) == 0 /* is-not-active exportSymbol(PBuiltinFunction, PNone) */ && argument0Value instanceof PBuiltinFunction) {
                        return false;
                    }
                    if (argument0Value instanceof PMethod) {
                        PMethod argument0Value_ = (PMethod) argument0Value;
                        if (PolyglotModuleBuiltins.ExportSymbolNode.isModule(argument0Value_.getSelf())) {
                            return false;
                        }
                    }
                    if (argument0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod argument0Value_1 = (PBuiltinMethod) argument0Value;
                        if (PolyglotModuleBuiltins.ExportSymbolNode.isModule(argument0Value_1.getSelf())) {
                            return false;
                        }
                    }
                }
                // Reached when every typed method either does not fit or is already active, so
                // only the catch-all remains.
                return true;
            }
        }
    }

    /**
     * Factory for a two-argument read node; it has one untyped method and so needs no
     * specialization state.
     */
    @GeneratedBy(PolyglotModuleBuiltins.ReadNode.class)
    public static final class ReadNodeFactory implements NodeFactory<PolyglotModuleBuiltins.ReadNode> {
        private static final ReadNodeFactory READ_NODE_FACTORY_INSTANCE = new ReadNodeFactory();

        private ReadNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.ReadNode> getNodeClass() {
            return PolyglotModuleBuiltins.ReadNode.class;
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
        public PolyglotModuleBuiltins.ReadNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.ReadNode> getInstance() {
            return READ_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.ReadNode create(ReadArgumentNode[] arguments) {
            return new ReadNodeGen(arguments);
        }

        /**
         * No state field: both values go straight to read, so this node has no slow path and never
         * leaves compiled code because of argument types.
         */
        @GeneratedBy(PolyglotModuleBuiltins.ReadNode.class)
        public static final class ReadNodeGen extends PolyglotModuleBuiltins.ReadNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;

            private ReadNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                // read takes both values as Object; any type checking happens inside it.
                return read(argument0Value, argument1Value);
            }

            @Override
            public NodeCost getCost() {
                // Always monomorphic, since only one method can run.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for a three-argument write node; like the read node, it forwards untyped values and
     * keeps no state.
     */
    @GeneratedBy(PolyglotModuleBuiltins.WriteNode.class)
    public static final class WriteNodeFactory implements NodeFactory<PolyglotModuleBuiltins.WriteNode> {
        private static final WriteNodeFactory WRITE_NODE_FACTORY_INSTANCE = new WriteNodeFactory();

        private WriteNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.WriteNode> getNodeClass() {
            return PolyglotModuleBuiltins.WriteNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.WriteNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.WriteNode> getInstance() {
            return WRITE_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.WriteNode create(ReadArgumentNode[] arguments) {
            return new WriteNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.WriteNode.class)
        public static final class WriteNodeGen extends PolyglotModuleBuiltins.WriteNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @Child private ReadArgumentNode argument2Node_;

            private WriteNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.argument2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_, argument2Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                Object argument2Value = this.argument2Node_.execute(frameValue);
                // Arguments are evaluated in order and handed to write as Object.
                return write(argument0Value, argument1Value, argument2Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the two-argument remove node, built the same stateless way as read and write.
     */
    @GeneratedBy(PolyglotModuleBuiltins.removeNode.class)
    public static final class removeNodeFactory implements NodeFactory<PolyglotModuleBuiltins.removeNode> {
        private static final removeNodeFactory REMOVE_NODE_FACTORY_INSTANCE = new removeNodeFactory();

        private removeNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.removeNode> getNodeClass() {
            return PolyglotModuleBuiltins.removeNode.class;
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
        public PolyglotModuleBuiltins.removeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.removeNode> getInstance() {
            return REMOVE_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.removeNode create(ReadArgumentNode[] arguments) {
            return new removeNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.removeNode.class)
        public static final class removeNodeGen extends PolyglotModuleBuiltins.removeNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;

            private removeNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                // Both values reach remove unchecked, as Object.
                return remove(argument0Value, argument1Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the two-argument execute node, whose only method needs a Java Object array as
     * its second argument.
     */
    @GeneratedBy(PolyglotModuleBuiltins.executeNode.class)
    public static final class executeNodeFactory implements NodeFactory<PolyglotModuleBuiltins.executeNode> {
        private static final executeNodeFactory EXECUTE_NODE_FACTORY_INSTANCE = new executeNodeFactory();

        private executeNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.executeNode> getNodeClass() {
            return PolyglotModuleBuiltins.executeNode.class;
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
        public PolyglotModuleBuiltins.executeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.executeNode> getInstance() {
            return EXECUTE_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.executeNode create(ReadArgumentNode[] arguments) {
            return new executeNodeGen(arguments);
        }

        /**
         * Calls exec with the target and an Object array of arguments; a second argument of any
         * other type is rejected.
         */
        @GeneratedBy(PolyglotModuleBuiltins.executeNode.class)
        public static final class executeNodeGen extends PolyglotModuleBuiltins.executeNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @CompilationFinal private int state_0_;

            private executeNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                // The test is on the Java type Object[], so a subclass array such as String[] also
                // passes, while other sequence objects do not.
                if (state_0 != 0 /* is-active exec(Object, Object[]) */ && argument1Value instanceof Object[]) {
                    Object[] argument1Value_ = (Object[]) argument1Value;
                    return exec(argument0Value, argument1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value, argument1Value);
            }

            private Object executeAndSpecialize(Object argument0Value, Object argument1Value) {
                int state_0 = state_0_;
                if (argument1Value instanceof Object[]) {
                    Object[] argument1Value_ = (Object[]) argument1Value;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active exec(Object, Object[]) */;
                    return exec(argument0Value, argument1Value_);
                }
                // Example: a second argument that is not a Java array, or is null, sets no bit and
                // throws UnsupportedSpecializationException carrying both children and both
                // values.
                throw new UnsupportedSpecializationException(this, new Node[]{this.argument0Node_, this.argument1Node_}, argument0Value, argument1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the two-argument new node, which dispatches to instantiate.
     */
    @GeneratedBy(PolyglotModuleBuiltins.newNode.class)
    public static final class newNodeFactory implements NodeFactory<PolyglotModuleBuiltins.newNode> {
        private static final newNodeFactory NEW_NODE_FACTORY_INSTANCE = new newNodeFactory();

        private newNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.newNode> getNodeClass() {
            return PolyglotModuleBuiltins.newNode.class;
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
        public PolyglotModuleBuiltins.newNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.newNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.newNode create(ReadArgumentNode[] arguments) {
            return new newNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.newNode.class)
        public static final class newNodeGen extends PolyglotModuleBuiltins.newNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @CompilationFinal private int state_0_;

            private newNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                // Same shape as the execute node: the first argument is untyped, and the second
                // must be an Object array.
                if (state_0 != 0 /* is-active instantiate(Object, Object[]) */ && argument1Value instanceof Object[]) {
                    Object[] argument1Value_ = (Object[]) argument1Value;
                    return instantiate(argument0Value, argument1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value, argument1Value);
            }

            private Object executeAndSpecialize(Object argument0Value, Object argument1Value) {
                int state_0 = state_0_;
                if (argument1Value instanceof Object[]) {
                    Object[] argument1Value_ = (Object[]) argument1Value;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active instantiate(Object, Object[]) */;
                    return instantiate(argument0Value, argument1Value_);
                }
                // Thrown without touching the state, so a later call with an array still
                // specialises normally.
                throw new UnsupportedSpecializationException(this, new Node[]{this.argument0Node_, this.argument1Node_}, argument0Value, argument1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the three-argument invoke node.
     */
    @GeneratedBy(PolyglotModuleBuiltins.invokeNode.class)
    public static final class invokeNodeFactory implements NodeFactory<PolyglotModuleBuiltins.invokeNode> {
        private static final invokeNodeFactory INVOKE_NODE_FACTORY_INSTANCE = new invokeNodeFactory();

        private invokeNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.invokeNode> getNodeClass() {
            return PolyglotModuleBuiltins.invokeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.invokeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.invokeNode> getInstance() {
            return INVOKE_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.invokeNode create(ReadArgumentNode[] arguments) {
            return new invokeNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.invokeNode.class)
        public static final class invokeNodeGen extends PolyglotModuleBuiltins.invokeNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @Child private ReadArgumentNode argument2Node_;
            @CompilationFinal private int state_0_;

            private invokeNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.argument2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_, argument2Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                Object argument2Value = this.argument2Node_.execute(frameValue);
                // Both the member name (String) and the argument array (Object[]) must match. If
                // either fails, execution drops to the slow path, which applies the same two tests
                // and throws.
                if (state_0 != 0 /* is-active invoke(Object, String, Object[]) */ && argument1Value instanceof String) {
                    String argument1Value_ = (String) argument1Value;
                    if (argument2Value instanceof Object[]) {
                        Object[] argument2Value_ = (Object[]) argument2Value;
                        return invoke(argument0Value, argument1Value_, argument2Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value, argument1Value, argument2Value);
            }

            private Object executeAndSpecialize(Object argument0Value, Object argument1Value, Object argument2Value) {
                int state_0 = state_0_;
                if (argument1Value instanceof String) {
                    String argument1Value_ = (String) argument1Value;
                    if (argument2Value instanceof Object[]) {
                        Object[] argument2Value_ = (Object[]) argument2Value;
                        this.state_0_ = state_0 = state_0 | 0b1 /* add-active invoke(Object, String, Object[]) */;
                        return invoke(argument0Value, argument1Value_, argument2Value_);
                    }
                }
                // Thrown with all three values, for example when the name is not a Java String.
                throw new UnsupportedSpecializationException(this, new Node[]{this.argument0Node_, this.argument1Node_, this.argument2Node_}, argument0Value, argument1Value, argument2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the single-argument isNull node; the node is stateless and passes its value as
     * Object.
     */
    @GeneratedBy(PolyglotModuleBuiltins.IsNullNode.class)
    public static final class IsNullNodeFactory implements NodeFactory<PolyglotModuleBuiltins.IsNullNode> {
        private static final IsNullNodeFactory IS_NULL_NODE_FACTORY_INSTANCE = new IsNullNodeFactory();

        private IsNullNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.IsNullNode> getNodeClass() {
            return PolyglotModuleBuiltins.IsNullNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.IsNullNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.IsNullNode> getInstance() {
            return IS_NULL_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.IsNullNode create(ReadArgumentNode[] arguments) {
            return new IsNullNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.IsNullNode.class)
        public static final class IsNullNodeGen extends PolyglotModuleBuiltins.IsNullNode {

            @Child private ReadArgumentNode argument0Node_;

            private IsNullNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                // The check's result is returned as Object, because execute is declared that way.
                return isNull(argument0Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the single-argument hasSize node, stateless like isNull.
     */
    @GeneratedBy(PolyglotModuleBuiltins.HasSizeNode.class)
    public static final class HasSizeNodeFactory implements NodeFactory<PolyglotModuleBuiltins.HasSizeNode> {
        private static final HasSizeNodeFactory HAS_SIZE_NODE_FACTORY_INSTANCE = new HasSizeNodeFactory();

        private HasSizeNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.HasSizeNode> getNodeClass() {
            return PolyglotModuleBuiltins.HasSizeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.HasSizeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.HasSizeNode> getInstance() {
            return HAS_SIZE_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.HasSizeNode create(ReadArgumentNode[] arguments) {
            return new HasSizeNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.HasSizeNode.class)
        public static final class HasSizeNodeGen extends PolyglotModuleBuiltins.HasSizeNode {

            @Child private ReadArgumentNode argument0Node_;

            private HasSizeNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                // The argument is handed over unchecked; hasSize decides what it accepts.
                return hasSize(argument0Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the single-argument getSize node.
     */
    @GeneratedBy(PolyglotModuleBuiltins.GetSizeNode.class)
    public static final class GetSizeNodeFactory implements NodeFactory<PolyglotModuleBuiltins.GetSizeNode> {
        private static final GetSizeNodeFactory GET_SIZE_NODE_FACTORY_INSTANCE = new GetSizeNodeFactory();

        private GetSizeNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.GetSizeNode> getNodeClass() {
            return PolyglotModuleBuiltins.GetSizeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.GetSizeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.GetSizeNode> getInstance() {
            return GET_SIZE_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.GetSizeNode create(ReadArgumentNode[] arguments) {
            return new GetSizeNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.GetSizeNode.class)
        public static final class GetSizeNodeGen extends PolyglotModuleBuiltins.GetSizeNode {

            @Child private ReadArgumentNode argument0Node_;

            private GetSizeNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                // No type dispatch here; getSize receives the raw value.
                return getSize(argument0Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the single-argument isBoxed node.
     */
    @GeneratedBy(PolyglotModuleBuiltins.IsBoxedNode.class)
    public static final class IsBoxedNodeFactory implements NodeFactory<PolyglotModuleBuiltins.IsBoxedNode> {
        private static final IsBoxedNodeFactory IS_BOXED_NODE_FACTORY_INSTANCE = new IsBoxedNodeFactory();

        private IsBoxedNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.IsBoxedNode> getNodeClass() {
            return PolyglotModuleBuiltins.IsBoxedNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.IsBoxedNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.IsBoxedNode> getInstance() {
            return IS_BOXED_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.IsBoxedNode create(ReadArgumentNode[] arguments) {
            return new IsBoxedNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.IsBoxedNode.class)
        public static final class IsBoxedNodeGen extends PolyglotModuleBuiltins.IsBoxedNode {

            @Child private ReadArgumentNode argument0Node_;

            private IsBoxedNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                // The value goes straight to isBoxed with no state or slow path.
                return isBoxed(argument0Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the single-argument hasKeys node.
     */
    @GeneratedBy(PolyglotModuleBuiltins.HasKeysNode.class)
    public static final class HasKeysNodeFactory implements NodeFactory<PolyglotModuleBuiltins.HasKeysNode> {
        private static final HasKeysNodeFactory HAS_KEYS_NODE_FACTORY_INSTANCE = new HasKeysNodeFactory();

        private HasKeysNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.HasKeysNode> getNodeClass() {
            return PolyglotModuleBuiltins.HasKeysNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.HasKeysNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.HasKeysNode> getInstance() {
            return HAS_KEYS_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.HasKeysNode create(ReadArgumentNode[] arguments) {
            return new HasKeysNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.HasKeysNode.class)
        public static final class HasKeysNodeGen extends PolyglotModuleBuiltins.HasKeysNode {

            @Child private ReadArgumentNode argument0Node_;

            private HasKeysNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                // As with the other single-argument queries, the node only reads and forwards its
                // argument.
                return hasKeys(argument0Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the three-argument key-info node, which requires two String arguments after the
     * target.
     */
    @GeneratedBy(PolyglotModuleBuiltins.KeyInfoNode.class)
    public static final class KeyInfoNodeFactory implements NodeFactory<PolyglotModuleBuiltins.KeyInfoNode> {
        private static final KeyInfoNodeFactory KEY_INFO_NODE_FACTORY_INSTANCE = new KeyInfoNodeFactory();

        private KeyInfoNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.KeyInfoNode> getNodeClass() {
            return PolyglotModuleBuiltins.KeyInfoNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.KeyInfoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.KeyInfoNode> getInstance() {
            return KEY_INFO_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.KeyInfoNode create(ReadArgumentNode[] arguments) {
            return new KeyInfoNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.KeyInfoNode.class)
        public static final class KeyInfoNodeGen extends PolyglotModuleBuiltins.KeyInfoNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @Child private ReadArgumentNode argument2Node_;
            @CompilationFinal private int state_0_;

            private KeyInfoNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.argument2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_, argument2Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                Object argument2Value = this.argument2Node_.execute(frameValue);
                // keyInfo returns a boolean, boxed here because execute returns Object, while
                // executeAndSpecialize is declared boolean.
                if (state_0 != 0 /* is-active keyInfo(Object, String, String) */ && argument1Value instanceof String) {
                    String argument1Value_ = (String) argument1Value;
                    if (argument2Value instanceof String) {
                        String argument2Value_ = (String) argument2Value;
                        return keyInfo(argument0Value, argument1Value_, argument2Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value, argument1Value, argument2Value);
            }

            /**
             * If the second or third argument is not a Java String, both tests fail and
             * UnsupportedSpecializationException is thrown. On success bit 0 is set, and later
             * calls with two Strings stay on the fast path.
             */
            private boolean executeAndSpecialize(Object argument0Value, Object argument1Value, Object argument2Value) {
                int state_0 = state_0_;
                if (argument1Value instanceof String) {
                    String argument1Value_ = (String) argument1Value;
                    if (argument2Value instanceof String) {
                        String argument2Value_ = (String) argument2Value;
                        this.state_0_ = state_0 = state_0 | 0b1 /* add-active keyInfo(Object, String, String) */;
                        return keyInfo(argument0Value, argument1Value_, argument2Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.argument0Node_, this.argument1Node_, this.argument2Node_}, argument0Value, argument1Value, argument2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the one-argument keys node.
     */
    @GeneratedBy(PolyglotModuleBuiltins.KeysNode.class)
    public static final class KeysNodeFactory implements NodeFactory<PolyglotModuleBuiltins.KeysNode> {
        private static final KeysNodeFactory KEYS_NODE_FACTORY_INSTANCE = new KeysNodeFactory();

        private KeysNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.KeysNode> getNodeClass() {
            return PolyglotModuleBuiltins.KeysNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.KeysNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.KeysNode> getInstance() {
            return KEYS_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.KeysNode create(ReadArgumentNode[] arguments) {
            return new KeysNodeGen(arguments);
        }

        @GeneratedBy(PolyglotModuleBuiltins.KeysNode.class)
        public static final class KeysNodeGen extends PolyglotModuleBuiltins.KeysNode {

            @Child private ReadArgumentNode argument0Node_;

            private KeysNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                Object argument0Value = this.argument0Node_.execute(frameValue);
                // Passes the single argument to the base node's one-argument remove method.
                return remove(argument0Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the three-argument array-element-info node, whose second and third arguments are
     * converted through PythonArithmeticTypesGen implicit casts.
     */
    @GeneratedBy(PolyglotModuleBuiltins.ArrayElementInfoNode.class)
    public static final class ArrayElementInfoNodeFactory implements NodeFactory<PolyglotModuleBuiltins.ArrayElementInfoNode> {
        private static final ArrayElementInfoNodeFactory ARRAY_ELEMENT_INFO_NODE_FACTORY_INSTANCE = new ArrayElementInfoNodeFactory();

        private ArrayElementInfoNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.ArrayElementInfoNode> getNodeClass() {
            return PolyglotModuleBuiltins.ArrayElementInfoNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public PolyglotModuleBuiltins.ArrayElementInfoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.ArrayElementInfoNode> getInstance() {
            return ARRAY_ELEMENT_INFO_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.ArrayElementInfoNode create(ReadArgumentNode[] arguments) {
            return new ArrayElementInfoNodeGen(arguments);
        }

        /**
         * Its state holds both the activation bit and the implicit-cast tags chosen on first use,
         * so the fast path repeats the same conversions without deciding them again.
         */
        @GeneratedBy(PolyglotModuleBuiltins.ArrayElementInfoNode.class)
        public static final class ArrayElementInfoNodeGen extends PolyglotModuleBuiltins.ArrayElementInfoNode {

            @Child private ReadArgumentNode argument0Node_;
            @Child private ReadArgumentNode argument1Node_;
            @Child private ReadArgumentNode argument2Node_;
            /**
             * Layout: bit 0 marks keyInfo(Object, long, String) active, bits 1 to 3 hold the
             * implicit long tag of the second argument, and bits 4 and 5 hold the implicit String
             * tag of the third.
             */
            @CompilationFinal private int state_0_;

            private ArrayElementInfoNodeGen(ReadArgumentNode[] arguments) {
                this.argument0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.argument1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.argument2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{argument0Node_, argument1Node_, argument2Node_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object argument0Value = this.argument0Node_.execute(frameValue);
                Object argument1Value = this.argument1Node_.execute(frameValue);
                Object argument2Value = this.argument2Node_.execute(frameValue);
                // (state_0 & 0b1110) >>> 1 extracts the long tag; the value passes only if it fits
                // one of the recorded conversions.
                if ((state_0 & 0b1) != 0 /* is-active keyInfo(Object, long, String) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110) >>> 1, argument1Value)) {
                    long argument1Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110) >>> 1, argument1Value);
                    // (state_0 & 0b110000) >>> 4 extracts the String tag in the same way.
                    if (PythonArithmeticTypesGen.isImplicitString((state_0 & 0b110000) >>> 4, argument2Value)) {
                        String argument2Value_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b110000) >>> 4, argument2Value);
                        return keyInfo(argument0Value, argument1Value_, argument2Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argument0Value, argument1Value, argument2Value);
            }

            /**
             * Asks specializeImplicitLong and specializeImplicitString for tags; zero means no
             * conversion applies and leads to UnsupportedSpecializationException. Example: tags 2
             * and 1 give state 0 | (2 << 1) | (1 << 4) | 1 = 21. The fast path reads back (21 &
             * 0b1110) >>> 1 = 2 and (21 & 0b110000) >>> 4 = 1.
             */
            private boolean executeAndSpecialize(Object argument0Value, Object argument1Value, Object argument2Value) {
                int state_0 = state_0_;
                int argument1Value_cast;
                if ((argument1Value_cast = PythonArithmeticTypesGen.specializeImplicitLong(argument1Value)) != 0) {
                    long argument1Value_ = PythonArithmeticTypesGen.asImplicitLong(argument1Value_cast, argument1Value);
                    int argument2Value_cast;
                    if ((argument2Value_cast = PythonArithmeticTypesGen.specializeImplicitString(argument2Value)) != 0) {
                        String argument2Value_ = PythonArithmeticTypesGen.asImplicitString(argument2Value_cast, argument2Value);
                        // The new tags are ORed into the existing bits, so tags recorded by
                        // earlier calls are kept. The three bits reserved for the long tag hold
                        // values up to 7, and the two for the String tag values up to 3.
                        this.state_0_ = state_0 = state_0 | (argument1Value_cast << 1) /* set-implicit-state 1:1 argument1Value:long */ | (argument2Value_cast << 4) /* set-implicit-state 2:2 argument2Value:String */;
                        // The activation bit is set after the tags, and both writes happen before
                        // keyInfo runs.
                        this.state_0_ = state_0 = state_0 | 0b1 /* add-active keyInfo(Object, long, String) */;
                        return keyInfo(argument0Value, argument1Value_, argument2Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.argument0Node_, this.argument1Node_, this.argument2Node_}, argument0Value, argument1Value, argument2Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Only bit 0 is tested, because bits 1 to 5 hold cast tags rather than methods.
                // The single-bit test used by the other nodes would misreport a specialised node
                // here: state 21 has three bits set but only one active method.
                if ((state_0 & 0b1) == 0 /* is-not-active keyInfo(Object, long, String) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the storage node, which has no argument readers and is created with no
     * arguments.
     */
    @GeneratedBy(PolyglotModuleBuiltins.StorageNode.class)
    public static final class StorageNodeFactory implements NodeFactory<PolyglotModuleBuiltins.StorageNode> {
        private static final StorageNodeFactory STORAGE_NODE_FACTORY_INSTANCE = new StorageNodeFactory();

        private StorageNodeFactory() {
        }

        @Override
        public Class<PolyglotModuleBuiltins.StorageNode> getNodeClass() {
            return PolyglotModuleBuiltins.StorageNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single generic Node entry: the node gets its value from its caller through
            // execute(frame, value) instead of reading call arguments itself.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only node signature is the empty one, matching the no-argument create.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PolyglotModuleBuiltins.StorageNode createNode(Object... arguments) {
            // Any argument at all, even a null, is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<PolyglotModuleBuiltins.StorageNode> getInstance() {
            return STORAGE_NODE_FACTORY_INSTANCE;
        }

        public static PolyglotModuleBuiltins.StorageNode create() {
            return new StorageNodeGen();
        }

        /**
         * Hands a PSequence to doSequence together with a sequence-storage child and the current
         * PythonContext, and sends every other value to doError.
         */
        @GeneratedBy(PolyglotModuleBuiltins.StorageNode.class)
        public static final class StorageNodeGen extends PolyglotModuleBuiltins.StorageNode {

            /**
             * Volatile because executeAndSpecialize writes it under a lock while execute reads it
             * without one. Bit 0b1 marks doSequence active and bit 0b10 marks doError.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Looked up once, on the first PSequence, and then kept; the context itself is fetched
             * through it on every call.
             */
            @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference;
            /**
             * Inserted into the tree by the first PSequence specialization; it stays null while
             * only doError has been activated.
             */
            @Child private SequenceNodes.GetSequenceStorageNode getSequenceStorageNode;

            private StorageNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Uses the cached reference and storage child, both set before bit 0 was written,
                // so they are non-null whenever this branch runs.
                if ((state_0 & 0b1) != 0 /* is-active doSequence(PSequence, GetSequenceStorageNode, PythonContext) */ && arg0Value instanceof PSequence) {
                    PSequence arg0Value_ = (PSequence) arg0Value;
                    ContextReference<PythonContext> pythonLanguageContextReference_ = this.pythonLanguageContextReference;
                    // get() is called on each execution, so each call sees the context current at
                    // that time rather than the one seen at specialization.
                    PythonContext pythonContext = pythonLanguageContextReference_.get();
                    return doSequence(arg0Value_, this.getSequenceStorageNode, pythonContext);
                }
                // doError runs here for values that are not PSequence, and also for a PSequence
                // once doSequence is active, though the branch above has already taken that case.
                if ((state_0 & 0b10) != 0 /* is-active doError(Object) */ && fallbackGuard_(state_0, arg0Value)) {
                    return doError(arg0Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Specialises under the node's lock, so concurrent first calls do not interleave the
             * state update with the child insertion. The lock is released before doSequence or
             * doError runs, so those bodies execute unlocked. The finally block unlocks only if
             * the lock is still held, as when insert or the context lookup throws.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    PythonContext pythonContext = null;
                    if (arg0Value instanceof PSequence) {
                        PSequence arg0Value_ = (PSequence) arg0Value;
                        {
                            // insert adopts the new child into this node's tree before the field
                            // is set.
                            SequenceNodes.GetSequenceStorageNode getSequenceStorageNode_ = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                            this.getSequenceStorageNode = getSequenceStorageNode_;
                        }
                        {
                            ContextReference<PythonContext> pythonLanguageContextReference_ = this.pythonLanguageContextReference;
                            // Checked for null so the lookup runs at most once per node.
                            if (pythonLanguageContextReference_ == null) {
                                this.pythonLanguageContextReference = pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                            }
                            pythonContext = pythonLanguageContextReference_.get();
                        }
                        // The volatile bit is written after the child and the context reference
                        // are set. A thread that reads the state without the lock and sees the bit
                        // also sees both fields.
                        this.state_0_ = state_0 = state_0 | 0b1 /* add-active doSequence(PSequence, GetSequenceStorageNode, PythonContext) */;
                        lock.unlock();
                        // Marks the lock as released, so the finally block does not unlock it a
                        // second time.
                        hasLock = false;
                        return doSequence(arg0Value_, this.getSequenceStorageNode, pythonContext);
                    }
                    // Any non-PSequence value, including null, activates doError, so this slow
                    // path never fails to choose a method.
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active doError(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doError(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    // Bit 0b01 or 0b10 alone counts as monomorphic; both together (0b11) count as
                    // polymorphic.
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false only for a PSequence while doSequence is inactive. Such a value then
             * goes to the slow path and activates doSequence instead of being sent to doError.
             */
            private static boolean fallbackGuard_(int state_0, Object arg0Value) {
                if ((state_0 & 0b1) == 0 /* is-not-active doSequence(PSequence, GetSequenceStorageNode, PythonContext) */ && arg0Value instanceof PSequence) {
                    return false;
                }
                return true;
            }
        }
    }
}
