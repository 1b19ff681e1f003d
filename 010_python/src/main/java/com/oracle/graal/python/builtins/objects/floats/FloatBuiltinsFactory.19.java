/*
 * Implements the node classes that run two float builtins from FloatBuiltins, LeNode and GtNode,
 * plus a factory that builds GtNode instances. GtNodeGen.execute checks the operand pair against
 * each case it has already activated, in a fixed order: double, int, long, PInt and native
 * objects. A matching pair goes to one typed method such as doDD or doNL. Cases that involve
 * native objects keep their helper child nodes in small holder nodes, and they also need an
 * isFloatSubtype guard that passes on every call. A pair that no active case takes goes to
 * doGeneric if fallbackGuard_ allows it; otherwise it leaves compiled code and goes to
 * executeAndSpecialize.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;

/**
 * Holds no state of its own; it only groups the per-builtin factory and node classes.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * NodeFactory for LeNode; it nests LeNodeGen, the node subclass that tracks which cases have
     * been used.
     */
    @GeneratedBy(FloatBuiltins.LeNode.class)
    public static final class LeNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<FloatBuiltins.LeNode> {

        /**
         * LeNode subclass whose state_ bit set records the cases that have run; getCost reports
         * how many of them there are.
         */
        @GeneratedBy(FloatBuiltins.LeNode.class)
        public static final class LeNodeGen extends FloatBuiltins.LeNode {

            /**
             * Volatile so a write made on the slow path is seen by other threads. CompilationFinal
             * means compiled code treats the value as a constant, so any change must also
             * invalidate that code.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Override
            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                // Reads the field once, so both tests below use the same snapshot even if another
                // thread changes state_.
                int s = this.state_;
                // Mask 0xa97f keeps only the bits that count as active cases and drops the guard
                // bits such as 0x80. For example, s=0x1 gives bitCount 1 and MONOMORPHIC, s=0x3
                // gives 2 and POLYMORPHIC, and s=0x80 masks to 0 and gives UNINITIALIZED.
                if ((s & 0xa97f) == 0) {
                    return com.oracle.truffle.api.nodes.NodeCost.UNINITIALIZED;
                } else if (Integer.bitCount(s & 0xa97f) == 1) {
                    return com.oracle.truffle.api.nodes.NodeCost.MONOMORPHIC;
                } else {
                    return com.oracle.truffle.api.nodes.NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unboxes the result of the generic slow path for the boolean-returning entry points.
             */
            private static boolean expectBoolean(Object value) throws UnexpectedResultException {
                if (value instanceof Boolean) {
                    return (boolean) value;
                }
                // Any non-Boolean result travels inside the exception, so the caller can still use
                // the boxed value.
                throw new UnexpectedResultException(value);
            }

            /**
             * Child-node holder for the case with a double on the left and a native object on the
             * right. The isFloatSubtype guard and the comparison itself share these nodes.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
            private static final class DNData extends Node {

                /**
                 * getClass_ and isSubtype_ are passed into the guard and then reused by the case
                 * method, so both use the same child nodes.
                 */
                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                /**
                 * Converter whose isFloatSubtype check must pass before the native operand is
                 * handled as a float.
                 */
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DNData() {
                }

                /**
                 * NONE keeps this holder out of the enclosing node's cost, which depends only on
                 * the owner's state_ bits.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Node.insert is protected, so this wrapper lets the enclosing node adopt new
                 * children into this holder; the cast holds because insert returns the node it was
                 * given.
                 */
                @SuppressWarnings({"unchecked"})
                final <T extends Node> T insertAccessor(T nodes) {
                    return (T) super.insert(nodes);
                }

            }

            /**
             * Holder for the case where both operands are native objects.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
            private static final class NNData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                /**
                 * Each operand gets its own converter, so each keeps its own state while the
                 * class-lookup and subtype nodes are shared.
                 */
                @Node.Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeRight_;

                NNData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked"})
                final <T extends Node> T insertAccessor(T nodes) {
                    return (T) super.insert(nodes);
                }

            }

            /**
             * Holder for the case with a native object on the left and a double on the right.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
            private static final class NDData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NDData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked"})
                final <T extends Node> T insertAccessor(T nodes) {
                    return (T) super.insert(nodes);
                }

            }

            /**
             * Holder for the case with a native object on the left and a long on the right.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
            private static final class NLData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NLData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked"})
                final <T extends Node> T insertAccessor(T nodes) {
                    return (T) super.insert(nodes);
                }

            }

        }
    }

    /**
     * Stateless NodeFactory for GtNode; the only instance is the shared GT_NODE_FACTORY_INSTANCE.
     */
    @GeneratedBy(FloatBuiltins.GtNode.class)
    public static final class GtNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<FloatBuiltins.GtNode> {

        /**
         * Private, so getInstance is the only way to reach the factory.
         */
        private GtNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.GtNode> getNodeClass() {
            return FloatBuiltins.GtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares two child Node slots, one per operand of the comparison.
            return Arrays.<Class<? extends Node>>asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, so createNode accepts only an empty argument list.
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList());
        }

        @Override
        public FloatBuiltins.GtNode createNode(java.lang.Object... arguments) {
            // An empty argument array matches that signature; any other length is rejected.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Returns the same factory on every call.
         */
        public static NodeFactory<FloatBuiltins.GtNode> getInstance() {
            return GT_NODE_FACTORY_INSTANCE;
        }

        private static final GtNodeFactory GT_NODE_FACTORY_INSTANCE = new GtNodeFactory();

        /**
         * Each call builds a fresh node with state_ 0, so its first execute always takes the slow
         * path.
         */
        public static FloatBuiltins.GtNode create() {
            return new GtNodeGen();
        }

        /**
         * GtNode subclass that dispatches on the operand types recorded in state_ and remembers
         * helpers for native operands.
         */
        @GeneratedBy(FloatBuiltins.GtNode.class)
        public static final class GtNodeGen extends FloatBuiltins.GtNode {

            // Low bits of state_ mark active specializations; the upper bits encode the implicit cast used per argument.
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Profile handed to doDL and doLD; the same instance serves both cases.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;
            /**
             * Supplies the PythonContext that every native-operand guard and case method needs; it
             * is read only on those paths.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Each cache is null until its case is activated; execute checks for null before using
             * one.
             */
            @Node.Child private DNData dN_cache;
            @Node.Child private NNData nN_cache;
            @Node.Child private NDData nD_cache;
            @Node.Child private NLData nL_cache;

            private GtNodeGen() {
            }

            /**
             * Returns true only when none of the listed cases could take the pair, so that
             * doGeneric never takes a pair that a typed case should handle.
             */
            private boolean fallbackGuard_(VirtualFrame frameValue, int state, Object arg0Value, Object arg1Value) {
                // Pairs made only of doubles and longs (double-double, double-long, long-double)
                // are never handed to the fallback.
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitLong(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
                    // While doPI (0x20) is inactive, a PInt on the right is kept out of the
                    // fallback so the slow path can activate doPI. Once 0x20 is set, execute has
                    // already tried doPI before reaching this check.
                    if ((state & 0x20) == 0) {
                        if (arg1Value instanceof PInt) {
                            return false;
                        }
                    }
                    if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                        PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                        // If bit 0x80 is clear, a native right operand is excluded without a
                        // check. Otherwise the float-subtype guard decides, so a native object
                        // that is not a float subtype can reach doGeneric.
                        if ((state & 0x80) == 0 || dN_cache.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, dN_cache.getClass_, dN_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                }
                if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        // Both native operands must pass their own guard, each gated by its own
                        // bit (0x200 left, 0x400 right), for the pair to be excluded.
                        if ((state & 0x200) == 0 || nN_cache.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, nN_cache.getClass_, nN_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                            PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                            if ((state & 0x400) == 0 || nN_cache.nativeRight_.isFloatSubtype(frameValue, arg1Value_, nN_cache.getClass_, nN_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                                return false;
                            }
                        }
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        // A native left with a double right is excluded unless bit 0x1000 is set
                        // and the left operand fails its guard.
                        if ((state & 0x1000) == 0 || nD_cache.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, nD_cache.getClass_, nD_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        // Same rule for a native left with a long right, using bit 0x4000 and the
                        // nL_cache converter.
                        if ((state & 0x4000) == 0 || nL_cache.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, nL_cache.getClass_, nL_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                }
                // Reached only when every check above failed to claim the pair.
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // One snapshot of state_ drives the whole dispatch, so the cast indices and case
                // bits stay consistent.
                int state = state_;
                // 0x3 covers doDD and doDI, which share the left double-cast index in bits 16-17.
                // For example, with state 0x3 and arguments (1.5, 2.0), arg0 passes, bit 0x1 is
                // set and arg1 is a double, so doDD(1.5, 2.0) runs.
                if ((state & 0x3) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, arg0Value);
                    // doDD is tried before doDI, so a right operand that fits both casts goes to
                    // doDD.
                    if ((state & 0x1) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, arg1Value);
                        return doDD(arg0Value_, arg1Value_);
                    } else if ((state & 0x2) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0x300000) >>> 20, arg1Value)) {
                        int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0x300000) >>> 20, arg1Value);
                        return doDI(arg0Value_, arg1Value_);
                    }
                }
                // doID reads the right operand's double cast from bits 18-19, the same field doDD
                // uses.
                if ((state & 0x4) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0xc00000) >>> 22, arg0Value)) {
                    int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0xc00000) >>> 22, arg0Value);
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, arg1Value);
                        return doID(arg0Value_, arg1Value_);
                    }
                }
                if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, arg0Value);
                    // The long cast index for the right operand sits in bits 24-26, three bits
                    // wide.
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, arg1Value)) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, arg1Value);
                        return doDL(arg0Value_, arg1Value_, this.longFitsToDouble);
                    }
                }
                // The left long cast index sits in bits 27-29.
                if ((state & 0x10) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x38000000) >>> 27, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x38000000) >>> 27, arg0Value);
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, arg1Value);
                        return doLD(arg0Value_, arg1Value_, this.longFitsToDouble);
                    }
                }
                // 0x60 gates doPI and doDN, which both take a double on the left.
                if ((state & 0x60) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, arg0Value);
                    if ((state & 0x20) != 0 && arg1Value instanceof PInt) {
                        PInt arg1Value_ = (PInt) arg1Value;
                        return doPI(arg0Value_, arg1Value_);
                    } else if ((state & 0x40) != 0 && PythonArithmeticTypes.isNativeObject(arg1Value)) {
                        PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                        // The cache is read into a local once, so a concurrent replacement cannot
                        // change it between the null check and its use.
                        DNData dnData_ = this.dN_cache;
                        if (dnData_ != null) {
                            TruffleLanguage.ContextReference<PythonContext> languageRef = this.pythonLanguageContextReference_;
                            PythonContext context = languageRef.get();
                            // The guard is checked again on every call; if it fails, control falls
                            // through to the later checks and may end on the slow path.
                            if (dnData_.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, dnData_.getClass_, dnData_.isSubtype_, context)) {
                                return doDN(frameValue, arg0Value_, arg1Value_, context, dnData_.getClass_, dnData_.isSubtype_, dnData_.fromNativeNode_);
                            }
                        }
                    }
                }
                // 0x2900 is the union of the doNN, doND and doNL bits, all of which need a native
                // left operand.
                if ((state & 0x2900) != 0 && PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                    if ((state & 0x100) != 0 && PythonArithmeticTypes.isNativeObject(arg1Value)) {
                        PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                        NNData nnData_ = this.nN_cache;
                        if (nnData_ != null) {
                            TruffleLanguage.ContextReference<PythonContext> languageRef = this.pythonLanguageContextReference_;
                            PythonContext context = languageRef.get();
                            // Both operands must pass, each through its own converter, while
                            // getClass_ and isSubtype_ are shared.
                            if (nnData_.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, nnData_.getClass_, nnData_.isSubtype_, context) && nnData_.nativeRight_.isFloatSubtype(frameValue, arg1Value_, nnData_.getClass_, nnData_.isSubtype_, context)) {
                                return doNN(frameValue, arg0Value_, arg1Value_, context, nnData_.getClass_, nnData_.isSubtype_, nnData_.nativeLeft_, nnData_.nativeRight_);
                            }
                        }
                    }
                    // For doND the right operand is cast with the same double-cast field, bits
                    // 18-19.
                    if ((state & 0x800) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, arg1Value)) {
                        double arg1Value_1 = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, arg1Value);
                        NDData ndData_ = this.nD_cache;
                        if (ndData_ != null) {
                            TruffleLanguage.ContextReference<PythonContext> languageRef = this.pythonLanguageContextReference_;
                            PythonContext context = languageRef.get();
                            if (ndData_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, ndData_.getClass_, ndData_.isSubtype_, context)) {
                                return doND(frameValue, arg0Value_, arg1Value_1, context, ndData_.getClass_, ndData_.isSubtype_, ndData_.fromNativeNode_);
                            }
                        }
                    }
                    // doNL reuses the right long cast index in bits 24-26 that doDL uses.
                    if ((state & 0x2000) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, arg1Value)) {
                        long arg1Value_2 = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, arg1Value);
                        NLData nlData_ = this.nL_cache;
                        if (nlData_ != null) {
                            TruffleLanguage.ContextReference<PythonContext> languageRef = this.pythonLanguageContextReference_;
                            PythonContext context = languageRef.get();
                            if (nlData_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, nlData_.getClass_, nlData_.isSubtype_, context)) {
                                return doNL(frameValue, arg0Value_, arg1Value_2, context, nlData_.getClass_, nlData_.isSubtype_, nlData_.fromNativeNode_);
                            }
                        }
                    }
                }
                // doGeneric runs only when its bit 0x8000 is set and fallbackGuard_ confirms that
                // no typed case fits.
                if ((state & 0x8000) != 0 && fallbackGuard_(frameValue, state, arg0Value, arg1Value)) {
                    return doGeneric(arg0Value, arg1Value);
                }
                // Leaves compiled code first, because the slow path may rewrite state_ and the
                // caches, and compiled code treats those as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                // This boolean pair is not served here; a call raises an internal error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // Both operands are already primitive doubles, so only the doDD bit is checked and
                // no cast is needed.
                if ((state & 0x1) != 0) {
                    return doDD(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path returns a boxed result; expectBoolean throws with it if it is not
                // a Boolean.
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                // 0xa gates doDI and doDL; doDI is preferred. For doDL the int is boxed so the
                // long cast check for bits 24-26 can test it.
                if ((state & 0xa) != 0) {
                    if ((state & 0x2) != 0) {
                        return doDI(arg0Value, arg1Value);
                    } else if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, Integer.valueOf(arg1Value))) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, Integer.valueOf(arg1Value));
                        return doDL(arg0Value, arg1Value_, this.longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                // Only doDL handles a primitive long on the right; it is boxed to reuse the cast
                // test.
                if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, Long.valueOf(arg1Value))) {
                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, Long.valueOf(arg1Value));
                    return doDL(arg0Value, arg1Value_, this.longFitsToDouble);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // 0x14 gates doID and doLD. For example, with state 0x4 and arguments (3, 2.5),
                // doID(3, 2.5) runs; with only 0x10 set, 3 is first widened through the long cast
                // in bits 27-29.
                if ((state & 0x14) != 0) {
                    if ((state & 0x4) != 0) {
                        return doID(arg0Value, arg1Value);
                    } else if ((state & 0x10) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x38000000) >>> 27, Integer.valueOf(arg0Value))) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x38000000) >>> 27, Integer.valueOf(arg0Value));
                        return doLD(arg0Value_, arg1Value, this.longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                // An int pair is not served here either; a call raises an internal error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Holder for GtNode's double-left, native-right case; fallbackGuard_ reads its
             * converter when bit 0x80 is set.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class DNData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DNData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked"})
                final <T extends Node> T insertAccessor(T nodes) {
                    return (T) super.insert(nodes);
                }

            }

            /**
             * Holder for GtNode's native-native case; its two converters are guarded by bits 0x200
             * and 0x400 in fallbackGuard_.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NNData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeRight_;

                NNData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked"})
                final <T extends Node> T insertAccessor(T nodes) {
                    return (T) super.insert(nodes);
                }

            }

            /**
             * Holder for GtNode's native-left, double-right case, checked by fallbackGuard_ under
             * bit 0x1000.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NDData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NDData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked"})
                final <T extends Node> T insertAccessor(T nodes) {
                    return (T) super.insert(nodes);
                }

            }

            /**
             * Holder for GtNode's native-left, long-right case, checked by fallbackGuard_ under
             * bit 0x4000.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NLData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NLData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked"})
                final <T extends Node> T insertAccessor(T nodes) {
                    return (T) super.insert(nodes);
                }

            }

        }
    }
}
