/*
 * Implements the float "less than" operation as a self-specializing node that picks a comparison
 * routine from the argument types it has seen so far. One volatile state word records which type
 * combinations are active and which implicit conversion each operand uses. The generic execute
 * entry and the typed executeBool entries test those bits before converting arguments and calling
 * the matching do* routine. Native-object cases keep their helper child nodes in lazily filled
 * cache objects. Any argument that no active case accepts leaves compiled code and goes through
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

/**
 * Holds the factory for the less-than node; all dispatch logic sits in the nested node class.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Factory type for the less-than builtin node, declared against NodeFactory so callers can
     * create the node without naming the concrete class.
     */
    @GeneratedBy(FloatBuiltins.LtNode.class)
    public static final class LtNodeFactory implements NodeFactory<FloatBuiltins.LtNode> {

        /**
         * Concrete less-than node: each execute method reads state_ and runs the first active case
         * whose type checks and guards accept the arguments.
         */
        @GeneratedBy(FloatBuiltins.LtNode.class)
        public static final class LtNodeGen extends FloatBuiltins.LtNode {

            /**
             * Bits 0x1 to 0x8000 each mark one active case (for example 0x1 double/double, 0x20
             * double/PInt, 0x8000 generic). Bit fields from bit 16 upward select the implicit
             * conversion for each operand slot. Volatile, and read once per call so that every
             * check in that call sees the same snapshot.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Profile handed to doDL and doLD; the double/long and long/double cases share this
             * one instance.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;
            /**
             * Read through get() on every native-object path, because isFloatSubtype and doDN both
             * need the current PythonContext.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

            /**
             * Children for the double-left, native-right case: a class lookup, a subtype test and
             * one converter for the native operand.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN0Data extends Node {
                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN0Data() {
                }

                /**
                 * Reports NONE so this holder adds no cost of its own; only its children count.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    // Exposes the protected insert so the outer node can adopt a new child into
                    // this holder, which makes the holder its parent.
                    return super.insert(n);
                }
            }

            /**
             * Children for the native/native case. Both operands share getClass_ and isSubtype_,
             * while nativeLeft_ and nativeRight_ convert each side separately.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN1Data extends Node {
                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Child CExtNodes.FromNativeSubclassNode nativeRight_;

                DN1Data() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }
            }

            /**
             * Children for the native-left, double-right case, laid out like DN0Data.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN2Data extends Node {
                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN2Data() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }
            }

            /**
             * Children for the native-left, long-right case, laid out like DN0Data.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN3Data extends Node {
                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN3Data() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }
            }
            /**
             * Each cache stays null until its case is first needed; the execute paths test for
             * null before using one.
             */
            @Node.Child private DN0Data dN0_cache;
            @Node.Child private DN1Data dN1_cache;
            @Node.Child private DN2Data dN2_cache;
            @Node.Child private DN3Data dN3_cache;

            private LtNodeGen() {
            }

            /**
             * Returns true only when no case other than the generic one could take the arguments,
             * so doGeneric never shadows a typed or native case. Each `return false` marks a pair
             * that some case would accept.
             */
            private boolean fallbackGuard_(VirtualFrame frame, int state, Object arg0, Object arg1) {
                // These double/double, double/long and long/double checks ignore state, so such
                // pairs are never sent to the generic case, active or not.
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1)) {
                        return false;
                    } else if (PythonArithmeticTypesGen.isImplicitLong(arg1)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitLong(arg0)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0)) {
                    // A PInt right operand keeps the generic case out only while the double/PInt
                    // bit 0x20 is clear.
                    if (((state & 0x20) == 0) && arg1 instanceof PInt) {
                        return false;
                    }
                    if (PythonArithmeticTypes.isNativeObject(arg1)) {
                        PythonNativeObject arg1_native = PythonArithmeticTypes.asNativeObject(arg1);
                        // While bit 0x80 is clear the pair is treated as claimed without any
                        // native test. When it is set, the dN0 cache decides, and a native object
                        // that is not a float subtype falls through toward the generic case.
                        if ((state & 0x80) == 0 || dN0_cache.fromNativeNode_.isFloatSubtype(frame, arg1_native, dN0_cache.getClass_, dN0_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                }
                if (PythonArithmeticTypes.isNativeObject(arg0)) {
                    if (PythonArithmeticTypes.isNativeObject(arg1)) {
                        PythonNativeObject arg0_native = PythonArithmeticTypes.asNativeObject(arg0);
                        // Both native operands must pass their own subtype test, guarded by bits
                        // 0x200 and 0x400, before the native/native case claims the pair.
                        if ((state & 0x200) == 0 || dN1_cache.nativeLeft_.isFloatSubtype(frame, arg0_native, dN1_cache.getClass_, dN1_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                            PythonNativeObject arg1_native = PythonArithmeticTypes.asNativeObject(arg1);
                            if ((state & 0x400) == 0 || dN1_cache.nativeRight_.isFloatSubtype(frame, arg1_native, dN1_cache.getClass_, dN1_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                                return false;
                            }
                        }
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1)) {
                        PythonNativeObject arg0_native = PythonArithmeticTypes.asNativeObject(arg0);
                        // Bits 0x1000 and 0x4000 play the same role for the native/double and
                        // native/long caches that 0x80 plays for dN0.
                        if ((state & 0x1000) == 0 || dN2_cache.fromNativeNode_.isFloatSubtype(frame, arg0_native, dN2_cache.getClass_, dN2_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1)) {
                        PythonNativeObject arg0_native = PythonArithmeticTypes.asNativeObject(arg0);
                        if ((state & 0x4000) == 0 || dN3_cache.fromNativeNode_.isFloatSubtype(frame, arg0_native, dN3_cache.getClass_, dN3_cache.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                }
                // No case claimed the pair, so the generic comparison may handle it.
                return true;
            }

            @Override
            public Object execute(VirtualFrame frame, Object arg0Value, Object arg1Value) {
                // Single volatile read; every later bit test in this call uses this local copy.
                int state_0 = state_;
                // Cases are checked in a fixed order: double with double or int, int/double,
                // double/long, long/double, double with PInt or native, native left, then generic.
                if ((state_0 & 0x3) != 0 /* is-active PythonArithmeticTypes(Double, Double) || PythonArithmeticTypes(Double, Integer) */) {
                    // Bits 16-17 choose the conversion for a double left operand. For example,
                    // with state 0x50001, (0x50001 & 0x30000) >>> 16 gives 1 here, and (0x50001 &
                    // 0xc0000) >>> 18 also gives 1 for the right operand.
                    if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0x30000) >>> 16 /* extract-bits */, arg0Value)) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0x30000) >>> 16 /* extract-bits */, arg0Value);
                        if ((state_0 & 0x1) != 0 /* is-active PythonArithmeticTypes(Double, Double) */) {
                            if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0xc0000) >>> 18 /* extract-bits */, arg1Value)) {
                                double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0xc0000) >>> 18 /* extract-bits */, arg1Value);
                                return doDD(arg0Value_, arg1Value_);
                            }
                        }
                        if ((state_0 & 0x2) != 0 /* is-active PythonArithmeticTypes(Double, Integer) */) {
                            // Bits 20-21 hold the int conversion for the right operand; bits 22-23
                            // hold it for the left one.
                            if (PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0x300000) >>> 20 /* extract-bits */, arg1Value)) {
                                int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0x300000) >>> 20 /* extract-bits */, arg1Value);
                                return doDI(arg0Value_, arg1Value_);
                            }
                        }
                    }
                }
                if ((state_0 & 0x4) != 0 /* is-active PythonArithmeticTypes(Integer, Double) */) {
                    if (PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0xc00000) >>> 22 /* extract-bits */, arg0Value)) {
                        int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0xc00000) >>> 22 /* extract-bits */, arg0Value);
                        if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0xc0000) >>> 18 /* extract-bits */, arg1Value)) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0xc0000) >>> 18 /* extract-bits */, arg1Value);
                            return doID(arg0Value_, arg1Value_);
                        }
                    }
                }
                // Long conversions use three-bit fields: bits 24-26 for the right operand and bits
                // 27-29 for the left.
                if ((state_0 & 0x8) != 0 /* is-active PythonArithmeticTypes(Double, Long) */) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0x30000) >>> 16 /* extract-bits */, arg0Value)) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0x30000) >>> 16 /* extract-bits */, arg0Value);
                        if (PythonArithmeticTypesGen.isImplicitLong((state_0 & 0x7000000) >>> 24 /* extract-bits */, arg1Value)) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0x7000000) >>> 24 /* extract-bits */, arg1Value);
                            return doDL(arg0Value_, arg1Value_, this.longFitsToDouble);
                        }
                    }
                }
                if ((state_0 & 0x10) != 0 /* is-active PythonArithmeticTypes(Long, Double) */) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state_0 & 0x38000000) >>> 27 /* extract-bits */, arg0Value)) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0x38000000) >>> 27 /* extract-bits */, arg0Value);
                        if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0xc0000) >>> 18 /* extract-bits */, arg1Value)) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0xc0000) >>> 18 /* extract-bits */, arg1Value);
                            return doLD(arg0Value_, arg1Value_, this.longFitsToDouble);
                        }
                    }
                }
                // Bit 0x20 (PInt right) is tried before bit 0x40 (native right), so a PInt is
                // never sent to the native test.
                if ((state_0 & 0x60) != 0 /* is-active PythonArithmeticTypes(Double, PInt) || PythonArithmeticTypes(Double, PythonNativeObject) */) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0x30000) >>> 16 /* extract-bits */, arg0Value)) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0x30000) >>> 16 /* extract-bits */, arg0Value);
                        if ((state_0 & 0x20) != 0 /* is-active PythonArithmeticTypes(Double, PInt) */) {
                            if (arg1Value instanceof PInt) {
                                PInt arg1Value_ = (PInt) arg1Value;
                                return doPI(arg0Value_, arg1Value_);
                            }
                        }
                        if ((state_0 & 0x40) != 0 /* is-active PythonArithmeticTypes(Double, PythonNativeObject) */) {
                            if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                                PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                                // The cache is copied to a local so the null check and its uses
                                // all see the same object.
                                DN0Data s0_ = dN0_cache;
                                if (s0_ != null) {
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    PythonContext pyCtx = context.get();
                                    // A native operand that is not a float subtype skips doDN here
                                    // and continues to the later checks, ending in the slow path
                                    // if nothing matches.
                                    if (s0_.fromNativeNode_.isFloatSubtype(frame, arg1Value_, s0_.getClass_, s0_.isSubtype_, pyCtx)) {
                                        return doDN(frame, arg0Value_, arg1Value_, pyCtx, s0_.getClass_, s0_.isSubtype_, s0_.fromNativeNode_);
                                    }
                                }
                            }
                        }
                    }
                }
                // Mask 0x2900 joins the three native-left cases, so the left operand is unwrapped
                // once and shared by all three.
                if ((state_0 & 0x2900) != 0 /* is-active PythonArithmeticTypes(PythonNativeObject, PythonNativeObject) || PythonArithmeticTypes(PythonNativeObject, Double) || PythonArithmeticTypes(PythonNativeObject, Long) */) {
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        if ((state_0 & 0x100) != 0 /* is-active PythonArithmeticTypes(PythonNativeObject, PythonNativeObject) */) {
                            if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                                PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                                DN1Data s0_ = dN1_cache;
                                if (s0_ != null) {
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    PythonContext pyCtx = context.get();
                                    // The right operand is tested only after the left one passes,
                                    // because of &&. Both tests use the same context instance
                                    // pyCtx.
                                    if (s0_.nativeLeft_.isFloatSubtype(frame, arg0Value_, s0_.getClass_, s0_.isSubtype_, pyCtx) && s0_.nativeRight_.isFloatSubtype(frame, arg1Value_, s0_.getClass_, s0_.isSubtype_, pyCtx)) {
                                        return doDN(frame, arg0Value_, arg1Value_, pyCtx, s0_.getClass_, s0_.isSubtype_, s0_.nativeLeft_, s0_.nativeRight_);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0x800) != 0 /* is-active PythonArithmeticTypes(PythonNativeObject, Double) */) {
                            if (PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0xc0000) >>> 18 /* extract-bits */, arg1Value)) {
                                double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0xc0000) >>> 18 /* extract-bits */, arg1Value);
                                DN2Data s0_ = dN2_cache;
                                if (s0_ != null) {
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    PythonContext pyCtx = context.get();
                                    if (s0_.fromNativeNode_.isFloatSubtype(frame, arg0Value_, s0_.getClass_, s0_.isSubtype_, pyCtx)) {
                                        // This doDN overload takes a native left and a double
                                        // right, unlike the double-left overload used for the dN0
                                        // case.
                                        return doDN(frame, arg0Value_, arg1Value_, pyCtx, s0_.getClass_, s0_.isSubtype_, s0_.fromNativeNode_);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0x2000) != 0 /* is-active PythonArithmeticTypes(PythonNativeObject, Long) */) {
                            if (PythonArithmeticTypesGen.isImplicitLong((state_0 & 0x7000000) >>> 24 /* extract-bits */, arg1Value)) {
                                long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0x7000000) >>> 24 /* extract-bits */, arg1Value);
                                DN3Data s0_ = dN3_cache;
                                if (s0_ != null) {
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    PythonContext pyCtx = context.get();
                                    if (s0_.fromNativeNode_.isFloatSubtype(frame, arg0Value_, s0_.getClass_, s0_.isSubtype_, pyCtx)) {
                                        return doDN(frame, arg0Value_, arg1Value_, pyCtx, s0_.getClass_, s0_.isSubtype_, s0_.fromNativeNode_);
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0x8000) != 0 /* is-active Generic(Object, Object) */) {
                    // Generic is active, but it runs only when fallbackGuard_ confirms no other
                    // case fits, even after other cases have become active.
                    if (fallbackGuard_(frame, state_0, arg0Value, arg1Value)) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Invalidates compiled code before the slow path, since the state it relied on is
                // about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                // Boolean operand pairs have no less-than case in this node, so this entry fails
                // with an internal error instead of comparing.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state_0 = state_;
                // Primitive doubles need no conversion, so only the double/double bit is checked.
                if ((state_0 & 0x1) != 0 /* is-active PythonArithmeticTypes(Double, Double) */) {
                    return doDD(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow-path result goes through expectBoolean, so a non-boolean result
                // surfaces as the UnexpectedResultException this method declares.
                return expectBoolean(executeAndSpecialize(frame, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, double arg0Value, int arg1) throws UnexpectedResultException {
                int state_0 = state_;
                // Mask 0xa tests both cases that accept an int right operand; double/int wins
                // because it needs no widening.
                if ((state_0 & 0xa) != 0 /* is-active PythonArithmeticTypes(Double, Integer) || PythonArithmeticTypes(Double, Long) */) {
                    if ((state_0 & 0x2) != 0 /* is-active PythonArithmeticTypes(Double, Integer) */) {
                        return doDI(arg0Value, arg1);
                    }
                    if ((state_0 & 0x8) != 0 /* is-active PythonArithmeticTypes(Double, Long) */) {
                        // When only double/long is active, the int is first passed through the
                        // right-operand long conversion selected by bits 24-26.
                        if (PythonArithmeticTypesGen.isImplicitLong((state_0 & 0x7000000) >>> 24 /* extract-bits */, arg1)) {
                            long arg1_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0x7000000) >>> 24 /* extract-bits */, arg1);
                            return doDL(arg0Value, arg1_, this.longFitsToDouble);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frame, arg0Value, arg1));
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state_0 = state_;
                if ((state_0 & 0x8) != 0 /* is-active PythonArithmeticTypes(Double, Long) */) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state_0 & 0x7000000) >>> 24 /* extract-bits */, arg1Value)) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0x7000000) >>> 24 /* extract-bits */, arg1Value);
                        return doDL(arg0Value, arg1Value_, this.longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frame, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, int arg0Value, double arg1) throws UnexpectedResultException {
                int state_0 = state_;
                // Mirror of the double/int entry: int/double is tried first, then long/double with
                // the int widened by the bits 27-29 conversion.
                if ((state_0 & 0x14) != 0 /* is-active PythonArithmeticTypes(Integer, Double) || PythonArithmeticTypes(Long, Double) */) {
                    if ((state_0 & 0x4) != 0 /* is-active PythonArithmeticTypes(Integer, Double) */) {
                        return doID(arg0Value, arg1);
                    }
                    if ((state_0 & 0x10) != 0 /* is-active PythonArithmeticTypes(Long, Double) */) {
                        if (PythonArithmeticTypesGen.isImplicitLong((state_0 & 0x38000000) >>> 27 /* extract-bits */, arg0Value)) {
                            long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0x38000000) >>> 27 /* extract-bits */, arg0Value);
                            return doLD(arg0Value_, arg1, this.longFitsToDouble);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frame, arg0Value, arg1));
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, int arg0Value, int arg1) throws UnexpectedResultException {
                // Int/int has no less-than case here, so this entry fails with an internal error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, long arg0Value, double arg1) throws UnexpectedResultException {
                int state_0 = state_;
                // Only long/double accepts a long left operand in this entry; any other state
                // falls to the slow path.
                if ((state_0 & 0x10) != 0 /* is-active PythonArithmeticTypes(Long, Double) */) {
                    if (PythonArithmeticTypesGen.isImplicitLong((state_0 & 0x38000000) >>> 27 /* extract-bits */, arg0Value)) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0x38000000) >>> 27 /* extract-bits */, arg0Value);
                        return doLD(arg0Value_, arg1, this.longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frame, arg0Value, arg1));
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, long arg0Value, long arg1Value) throws UnexpectedResultException {
                // Long/long has no less-than case here, so this entry fails with an internal
                // error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }
        }
    }
}
