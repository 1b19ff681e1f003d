/*
 * Builds the runtime nodes for the GtNode and GeNode float builtins, which pick a comparison
 * routine from the runtime types of their two operands and record that choice in a bit set. Each
 * node keeps a volatile state_ int: its low bits mark which routines are enabled, and its higher
 * bit fields record how each operand was implicitly converted. GeNodeGen's execute methods test
 * those bits, convert the operands and call the matching routine inherited from the parent builtin
 * class. When no enabled bit matches, they leave compiled code and pass the operands to
 * executeAndSpecialize. Cases that involve native objects keep their helper child nodes in small
 * holder nodes that stay null until filled, so the execute path checks them before use.
 * GeNodeFactory hands out one shared factory that creates GeNodeGen instances taking no arguments.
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

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Factory side for GtNode; only the node class GtNodeGen appears here, with its state word,
     * cost report and holder nodes.
     */
    @GeneratedBy(FloatBuiltins.GtNode.class)
    public static final class GtNodeFactory implements NodeFactory<FloatBuiltins.GtNode> {
        /**
         * Node for GtNode whose state_ uses the same specialization bit positions that getCost
         * masks with 0xa97f.
         */
        @GeneratedBy(FloatBuiltins.GtNode.class)
        public static final class GtNodeGen extends FloatBuiltins.GtNode {
            /**
             * Bit set of enabled specializations and conversion codes. It is CompilationFinal, so
             * compiled code treats the value read as a constant, and volatile, so a change made by
             * one thread is seen by others.
             */
            @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Reports cost from the specialization bits only; the conversion fields above bit 15
             * are masked out by 0xa97f.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                // 0xa97f selects bits 0 to 6, 8, 11, 13 and 15. If none of them is set, no routine
                // has been chosen yet.
                if ((state & 0xa97f) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // exactly one specialization bit set
                if ((state & 0xa97f & (state & 0xa97f) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Holds the three helper nodes for a comparison whose right operand is a native
             * object, so they can be installed together as one child.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class DNData extends com.oracle.truffle.api.nodes.Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DNData() {
                }

                /**
                 * NONE keeps this holder out of cost accounting; only the owning node's state
                 * decides the reported cost.
                 */
                @Override
                public com.oracle.truffle.api.nodes.NodeCost getCost() {
                    return com.oracle.truffle.api.nodes.NodeCost.NONE;
                }

                /**
                 * Node.insert is protected, so this accessor lets the enclosing node adopt new
                 * children into this holder, which sets their parent correctly.
                 */
                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
            /**
             * Holder for the case where both operands are native objects; each side has its own
             * conversion node but shares the class and subtype nodes.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NNData extends com.oracle.truffle.api.nodes.Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Child CExtNodes.FromNativeSubclassNode nativeRight_;

                NNData() {
                }

                @Override
                public com.oracle.truffle.api.nodes.NodeCost getCost() {
                    return com.oracle.truffle.api.nodes.NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
            /**
             * Holder for a native left operand compared with a double-like right operand.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NDData extends com.oracle.truffle.api.nodes.Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NDData() {
                }

                @Override
                public com.oracle.truffle.api.nodes.NodeCost getCost() {
                    return com.oracle.truffle.api.nodes.NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
            /**
             * Holder for a native left operand compared with a long-like right operand.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NLData extends com.oracle.truffle.api.nodes.Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NLData() {
                }

                @Override
                public com.oracle.truffle.api.nodes.NodeCost getCost() {
                    return com.oracle.truffle.api.nodes.NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }

            /**
             * Unwraps a result for the boolean-returning execute paths. Any non-Boolean value is
             * thrown back inside UnexpectedResultException so the caller can fall back to the
             * Object result.
             */
            private static boolean expectBoolean(Object value) throws UnexpectedResultException {
                if (value instanceof Boolean) {
                    return (boolean) value;
                } else {
                    throw new UnexpectedResultException(value);
                }
            }

        }
    }

    /**
     * Factory for GeNode: one shared instance, plus type and signature information used to create
     * the node by reflection.
     */
    @GeneratedBy(FloatBuiltins.GeNode.class)
    public static final class GeNodeFactory implements NodeFactory<FloatBuiltins.GeNode> {

        /**
         * Node for GeNode. Each executeBool overload and execute checks state_ bits before calling
         * an inherited routine, and otherwise respecializes.
         */
        @GeneratedBy(FloatBuiltins.GeNode.class)
        public static final class GeNodeGen extends FloatBuiltins.GeNode {

            private GeNodeGen() {
            }

            /**
             * Returns true only if none of the typed or native routines would accept the operands,
             * so doGeneric does not run for inputs that a specific routine covers. For example,
             * with left and right both implicit doubles it returns false at the first inner test.
             */
            private boolean fallbackGuard_(VirtualFrame frame, int state, Object left, Object right) {
                if (PythonArithmeticTypesGen.isImplicitDouble(left)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(right)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(right)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitLong(left) && PythonArithmeticTypesGen.isImplicitDouble(right)) {
                    return false;
                }
                // A double left with a PInt right is excluded from the fallback while bit 0x20 is
                // still clear.
                if (PythonArithmeticTypesGen.isImplicitDouble(left)) {
                    if ((state & 0x20) == 0 && (right instanceof PInt)) {
                        return false;
                    }
                    // For a native right operand, the fallback is excluded while bit 0x80 is
                    // clear. Once the bit is set, it is excluded only when the object passes the
                    // float-subtype check.
                    if (PythonArithmeticTypes.isNativeObject(right)) {
                        PythonNativeObject rightNativeObject = PythonArithmeticTypes.asNativeObject(right);
                        if ((state & 0x80) == 0 || dN_cache.fromNativeNode_.isFloatSubtype(frame, rightNativeObject, dN_cache.getClass_, dN_cache.isSubtype_, pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                }
                // Native left operand: the same pattern is applied for a native, double-like or
                // long-like right operand, using bits 0x200/0x400, 0x1000 and 0x4000 and the
                // matching holder's nodes.
                if (PythonArithmeticTypes.isNativeObject(left)) {
                    if (PythonArithmeticTypes.isNativeObject(right)) {
                        PythonNativeObject leftNativeObject = PythonArithmeticTypes.asNativeObject(left);
                        if ((state & 0x200) == 0 || nN_cache.nativeLeft_.isFloatSubtype(frame, leftNativeObject, nN_cache.getClass_, nN_cache.isSubtype_, pythonLanguageContextReference_.get())) {
                            PythonNativeObject rightNativeObject = PythonArithmeticTypes.asNativeObject(right);
                            if ((state & 0x400) == 0 || nN_cache.nativeRight_.isFloatSubtype(frame, rightNativeObject, nN_cache.getClass_, nN_cache.isSubtype_, pythonLanguageContextReference_.get())) {
                                return false;
                            }
                        }
                    }
                    if (PythonArithmeticTypesGen.isImplicitDouble(right)) {
                        PythonNativeObject leftNativeObject = PythonArithmeticTypes.asNativeObject(left);
                        if ((state & 0x1000) == 0 || nD_cache.fromNativeNode_.isFloatSubtype(frame, leftNativeObject, nD_cache.getClass_, nD_cache.isSubtype_, pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(right)) {
                        PythonNativeObject leftNativeObject = PythonArithmeticTypes.asNativeObject(left);
                        if ((state & 0x4000) == 0 || nL_cache.fromNativeNode_.isFloatSubtype(frame, leftNativeObject, nL_cache.getClass_, nL_cache.isSubtype_, pythonLanguageContextReference_.get())) {
                            return false;
                        }
                    }
                }
                // No pattern matched, so the generic comparison may run.
                return true;
            }

            /**
             * Fast path when both operands are already primitive doubles; only bit 0x1 (doDD)
             * allows it.
             */
            @Override
            protected boolean executeBool(VirtualFrame frame, double left, double right) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0x1) != 0) {
                    return doDD(left, right);
                }
                // Invalidates compiled code that relied on the current state, so it is rebuilt
                // after executeAndSpecialize changes state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frame, left, right));
            }

            /**
             * The int/int and boolean/boolean overloads are not expected to be called on this
             * node; they throw the error built by shouldNotReachHere.
             */
            @Override
            protected boolean executeBool(VirtualFrame frame, int left, int right) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frame, boolean left, boolean right) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * With an int left and a double right, doID (0x4) is tried first. Otherwise doLD
             * (0x10) is used if the int is accepted as an implicit long under the code in bits 27
             * to 29. For example, left 3 and right 2.5 with only 0x10 set becomes doLD(3L, 2.5,
             * longFitsToDouble).
             */
            @Override
            protected boolean executeBool(VirtualFrame frame, int left, double right) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0x14) != 0) {
                    if ((state & 0x4) != 0) {
                        return doID(left, right);
                    }
                    // (state & 0x38000000) >>> 27 extracts a 3-bit conversion code for the left
                    // long; boxing the int lets the shared implicit-cast helpers take it.
                    if ((state & 0x10) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x38000000) >>> 27, Integer.valueOf(left))) {
                        long longLeft__ = PythonArithmeticTypesGen.asImplicitLong((state & 0x38000000) >>> 27, Integer.valueOf(left));
                        return doLD(longLeft__, right, longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frame, left, right));
            }

            /**
             * Mirror of the int/double overload: doDI (0x2) first, then doDL (0x8), which widens
             * the int right operand using the code in bits 24 to 26.
             */
            @Override
            protected boolean executeBool(VirtualFrame frame, double left, int right) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0xa) != 0) {
                    if ((state & 0x2) != 0) {
                        return doDI(left, right);
                    }
                    if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, Integer.valueOf(right))) {
                        long longRight__ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, Integer.valueOf(right));
                        return doDL(left, longRight__, longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frame, left, right));
            }

            /**
             * A primitive long right operand can only reach doDL. Any other state leads to
             * respecialization.
             */
            @Override
            protected boolean executeBool(VirtualFrame frame, double left, long right) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, Long.valueOf(right))) {
                    long longRight__ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, Long.valueOf(right));
                    return doDL(left, longRight__, longFitsToDouble);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frame, left, right));
            }

            /**
             * Generic entry. It tries the enabled routines in a fixed order: doDD and doDI (which
             * share the double-left conversion), then doID, doDL, doLD, doPI, doDN, then the
             * native-left group doNN, doND and doNL, and finally doGeneric. If none applies, it
             * respecializes.
             */
            @Override
            public Object execute(VirtualFrame frame, Object left, Object right) {
                int state = state_;
                // The left operand is converted once for both doDD and doDI. Bits 16 and 17 hold
                // its 2-bit conversion code; for example, state 0x20000 gives (0x20000 & 0x30000)
                // >>> 16 = 2.
                if ((state & 0x3) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, left)) {
                    double double_left__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, left);
                    if ((state & 0x1) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, right)) {
                        double double_right__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, right);
                        return doDD(double_left__, double_right__);
                    }
                    if ((state & 0x2) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0x300000) >>> 20, right)) {
                        int int_right__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0x300000) >>> 20, right);
                        return doDI(double_left__, int_right__);
                    }
                }
                // Bits 22 and 23 give the left int's conversion code, and bits 18 and 19 give the
                // right double's code, shared with doDD.
                if ((state & 0x4) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0xc00000) >>> 22, left)) {
                    int int_left__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0xc00000) >>> 22, left);
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, right)) {
                        double double_right__ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, right);
                        return doID(int_left__, double_right__);
                    }
                }
                // The left double is converted again here because the doDD/doDI block above may
                // not have matched the right operand.
                if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, left)) {
                    double double_left__1 = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, left);
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, right)) {
                        long long_right__ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, right);
                        return doDL(double_left__1, long_right__, longFitsToDouble);
                    }
                }
                // The long left operand uses the 3-bit code in bits 27 to 29, since more source
                // types can convert to long.
                if ((state & 0x10) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x38000000) >>> 27, left)) {
                    long long_left__ = PythonArithmeticTypesGen.asImplicitLong((state & 0x38000000) >>> 27, left);
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, right)) {
                        double double_right__1 = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, right);
                        return doLD(long_left__, double_right__1, longFitsToDouble);
                    }
                }
                // Bits 0x20 (doPI) and 0x40 (doDN) both need a double-like left operand, so they
                // share one conversion.
                if ((state & 0x60) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, left)) {
                    double double_left__2 = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, left);
                    if ((state & 0x20) != 0 && (right instanceof PInt)) {
                        PInt pInt_right__ = (PInt) right;
                        return doPI(double_left__2, pInt_right__);
                    }
                    if ((state & 0x40) != 0 && PythonArithmeticTypes.isNativeObject(right)) {
                        PythonNativeObject nativeObject_right__ = PythonArithmeticTypes.asNativeObject(right);
                        DNData s = dN_cache;
                        // A null holder means the native case has not been set up yet, so control
                        // falls through to the later checks and, if needed, to respecialization.
                        if (s != null) {
                            TruffleLanguage.ContextReference<PythonContext> ctxRef = pythonLanguageContextReference_;
                            PythonContext ctx = ctxRef.get();
                            if (s.fromNativeNode_.isFloatSubtype(frame, nativeObject_right__, s.getClass_, s.isSubtype_, ctx)) {
                                return doDN(frame, double_left__2, nativeObject_right__, ctx, s.getClass_, s.isSubtype_, s.fromNativeNode_);
                            }
                        }
                    }
                }
                // 0x2900 combines the three native-left bits: 0x100 (doNN), 0x800 (doND) and
                // 0x2000 (doNL).
                if ((state & 0x2900) != 0 && PythonArithmeticTypes.isNativeObject(left)) {
                    PythonNativeObject nativeObject_left__ = PythonArithmeticTypes.asNativeObject(left);
                    if ((state & 0x100) != 0 && PythonArithmeticTypes.isNativeObject(right)) {
                        PythonNativeObject nativeObject_right__ = PythonArithmeticTypes.asNativeObject(right);
                        NNData s = nN_cache;
                        if (s != null) {
                            TruffleLanguage.ContextReference<PythonContext> ctxRef = pythonLanguageContextReference_;
                            PythonContext ctx = ctxRef.get();
                            // Both sides must pass the float-subtype check, each through its own
                            // conversion node, before doNN runs.
                            if (s.nativeLeft_.isFloatSubtype(frame, nativeObject_left__, s.getClass_, s.isSubtype_, ctx) && s.nativeRight_.isFloatSubtype(frame, nativeObject_right__, s.getClass_, s.isSubtype_, ctx)) {
                                return doNN(frame, nativeObject_left__, nativeObject_right__, ctx, s.getClass_, s.isSubtype_, s.nativeLeft_, s.nativeRight_);
                            }
                        }
                    }
                    // A native left operand with a double-like right operand; the right operand is
                    // converted with the code in bits 18 and 19.
                    if ((state & 0x800) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, right)) {
                        double double_right__2 = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, right);
                        NDData s = nD_cache;
                        if (s != null) {
                            TruffleLanguage.ContextReference<PythonContext> ctxRef = pythonLanguageContextReference_;
                            PythonContext ctx = ctxRef.get();
                            if (s.fromNativeNode_.isFloatSubtype(frame, nativeObject_left__, s.getClass_, s.isSubtype_, ctx)) {
                                return doND(frame, nativeObject_left__, double_right__2, ctx, s.getClass_, s.isSubtype_, s.fromNativeNode_);
                            }
                        }
                    }
                    // A native left operand with a long-like right operand; the right operand is
                    // converted with the code in bits 24 to 26.
                    if ((state & 0x2000) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, right)) {
                        long long_right__1 = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, right);
                        NLData s = nL_cache;
                        if (s != null) {
                            TruffleLanguage.ContextReference<PythonContext> ctxRef = pythonLanguageContextReference_;
                            PythonContext ctx = ctxRef.get();
                            if (s.fromNativeNode_.isFloatSubtype(frame, nativeObject_left__, s.getClass_, s.isSubtype_, ctx)) {
                                return doNL(frame, nativeObject_left__, long_right__1, ctx, s.getClass_, s.isSubtype_, s.fromNativeNode_);
                            }
                        }
                    }
                }
                // Bit 0x8000 enables doGeneric, but fallbackGuard_ still has to confirm that no
                // specific routine covers these operands.
                if ((state & 0x8000) != 0 && fallbackGuard_(frame, state, left, right)) {
                    return doGeneric(left, right);
                }
                // Nothing enabled fits these operands, so the node returns to the interpreter and
                // executeAndSpecialize picks and records a routine.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, left, right);
            }

            /**
             * Branch profile passed to doDL and doLD; CompilationFinal lets compiled code treat
             * the reference as constant once it is set.
             */
            @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;
            /**
             * Supplies the PythonContext that the native float-subtype checks and the native
             * comparison routines need; it is read on each native path.
             */
            @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Specialization and conversion bits read at the start of every execute method. The
             * bit layout is the one described for getCost and for execute.
             */
            @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Set only for the double-versus-native case and read through a local copy, so a
             * concurrent replacement cannot change it in the middle of a check.
             */
            @Child private DNData dN_cache;
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class DNData extends com.oracle.truffle.api.nodes.Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DNData() {
                }

                @Override
                public com.oracle.truffle.api.nodes.NodeCost getCost() {
                    return com.oracle.truffle.api.nodes.NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
            /**
             * Holder used by doNN; while it is null, the both-native path is skipped.
             */
            @Child private NNData nN_cache;
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NNData extends com.oracle.truffle.api.nodes.Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Child CExtNodes.FromNativeSubclassNode nativeRight_;

                NNData() {
                }

                @Override
                public com.oracle.truffle.api.nodes.NodeCost getCost() {
                    return com.oracle.truffle.api.nodes.NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
            /**
             * Holder used by doND; while it is null, that path falls through.
             */
            @Child private NDData nD_cache;
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NDData extends com.oracle.truffle.api.nodes.Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NDData() {
                }

                @Override
                public com.oracle.truffle.api.nodes.NodeCost getCost() {
                    return com.oracle.truffle.api.nodes.NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
            /**
             * Holder used by doNL; while it is null, that path falls through.
             */
            @Child private NLData nL_cache;
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NLData extends com.oracle.truffle.api.nodes.Node {

                @Child GetClassNode getClass_;
                @Child IsSubtypeNode isSubtype_;
                @Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NLData() {
                }

                @Override
                public com.oracle.truffle.api.nodes.NodeCost getCost() {
                    return com.oracle.truffle.api.nodes.NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }
        }

        /**
         * Single shared factory returned by getInstance; the class keeps no per-instance data.
         */
        private static final GeNodeFactory GE_NODE_FACTORY_INSTANCE = new GeNodeFactory();

        private GeNodeFactory() {
        }

        public static NodeFactory<FloatBuiltins.GeNode> getInstance() {
            return GE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call creates a new node with state_ at zero, so its first execution always goes
         * through executeAndSpecialize.
         */
        public static FloatBuiltins.GeNode create() {
            return new GeNodeGen();
        }

        /**
         * The node takes no constructor arguments, so any non-empty argument array is rejected
         * with IllegalArgumentException.
         */
        @Override
        public FloatBuiltins.GeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<FloatBuiltins.GeNode> getNodeClass() {
            return FloatBuiltins.GeNode.class;
        }

        /**
         * Two child slots, one for the left operand and one for the right, matching the
         * two-operand execute methods.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * A single signature with no parameters, matching create().
         */
        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.<Class<?>> asList());
        }

    }
}
