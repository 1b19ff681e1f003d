/*
 * Dispatches a two-argument numeric operation whose typed entry points return boolean, choosing
 * among specialized methods by the runtime types of the two arguments. LeNodeFactory is a shared
 * factory that builds LeNodeGen nodes. Each LeNodeGen keeps one volatile int state_: the low 16
 * bits mark which specializations are enabled, and the higher bits hold small codes that tell
 * PythonArithmeticTypesGen how to convert each argument implicitly. Every fast path reads state_
 * once into a local and tries the enabled cases in a fixed order, ending with executeAndSpecialize
 * when none matches. LtNodeFactory holds LtNodeGen, which shows only its cost report and its
 * holder nodes.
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
 * Container for the node factories of FloatBuiltins; it holds no state of its own.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.LtNode.class)
    public static final class LtNodeFactory implements NodeFactory<FloatBuiltins.LtNode> {

        /**
         * Shows only the state word, the cost calculation and four holder nodes; it has no execute
         * path of its own that reads or writes state_.
         */
        @GeneratedBy(FloatBuiltins.LtNode.class)
        public static final class LtNodeGen extends FloatBuiltins.LtNode {
            /**
             * Compiled code treats this as a constant, so a change to it must come with
             * invalidation. Because it is volatile, any thread sees the latest value.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;

            @Override
            public NodeCost getCost() {
                // Reading the field once keeps the three tests below consistent, even if another
                // thread updates state_ between them.
                int state = state_;
                // 0xa97f keeps only the enable bits of the eleven specializations (0x1 to 0x40,
                // 0x100, 0x800, 0x2000, 0x8000), dropping guard bits such as 0x80 and the type
                // codes above bit 15.
                if ((state & 0xa97f) == 0 /* only inactive */ ) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0xa97f & (state & 0xa97f) - 1) == 0 /* only one active */ ) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unboxes a result for the boolean entry points. Any other type is thrown inside an
             * UnexpectedResultException, which carries the value so the caller can still use the
             * boxed result.
             */
            private static boolean expectBoolean(Object value) throws UnexpectedResultException {
                if (value instanceof Boolean) {
                    return (Boolean) value;
                }
                throw new UnexpectedResultException(value);
            }

            /**
             * Holds the child nodes used by one native-object case. Its cost is NONE, so it adds
             * nothing to the parent's cost report.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN0Data extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert, so the enclosing node can adopt a child
                    // into this holder and give it a parent.
                    return super.insert(node);
                }

            }

            /**
             * Like the other holders, but with separate native converters for the left and right
             * operands. One GetClassNode and one IsSubtypeNode serve both sides.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN1Data extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeRight_;

                DN1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Same layout as DN0Data: a class lookup, a subtype test and one native converter.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN2Data extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Same layout as DN0Data and DN2Data.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN3Data extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN3Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Exposes LeNodeGen through the NodeFactory interface, so callers can create the node
     * reflectively or directly.
     */
    @GeneratedBy(FloatBuiltins.LeNode.class)
    public static final class LeNodeFactory implements NodeFactory<FloatBuiltins.LeNode> {

        /**
         * A single shared factory; the private constructor stops any other instance being made.
         */
        private static final LeNodeFactory LE_NODE_FACTORY_INSTANCE = new LeNodeFactory();

        private LeNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.LeNode> getNodeClass() {
            return FloatBuiltins.LeNode.class;
        }

        /**
         * Declares two Node-typed operands for the execution signature.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(new Class[]{Node.class, Node.class});
        }

        /**
         * One constructor signature, and it takes no arguments; createNode enforces this.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[]{Arrays.asList(new Class[0])});
        }

        @Override
        public FloatBuiltins.LeNode createNode(Object... arguments) {
            // Only an empty argument array is accepted. Passing, for example, one argument falls
            // through to the IllegalArgumentException below.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FloatBuiltins.LeNode> getInstance() {
            return LE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new, unspecialized node: its state_ starts at zero, so the first
         * execute goes straight to executeAndSpecialize.
         */
        public static FloatBuiltins.LeNode create() {
            return new LeNodeGen();
        }

        /**
         * Specializing node for one operation. Enabled-case bits are 0x1 doDD, 0x2 doDI, 0x4 doID,
         * 0x8 doDL, 0x10 doLD, 0x20 doPI, 0x40 doDN, 0x100 doNN, 0x800 doND, 0x2000 doNL and
         * 0x8000 doGeneric.
         */
        @GeneratedBy(FloatBuiltins.LeNode.class)
        public static final class LeNodeGen extends FloatBuiltins.LeNode {

            /**
             * Also carries implicit-type codes: bits 16-17 for a double arg0, 18-19 for a double
             * arg1, 20-21 for an int arg1, 22-23 for an int arg0, 24-26 for a long arg1 and 27-29
             * for a long arg0.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Profile passed to doDL and doLD, so they can record how a long-to-double check turns
             * out across calls.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;
            /**
             * Supplies the PythonContext that the native-object subtype checks and the native
             * specializations need. It is read fresh on each such call.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Holder for the double-and-native case; it may be null until that case is set up, so
             * readers in execute check it first.
             */
            @Node.Child private DNData dN_cache;
            @Node.Child private NNData nN_cache;
            @Node.Child private NDData nD_cache;
            @Node.Child private NLData nL_cache;

            private LeNodeGen() {
            }

            // Returns true when no specialization other than the generic one applies to the arguments.
            private boolean fallbackGuard_(VirtualFrame frameValue, int state, Object arg0Value, Object arg1Value) {
                // When both arguments convert to double, or arg0 to double and arg1 to long, a
                // primitive specialization covers the call, so this is not a fallback case.
                if ((PythonArithmeticTypesGen.isImplicitDouble(arg0Value))) {
                    if (((PythonArithmeticTypesGen.isImplicitDouble(arg1Value)))) {
                        return false;
                    }
                    if (((PythonArithmeticTypesGen.isImplicitLong(arg1Value)))) {
                        return false;
                    }
                }
                // A long arg0 with a double arg1 is covered by doLD.
                if ((PythonArithmeticTypesGen.isImplicitLong(arg0Value)) && ((PythonArithmeticTypesGen.isImplicitDouble(arg1Value)))) {
                    return false;
                }
                if ((PythonArithmeticTypesGen.isImplicitDouble(arg0Value))) {
                    // While bit 0x20 is still clear, a PInt arg1 could still be taken by doPI, so
                    // it cannot count as a fallback.
                    if ((((state & 0x20) == 0) && (arg1Value instanceof PInt))) {
                        return false;
                    }
                    if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                        PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                        // If bit 0x80 is clear, the native case is still assumed possible. Once it
                        // is set, dN_cache is expected to exist, and the real isFloatSubtype check
                        // decides.
                        if (((state & 0x80) == 0) || (dN_cache.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, dN_cache.getClass_, dN_cache.isSubtype_, (PythonContext) this.pythonLanguageContextReference_.get()))) {
                            return false;
                        }
                    }
                }
                // Both native checks must pass, and each is gated by its own bit (0x200 for the
                // left operand, 0x400 for the right), before doNN counts as covering the call.
                if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        if (((state & 0x200) == 0) || (nN_cache.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, nN_cache.getClass_, nN_cache.isSubtype_, (PythonContext) this.pythonLanguageContextReference_.get()))) {
                            PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                            if (((state & 0x400) == 0) || (nN_cache.nativeRight_.isFloatSubtype(frameValue, arg1Value_, nN_cache.getClass_, nN_cache.isSubtype_, (PythonContext) this.pythonLanguageContextReference_.get()))) {
                                return false;
                            }
                        }
                    }
                    // A native arg0 with a double arg1 is covered by doND unless bit 0x1000 is set
                    // and the subtype check fails.
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        if (((state & 0x1000) == 0) || (nD_cache.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, nD_cache.getClass_, nD_cache.isSubtype_, (PythonContext) this.pythonLanguageContextReference_.get()))) {
                            return false;
                        }
                    }
                    // The same pattern for a long arg1, gated by bit 0x4000 and nL_cache.
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        if (((state & 0x4000) == 0) || (nL_cache.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, nL_cache.getClass_, nL_cache.isSubtype_, (PythonContext) this.pythonLanguageContextReference_.get()))) {
                            return false;
                        }
                    }
                }
                // No specialization can take these arguments, so doGeneric may handle them.
                return true;
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Snapshot of the state. Every check below must use this local so that all checks
                // agree within one call.
                int state = state_;
                // The shared arg0 double test lets doDD and doDI reuse one conversion. For
                // example, state 0x50001 gives arg0 code (0x10000 >>> 16) = 1 and arg1 code
                // (0x40000 >>> 18) = 1.
                if ((state & 0x3) != 0 /* is-active doDD || doDI */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, arg0Value)) {
                  double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, arg0Value);
                  if ((state & 0x1) != 0 /* is-active doDD */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, arg1Value)) {
                      double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, arg1Value);
                      return doDD(arg0Value_, arg1Value_);
                  }
                  // doDI is tried only after doDD misses for arg1.
                  if ((state & 0x2) != 0 /* is-active doDI */ && PythonArithmeticTypesGen.isImplicitInteger((state & 0x300000) >>> 20, arg1Value)) {
                      int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0x300000) >>> 20, arg1Value);
                      return doDI(arg0Value_, arg1Value_);
                  }
                }
                // doID has no shared prefix: an int arg0 is paired only with an implicit double
                // arg1.
                if ((state & 0x4) != 0 /* is-active doID */ && PythonArithmeticTypesGen.isImplicitInteger((state & 0xc00000) >>> 22, arg0Value)) {
                  int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0xc00000) >>> 22, arg0Value);
                  if (PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, arg1Value)) {
                      double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, arg1Value);
                      return doID(arg0Value_, arg1Value_);
                  }
                }
                if ((state & 0x8) != 0 /* is-active doDL */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, arg0Value)) {
                  double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, arg0Value);
                  if (PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, arg1Value)) {
                      long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, arg1Value);
                      // Both doDL and doLD share the longFitsToDouble profile.
                      return doDL(arg0Value_, arg1Value_, this.longFitsToDouble);
                  }
                }
                if ((state & 0x10) != 0 /* is-active doLD */ && PythonArithmeticTypesGen.isImplicitLong((state & 0x38000000) >>> 27, arg0Value)) {
                  long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x38000000) >>> 27, arg0Value);
                  if (PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, arg1Value)) {
                      double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, arg1Value);
                      return doLD(arg0Value_, arg1Value_, this.longFitsToDouble);
                  }
                }
                // Bits 0x20 and 0x40 share the arg0 double conversion. A PInt arg1 is matched by
                // class before the native-object test.
                if ((state & 0x60) != 0 /* is-active doPI || doDN */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0x30000) >>> 16, arg0Value)) {
                  double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x30000) >>> 16, arg0Value);
                  if ((state & 0x20) != 0 /* is-active doPI */ && (arg1Value instanceof PInt)) {
                      PInt arg1Value_ = (PInt) arg1Value;
                      return doPI(arg0Value_, arg1Value_);
                  }
                  if ((state & 0x40) != 0 /* is-active doDN */ && PythonArithmeticTypes.isNativeObject(arg1Value)) {
                      PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                      DNData s7_ = dN_cache;
                      // A null cache means the native case is not yet set up, so control falls
                      // through to the later checks.
                      if (s7_ != null) {
                          // The context is read once here and passed to both the guard and the
                          // specialization, so the two use the same context.
                          PythonContext context__ = (PythonContext) this.pythonLanguageContextReference_.get();
                          if (s7_.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, s7_.getClass_, s7_.isSubtype_, context__)) {
                              return doDN(frameValue, arg0Value_, arg1Value_, context__, s7_.getClass_, s7_.isSubtype_, s7_.fromNativeNode_);
                          }
                      }
                  }
                }
                // 0x2900 combines the doNN, doND and doNL bits. arg0 is converted to a native
                // object once and shared by all three.
                if ((state & 0x2900) != 0 /* is-active doNN || doND || doNL */ && PythonArithmeticTypes.isNativeObject(arg0Value)) {
                  PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                  if ((state & 0x100) != 0 /* is-active doNN */ && PythonArithmeticTypes.isNativeObject(arg1Value)) {
                      PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                      NNData s8_ = nN_cache;
                      if (s8_ != null) {
                          PythonContext context__1 = (PythonContext) this.pythonLanguageContextReference_.get();
                          // Both operands must pass their own float-subtype check before doNN
                          // runs. If either fails, the call goes on to doND and doNL.
                          if (s8_.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, s8_.getClass_, s8_.isSubtype_, context__1) && s8_.nativeRight_.isFloatSubtype(frameValue, arg1Value_, s8_.getClass_, s8_.isSubtype_, context__1)) {
                              return doNN(frameValue, arg0Value_, arg1Value_, context__1, s8_.getClass_, s8_.isSubtype_, s8_.nativeLeft_, s8_.nativeRight_);
                          }
                      }
                  }
                  // The native case is rechecked on every call: isFloatSubtype runs before doND is
                  // called, even though the case is already enabled.
                  if ((state & 0x800) != 0 /* is-active doND */ && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc0000) >>> 18, arg1Value)) {
                      double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc0000) >>> 18, arg1Value);
                      NDData s9_ = nD_cache;
                      if (s9_ != null) {
                          PythonContext context__2 = (PythonContext) this.pythonLanguageContextReference_.get();
                          if (s9_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s9_.getClass_, s9_.isSubtype_, context__2)) {
                              return doND(frameValue, arg0Value_, arg1Value_, context__2, s9_.getClass_, s9_.isSubtype_, s9_.fromNativeNode_);
                          }
                      }
                  }
                  // The long arg1 uses the 3-bit code in bits 24-26, the same one doDL uses.
                  if ((state & 0x2000) != 0 /* is-active doNL */ && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, arg1Value)) {
                      long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, arg1Value);
                      NLData s10_ = nL_cache;
                      if (s10_ != null) {
                          PythonContext context__3 = (PythonContext) this.pythonLanguageContextReference_.get();
                          if (s10_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s10_.getClass_, s10_.isSubtype_, context__3)) {
                              return doNL(frameValue, arg0Value_, arg1Value_, context__3, s10_.getClass_, s10_.isSubtype_, s10_.fromNativeNode_);
                          }
                      }
                  }
                }
                // doGeneric runs only when fallbackGuard_ confirms that no other specialization
                // could accept these arguments.
                if ((state & 0x8000) != 0 /* is-active doGeneric */ && fallbackGuard_(frameValue, state, arg0Value, arg1Value)) {
                  return doGeneric(arg0Value, arg1Value);
                }
                // Leaves compiled code and discards it, because the state is about to change.
                // Otherwise compiled code would keep a stale view of state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path picks and enables a specialization for these argument types, then
                // returns its result.
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                // This entry point is not expected to be reached; if it is, it raises an internal
                // error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                // Fast path for two primitive doubles: only doDD applies, and no conversion is
                // needed.
                int state = state_;
                if ((state & 0x1) != 0 /* is-active doDD */) {
                    return doDD(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The slow path returns Object, so expectBoolean must unbox it. A non-boolean
                // result is returned to the caller through the exception.
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                // doDI takes priority over doDL for an int arg1. doDL is used only when doDI is
                // disabled, and then the int is widened through the long code in bits 24-26.
                if ((state & 0xa) != 0 /* is-active doDI || doDL */) {
                  if ((state & 0x2) != 0 /* is-active doDI */) {
                      return doDI(arg0Value, arg1Value);
                  } else if ((state & 0x8) != 0 /* is-active doDL */ && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, arg1Value)) {
                      long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, arg1Value);
                      return doDL(arg0Value, arg1Value_, this.longFitsToDouble);
                  }
                }
                // Reached when neither case applies, for example when state_ has only doDD set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                // A primitive long arg1 can only match doDL, after the conversion the long code in
                // bits 24-26 permits.
                if ((state & 0x8) != 0 /* is-active doDL */ && PythonArithmeticTypesGen.isImplicitLong((state & 0x7000000) >>> 24, arg1Value)) {
                  long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x7000000) >>> 24, arg1Value);
                  return doDL(arg0Value, arg1Value_, this.longFitsToDouble);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // 0x14 covers doID and doLD. doID uses the int directly; doLD widens it through
                // the arg0 long code in bits 27-29.
                if ((state & 0x14) != 0 /* is-active doID || doLD */) {
                  if ((state & 0x4) != 0 /* is-active doID */) {
                      return doID(arg0Value, arg1Value);
                  } else if ((state & 0x10) != 0 /* is-active doLD */ && PythonArithmeticTypesGen.isImplicitLong((state & 0x38000000) >>> 27, arg0Value)) {
                      long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x38000000) >>> 27, arg0Value);
                      return doLD(arg0Value_, arg1Value, this.longFitsToDouble);
                  }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                // Like the boolean pair above, this overload is not expected to be called.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Child nodes for doDN: a class lookup and subtype test for the float-subtype guard,
             * and a converter for the native arg1.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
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

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Child nodes for doNN. The left and right converters are separate, so each operand
             * keeps its own specialization.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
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

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Child nodes for doND, where the native value is arg0 and arg1 is a double.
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

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Child nodes for doNL, where the native value is arg0 and arg1 is a long.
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

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }
}
