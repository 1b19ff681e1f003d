/*
 * Decides, on its first calls, which typed variant of the float greater-than builtin handles a
 * pair of arguments, and records that choice in a bit mask so later calls can follow the same
 * path. The node class in the nested factory holds that mask, a lazily created condition profile,
 * a cached context reference and four child holders. Each holder owns the class lookup, subtype
 * check and native conversion nodes for one native-object case. executeAndSpecialize tests the
 * argument types in a fixed order (double and int pairs, long pairs, PInt, then native objects)
 * and installs what the chosen case needs while holding the node lock. It then releases the lock
 * and runs that case, and any pair that no case accepts goes to doGeneric.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.PythonLanguage;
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
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder whose only shown member is the factory for the greater-than node.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Factory to generate {@link FloatBuiltins.GtNode}.
     */
    @GeneratedBy(FloatBuiltins.GtNode.class)
    public static final class GtNodeFactory implements NodeFactory<FloatBuiltins.GtNode> {

        /**
         * Concrete greater-than node: it inherits the typed comparison methods (doDD, doDI, doID,
         * doDL, doLD, doPI, doDN, doNN, doND, doNL, doGeneric) and adds the state and caches that
         * executeAndSpecialize fills in.
         */
        @GeneratedBy(FloatBuiltins.GtNode.class)
        public static final class GtNodeGen extends FloatBuiltins.GtNode {

            /**
             * Bit mask of chosen cases. The low bits run from 0x1 for doDD to 0x8000 for
             * doGeneric, with 0x80, 0x200, 0x400, 0x1000 and 0x4000 marking that a helper holder
             * was allocated. Bits from 16 up store the implicit cast kind per argument, at offsets
             * 16 (arg0 double), 18 (arg1 double), 20 (arg1 int), 22 (arg0 int), 24 (arg1 long) and
             * 27 (arg0 long). It is volatile and written only while the lock is held.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Created at most once, on the first doDL or doLD selection, and then passed to both
             * of those methods. Both cases therefore share one profile of how often the long fits
             * a double.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;
            /**
             * Looked up from PythonLanguage on first need and then kept. Every native-object
             * branch reads it, and it is never cleared after it is set.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

            /**
             * Helper nodes for the double-versus-native case. It is adopted as a child, so the
             * nodes inside it are part of this node's tree.
             */
            @Node.Child private DNData dN_cache;
            /**
             * Helper nodes for the case where both arguments are native; this holder carries
             * separate left and right converters.
             */
            @Node.Child private NNData nN_cache;
            /**
             * Helper nodes for a native left argument compared with a double.
             */
            @Node.Child private NDData nD_cache;
            /**
             * Helper nodes for a native left argument compared with a long.
             */
            @Node.Child private NLData nL_cache;

            /**
             * Child container that groups the three helper nodes doDN needs, so they can be
             * swapped in as one unit under dN_cache.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class DNData extends Node {

                /**
                 * All three nodes are created and adopted through insertAccessor right after the
                 * holder itself is inserted. Before that point they are null.
                 */
                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DNData() {
                }

                /**
                 * Reports NodeCost.NONE so the grouping node itself adds no cost to the node cost
                 * reporting of the tree.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the outer node can adopt freshly
                    // created helpers as children of this holder rather than of itself.
                    return (T) super.insert(node);
                }
            }

            /**
             * Holder for doNN: one class and subtype node shared by both sides, plus one native
             * converter for each argument.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NNData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                /**
                 * The first holder created for this case, under bit 0x200, fills only nativeLeft_.
                 * nativeRight_ is set once a holder is built under bit 0x400 or 0x100.
                 */
                @Node.Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeRight_;

                NNData() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Same adoption helper as in DNData, here used to attach the left and right
                    // converters.
                    return (T) super.insert(node);
                }
            }

            /**
             * Holder for doND, which has a native left argument and a double right argument.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NDData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NDData() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the outer node adopt the ND helper nodes into this holder.
                    return (T) super.insert(node);
                }
            }

            /**
             * Holder for doNL, which has a native left argument and a long right argument.
             */
            @GeneratedBy(FloatBuiltins.GtNode.class)
            private static final class NLData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NLData() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the outer node adopt the NL helper nodes into this holder.
                    return (T) super.insert(node);
                }
            }

            /**
             * Chooses the first case whose type tests pass for these values, sets its state bits
             * and helper nodes, and returns that case's result. Cases are tried strictly in source
             * order, so for example a pair of two doubles always lands in doDD even when a long
             * conversion would also accept it.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // All changes to state_ and to the cache fields happen under this lock. Each
                // successful branch unlocks before calling its case method, so the comparison
                // itself runs without the lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // A local copy is built up with |= and published through the field. Bits already
                // set by earlier calls are kept, so the mask only ever grows.
                int state = state_;
                try {
                    // specializations are tried in order; the low bits mark active ones, the bits from 16 up keep the implicit cast kinds
                    // doDD(double, double) / doDI(double, int)
                    int doubleCast0;
                    // A nonzero result means arg0 accepts an implicit double conversion; the value
                    // names which conversion, and it is stored in the state bits for later calls.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            // Example: if both cast kinds were 1, state becomes 0x1 | 1<<16 |
                            // 1<<18 = 0x50001.
                            state |= doubleCast0 << 16;
                            state |= doubleCast1 << 18;
                            state_ = state |= 0x1;
                            lock.unlock();
                            hasLock = false;
                            // The lock is already released, so hasLock is false and the finally
                            // block does not unlock a second time.
                            return doDD(arg0Value_, arg1Value_);
                        }
                        int intCast1;
                        // Reached only when arg1 is not double-convertible. An int right argument
                        // then selects doDI, with its cast kind stored at offset 20.
                        if ((intCast1 = PythonArithmeticTypesGen.specializeImplicitInteger(arg1Value)) != 0) {
                            int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast1, arg1Value);
                            state |= doubleCast0 << 16;
                            state |= intCast1 << 20;
                            state_ = state |= 0x2;
                            lock.unlock();
                            hasLock = false;
                            return doDI(arg0Value_, arg1Value_);
                        }
                    }
                    // doID(int, double)
                    int intCast0;
                    // A left argument that converts to int is tried against a double right
                    // argument for doID. An int pair with no double on either side falls past this
                    // block.
                    if ((intCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arg0Value)) != 0) {
                        int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            state |= intCast0 << 22;
                            state |= doubleCast1 << 18;
                            state_ = state |= 0x4;
                            lock.unlock();
                            hasLock = false;
                            return doID(arg0Value_, arg1Value_);
                        }
                    }
                    // doDL(double, long)
                    int doubleCast0ForLong;
                    // The double test on arg0 is repeated here because this branch is reached
                    // whenever the earlier ones rejected the pair. That includes a double left
                    // argument whose right argument was neither double nor int.
                    if ((doubleCast0ForLong = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0ForLong, arg0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            // The profile is created lazily under the lock, and doLD below reuses
                            // the same instance.
                            if (longFitsToDouble == null) {
                                longFitsToDouble = ConditionProfile.create();
                            }
                            state |= doubleCast0ForLong << 16;
                            state |= longCast1 << 24;
                            state_ = state |= 0x8;
                            lock.unlock();
                            hasLock = false;
                            return doDL(arg0Value_, arg1Value_, longFitsToDouble);
                        }
                    }
                    // doLD(long, double)
                    int longCast0;
                    // This branch is for a long left argument with a double right argument. The
                    // long cast kind takes the top bits from 27.
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            if (longFitsToDouble == null) {
                                longFitsToDouble = ConditionProfile.create();
                            }
                            // Example: a long cast kind of 1 and a double kind of 1 give 1<<27 |
                            // 1<<18 | 0x10 = 0x8040010.
                            state |= longCast0 << 27;
                            state |= doubleCast1 << 18;
                            state_ = state |= 0x10;
                            lock.unlock();
                            hasLock = false;
                            return doLD(arg0Value_, arg1Value_, longFitsToDouble);
                        }
                    }
                    // doPI(double, PInt) / doDN(double, PythonNativeObject)
                    int doubleCast0ForObject;
                    // Still checks for a double left argument; this time the right argument is
                    // tested as an object type (PInt, then native).
                    if ((doubleCast0ForObject = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0ForObject, arg0Value);
                        // A PInt right argument selects doPI. Only the arg0 cast kind is recorded,
                        // because the PInt is passed without conversion.
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            state |= doubleCast0ForObject << 16;
                            state_ = state |= 0x20;
                            lock.unlock();
                            hasLock = false;
                            return doPI(arg0Value_, arg1Value_);
                        }
                        PythonContext dnContext = null;
                        // A native right argument is accepted only if its class is a float
                        // subtype. Anything else falls through to the native-left checks and,
                        // after those, to doGeneric.
                        if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                            PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                            DNData s7_ = dN_cache;
                            boolean DN_duplicateFound_ = false;
                            // If doDN was chosen before, the cached helpers are asked whether this
                            // argument also qualifies. If it does, the case is reused without
                            // building anything.
                            if ((state & 0x40) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                if (contextReference == null) {
                                    // First use of the context reference in this node; it is kept
                                    // for later branches and calls.
                                    pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                }
                                dnContext = (PythonContext) contextReference.get();
                                if (s7_.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, s7_.getClass_, s7_.isSubtype_, dnContext)) {
                                    DN_duplicateFound_ = true;
                                }
                            }
                            // No cached match, so doDN has to be set up or the argument is
                            // rejected.
                            if (!DN_duplicateFound_) {
                                // Bit 0x80 makes sure a first DN holder is created only once. It
                                // is published to dN_cache so the subtype test below has nodes to
                                // run on.
                                if ((state & 0x80) == 0) {
                                    s7_ = (DNData) super.insert(new DNData());
                                    dN_cache = s7_;
                                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                    if (contextReference == null) {
                                        pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dnContext = (PythonContext) contextReference.get();
                                    s7_.getClass_ = s7_.insertAccessor(GetClassNode.create());
                                    s7_.isSubtype_ = s7_.insertAccessor(IsSubtypeNode.create());
                                    s7_.fromNativeNode_ = s7_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state |= 0x80;
                                }
                                // The context field is read directly here because it was set
                                // either in the 0x80 block just above or on an earlier call that
                                // set 0x80. The test only installs doDN when that case is not
                                // active yet.
                                if (s7_.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, s7_.getClass_, s7_.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())
                                        && (state & 0x40) == 0) {
                                    // A fresh holder replaces the one used just for the test, and
                                    // that fresh holder is the one doDN receives.
                                    s7_ = (DNData) super.insert(new DNData());
                                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                    if (contextReference == null) {
                                        pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dnContext = (PythonContext) contextReference.get();
                                    s7_.getClass_ = s7_.insertAccessor(GetClassNode.create());
                                    s7_.isSubtype_ = s7_.insertAccessor(IsSubtypeNode.create());
                                    s7_.fromNativeNode_ = s7_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    dN_cache = s7_;
                                    state |= doubleCast0ForObject << 16;
                                    state_ = state |= 0x40;
                                    DN_duplicateFound_ = true;
                                }
                            } else {
                                // The cached nodes accepted the argument, so the case is marked
                                // active again and the arg0 cast kind is merged into the state.
                                state |= doubleCast0ForObject << 16;
                                state_ = state |= 0x40;
                            }
                            // Only an accepted native float subtype reaches doDN. Otherwise
                            // control continues, and a double left argument is not native, so it
                            // ends in doGeneric.
                            if (DN_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doDN(frameValue, arg0Value_, arg1Value_, dnContext, s7_.getClass_, s7_.isSubtype_, s7_.fromNativeNode_);
                            }
                        }
                    }
                    // From here on the left argument is a native object, and the three native
                    // cases are tried in the order NN, ND, NL.
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        // doNN(PythonNativeObject, PythonNativeObject)
                        PythonContext nnContext = null;
                        if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                            PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                            NNData s8_ = nN_cache;
                            boolean NN_duplicateFound_ = false;
                            // An active doNN case is reused only when both sides pass the
                            // float-subtype test with the cached left and right converters.
                            if ((state & 0x100) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                if (contextReference == null) {
                                    pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                }
                                nnContext = (PythonContext) contextReference.get();
                                if (s8_.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, s8_.getClass_, s8_.isSubtype_, nnContext)
                                        && s8_.nativeRight_.isFloatSubtype(frameValue, arg1Value_, s8_.getClass_, s8_.isSubtype_, nnContext)) {
                                    NN_duplicateFound_ = true;
                                }
                            }
                            if (!NN_duplicateFound_) {
                                // The first NN holder, under bit 0x200, carries just the left
                                // converter and is enough to test arg0.
                                if ((state & 0x200) == 0) {
                                    s8_ = (NNData) super.insert(new NNData());
                                    nN_cache = s8_;
                                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                    if (contextReference == null) {
                                        pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    nnContext = (PythonContext) contextReference.get();
                                    s8_.getClass_ = s8_.insertAccessor(GetClassNode.create());
                                    s8_.isSubtype_ = s8_.insertAccessor(IsSubtypeNode.create());
                                    s8_.nativeLeft_ = s8_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state |= 0x200;
                                }
                                // If the left side is not a float subtype, the NN case is skipped
                                // and the ND and NL checks follow.
                                if (s8_.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, s8_.getClass_, s8_.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())) {
                                    // Bit 0x400 creates, once, a holder with both converters so
                                    // the right side can be tested next.
                                    if ((state & 0x400) == 0) {
                                        s8_ = (NNData) super.insert(new NNData());
                                        nN_cache = s8_;
                                        TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                        if (contextReference == null) {
                                            pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                        }
                                        nnContext = (PythonContext) contextReference.get();
                                        s8_.getClass_ = s8_.insertAccessor(GetClassNode.create());
                                        s8_.isSubtype_ = s8_.insertAccessor(IsSubtypeNode.create());
                                        s8_.nativeLeft_ = s8_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        s8_.nativeRight_ = s8_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        state_ = state |= 0x400;
                                    }
                                    // Both sides are float subtypes and doNN is not yet active, so
                                    // a final holder is installed and used for the call.
                                    if (s8_.nativeRight_.isFloatSubtype(frameValue, arg1Value_, s8_.getClass_, s8_.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())
                                            && (state & 0x100) == 0) {
                                        s8_ = (NNData) super.insert(new NNData());
                                        TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                        if (contextReference == null) {
                                            pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                        }
                                        nnContext = (PythonContext) contextReference.get();
                                        s8_.getClass_ = s8_.insertAccessor(GetClassNode.create());
                                        s8_.isSubtype_ = s8_.insertAccessor(IsSubtypeNode.create());
                                        s8_.nativeLeft_ = s8_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        s8_.nativeRight_ = s8_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        nN_cache = s8_;
                                        state_ = state |= 0x100;
                                        NN_duplicateFound_ = true;
                                    }
                                }
                            }
                            // If either side was rejected, flow drops to the ND case with the same
                            // native left argument.
                            if (NN_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doNN(frameValue, arg0Value_, arg1Value_, nnContext, s8_.getClass_, s8_.isSubtype_, s8_.nativeLeft_, s8_.nativeRight_);
                            }
                        }
                        // doND(PythonNativeObject, double)
                        PythonContext ndContext = null;
                        // A right argument that converts to double is tried for doND, with its
                        // cast kind stored at offset 18.
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            NDData s9_ = nD_cache;
                            boolean ND_duplicateFound_ = false;
                            // If doND was chosen before, the cached converter is asked to accept
                            // the native left argument again.
                            if ((state & 0x800) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                if (contextReference == null) {
                                    pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                }
                                ndContext = (PythonContext) contextReference.get();
                                if (s9_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s9_.getClass_, s9_.isSubtype_, ndContext)) {
                                    ND_duplicateFound_ = true;
                                }
                            }
                            if (!ND_duplicateFound_) {
                                // Bit 0x1000 ensures the first ND holder is created only once and
                                // published before the subtype test runs.
                                if ((state & 0x1000) == 0) {
                                    s9_ = (NDData) super.insert(new NDData());
                                    nD_cache = s9_;
                                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                    if (contextReference == null) {
                                        pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    ndContext = (PythonContext) contextReference.get();
                                    s9_.getClass_ = s9_.insertAccessor(GetClassNode.create());
                                    s9_.isSubtype_ = s9_.insertAccessor(IsSubtypeNode.create());
                                    s9_.fromNativeNode_ = s9_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state |= 0x1000;
                                }
                                // The case is installed only when arg0 is a float subtype and doND
                                // is not active yet; the holder used for the test is then
                                // replaced.
                                if (s9_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s9_.getClass_, s9_.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())
                                        && (state & 0x800) == 0) {
                                    s9_ = (NDData) super.insert(new NDData());
                                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                    if (contextReference == null) {
                                        pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    ndContext = (PythonContext) contextReference.get();
                                    s9_.getClass_ = s9_.insertAccessor(GetClassNode.create());
                                    s9_.isSubtype_ = s9_.insertAccessor(IsSubtypeNode.create());
                                    s9_.fromNativeNode_ = s9_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    nD_cache = s9_;
                                    state |= doubleCast1 << 18;
                                    state_ = state |= 0x800;
                                    ND_duplicateFound_ = true;
                                }
                            } else {
                                // On a cached match, the double cast kind is merged again so the
                                // state reflects this argument's conversion.
                                state |= doubleCast1 << 18;
                                state_ = state |= 0x800;
                            }
                            if (ND_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doND(frameValue, arg0Value_, arg1Value_, ndContext, s9_.getClass_, s9_.isSubtype_, s9_.fromNativeNode_);
                            }
                        }
                        // doNL(PythonNativeObject, long)
                        PythonContext nlContext = null;
                        int longCast1;
                        // This is the last typed case: a long right argument with a native left
                        // argument, where the long kind is stored at offset 24.
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            NLData s10_ = nL_cache;
                            boolean NL_duplicateFound_ = false;
                            // If doNL was chosen before, the cached nodes test the native left
                            // argument again.
                            if ((state & 0x2000) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                if (contextReference == null) {
                                    pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                }
                                nlContext = (PythonContext) contextReference.get();
                                if (s10_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s10_.getClass_, s10_.isSubtype_, nlContext)) {
                                    NL_duplicateFound_ = true;
                                }
                            }
                            if (!NL_duplicateFound_) {
                                // Bit 0x4000 makes sure the first NL holder is allocated once and
                                // stored in nL_cache before it is used.
                                if ((state & 0x4000) == 0) {
                                    s10_ = (NLData) super.insert(new NLData());
                                    nL_cache = s10_;
                                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                    if (contextReference == null) {
                                        pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    nlContext = (PythonContext) contextReference.get();
                                    s10_.getClass_ = s10_.insertAccessor(GetClassNode.create());
                                    s10_.isSubtype_ = s10_.insertAccessor(IsSubtypeNode.create());
                                    s10_.fromNativeNode_ = s10_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state |= 0x4000;
                                }
                                // A float-subtype left argument with doNL not yet active installs
                                // a new holder and selects the case.
                                if (s10_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s10_.getClass_, s10_.isSubtype_, (PythonContext) pythonLanguageContextReference_.get())
                                        && (state & 0x2000) == 0) {
                                    s10_ = (NLData) super.insert(new NLData());
                                    TruffleLanguage.ContextReference<PythonContext> contextReference = pythonLanguageContextReference_;
                                    if (contextReference == null) {
                                        pythonLanguageContextReference_ = contextReference = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    nlContext = (PythonContext) contextReference.get();
                                    s10_.getClass_ = s10_.insertAccessor(GetClassNode.create());
                                    s10_.isSubtype_ = s10_.insertAccessor(IsSubtypeNode.create());
                                    s10_.fromNativeNode_ = s10_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    nL_cache = s10_;
                                    state |= longCast1 << 24;
                                    state_ = state |= 0x2000;
                                    NL_duplicateFound_ = true;
                                }
                            } else {
                                // When the cached nodes accepted the argument, the long cast kind
                                // is merged and the case is marked active.
                                state |= longCast1 << 24;
                                state_ = state |= 0x2000;
                            }
                            // If the argument is rejected, flow falls through to the generic path
                            // below.
                            if (NL_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doNL(frameValue, arg0Value_, arg1Value_, nlContext, s10_.getClass_, s10_.isSubtype_, s10_.fromNativeNode_);
                            }
                        }
                    }
                    // doGeneric(Object, Object)
                    state_ = state |= 0x8000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    // Releases the lock only if an exception left it held. Every normal return
                    // path has already unlocked and cleared hasLock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
